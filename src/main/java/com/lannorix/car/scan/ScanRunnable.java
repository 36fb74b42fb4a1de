/*
 * Walks storage directories and collects audio files that pass size and duration checks into a
 * Result grouped by folder, then sorts it and hands it to a ScanListener. run first loads the
 * previous scan's Result, which assignAlbumName uses to keep earlier album names and earlier false
 * toAdd flags. scanDirectory recurses depth-first, splits a progress weight evenly over each
 * directory's entries and polls the cancelled flag before each one. filterMediaInfo reads duration
 * and artist metadata and rejects clips under one minute.
 */
package com.lannorix.car.scan;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.lannorix.car.AppConfig;
import com.lannorix.car.BaseApplication;
import com.lannorix.car.constant.Constants.TrackSource;
import com.lannorix.lib.api2.model.Track;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ScanRunnable implements Runnable {
    ScanListener callback = null;
    Context context = null;
    Result result = null;
    /**
     * Set to true to stop the scan. scanDirectory checks it before every entry and throws
     * CancelException, which run turns into onScanStop.
     */
    public boolean cancelled = false;
    Handler handler = new Handler();

    /**
     * Holds the previous scan's result, loaded at the start of run. When it is null, every
     * accepted file is marked to add and every folder gets a fresh name.
     */
    private Result lastResult = null;

    public ScanRunnable(Context context, ScanListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void run() {

        if (null != callback) {
            callback.onScanStart();
        }
        this.lastResult = ScanResultLoader.load(context);

        this.result = new Result();
        float progress = 0;
        try {

            // 这2个文件夹下面的文件无论是否".nomedia"文件,都要扫描

            scanDirectory(BaseApplication.instance.getInternalTracksDir(),progress, 0, true);
            // The tracks folders get progress weight 0, so scanning them adds nothing to the
            // reported percentage. Passing true also exempts all their subfolders from the
            // .nomedia test and the exclusions in scanDirectory.
            scanDirectory(BaseApplication.instance.getUdiskTracksDir(), progress, 0, true);

            File udiskDir = AppConfig.getInstance().getUdiskDir();

            boolean hasUsbDisk = udiskDir!= null && udiskDir.isDirectory();
            // The general walk shares 100 points of progress. External storage and the USB disk
            // get 50 each when the disk directory exists; otherwise external storage gets all 100.
            // Each call starts at 0 because progress is passed by value.
            if (hasUsbDisk) {
                scanDirectory(Environment.getExternalStorageDirectory(), progress, 50, false);
                scanDirectory(udiskDir, progress, 50, false);
            } else {
                scanDirectory(Environment.getExternalStorageDirectory(), progress, 100, false);
            }
        } catch (CancelException e) {
            // A cancel ends the scan with onScanStop and delivers no result. Any other exception
            // is swallowed, and the files found so far are still sorted and delivered.
            callback.onScanStop();
            this.callback = null;
            return;
        } catch (Exception e) {
        }
        try {
            Collections.sort(this.result.folders, new FolderSortComparator());
        } catch (Exception e) {
        }
        for (ResultFolder folder : this.result.folders) {
            try {
                Collections.sort(folder.children, new TrackSortComparator());
            } catch (Exception e) {
            }
        }
        if (null != callback) {
            if (null != callback) callback.onScanProgress(100, "");
            callback.onScanResult(this.result);
        }
    }

    private void scanDirectory(File directory, float progress, float progressWeight,
                               boolean isScanTracks) {
        boolean isPass = directory.isDirectory();
        // In the general walk, a directory is skipped if it holds a .nomedia file or is one of the
        // tracks folders that run already scanned with isScanTracks true.
        if (isPass && !isScanTracks) {
            isPass = !new File(directory, ".nomedia").exists();
            if (isPass) {

                String tracksPath = BaseApplication.getTracksPath();

                if (!TextUtils.isEmpty(tracksPath) && new File(tracksPath).equals(directory)) {
                    isPass = false;
                } else if (BaseApplication.instance.getInternalTracksDir().equals(directory)) {

                    isPass = false;
                } else if (BaseApplication.instance.getUdiskTracksDir().equals(directory)) {

                    isPass = false;
                } else {
                    isPass = true;
                }
            }
        }
        if (isPass) {
            ResultFolder resultFolder = new ResultFolder(directory);
            File[] files = null;
            try {
                files = directory.listFiles();
            } catch (Exception e) {
                e.printStackTrace();
            }
            int len = files == null ? 0 : files.length;
            // An unreadable or empty directory adds nothing to the result.
            if (len == 0) {
                return;
            }
            // Each entry gets an equal share of this directory's weight. For example, weight 50
            // over 4 entries gives 12.5 each, which also becomes a subdirectory's own weight.
            float childProgressWeight = progressWeight / len;
            for (int i = 0; i < len; i++) {
                if (cancelled) {
                    throw new CancelException(this);
                }
                File file = files[i];
                boolean isDirectory = file.isDirectory();
                if (isDirectory) {
                    if (null != callback)
                        callback.onScanProgress((int) progress, file.getPath());
                    scanDirectory(file, progress, childProgressWeight, isScanTracks);
                } else {
                    if (null != callback)
                        callback.onScanProgress((int) (progress + childProgressWeight), file.getPath());

                    boolean pass = false;
                    if (file.isFile()) {
                        boolean isProgramFile = Track.isProgramFileName(file.getName());
                        if (isProgramFile) {
                            // Files that the track-name check accepts are kept only above 102400
                            // bytes. Smaller ones go to the result's filter list, and names the
                            // check rejects are ignored with no record.
                            if (file.length() <= 102400) {
                                result.addFilter(file.getAbsolutePath());
                            } else {
                                pass = true;
                            }
                        }
                    }
                    if (pass) {
                        ResultFile resultFile = new ResultFile(file);
                        // Metadata is checked before the source and album name are assigned, so a
                        // rejected file never causes its folder to be named.
                        if (filterMediaInfo(resultFile)) {
                            TrackSource source = TrackSourceResolver
                                    .resolveSource(resultFolder);
                            resultFolder.setSource(source);
                            resultFile.setSource(source);

                            assignAlbumName(resultFolder, resultFile);

                            result.addResultFile(resultFolder, resultFile);
                        }
                    }
                }

                progress += childProgressWeight;
            }
        }
    }

    /**
     * 给 资源命名. 之前有的,或者之前未存在的,命名为新的 名字.名字始终为文件夹命名方式.
     *
     * @param pResultFolder
     */
    private void assignAlbumName(ResultFolder pResultFolder, ResultFile pFile) {

        // 之前的结果集
        Result lastResult = this.lastResult;

        // A fresh Track is built only so its default status can be copied onto the file.
        Track track = new Track();

        pFile.setToAdd(true);
        ResultFolder lastResultFolder = null;

        // ================ 判断文件是否已经被标记为to add
        // =================

        if (null != lastResult) {
            Iterator<ResultFolder> iterator = lastResult.folders.iterator();
            while (iterator.hasNext()) {
                ResultFolder oldeFile = iterator.next();

                if (oldeFile.getId() == pResultFolder.getId()) {
                    lastResultFolder = oldeFile;
                    break;
                }
            }

        }

        // Files default to toAdd. If the same folder held a file with this id last time and its
        // toAdd was false, the file stays excluded.
        if (lastResultFolder != null) {
            Iterator<ResultFile> iterator2 = lastResultFolder.children.iterator();
            while (iterator2.hasNext()) {
                ResultFile oldFile = iterator2.next();
                if (oldFile.getId() == pFile.getId()) {
                    // 之前未被标记为添加, 这次也不添加
                    if (!oldFile.isToAdd()) {
                        pFile.setToAdd(false);
                    }
                }
            }
        }

        pFile.setStatus(track.getStatus());

        // ================ 给文件夹命名
        // ===================================
        List<ResultFolder> numberedFolders = this.result.folders;

        // 判断 是否已经设置了名字
        if (!numberedFolders.contains(pResultFolder)) {
            String folderName = pResultFolder.getFile().getName();

            // musicImport 和 audioImport 文件夹使用固定的名字, 其他非本地来源使用来源的名字
            if (TextUtils.equals("musicImport", folderName)) {
                folderName = "导入的音乐";
            } else if (TextUtils.equals("audioImport", folderName)) {
                folderName = "导入的音频";
            } else if (pResultFolder.getSource() != TrackSource.LOCAL) {
                folderName = pResultFolder.getSource().getName();
            }

            if (lastResultFolder != null) {
                // 已经扫描到过,同样的原始名字 ;使用原始的 自定义 album 名字;
                folderName = lastResultFolder.getAlbumName();
            }
            // 通过扫描 判断名字是否重复,需要增加数字
            int count = 1;
            String newFolderName = folderName;
            // Appends an increasing number until no collected folder has the name. With "Music"
            // and "Music 2" present, the first pass tries "Music 2", the second tries "Music 3",
            // and the third finds no match.
            while (true) {
                boolean isReplace = false;

                Iterator<ResultFolder> interatorfile = numberedFolders.iterator();
                while (interatorfile.hasNext()) {
                    ResultFolder file = interatorfile.next();

                    if (file.getAlbumName().equals(newFolderName)) {
                        count++;
                        newFolderName = folderName + " " + count;

                        isReplace = true;
                        break;
                    }
                }
                if (!isReplace) {
                    break;
                }
            }
            pResultFolder.setAlbumName(newFolderName);

        }
    }

    /**
     * 过滤多媒体文件.主要判断1分钟以内的. 如果1分钟以内,为false.不应该添加!
     *
     * @param pFile
     * @return 为true , 文件可添加(media info正确) , false为不可添加(media info 错误),
     */
    private boolean filterMediaInfo(ResultFile pFile) {
        new StringBuilder("filterMediaInfo file: ").append(pFile);

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();

        try {
            // A failed setDataSource is swallowed. The runtime exceptions caught below likewise
            // fall through, so the method returns true.
            mmr.setDataSource(pFile.getFile().getAbsolutePath());
        } catch (Exception e) {

            new StringBuilder("filterMediaInfo setDataSource Exception: ").append(e);
        }

        // 1.获取时间check过滤取余和进制有关
        long duration = 0;
        try {
            String durationString = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

            if (!TextUtils.isEmpty(durationString)) {
                duration = Long.valueOf(durationString) / 1000;

                // The metadata is in milliseconds, and after dividing by 1000 the seconds wrap at
                // 24 hours. For example, "3725000" becomes 3725 s and is stored as "01:02:05".
                duration = duration % (24 * 60 * 60);

                long h = duration / 3600;
                long m = duration % 3600 / 60;
                long s = duration % 60;

                String durationStr = padTime(h) + ":" + padTime(m) + ":" + padTime(s);

                pFile.setDuration(durationStr);

                // The one-minute test uses the raw milliseconds, not the wrapped seconds. A
                // shorter file goes to the filter list and is rejected, and finally still releases
                // the retriever.
                if (Long.valueOf(durationString) < 1000 * 60) {
                    result.addFilter(pFile.getFile().getAbsolutePath());
                    return false;
                }

            }

            // 2.获取演唱者信息
            String singer = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            if (!TextUtils.isEmpty(singer)) {
                pFile.setSinger(singer);
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Files without duration metadata are kept too, since only a present duration under 60000
        // ms rejects a file.
        return true;
    }

    /**
     * Pads duration fields to two digits: 0 gives "00", 7 gives "07", and 42 or any larger value
     * is printed as it is.
     */
    private static String padTime(long count) {
        String strCount;
        if (count == 0)
            strCount = "00";
        else {
            if (count < 10)
                strCount = "0" + count;
            else {
                strCount = String.valueOf(count);
            }
        }

        return strCount;
    }

}
