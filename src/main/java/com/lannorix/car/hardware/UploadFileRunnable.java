/*
 * Uploads one local file, or a bundled asset when no file path is given, to the hardware's file
 * server through FileServerClient, and reports progress and the result to a TransferListener.
 * Before uploading it probes the target directory when the storage client does not already list
 * it. Local files are wrapped in a ProgressInputStream with their length, while assets report 100
 * at once. A missing stream or a zero length ends in onFailed without any upload.
 */
package com.lannorix.car.hardware;

import android.text.TextUtils;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.service.HardWareConnection;
import com.lannorix.car.service.TransferListener;
import com.lannorix.car.util.DebugLog;
import com.lannorix.lib.util.UrlUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public final class UploadFileRunnable
        implements Runnable
{

    final RemoteFileReader owner;
    String filePath;
    String remotePath;
    TransferListener progressListener;
    private String assetName;

    public UploadFileRunnable(RemoteFileReader remoteFileReader, String uploadFilePath, String uploadAssetName, String uploadRemotePath, TransferListener listener)
    {
        owner = remoteFileReader;
        assetName = uploadAssetName;
        filePath = uploadFilePath;
        remotePath = uploadRemotePath;
        progressListener = listener;
    }

    @Override
    public final void run()
    {
        FileServerClient instance = FileServerClient.getInstance();
        // Only paths with a "/" after the first character have a directory part, e.g.
        // "music/a.mp3" gives "music/", while "a.mp3" and "/a.mp3" skip the check.
        int index = remotePath.lastIndexOf("/");
        if (index > 0)
        {
            String directory = remotePath.substring(0, index+1);
            String path = HardWareConnection.getHttpUrl();
            String remoteDirectory = UrlUtil.encode(path + instance.getBaseDirectory() + (directory + "/"), "UTF-8");
            if (!instance.client.contains(remoteDirectory))
            {
                // The returned flag is ignored; the call only probes the directory on the server.
                instance.fileExists(directory);
            }
        }
        if (progressListener != null)
        {
            progressListener.onProgress(0);
        }
        InputStream inputStream = null;
        long length = 0L;
        try
        {
            if (!TextUtils.isEmpty(filePath))
            {

                File file = new File(filePath);
                // A missing or unreadable file leaves a null stream or a zero length, and both are
                // handled as failure below.
                length = file.length();
                inputStream = new ProgressInputStream(this,new FileInputStream(file),length);
                DebugLog.logObject(this);
            }
            else
            {
                inputStream = BaseApplication.instance.getAssets().open(assetName);
                if (inputStream != null)
                {
                    progressListener.onProgress(100);
                    // For an asset, available() serves as the upload length.
                    length = inputStream.available();
                    DebugLog.logObject(this);
                }
            }
        }
        catch (Exception exception)
        {
            DebugLog.logError("HardWare", exception.getMessage(), exception);
        }
        DebugLog.logMulti(new String[]{"UploadFileRunnable" + length+filePath});
        boolean uploadResult;
        if (inputStream == null || length == 0)
        {
            if (progressListener != null)
            {
                progressListener.onFailed();
                DebugLog.logMulti(new String[]{"UploadFileRunnable fail"});
            }
        }
        else
        {
            uploadResult = instance.uploadFile(remotePath, inputStream, length);
            String.valueOf(uploadResult);
            DebugLog.logObject(this);

            // The stream is closed after uploadFile returns, whatever the result.
            try
            {
                inputStream.close();
            }
            catch (Exception exception)
            {
            }
            if (progressListener != null)
            {
                if (!uploadResult)
                    progressListener.onFailed();
                else
                    progressListener.onSuccess();
            }
        }
    }
}
