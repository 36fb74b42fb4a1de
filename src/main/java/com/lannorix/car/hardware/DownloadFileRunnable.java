/*
 * Builds the remote URL from the connection's HTTP base, the file server's base directory and the
 * relative path, then asks the file server client to delete it. The boolean result is reported to
 * the listener on the same thread.
 */
package com.lannorix.car.hardware;

import com.lannorix.car.service.DownloadListener;
import com.lannorix.car.service.HardWareConnection;
import com.lannorix.lib.util.UrlUtil;

/**
 * 删除车载盒子上的文件或目录；有回调时告知结果
 */
public final class DownloadFileRunnable implements Runnable
{
    final RemoteFileReader owner;
    private final String path;
    private final DownloadListener listener;

    public DownloadFileRunnable(RemoteFileReader reader, String path, DownloadListener listener)
    {
        this.owner = reader;
        this.path = path;
        this.listener = listener;
    }

    @Override
    public final void run()
    {
        FileServerClient instance = FileServerClient.getInstance();
        boolean deleted = instance.client.delete(
                UrlUtil.encode(HardWareConnection.getHttpUrl() + instance.getBaseDirectory() + path, "UTF-8"));
        // With a null listener the delete still runs, and its outcome is dropped.
        if (listener != null)
        {
            listener.onResult(deleted);
        }
    }
}
