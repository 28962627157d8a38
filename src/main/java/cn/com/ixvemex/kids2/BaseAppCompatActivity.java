package cn.com.ixvemex.kids2;

import android.content.Context;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

/**
 * 新版界面的基类。
 */
public class BaseAppCompatActivity extends AppCompatActivity {
    private final Handler handler = new Handler();

    /**
     * delayMillis毫秒后在主线程执行action
     */
    public void runOnUiThread(long delayMillis, Runnable action) {
        handler.postDelayed(action, delayMillis);
    }

    /**
     * 在子线程执行action
     */
    public void runOnChildThread(Runnable action) {
        new Thread(action).start();
    }

    public Context getContext() {
        return this;
    }
}
