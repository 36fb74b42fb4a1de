/*
 * Wraps an upload stream and turns the running byte total into a whole percentage of the expected
 * length as bytes are read. It calls the owner's progress listener only when that percentage
 * changes.
 */
package com.lannorix.car.hardware;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取时把已读字节的百分比报给上传回调
 */
final class ProgressInputStream extends FilterInputStream
{
    final UploadFileRunnable owner;
    private final long length;
    private long count = 0;
    /**
     * Starts at -1, so the first successful read always reports, even at 0%.
     */
    private int percent = -1;

    ProgressInputStream(UploadFileRunnable owner, InputStream in, long length)
    {
        super(in);
        this.owner = owner;
        this.length = length;
    }

    @Override
    public int read() throws IOException
    {
        int b = super.read();
        if (b >= 0)
        {
            progress(1);
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int len) throws IOException
    {
        // FilterInputStream's one-argument array read also lands here, so array reads of either
        // form are counted.
        int n = super.read(buffer, offset, len);
        if (n > 0)
        {
            progress(n);
        }
        return n;
    }

    private void progress(int n)
    {
        count += n;
        // Example: with length 2000, after 500 bytes this gives 500*100/2000 = 25. A length of 0
        // or less reports 100 at once.
        int p = length > 0 ? (int) (count * 100 / length) : 100;
        if (p != percent && owner.progressListener != null)
        {
            percent = p;
            owner.progressListener.onProgress(p);
        }
    }
}
