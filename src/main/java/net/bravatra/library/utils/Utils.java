package net.bravatra.library.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.com.ixvemex.kids.common.BaseApplication;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import net.bravatra.library.entity.ImageFileInfo;

public class Utils {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 压缩后图片的最长边 */
    private static final int MAX_SIDE = 800;

    /**
     * 是否为11位手机号码
     */
    public static boolean isPhoneNumberValid(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * 把秒数时间（服务器的timeline）转为“yyyy-MM-dd HH:mm”
     */
    public static String parseLongToTime(long seconds) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA).format(new java.util.Date(seconds * 1000));
    }

    /**
     * 圆形（圆角半径为radius）图片的显示参数
     */
    public static DisplayImageOptions getCircleDisplayImageOptions(int radius) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(radius))
                .build();
    }

    /**
     * 无默认图、无特效的显示参数
     */
    public static DisplayImageOptions getDisplayImageOptionsNONE() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 压缩图片：最长边缩到MAX_SIDE以内，存为JPEG；不能解码时返回原文件（isCompress为false）。
     */
    public static ImageFileInfo getimage(String srcPath) {
        ImageFileInfo info = new ImageFileInfo();
        info.setImagePath(srcPath);
        info.setImageFile(new File(srcPath));
        info.setIsCompress(false);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, opts);
        int sample = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
        if (bitmap == null) {
            return info;
        }
        File out = new File(BaseApplication.getAppContext().getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            info.setImageFile(out);
            info.setImagePath(out.getAbsolutePath());
            info.setIsCompress(true);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            bitmap.recycle();
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return info;
    }

    /**
     * 复制文件，目标目录不存在时先创建；复制成功返回true
     */
    public static boolean copyFile(String from, String to) {
        File target = new File(to);
        target.getParentFile().mkdirs();
        java.io.InputStream in = null;
        FileOutputStream out = null;
        try {
            in = new java.io.FileInputStream(from);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 按pattern（如"0.0"）格式化数字
     */
    public static DecimalFormat getDecimalFormat(String pattern) {
        return new DecimalFormat(pattern);
    }

    /** 时间（秒）按给定格式显示。 */
    public static String formatData(String format, long seconds) {
        return getDateToString(format, seconds * 1000);
    }

    /** 时间（毫秒）按给定格式显示。 */
    public static String getDateToString(String format, long millis) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(millis));
    }
}
