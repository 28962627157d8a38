package net.bravatra.library.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 后台任务：doInBackground在线程池中运行，其余回调在主线程。所有任务共用sPoolWorkQueue排队。
 */
public abstract class AsyncTask<Params, Progress, Result> {
    protected static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>();
    private static final ThreadPoolExecutor sExecutor = new ThreadPoolExecutor(5, 5, 1, TimeUnit.SECONDS, sPoolWorkQueue);
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private final AtomicBoolean mCancelled = new AtomicBoolean();
    private FutureTask<Result> mFuture;

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return mCancelled.get();
    }

    /**
     * 取消任务：不再回调onPostExecute，改为onCancelled。
     */
    public boolean cancel() {
        mCancelled.set(true);
        return mFuture != null && mFuture.cancel(true);
    }

    protected final void publishProgress(final Progress... values) {
        if (!isCancelled()) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    onProgressUpdate(values);
                }
            });
        }
    }

    public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
        onPreExecute();
        mFuture = new FutureTask<Result>(new Callable<Result>() {
            @Override
            public Result call() {
                return doInBackground(params);
            }
        }) {
            @Override
            protected void done() {
                Result value = null;
                try {
                    value = get();
                } catch (CancellationException e) {
                    // 已取消：下面回调onCancelled
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                } catch (ExecutionException e) {
                    // doInBackground抛出异常：按结果null回调onPostExecute
                    e.getCause().printStackTrace();
                }
                final Result result = value;
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isCancelled()) {
                            onCancelled();
                        } else {
                            onPostExecute(result);
                        }
                    }
                });
            }
        };
        sExecutor.execute(mFuture);
        return this;
    }
}
