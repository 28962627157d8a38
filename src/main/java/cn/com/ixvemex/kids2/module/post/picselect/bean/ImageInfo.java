package cn.com.ixvemex.kids2.module.post.picselect.bean;

import java.io.File;

/**
 * 选中的一张待上传的图片。
 */
public class ImageInfo {
    private File imageFile;

    public ImageInfo(File imageFile) {
        this.imageFile = imageFile;
    }

    public File getImageFile() {
        return imageFile;
    }
}
