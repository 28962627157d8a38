package net.bravatra.library.utils;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 把url下载到dirPath/fileName，进度交给DownloadListener。
 */
public class DownloadHelper {

    public interface DownloadListener {
        void onStart();

        void onLoading(long total, long current, boolean isUploading);

        void onSuccess(ResponseInfo<File> responseInfo, String filePath);

        void onFailure(HttpException exception, String errorMessage, String filePath);
    }

    private final Context context;
    private final String dirPath;
    private final String fileName;
    private final String url;
    private DownloadListener listener;

    public DownloadHelper(Context context, String dirPath, String fileName, String url) {
        this.context = context;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.url = url;
    }

    public void setOnProgressListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void download() {
        File dir = new File(dirPath);
        if (!dir.isAbsolute()) {
            dir = new File(context.getExternalFilesDir(null), dirPath);
        }
        dir.mkdirs();
        final String filePath = new File(dir, fileName).getAbsolutePath();
        new HttpUtils().download(url, filePath, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                if (listener != null) listener.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                if (listener != null) listener.onLoading(total, current, isUploading);
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                if (listener != null) listener.onSuccess(responseInfo, filePath);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (listener != null) listener.onFailure(error, msg, filePath);
            }
        });
    }
}
