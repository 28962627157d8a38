package net.bravatra.library.http;

import java.util.ArrayList;

/**
 * 这个接口定义了HTTP 访问时的回调方法。
 */
public interface RequestListener<T> {
    public static final String ERROR_IO = "当前网络不可用，请稍后重试";
    public static final String ERROR_WITHOUT_NETWORK = "无网络";
    public static final String ERROR_TIMEOUT = "连接超时";
    public static final String ERROR_OTHER = "请求失败，请稍后重试";
    public static final String ERROR_JSON_PARSE = "返回错误（不是json）";

    public static final int RESULT_LIST = 5;
    // 请求失败位置
    public static final int OTHER_ERROR = 0; // 具体错误请看message内容
    public static final int IO_ERROR = 1;
    public static final int TIMEOUT_ERROR = 2;
    public static final int WITHOUT_NETWORK_ERROR = 3;
    public static final int JSON_ERROR = 4;

    /**
     * 在网络请求开始之前执行
     */
    void onPreExecute();

    /**
     * 当网络请求成功时调用
     *
     * @param object
     */
    void onResponse(T object);

    /**
     * 当网络请求成功时调用
     *
     * @param object 泛型数据列表
     */
    void onResponse(ArrayList<T> object);


    /**
     * 当请求出现错误时调用
     *
     * @param errorId
     *            : 错误ID {@link #OTHER_ERROR}、{@link #IO_ERROR}、{@link
     *            #TIMEOUT_ERROR}、{@link #WITHOUT_NETWORK_ERROR}、{@link
     *            #JSON_ERROR}
     */
    void onError(int errorId, String msg);

    /**
     * 获得执行的进度
     *
     * @param totalSize
     *            总大小
     */
    void onProgressUpdate(int totalSize, int currentSize);

    /**
     * 当手动取消访问时调用
     */
    void onCancel();
}
