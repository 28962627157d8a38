package cn.com.ixvemex.kids2.model;

/**
 * Single-method callback that delivers a result, a success value and a message.
 */
public interface CallbackLisener<T, T2> {
    void onComplete(T data, T2 succeed, String message);
}
