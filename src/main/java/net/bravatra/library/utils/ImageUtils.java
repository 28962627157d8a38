package net.bravatra.library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.ui.GalleryFolder;

import java.io.File;

/**
 * 拍照、图库选图与裁剪。结果码：5001 拍照，5002 图库，裁剪由调用者指定（5003），
 * 5004 多选（GalleryFolder/GalleryList，"data"为所选图片路径）。
 */
public class ImageUtils {
    private static final int REQUEST_CAMERA = 5001;
    private static final int REQUEST_GALLERY = 5002;
    private static final int REQUEST_GALLERY_MULTI = 5004;
    /** 相机照片的保存位置 */
    public static Uri imageUriFromCamera;
    /** 裁剪结果的保存位置 */
    public static Uri cropImageUri;

    /**
     * 在parent底部弹出“拍照 / 从相册选择 / 取消”。
     */
    public static PopupWindow takePhotos(final Activity activity, View parent) {
        return popup(activity, null, parent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                activity.startActivityForResult(intent, REQUEST_GALLERY);
            }
        });
    }

    /**
     * 同takePhotos，但“从相册选择”打开GalleryFolder，可多选，结果码5004。
     */
    public static PopupWindow takePhotosMulti(final Activity activity, View parent) {
        return popup(activity, null, parent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivityForResult(new Intent(activity, GalleryFolder.class), REQUEST_GALLERY_MULTI);
            }
        });
    }

    /**
     * 同takePhotos，结果交给fragment的onActivityResult。
     */
    public static PopupWindow takePhotos(final Fragment fragment, View parent) {
        return popup(fragment.getActivity(), fragment, parent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                fragment.startActivityForResult(intent, REQUEST_GALLERY);
            }
        });
    }

    /** fragment不为空时由它启动，结果回到它那里。 */
    private static void start(Activity activity, Fragment fragment, Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    private static PopupWindow popup(final Activity activity, final Fragment fragment, View parent, View.OnClickListener pick) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_take_photos, null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        view.findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageUriFromCamera = Uri.fromFile(new File(activity.getExternalCacheDir(),
                        "camera_" + System.currentTimeMillis() + ".jpg"));
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
                start(activity, fragment, intent, REQUEST_CAMERA);
            }
        });
        view.findViewById(R.id.pick_photo).setOnClickListener(pick);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        return window;
    }

    /**
     * 裁剪为正方形头像，结果写到cropImageUri。
     */
    public static void cropImage(Activity activity, Uri uri, int requestCode) {
        cropImage(activity, null, uri, requestCode);
    }

    /** 同cropImage，结果交给fragment。 */
    public static void cropImage(Fragment fragment, Uri uri, int requestCode) {
        cropImage(fragment.getActivity(), fragment, uri, requestCode);
    }

    private static void cropImage(Activity activity, Fragment fragment, Uri uri, int requestCode) {
        cropImageUri = Uri.fromFile(new File(activity.getExternalCacheDir(),
                "crop_" + System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
        start(activity, fragment, intent, requestCode);
    }

    /**
     * Uri对应的文件路径：file:直接取路径，content:查媒体库。
     */
    public static String getRealPathFromURI(Uri uri, Context context) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 让媒体库收录file，使其出现在图库中
     */
    public static void insertMedia(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
