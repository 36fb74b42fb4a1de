/*
 * Upload job that copies one local file to a path on the device through the HardWareBinder.
 * setListener starts it through startUpload, which checks the connection and free space (queried
 * once per sync through UploadDiskSizeCallback) before uploadFile sends the request. Outcomes come
 * back as handler messages 1 to 6, which handleMessage turns into JobListener calls. After a
 * success, deleteLocalFile runs as the hook AlbumJob extends.
 */
package com.lannorix.car.job;

import android.content.Context;
import android.os.Message;

import com.lannorix.car.hardware.WifiMessage;
import com.lannorix.car.service.HardWareBinder;
import com.lannorix.car.service.HardWareService;
import com.lannorix.car.util.DebugLog;

import java.io.File;

/**
 * 上传 Job
 */
public class UploadJob extends BaseJob {

    // ===========================================================
    // Fields
    // ===========================================================

    /**
     * 上传本地文件路径
     */
    String localPath;
    /**
     * 上传远程文件路径
     */
    private String remotePath;
    /**
     * 是否需要删除本地文件
     */
    boolean deleteAfterUpload = false;
    /**
     * 取消同步时这个任务是否仍需执行
     */
    boolean cancelable = false;
    /**
     * 是否计入同步进度
     */
    boolean countProgress = true;

    protected Context context;

    public UploadJob(Context context, HardWareBinder service, String localPath, String remotePath) {
        this.localPath = localPath;
        this.remotePath = remotePath;
        this.context = context;
        this.service = service;
        status = "同步中... ";
        // Example: "music/a/song.mp3" gives info "music" and detail "song.mp3"; "song.mp3" gives
        // info "song.mp3" and an empty detail; a leading "/" gives an empty info; a null
        // remotePath throws.
        String[] tmps = remotePath.split("/");
        int len = tmps.length;
        if (len > 1) {
            detail = tmps[len - 1];
            info = tmps[0];
        } else {
            detail = "";
            info = tmps[0];
        }
    }

    // ===========================================================
    // Methods
    // ===========================================================

    @Override
    public final void setListener(JobListener listener, boolean interrupt) {
        super.setListener(listener, interrupt);
        // interrupt is true for preemptive runs from SyncManager (what 2), which go through
        // checkUdiskMount first; normal runs start the upload directly.
        if (interrupt) {
            checkUdiskMount();
        } else {
            startUpload();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        final int what = msg.what;
        if (what == 1) { // 开始上传
            DebugLog.logDebug("HardWare");
            startUpload();
        } else if (what == 2) { // 上传失败
            DebugLog.logDebug("HardWare");
            if (listener != null) {
                listener.onError();
            }
        } else if (what == 3) { // 上传成功
            DebugLog.logDebug("HardWare");
            if (listener != null) {
                // The listener hears of success before deleteLocalFile runs, so the next job is
                // already queued when the file is removed or the album updated.
                listener.onSuccess();
            }
            deleteLocalFile();
        } else if (what == 4) { // 设备未连接
            DebugLog.logDebug("HardWare");
            if (listener != null) {
                listener.onError();
            }
        } else if (what == 5) { // 空间不足
            DebugLog.logDebug("HardWare");
            if (listener != null) {
                listener.onSpaceLimited();
            }
        }
        if (what == 6 && listener != null) { // 进度回报
            listener.onProgress(this, msg.arg1);
        }
        return true;
    }

    /**
     * 上传文件
     */
    private void startUpload() {
        if (service != null && HardWareService.isConnected(service.service)) {
            // 开启文件缓冲模式
            if (ready) {
                service.sendMessage(new WifiMessage("syncfilebuf",""), null);
            }
            // 检查设备空余空间，如果不足 100MB，则通知空间不足
            if (NO_TIME == -1) {
                service.sendMessage(new WifiMessage("getdisksize",""), new UploadDiskSizeCallback(this));
            } else if (NO_TIME < 100 * 1024 * 1024) {
                handler.obtainMessage(5).sendToTarget();
            } else {
                uploadFile();
            }
        } else {
            // Reported as 4, which handleMessage turns into onError.
            handler.obtainMessage(4).sendToTarget();
        }
    }

    /**
     * Package-private so UploadDiskSizeCallback can continue the upload once free space is known.
     * Results arrive through JobCallback.
     */
    final void uploadFile() {
        service.sendRequest(remotePath, null);
        DebugLog.logDebug("UploadFileJob");
        DebugLog.logDebug("UploadFileJob");
        // 调用上传音频
        service.uploadFile(localPath, null, remotePath, new JobCallback(this));
    }

    @Override
    public String toString() {
        return String.format("[Upload: %s --> %s]", localPath, remotePath);
    }

    @Override
    public final void onFinish() {
        // Called for each job when SyncManager.finish tears the chain down, and clears the job's
        // reference to the Context.
        super.onFinish();
        context = null;
    }

    /**
     * 删除本地文件
     */
    protected void deleteLocalFile() {
        // Skipped unless deleteAfterUpload is set. A missing file is ignored, and the result of
        // delete is not checked.
        if (deleteAfterUpload) {
            File f = new File(localPath);
            if (f.exists()) {
                DebugLog.logDebug("HardWare");
                f.delete();
            }
        }
    }
}
