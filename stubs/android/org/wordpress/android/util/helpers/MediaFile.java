/*
 * Replacement for the WordPress Android editor's media item (not served by any registry): the
 * id, address and kind of one picture or video put into the editor.
 */
package org.wordpress.android.util.helpers;

public class MediaFile {
    private String mediaId;
    private String fileURL;
    private boolean video;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getFileURL() {
        return fileURL;
    }

    public void setFileURL(String fileURL) {
        this.fileURL = fileURL;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
