package com.lannorix.lib.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Work in the background with its result handed back on the main thread, like the platform's
 * AsyncTask: onPreExecute on the calling thread, doInBackground on the executor, then onPostExecute
 * (or onCancelled once cancel() was called) on the main thread.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    /** Bound to the main looper; BaseApplication loads this class on the main thread. */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public final AtomicBoolean cancelled = new AtomicBoolean();

    private final AtomicBoolean started = new AtomicBoolean();
    private FutureTask<Result> future;

    public AsyncTask() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled() {
    }

    /** Runs the task on {@code executor}; a task runs only once. */
    public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor,
            final Params... params) {
        if (!started.compareAndSet(false, true)) {
            throw new IllegalStateException("Cannot execute task: the task has already been executed");
        }
        onPreExecute();
        future = new FutureTask<Result>(new Callable<Result>() {
            @Override
            public Result call() {
                return doInBackground(params);
            }
        }) {
            @Override
            protected void done() {
                Result result = null;
                try {
                    result = get();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } catch (CancellationException e) {
                    // told as onCancelled below
                } catch (ExecutionException e) {
                    throw new RuntimeException("An error occurred while executing doInBackground()",
                            e.getCause());
                }
                finish(result);
            }
        };
        executor.execute(future);
        return this;
    }

    /** Cancels the task; a running doInBackground is interrupted, onPostExecute is not called. */
    public final boolean cancel() {
        cancelled.set(true);
        return future != null && future.cancel(true);
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    private void finish(final Result result) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled.get()) {
                    onCancelled();
                } else {
                    onPostExecute(result);
                }
            }
        });
    }
}
