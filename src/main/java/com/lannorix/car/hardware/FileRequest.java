/*
 * Opens a remote file through RemoteFileReader.openStream on whatever thread runs this task, and
 * hands the resulting stream, or null on failure, straight to the callback.
 */
package com.lannorix.car.hardware;

import com.lannorix.car.service.StreamCallback;

/**
 * 读取一个远程文件，把流（失败时为 null）交给回调
 */
public final class FileRequest implements Runnable
{
    final RemoteFileReader owner;
    private final String path;
    private final StreamCallback callback;

    public FileRequest(RemoteFileReader reader, String path, StreamCallback callback)
    {
        this.owner = reader;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        callback.onStream(RemoteFileReader.openStream(path));
    }
}
