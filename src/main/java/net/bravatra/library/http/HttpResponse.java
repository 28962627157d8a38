package net.bravatra.library.http;

/**
 * 一次请求的结果：服务器返回的data解析成的对象。
 */
public class HttpResponse<T> {
    private final T result;

    public HttpResponse(T result) {
        this.result = result;
    }

    public T getResult() {
        return result;
    }
}
