/*
 * Runs submitted transfer tasks one at a time on a single worker thread, in submission order.
 * openStream instead opens a file synchronously on the caller's thread.
 */
package com.lannorix.car.hardware;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件传输线程：上传、删除和读取按提交顺序逐个执行
 */
public final class RemoteFileReader
{
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final void execute(Runnable runnable)
    {
        executor.execute(runnable);
    }

    public final void shutdown()
    {
        // shutdownNow interrupts the running task and drops queued ones, and later execute calls
        // are rejected.
        executor.shutdownNow();
    }

    /**
     * 在当前线程打开远程文件，失败时返回 null
     */
    public static InputStream openStream(String relativePath)
    {
        return FileServerClient.getInstance().openFile(relativePath);
    }
}
