/*
 * File-system helpers for downloaded audio: where tracks and album assets live under the
 * application's tracks folder, reading and formatting sizes, checking external storage, deleting
 * trees and moving files. getTrackFilePath builds the track path used by both deleteTrackFiles and
 * getTrackFileSize. Album folders follow the same <encoded title>_<id>/ layout.
 */
package com.lannorix.car.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.constant.Constants;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

public final class FileUtils
{
    /**
     * Missing files report 0 rather than failing.
     */
    public static long getFileSize(String path)
    {
        long fileSize = 0L;
        File file = new File(path);
        if (file.exists())
            fileSize = file.length();
        return fileSize;
    }

    public static String formatFileSize(long paramLong)
    {
        // Binary units: 1536 gives 1.50KB and 1048576 gives 1.00MB. The #.00 pattern drops the
        // leading zero, so 0 bytes prints as .00B.
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        if (paramLong < 1024L)
            return decimalFormat.format((double) paramLong) + "B";
        if(paramLong < 1048576L)
            return decimalFormat.format(paramLong / 1024.0) + "KB";
        if(paramLong < 1073741824L)
            return decimalFormat.format(paramLong / 1048576.0) + "MB";
        return decimalFormat.format(paramLong / 1.073741824E9) + "G";
    }

    public static boolean isExternalStorageMounted()
    {
        return Environment.getExternalStorageState().equals("mounted");
    }


    /**
     * Returns false when dir is missing or is not a directory; otherwise returns true only if
     * every deletion tried succeeded. deleteSelf is passed down, so with false the subfolders are
     * emptied but kept.
     */
    private static boolean deleteDir(File dir, boolean deleteSelf) {
        boolean result=false;
        boolean flag = false;
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            flag = true;
            int len = files.length;
            for (int i = 0; i < len; i++) {
                File file = files[i];
                if (file.isDirectory()) {
                    result=deleteDir(file, deleteSelf);
                    flag &= result;
                } else {
                    result=file.delete();
                    flag &= result;
                }
            }

            if (deleteSelf) {
                result=dir.delete();
                flag &= result;
            }
        }

        return flag;
    }
    public static boolean deleteFileOrDir(String path){

        // deleteSelf false keeps the folder and its subfolders and removes only the files inside;
        // an empty folder returns true.
        return  deleteDir(new File(path),false);


    }
    public static boolean isSdCardMounted(){

        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

    }

    private static void deleteFileRecursively(File file)
    {
        if (file.exists())
        {
            if (file.isFile())
                file.delete();
            else if (file.isDirectory())
            {
                File[] arrayOfFile = file.listFiles();
                // A null listing is treated like an empty folder, and the folder is deleted at
                // once.
                if ((arrayOfFile == null) || (arrayOfFile.length == 0))
                {
                    file.delete();
                    return;
                }
                int i = 0;
                while (i < arrayOfFile.length)
                {
                    deleteFileRecursively(arrayOfFile[i]);
                    i += 1;
                }
                // The folder is deleted only after its contents, because delete fails on a
                // non-empty directory; results are not checked.
                file.delete();
            }
        }
    }

    @TargetApi(18)
    public static long getAvailableStorageSize()
    {
        if (isSdCardMounted())
        {
            File file = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(file.getPath());
            long availableSpace;
            long blockSize;
            // Below API 18 the int-returning getters are used. The product is taken as a long: for
            // example, 4096-byte blocks times 1000 free blocks gives 4096000 bytes.
            if (Build.VERSION.SDK_INT >= 18)
            {
                availableSpace = statFs.getAvailableBlocksLong();
                blockSize = statFs.getBlockSizeLong();
            }
            else
            {
                availableSpace = statFs.getAvailableBlocks();
                blockSize = statFs.getBlockSize();
            }
            return blockSize * availableSpace;
        }
        return 0L;
    }

    public static void deleteTrackFiles(Track track)
    {
        // Local tracks are deleted only when they came from Wi-Fi import; other local tracks keep
        // their files. Every non-local track is removed by its built path, even if that path is a
        // folder.
        if ((track != null) && ((track.getType() != Constants.TrackType.LOCAL.getIntValue()) || (track.getSource() == Constants.TrackSource.LOCAL_WIFI_IMPORT.getIntValue())))
            deleteFileRecursively(new File(getTrackFilePath(track)));
    }

    public static String getTrackFilePath(Track track)
    {
        String filepath="";
        if (track != null)
        {
            // Local tracks keep their file path in the 32 kbit url field, so it is returned
            // directly.
            if (track.getType() == Constants.TrackType.LOCAL.getIntValue())
            {
                return track.getTrackUrl32kbits();
            }
            // Downloaded tracks live at <tracks path><encoded album title>_<album id>/<encoded
            // title>_<track id><extension>. For example, album id 7 and track id 9 with .mp3 end
            // in _7/…_9.mp3.
            filepath=BaseApplication.getTracksPath()+track.getEncodedAlbumTitle()+"_"+track.getAlbumId()+"/"+track.getEncodedTitle()+"_"+track.getId()+track.getFullExtension();
            return filepath;
        }
        return filepath;
    }

    public static String getAlbumVoicePath(Album paramAlbum)
    {
        // album must be non-null here, unlike in getAlbumDirPath; the voice file sits in the album
        // folder as album_voice_<id>.mp3.
        return BaseApplication.getTracksPath() + getAlbumFolderName(paramAlbum) + "album_voice" + "_" + paramAlbum.getId() + ".mp3";
    }

    public static String getAlbumDirPath(Album paramAlbum)
    {
        if (paramAlbum == null)
            return "";
        return BaseApplication.getTracksPath() + getAlbumFolderName(paramAlbum);
    }

    private static String getAlbumFolderName(Album album)
    {
        if (album != null)
        {
            return album.getEncodedTitle() + "_" + album.getId() + "/";
        }
        return "";
    }

    public static long getTrackFileSize(Track paramTrack)
    {
        if (paramTrack != null)
        {
            // When the file is not on disk, falls back to the 32 kbit size from the track data;
            // null tracks give 0.
            File localFile = new File(getTrackFilePath(paramTrack));
            if (localFile.exists())
                return localFile.length();
            return paramTrack.getFileSize32kbits();
        }
        return 0L;
    }

    /**
     * Both paths are joined to the file name by plain concatenation, so directory arguments need a
     * trailing separator. The source is copied in 1 KB chunks and then deleted. True is returned
     * once the copy finishes, whatever delete reports, and any exception is logged and gives
     * false.
     */
    public static boolean moveFile(String oldPath$Name,String oldfile,String newPath$Name){
        try
        {
            File file=new File(newPath$Name);
            if(!file.exists()){
                file.mkdirs();
            }
            InputStream is=new FileInputStream(oldPath$Name + oldfile);
            OutputStream os=new FileOutputStream(newPath$Name + oldfile);
            byte[] buffer = new byte[1024];// 缓冲区
            int length;
            while ((length = is.read(buffer)) != -1)
            {
                os.write(buffer, 0, length);
            }
            is.close();
            os.flush();
            os.close();
            file=new File(oldPath$Name + oldfile);
             file.delete();
            return true;
        }
        catch (FileNotFoundException e1)
        {
            Log.e("tag", e1.getMessage());
        }

        catch (Exception e2)
        {
            Log.e("tag", e2.getMessage());

        }

        return false;
    }
}
