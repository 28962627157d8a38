package cn.com.ixvemex.kids2.api;

/**
 * 多步网络任务（如上传）的进度回调：开始、进行中、完成一项、全部完成、取消、失败、出错。
 */
public interface NetLietener<T> {

    enum State {start, loading, ok, okNext, cancel, failure, error}

    void on(T res, State state, String msg, Object obj);
}
