package cn.com.ixvemex.kids2.utilis;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;

public class ImageUtil {

    public interface OnFinished {
        void onFinish(String msg, boolean res);
    }

    /** 长图：高度超过宽度的三倍。 */
    public static boolean isLongImg(File file, Bitmap bitmap) {
        int w, h;
        if (bitmap != null) {
            w = bitmap.getWidth();
            h = bitmap.getHeight();
        } else {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), o);
            w = o.outWidth;
            h = o.outHeight;
        }
        return w > 0 && h > w * 3;
    }

    /** 把网络图片保存到相册（Pictures/kids），完成后在主线程回调。 */
    public static void saveImg(final Context context, final String url, final OnFinished onFinished) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String msg;
                boolean res = false;
                try {
                    Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url);
                    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "kids");
                    dir.mkdirs();
                    File file = new File(dir, System.currentTimeMillis() + ".jpg");
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } catch (Exception e) {
                        out.close();
                        file.delete();
                        throw e;
                    }
                    out.close();
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    msg = "已保存到" + file.getAbsolutePath();
                    res = true;
                } catch (Exception e) {
                    msg = "保存失败";
                }
                final String m = msg;
                final boolean r = res;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFinished.onFinish(m, r);
                    }
                });
            }
        }).start();
    }
}
