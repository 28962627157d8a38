/*
 * Compresses images off the calling thread through Utils.getimage, for either one path or a list.
 * Each result is handed to an optional listener, one callback per image, on this worker thread.
 */
package net.bravatra.library.thread;

import android.text.TextUtils;

import java.util.ArrayList;

import net.bravatra.library.entity.ImageFileInfo;
import net.bravatra.library.utils.Utils;

/**
 *@ClassName: CompressImageThread
 *@Description: 压缩图片。
 * @Attention 用于照片的批量压缩。
 */
public class CompressImageThread extends Thread {

	public CompressImageThread(String imagePath) {
		super();
		this.imagePath = imagePath;
	}

	public CompressImageThread(ArrayList<String> imageList) {
		super();
		this.imageList = imageList;
	}

	String imagePath;

	ArrayList<String> imageList;

	@Override
	public void run() {

		// A non-empty single path takes priority; otherwise every entry of imageList is compressed
		// in order.
		if (!TextUtils.isEmpty(imagePath)) {

			ImageFileInfo imageFileInfo = Utils.getimage(imagePath);
			if (null != lisener) {
				lisener.compreassComplete(imageFileInfo);
			}
		} else {

			for (String string : imageList) {

				ImageFileInfo imageFileInfo = Utils.getimage(string);
				if (null != lisener) {
					lisener.compreassComplete(imageFileInfo);
				}
			}

		}

	}

	OnCompreassImageLisener lisener;

	/**
	 * Set the listener before start(), since results produced before it is set are not reported.
	 */
	public void setLisener(OnCompreassImageLisener lisener) {
		this.lisener = lisener;
	}

	public interface OnCompreassImageLisener {
		void compreassComplete(ImageFileInfo imageFileInfo);
	}
}
