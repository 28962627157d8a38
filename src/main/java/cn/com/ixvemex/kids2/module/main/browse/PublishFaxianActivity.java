/*
 * Hosts a rich-text editor fragment for writing a post with a title, body and inline images, plus
 * a spinner of categories loaded from the server. Choosing the context-menu item opens an image
 * picker. The picked image is appended to the editor, its file is uploaded, and then its served
 * URL is looked up, with each outcome reported back to the editor by media id. Paths of failed
 * uploads are kept by media id so a retry tap can resend them. Publishing checks title and body
 * lengths, joins the uploaded URLs still present in the body, and sends the post with the selected
 * category.
 */
package cn.com.ixvemex.kids2.module.main.browse;

import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSpinner;
import android.view.ContextMenu;
import android.view.DragEvent;
import android.view.MenuItem;
import android.view.View;

import cn.com.ixvemex.kids.common.NBasePermissionActivity;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.Account;
import cn.com.ixvemex.kids2.model.AccountProxy;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.rdxer.xxlibrary.utils.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.Toaster;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.wordpress.android.editor.EditorFragment;
import org.wordpress.android.editor.EditorFragmentAbstract;
import org.wordpress.android.editor.EditorMediaUploadListener;
import org.wordpress.android.editor.ImageSettingsDialogFragment;
import org.wordpress.android.util.AppLog;
import org.wordpress.android.util.helpers.MediaFile;

public class PublishFaxianActivity extends NBasePermissionActivity implements View.OnClickListener,
        EditorFragmentAbstract.EditorFragmentListener, EditorFragmentAbstract.EditorDragAndDropListener {

    /**
     * Request code for the image chooser; onActivityResult acts only on this code.
     */
    public static final int ADD_MEDIA_ACTIVITY_REQUEST_CODE = 1111;
    public static final int ADD_MEDIA_FAIL_ACTIVITY_REQUEST_CODE = 1112;
    public static final int ADD_MEDIA_SLOW_NETWORK_REQUEST_CODE = 1113;

    // context menu items
    private static final int SELECT_IMAGE_MENU_POSITION = 0;
    private static final int SELECT_IMAGE_FAIL_MENU_POSITION = 1;
    private static final int SELECT_VIDEO_MENU_POSITION = 2;
    private static final int SELECT_VIDEO_FAIL_MENU_POSITION = 3;
    private static final int SELECT_IMAGE_SLOW_MENU_POSITION = 4;


    /**
     * Set in onAttachFragment; every editor call here assumes it is already set, and upload
     * callbacks cast it to EditorMediaUploadListener.
     */
    private EditorFragmentAbstract mEditorFragment;
    /**
     * Maps editor media id to absolute local file path for onMediaRetryClicked. Entries are
     * written by every uploadImage outcome and removed only when getImageUrl succeeds.
     */
    private Map<String, String> mFailedUploads;
    /**
     * Backing list shared with mTitleAdapter, so it is filled in place and the adapter notified
     * rather than the list replaced.
     */
    private List<TitleFaxianData> mTabItems = new ArrayList<>();
    private GuduPublishTitleAdapter mTitleAdapter;

    private AppCompatSpinner spinner;
    /**
     * Served URLs of images whose lookup succeeded. publish keeps only those still found in the
     * body text.
     */
    private ArrayList<String> mUploadsFiles;
    /**
     * Category id from the launching intent. If the extra is absent this is null, equals never
     * matches in getTitleData, and that loop selects nothing.
     */
    private String id = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_faxian);
        id = getIntent().getStringExtra("id");

        findViewById(R.id.nav_iv_right).setOnClickListener(this);
        findViewById(R.id.nav_iv_back).setOnClickListener(this);

        spinner = (AppCompatSpinner) findViewById(R.id.spinner);

        // The adapter is wired to the spinner before getTitleData starts, because the response
        // only fills mTabItems and notifies this adapter.
        mTitleAdapter = new GuduPublishTitleAdapter(this,mTabItems);
        spinner.setAdapter(mTitleAdapter);
        mFailedUploads = new HashMap<>();
        mUploadsFiles = new ArrayList<>();
        getTitleData();

    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Other fragment types are ignored; only an editor fragment becomes mEditorFragment.
        if (fragment instanceof EditorFragmentAbstract) {
            mEditorFragment = (EditorFragmentAbstract) fragment;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first dismisses a visible image-settings dialog, found by its tag, instead of
        // leaving the activity.
        Fragment fragment = getFragmentManager().findFragmentByTag("image-settings");
        if (null != fragment && fragment.isVisible()) {
            ((ImageSettingsDialogFragment) fragment).dismissFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_iv_right:
                publish();
                break;
            // Routed through onBackPressed so an open image-settings dialog is closed before the
            // screen is left.
            case R.id.nav_iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The only menu entry; its item id is what onContextItemSelected checks.
        menu.add(0, SELECT_IMAGE_MENU_POSITION, 0, getString(R.string.select_image));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean toReturn = false;

        // Returns true only for the select-image item; any other item leaves the result false.
        switch (item.getItemId()) {
            case SELECT_IMAGE_MENU_POSITION:
                toReturn = true;
                requestCameraAndStorage();
                break;
        }

        return toReturn;
    }

    @Override
    public void showCameraAndStorage() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");

        photoPickerIntent = Intent.createChooser(photoPickerIntent, getString(R.string.select_image));

        startActivityForResult(photoPickerIntent, ADD_MEDIA_ACTIVITY_REQUEST_CODE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (null == data) {
            return; // User cancelled the action
        } else {
            Uri mediaUri = data.getData();

            MediaFile mediaFile = new MediaFile();
            // The millisecond clock value as a string becomes the media id that ties the editor
            // placeholder to later progress, failure and success callbacks and to mFailedUploads.
            final String MEDIA_ID = String.valueOf(System.currentTimeMillis());
            mediaFile.setMediaId(MEDIA_ID);
            // Plain substring test on the whole URI string: any URI containing "video" anywhere is
            // flagged as video.
            boolean isVideo = mediaUri.toString().contains("video");
            mediaFile.setVideo(isVideo);

            switch (requestCode) {
                case ADD_MEDIA_ACTIVITY_REQUEST_CODE:
                    // The image is shown in the editor from its URI before any upload starts;
                    // uploading happens only if the fragment also implements the upload listener.
                    mEditorFragment.appendMediaFile(mediaFile, mediaUri.toString(), null);
                    if (mEditorFragment instanceof EditorMediaUploadListener) {
                        String path;
                        // A content URI is resolved to a file path through MediaStore; any other
                        // URI gives its path part.
                        if ("content".equalsIgnoreCase(mediaUri.getScheme())) {
                            path = getFilePathFromContentUri(mediaUri, getContentResolver());
                        } else {
                            path = mediaUri.getPath();
                        }

                        // When no path resolves, the placeholder is marked failed but nothing is
                        // stored in mFailedUploads, so retry taps for this id do nothing.
                        if (path == null) {
                            ((EditorMediaUploadListener) mEditorFragment).onMediaUploadFailed(MEDIA_ID, getString(R.string.tap_to_try_again));
                            break;
                        }
                        uploadImage(MEDIA_ID, new File(path));
                    }
                    break;
            }
        }
    }

    @Override
    public void onSettingsClicked() {

    }

    @Override
    public void onAddMediaClicked() {

    }

    @Override
    public void onMediaRetryClicked(String mediaId) {
        // Only ids with a stored path are resent, rebuilding the File from the absolute path saved
        // earlier.
        if (mFailedUploads.containsKey(mediaId)) {
            uploadImage(mediaId, new File(mFailedUploads.get(mediaId)));
        }
    }

    @Override
    public void onMediaUploadCancelClicked(String mediaId, boolean deleteMedia) {

    }

    @Override
    public void onFeaturedImageChanged(long mediaId) {

    }

    @Override
    public void onVideoPressInfoRequested(String videoId) {

    }

    @Override
    public String onAuthHeaderRequested(String url) {
        // Returns an empty header value for every URL.
        return "";
    }

    @Override
    public void onEditorFragmentInitialized() {
        mEditorFragment.setFeaturedImageSupported(true);
        // The max image width is passed as the string "600".
        mEditorFragment.setBlogSettingMaxImageWidth("600");

        mEditorFragment.setDebugModeEnabled(true);
        // 标题
        final String title = "";
        // 内容
        final String content = "";
        final boolean isLocalDraft = true;

        mEditorFragment.setTitle(title);
        mEditorFragment.setContent(content);
        // The placeholders read "Edit title" and "Edit body text… the first uploaded image is the
        // cover".
        mEditorFragment.setTitlePlaceholder("编辑标题");
        mEditorFragment.setContentPlaceholder("编辑内容文字…第一张上传图片为封面图");
        // The editor starts with an empty title and body and is flagged as a local draft.
        mEditorFragment.setLocalDraft(isLocalDraft);
    }

    @Override
    public void saveMediaFile(MediaFile mediaFile) {

    }

    @Override
    public void onTrackableEvent(EditorFragmentAbstract.TrackableEvent event) {
        AppLog.d(AppLog.T.EDITOR, "Trackable event: " + event);
    }

    @Override
    public void onMediaDropped(ArrayList<Uri> mediaUri) {

    }

    @Override
    public void onRequestDragAndDropPermissions(DragEvent dragEvent) {

    }

    /**
     * Requests categories for the current account's user id. A status.succeed of 1 fills the
     * spinner; any other value, including a missing one (default -1), shows status.error_desc. A
     * JSONException is only printed.
     */
    public void getTitleData() {
        Account account = AccountProxy.getAccountProxy().getModel();
        RequestUtils.faxianTitle(this, account.getUser_id(), new StringRequestListener(this) {
            @Override
            public void onResponse(String object) {
                try {
                    JSONObject jsonObject = new JSONObject(object);
                    if (jsonObject.optJSONObject("status").optInt("succeed", -1) == 1) {
                        // The fastjson-parsed data array is appended to the existing list, not
                        // swapped in, so the adapter keeps the same list.
                        mTabItems.addAll(JSON.parseObject(jsonObject.optString("data"), new TypeReference<ArrayList<TitleFaxianData>>() {
                        }));

                        mTitleAdapter.notifyDataSetChanged();
                        // The loop does not stop at the first hit; if ids repeat, the last match
                        // is the one left selected.
                        for (int i = 0; i < mTabItems.size(); i++) {
                            if (mTabItems.get(i).getId().equals(id)) {
                                spinner.setSelection(i);
                                mTitleAdapter.notifyDataSetChanged();
                            }
                        }

                    } else {
                        Toaster.toaster(jsonObject.getJSONObject("status").getString("error_desc"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uploads the file. An HTTP error or a succeed other than 1 marks the placeholder failed and
     * stores the path for retry. Success passes data.url on to getImageUrl.
     */
    private void uploadImage(final String mediaId, final File file) {
        RequestUtils.uploadImgForPublish(PublishFaxianActivity.this, new StringRequestListener(this) {
            @Override
            public void onError(int statusCode, String errorMessage) {
                super.onError(statusCode, errorMessage);
                ((EditorMediaUploadListener) mEditorFragment).onMediaUploadFailed(mediaId, getString(R.string.tap_to_try_again));
                mFailedUploads.put(mediaId, file.getAbsolutePath());
            }

            @Override
            public void onProgressUpdate(int totalSize, int memSize) {
                // The 1.0f factor forces float division: 512 of 2048 bytes gives 0.25, where
                // integer division would give 0.
                super.onProgressUpdate(totalSize, memSize);
                ((EditorMediaUploadListener) mEditorFragment).onMediaUploadProgress(mediaId, memSize * 1.0f / totalSize);
            }

            @Override
            public void onResponse(String object) {
                try {
                    JSONObject jsonObject = new JSONObject(object);
                    if (jsonObject.optJSONObject("status").optInt("succeed", 0) == 1) {
                        String pathStr = jsonObject.optJSONObject("data").optString("url");
                        // The path is stored even on success, so a retry can still resend the file
                        // if the following URL lookup fails; getImageUrl removes it once the
                        // lookup succeeds.
                        mFailedUploads.put(mediaId, file.getAbsolutePath());
                        getImageUrl(mediaId, pathStr);
                    } else {
                        ((EditorMediaUploadListener) mEditorFragment).onMediaUploadFailed(mediaId, getString(R.string.tap_to_try_again));
                        mFailedUploads.put(mediaId, file.getAbsolutePath());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, file);
    }

    /**
     * Resolves the uploaded path into the URL the editor shows. The first element of data.img1
     * holds the URL under a key equal to pathStr. That URL and the media id are passed to
     * onMediaUploadSucceeded under the original placeholder id.
     */
    private void getImageUrl(final String mediaId, final String pathStr) {
        RequestUtils.getImageUrl(PublishFaxianActivity.this, AccountProxy.getAccountProxy().getModel().getUser_id(), pathStr, new StringRequestListener(this) {
            @Override
            public void onError(int errorCode, String message) {
                // A lookup failure only marks the placeholder failed; the path stored by
                // uploadImage stays, so a retry uploads the whole file again.
                super.onError(errorCode, message);
                ((EditorMediaUploadListener) mEditorFragment).onMediaUploadFailed(mediaId, getString(R.string.tap_to_try_again));
            }

            @Override
            public void onResponse(String object) {
                try {
                    JSONObject jsonObject = new JSONObject(object);
                    if (jsonObject.optJSONObject("status").optInt("succeed", 0) == 1) {
                        JSONArray jsonArray = jsonObject.optJSONObject("data").optJSONArray("img1");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            JSONObject json = jsonArray.optJSONObject(0);
                            MediaFile mediaFile = new MediaFile();
                            // The new media id is pathStr without its last extension, e.g.
                            // "img/123.jpg" gives "img/123". The URL has every ".." removed, e.g.
                            // "../img/123.jpg" becomes "/img/123.jpg".
                            mediaFile.setMediaId(pathStr.substring(0, pathStr.lastIndexOf(".")));
                            mediaFile.setFileURL(json.optString(pathStr).replace("..", ""));

                            ((EditorMediaUploadListener) mEditorFragment).onMediaUploadSucceeded(mediaId, mediaFile);
                            // Recorded so publish can match this URL against the body and list it
                            // as an attachment.
                            mUploadsFiles.add(mediaFile.getFileURL());
                            // A successful lookup clears the stored path, so a later retry tap does
                            // nothing.
                            if (mFailedUploads.containsKey(mediaId)) {
                                mFailedUploads.remove(mediaId);
                            }
                        }
                    } else {
                        ((EditorMediaUploadListener) mEditorFragment).onMediaUploadFailed(mediaId, getString(R.string.tap_to_try_again));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Looks up the MediaStore DATA column for a content URI. Returns null when the cursor has no
     * row or lacks the column. The cursor is closed in finally even if reading throws.
     */
    public static String getFilePathFromContentUri(Uri selectedVideoUri, ContentResolver contentResolver) {
        String filePath;
        String[] filePathColumn = {MediaStore.MediaColumns.DATA};

        Cursor cursor = contentResolver.query(selectedVideoUri, filePathColumn, null, null, null);
        try {
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            filePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
        } finally {
            cursor.close();
        }
        return filePath;
    }

    /**
     * Validates and sends the post. The title must be 5 to 20 characters ("no fewer than 5", "no
     * more than 20") and the body at least 80 ("no fewer than 80"). Lengths count Java chars of
     * the editor text, which may include markup. An IllegalEditorStateException is only printed.
     */
    private void publish() {
        try {
            final String title = mEditorFragment.getTitle().toString();
            final String content = mEditorFragment.getContent().toString();
            Log.i("title", title);
            Log.i("content", content);
            if (title.length() < 5) {
                Toaster.toaster(this,"标题不能少于5个字");
            } else if (title.length() > 20) {
                Toaster.toaster(this,"标题不能多于20个字");
            } else if (content.length() < 80) {
                Toaster.toaster(this,"内容不能少于80个字");
            } else {
                StringBuffer accessory = new StringBuffer();
                // Only uploaded URLs still found in the body are kept, so images removed from the
                // editor are not attached.
                for (String s : mUploadsFiles) {
                    if (content.contains(s)) {
                        accessory.append(s).append("^");
                    }
                }
                // Two kept URLs A and B end up as "A^B" once the trailing separator is cut. With
                // none kept, the toast asks to upload at least one image.
                if (accessory.length() > 0) {
                    //删除多余的^字符
                    accessory.deleteCharAt(accessory.length() - 1);
                    if (mTabItems.size() > 0) {
                        // The spinner position indexes mTabItems directly because the adapter is
                        // backed by that same list. With no categories loaded, the toast asks the
                        // user to choose a category.
                        publishGudo(mTabItems.get(spinner.getSelectedItemPosition()).getId(), title, content, accessory.toString());
                    } else {
                        Toaster.toaster(this,"选择分类");
                    }
                } else {
                    Toaster.toaster(this,"最少上传一张图片");
                }
            }
        } catch (EditorFragment.IllegalEditorStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the post for the current user. On status.succeed == 1 it toasts "Published
     * successfully", sets RESULT_OK and finishes. Any other value shows status.error_desc, and a
     * JSONException is only printed.
     */
    private void publishGudo(String categroyid, String title, String content, String accessory) {
        RequestUtils.publishGudu(this, AccountProxy.getAccountProxy().getModel().getUser_id(), categroyid, title, content, accessory, new StringRequestListener(this) {
            @Override
            public void onResponse(String object) {
                try {
                    JSONObject jsonObject = new JSONObject(object);
                    if (jsonObject.optJSONObject("status").optInt("succeed", 0) == 1) {
                        Toaster.toaster("发布成功");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toaster.toaster(jsonObject.getJSONObject("status").getString("error_desc"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
