/*
 * Replacement for the WordPress Android editor (not served by any registry): the editor as its
 * host sees it, and the host's callbacks.
 */
package org.wordpress.android.editor;

import android.app.Activity;
import android.app.Fragment;
import android.net.Uri;
import android.view.DragEvent;

import org.wordpress.android.util.helpers.MediaFile;

import java.util.ArrayList;

public abstract class EditorFragmentAbstract extends Fragment {
    public enum TrackableEvent {IMAGE_UPLOADED}

    public interface EditorFragmentListener {
        void onEditorFragmentInitialized();

        void onSettingsClicked();

        void onAddMediaClicked();

        void onMediaRetryClicked(String mediaId);

        void onMediaUploadCancelClicked(String mediaId, boolean delete);

        void onFeaturedImageChanged(long mediaId);

        void onVideoPressInfoRequested(String videoId);

        String onAuthHeaderRequested(String url);

        void saveMediaFile(MediaFile mediaFile);

        void onTrackableEvent(TrackableEvent event);
    }

    public interface EditorDragAndDropListener {
        void onMediaDropped(ArrayList<Uri> mediaUri);

        void onRequestDragAndDropPermissions(DragEvent dragEvent);
    }

    protected EditorFragmentListener mEditorFragmentListener;
    protected boolean mFeaturedImageSupported;
    protected String mBlogSettingMaxImageWidth;
    protected boolean mDebugModeEnabled;
    protected boolean mIsLocalDraft;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mEditorFragmentListener = (EditorFragmentListener) activity;
    }

    public abstract void setTitle(CharSequence text);

    public abstract void setContent(CharSequence text);

    public abstract CharSequence getTitle() throws EditorFragment.IllegalEditorStateException;

    public abstract CharSequence getContent() throws EditorFragment.IllegalEditorStateException;

    public abstract void appendMediaFile(MediaFile mediaFile, String imageUrl, Object imageLoader);

    public abstract void setTitlePlaceholder(CharSequence text);

    public abstract void setContentPlaceholder(CharSequence text);

    public void setFeaturedImageSupported(boolean supported) {
        mFeaturedImageSupported = supported;
    }

    public void setBlogSettingMaxImageWidth(String width) {
        mBlogSettingMaxImageWidth = width;
    }

    public void setDebugModeEnabled(boolean enabled) {
        mDebugModeEnabled = enabled;
    }

    public void setLocalDraft(boolean isLocalDraft) {
        mIsLocalDraft = isLocalDraft;
    }
}
