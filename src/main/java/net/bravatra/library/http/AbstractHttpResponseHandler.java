package net.bravatra.library.http;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;

/**
 * RequestApi的回调：成功时得到解析好的结果，失败时得到错误码和说明（网络错误时e不为空）。
 */
public abstract class AbstractHttpResponseHandler<T> {
    protected Context mContext;

    public AbstractHttpResponseHandler(Context context) {
        mContext = context;
    }

    public abstract void onSuccess(HttpResponse<T> response);

    public abstract void onFailure(HttpException e, int code, String errorMessage);
}
