/*
 * Lists a remote directory by building an encoded URL from the connection base, the file server's
 * base directory and the path, then asking the file server client for its items. A thrown
 * exception and a null list both end in onLoadFailed. Otherwise the list goes to onListLoaded, on
 * the thread that runs the request.
 */
package com.lannorix.car.hardware;

import com.lannorix.car.service.DirectoryCallback;
import com.lannorix.car.service.HardWareConnection;
import com.lannorix.car.util.DebugLog;
import com.lannorix.lib.util.UrlUtil;

import java.util.List;

/**
 * 列出远程目录（"" 为磁盘根目录），每个子目录带有它的文件
 */
public final class RemoteDirRequest implements Runnable
{
    final RemoteFileReader owner;
    private final String path;
    private final DirectoryCallback callback;

    public RemoteDirRequest(RemoteFileReader reader, String path, DirectoryCallback callback)
    {
        this.owner = reader;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        FileServerClient instance = FileServerClient.getInstance();
        List<RemoteNode> items;
        try
        {
            String url = UrlUtil.encode(HardWareConnection.getHttpUrl() + instance.getBaseDirectory() + path, "UTF-8");
            items = instance.client.listItems(url, 2);
        }
        catch (Exception e)
        {
            DebugLog.logError("HardWare", e.getMessage(), e);
            // Setting the list to null lets an exception share the single failure path below.
            items = null;
        }
        if (items == null)
        {
            callback.onLoadFailed();
        }
        else
        {
            callback.onListLoaded(items);
        }
    }
}
