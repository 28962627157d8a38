/*
 * Replacement for the WordPress Android editor (not served by any registry): a title field and a
 * content field holding the post's HTML. A picture is put in as an <img> tag that shows the local
 * address until its upload succeeds, then the uploaded one. The add-picture button opens the
 * host's context menu.
 */
package org.wordpress.android.editor;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.wordpress.android.util.helpers.MediaFile;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditorFragment extends EditorFragmentAbstract implements EditorMediaUploadListener {
    public static class IllegalEditorStateException extends Exception {
    }

    private EditText mTitle;
    private EditText mContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        mTitle = new EditText(getActivity());
        mTitle.setTag("title");
        mContent = new EditText(getActivity());
        mContent.setTag("content");
        Button addMedia = new Button(getActivity());
        addMedia.setTag("addMedia");
        addMedia.setText("+");
        registerForContextMenu(addMedia);
        addMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditorFragmentListener.onAddMediaClicked();
                getActivity().openContextMenu(v);
            }
        });
        layout.addView(mTitle);
        layout.addView(mContent);
        layout.addView(addMedia);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mEditorFragmentListener.onEditorFragmentInitialized();
    }

    private void checkViews() throws IllegalEditorStateException {
        if (mTitle == null || mContent == null) {
            throw new IllegalEditorStateException();
        }
    }

    @Override
    public void setTitle(CharSequence text) {
        mTitle.setText(text);
    }

    @Override
    public void setContent(CharSequence text) {
        mContent.setText(text);
    }

    @Override
    public CharSequence getTitle() throws IllegalEditorStateException {
        checkViews();
        return mTitle.getText().toString();
    }

    @Override
    public CharSequence getContent() throws IllegalEditorStateException {
        checkViews();
        return mContent.getText().toString();
    }

    @Override
    public void setTitlePlaceholder(CharSequence text) {
        mTitle.setHint(text);
    }

    @Override
    public void setContentPlaceholder(CharSequence text) {
        mContent.setHint(text);
    }

    @Override
    public void appendMediaFile(MediaFile mediaFile, String imageUrl, Object imageLoader) {
        mContent.append("<img src=\"" + Html.escapeHtml(imageUrl) + "\" data-id=\"" + mediaFile.getMediaId() + "\" />");
    }

    /** Puts attribute=value into the img tag of the local picture localId. */
    private void setImageAttribute(String localId, String attribute, String value) {
        Matcher tag = Pattern.compile("<img [^>]*data-id=\"" + Pattern.quote(localId) + "\"[^>]*>").matcher(mContent.getText().toString());
        if (tag.find()) {
            String img = tag.group();
            String changed = img.contains(" " + attribute + "=\"")
                    ? img.replaceFirst(" " + attribute + "=\"[^\"]*\"", Matcher.quoteReplacement(" " + attribute + "=\"" + value + "\""))
                    : img.replace("<img ", "<img " + attribute + "=\"" + value + "\" ");
            mContent.getText().replace(tag.start(), tag.end(), changed);
        }
    }

    @Override
    public void onMediaUploadSucceeded(String localId, MediaFile mediaFile) {
        setImageAttribute(localId, "src", mediaFile.getFileURL());
        setImageAttribute(localId, "class", "uploaded");
    }

    @Override
    public void onMediaUploadProgress(String localId, float progress) {
        setImageAttribute(localId, "data-progress", String.valueOf((int) (progress * 100)));
    }

    @Override
    public void onMediaUploadFailed(String localId, String errorMessage) {
        setImageAttribute(localId, "class", "failed");
    }
}
