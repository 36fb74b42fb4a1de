/*
 * Builds URLs on the hardware's HTTP file server and uploads, checks and opens files through one
 * shared HttpStorage-backed Storage. Each call prefixes the path with
 * HardWareConnection.getHttpUrl() and the base directory, then UTF-8 encodes the whole URL before
 * handing it to the storage client. The constructor is private, so callers get the shared object
 * through getInstance.
 */
package com.lannorix.car.hardware;

import android.text.TextUtils;

import com.lannorix.car.service.HardWareConnection;
import com.lannorix.car.util.DebugLog;
import com.lannorix.lib.storage.HttpStorage;
import com.lannorix.lib.storage.Storage;
import com.lannorix.lib.util.UrlUtil;

import java.io.IOException;
import java.io.InputStream;

public final class FileServerClient
{

    /**
     * Created lazily by getInstance; because that method is synchronized, concurrent first callers
     * still share one object.
     */
    private static FileServerClient instance = null;
    Storage client = null;
    /**
     * While this stays empty, getBaseDirectory returns the default folder instead.
     */
    String baseDirectory = "";

    private FileServerClient()
    {
        client = new HttpStorage();
    }

    public static synchronized FileServerClient getInstance()
    {
        if (instance == null)
        {
            instance = new FileServerClient();
        }
        return instance;
    }

    public final boolean uploadFile(String remotePath, InputStream inputStream, long length)
    {
        String path = HardWareConnection.getHttpUrl();
        DebugLog.logMulti(path, getBaseDirectory(), remotePath);

        // The pieces are joined without separators, so remotePath must continue directly after the
        // base directory, e.g. "/USB-disk-a1/" + "music/a.mp3".
        String url = UrlUtil.encode(path + getBaseDirectory() + remotePath, "UTF-8");
        try
        {
            // available() can throw here, but that only affects logging and the upload still
            // proceeds.
            DebugLog.logMulti(url,String.valueOf(inputStream.available()),String.valueOf(length));
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return client.save(url, inputStream, length);
    }

    public final boolean fileExists(String fileId)
    {
    	
        boolean bResult = false;
        String path = HardWareConnection.getHttpUrl();
        try
        {
            
            String remotePath = UrlUtil.encode(path + getBaseDirectory() + fileId, "UTF-8");
            // Any exception, including one from encoding, is swallowed and reported as false.
            bResult = client.isValid(remotePath);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return bResult;
    }

    public final InputStream openFile(String remotePath)
    {
    	
        InputStream inputStream = null;
        String path = HardWareConnection.getHttpUrl();
        String url = UrlUtil.encode(path + getBaseDirectory() + remotePath, "UTF-8");
        // The stream is opened only when the file exists; otherwise the result is null.
        if (client.exists(url))
        {
            inputStream = client.open(url);
        }
        return inputStream;
    }

    public final String getBaseDirectory()
    {
        if (!TextUtils.isEmpty(baseDirectory))
        {
            ;
        }
        // Returns "/USB-disk-a1/" when baseDirectory is null or empty, otherwise the configured
        // value unchanged.
        return  (TextUtils.isEmpty(baseDirectory)? "/USB-disk-a1/": baseDirectory);


    }

}
