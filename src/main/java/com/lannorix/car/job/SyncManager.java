/*
 * Drives one sync run as a linked chain of BaseJob objects, one job at a time. start posts to the
 * internal messageHandler, and SyncHandlerCallback turns those messages into doJob calls. doJob
 * installs a JobCallback2 on the job, and that callback posts the next or retried job back to
 * messageHandler. finish tears the chain down from initJob, counts successful track uploads and
 * reports to the external handler. The flags running, canceled, jobRunning and retryCount are
 * shared with these callbacks.
 */
package com.lannorix.car.job;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lannorix.car.AppConfig;
import com.lannorix.car.BaseApplication;
import com.lannorix.car.hardware.WifiMessage;
import com.lannorix.car.service.HardWareBinder;
import com.lannorix.car.service.HardWareService;
import com.lannorix.car.util.DebugLog;

public final class SyncManager {

    // ===========================================================
    // Fields
    // ===========================================================
    /**
     * 接收同步状态通知的 Handler
     */
    public Handler handler = null;

    Context context = null;

    /**
     * 是否执行中
     */
    public boolean running = false;

    /**
     * 是否被取消
     */
    public boolean canceled = false;
    
    /**
     * 是否失败
     */
    public boolean failed = false;
    
    
    private boolean initial = true;
    
    /**
     * Head of the current chain. finish walks the chain from its next and only reports a result
     * while it is non-null.
     */
    DiskSyncJob initJob = null;

    /**
     * 当前执行的任务
     */
    BaseJob currentJob = null;
    /**
     * 前台启动的 job
     */
    private BaseJob foregroundJob = null;

    /**
     * Failures of the current job so far. JobCallback2 retries while it is 3 or less and resets it
     * on success or skip.
     */
    int retryCount = 0;

    /**
     * 是否有 job 正在执行中
     */
    boolean jobRunning = false;

    /**
     * 是否需要恢复硬件同步
     */
    private boolean resumeNeeded = false;
    /**
     * 是否正在等待连接
     */
    public boolean waitForConnect = false;
    /**
     * 连接断开时间
     */
    public long disconnectTime = 0;

    /**
     * 内部 Handler，用于控制同步
     */
    Handler messageHandler = new Handler(new SyncHandlerCallback(this));
    /**
     * When null there is no device, so start, finish and doJob skip all device messages and the
     * init path starts the chain directly.
     */
    public HardWareBinder hardWareClient;

    // ===========================================================
    // Constructors
    // ===========================================================

    public SyncManager(Context context) {
        // The field initializer creates messageHandler with Handler(Callback), which binds to the
        // calling thread's Looper, so the constructor must run on a thread that has one.
        this.context = context;
    }

    // ===========================================================
    // Methods
    // ===========================================================
    public final synchronized void start() {
        
        if (hardWareClient != null && HardWareService.isConnected(hardWareClient.service)){
            // 渲染同步状态
            hardWareClient.sendMessage(new WifiMessage("syncing",""), null);
            DebugLog.logMulti(new String[]{"syncing",this.getClass().getSimpleName()});
        }
        
        DebugLog.logDebug("SyncManager");
        initial = false;
        // A second start during a run is ignored unless the run is waiting for a reconnect, in
        // which case it resumes from currentJob.
        if (running && !waitForConnect) {
            DebugLog.logDebug("SyncManager");
            return;
        }
        // Nothing is scheduled without an external handler.
        if (handler != null){
            AppConfig.getInstance().putLong2("last_sync_time", System.currentTimeMillis());
            DebugLog.logDebug("SyncManager");
            // Forces the next UploadJob to query free disk space again instead of using the value
            // cached in an earlier run.
            BaseJob.NO_TIME = -1;
            running = true;
            canceled = false;
            waitForConnect = false;
            failed = false;
            retryCount = 0;
            // 无当前 job 时先初始化（7），否则抢占执行当前 job（2）
                if (currentJob == null) {
                    messageHandler.obtainMessage(7).sendToTarget();
                } else {
                    messageHandler.obtainMessage(2, currentJob).sendToTarget();
                }
            // With status code 1, resumeNeeded makes the first non-DiskSyncJob that doJob runs
            // send syncstart and re-enable the binder.
            if (hardWareClient != null && (HardWareService.getStatusCode() ==1)){
                resumeNeeded = true;
            }
            BaseApplication.instance.syncing = true;
        }
    }

    public final synchronized void cancel() {
        // Only raises the flag, so the running job keeps going. doJob afterwards skips every job
        // except UploadJobs whose cancelable is true, and finish then reports what 8 instead of 5.
        canceled = true;
    }

    public final synchronized void finish(String errorMessage) {
        running = false;
        DebugLog.logDebug("SyncManager");
        // Asks for fresh disk figures through DiskSizeCallback, which later sends what 7 to the
        // external handler.
        if (hardWareClient != null && HardWareService.isConnected(hardWareClient.service)){
            hardWareClient.sendMessage(new WifiMessage("getdisksize",""), new DiskSizeCallback(this));
            if (HardWareService.getStatusCode() == 0) {
                // 恢复 udisk 挂载并关闭 wifi
                hardWareClient.sendMessage(new WifiMessage("setudiskmount", "1"), null);
                hardWareClient.sendMessage(new WifiMessage("udisk", "1"), null);
                hardWareClient.sendMessage(new WifiMessage("wifioff", ""), null);
            }else {
                // 关闭连接并结束同步
                hardWareClient.setEnabled(false);
                hardWareClient.sendMessage(new WifiMessage("syncend",""), null);
            }
        }
        DebugLog.logDebug("SyncManager");
        DebugLog.logDebug("SyncManager");
        DebugLog.logDebug("SyncManager");
        // Cleared so that a later start begins with the init message (7) instead of rerunning a
        // job.
        currentJob = null;
        if (initJob != null) {
            int success = 0, all = 0;
            // The walk starts after initJob, so the DiskSyncJob head is neither counted nor given
            // onFinish. Each later job is finished and unlinked.
            BaseJob job = initJob.next;
            while (job != null) {
                // Only UploadTrackJob instances count. Example: three of them with states 1, 2 and
                // 1 give success 2 and all 3, sent as arg1 and arg2.
                if (job instanceof UploadTrackJob) {
                    all++;
                    if (job.state == 1) {
                        success++;
                    }
                }
                BaseJob temp = job.next;
                job.onFinish();
                job.next = null;
                job = temp;
            }
            initJob = null;
            if (handler != null){
                // 5: 全部完成，8: 已取消，9: 失败
                Message message = handler.obtainMessage(5, success, all);
                DebugLog.logDebug("SyncManager");
                // canceled takes precedence over failed when both are set.
                if (canceled) {
                    message = handler.obtainMessage(8, success, all);
                } else if (failed){
                    message = handler.obtainMessage(9, success, all);
                }
                message.obj = errorMessage;
                sendMessage(message);
            }
        }
        // 清除同步标记
        BaseApplication.instance.syncing = false;
    }

    public final synchronized void doJob(BaseJob job, boolean interrupt) {
        DebugLog.logDebug("SyncManager");
        DebugLog.logDebug("SyncManager");
        // A null job means next ran past the end of the chain, which is how a completed run
        // reaches finish.
        if (job == null) {
            finish("");
            return;
        }
        DebugLog.logDebug("SyncManager");
        // While waitForConnect is set, the job is only checked against the 60-second reconnect
        // window; jobs are dispatched only from the else branch.
        if (waitForConnect){
            DebugLog.logDebug("SyncManager");
            if (!isConnected()) {
                failed = true;
                finish("同步失败");
                return;
            }
        } else {
            DebugLog.logDebug("SyncManager");
            // After cancel, jobs are passed over by posting their next, so the chain still reaches
            // its null end and finish.
            if (canceled) {
                // 已取消时跳过不可执行的 job
                if (!(job instanceof UploadJob)) {
                    if (messageHandler != null) {
                        messageHandler.obtainMessage(1, job.next).sendToTarget();
                    }
                    return;
                } else if (!((UploadJob) job).cancelable) {
                    if (messageHandler != null) {
                        messageHandler.obtainMessage(1, job.next).sendToTarget();
                    }
                    return;
                }
            }
            
            // Done once per run and never for a DiskSyncJob, so the device is switched back into
            // syncing when the first other job starts.
            if (resumeNeeded && !(job instanceof DiskSyncJob) && hardWareClient != null && HardWareService.isConnected(hardWareClient.service)){
                resumeNeeded = false;
                hardWareClient.sendMessage(new WifiMessage("syncstart", ""), null);
                hardWareClient.setEnabled(true);
                // 恢复同步标记
                BaseApplication.instance.syncing = true;
            }
            // A newer request preempts the running job. When that job's listener is the
            // JobCallback2 installed below, onCancel clears jobRunning and mutes that callback, so
            // the job reposted one second later normally starts.
            if (jobRunning) {
                if (currentJob != null && currentJob.listener != null) {
                    currentJob.listener.onCancel();
                }
                // 延迟 1 秒以后，等当前任务取消掉后，再执行本次 job
                if (interrupt) { // 抢占执行
                    Message message;
                    message = messageHandler.obtainMessage(2, job);
                    messageHandler.sendMessageDelayed(message, 1000);
                } else { // 普通执行
                    Message message;
                    message = messageHandler.obtainMessage(1, job);
                    messageHandler.sendMessageDelayed(message, 1000);
                }
            } else {
                currentJob = job;
                DebugLog.logDebug("SyncManager");
                if (currentJob != null) {
                    jobRunning = true;
                    final long startTime = System.currentTimeMillis();
                    DebugLog.logDebug("test");
                    if (handler != null) {
                        sendMessage(handler.obtainMessage(3, currentJob));
                    }
                    if (interrupt) {
                        foregroundJob = currentJob;
                    }
                    // Installing the listener is what starts the job. For an UploadJob, interrupt
                    // selects checkUdiskMount over startUpload.
                    currentJob.setListener(new JobCallback2(this,startTime), interrupt);
                }
            }
        }
    }

    public final boolean isConnected(){
        long now = System.currentTimeMillis();
        DebugLog.logDebug("SyncManager");
        DebugLog.logDebug("SyncManager");
        // Example: with disconnectTime 30 000 ms ago this returns true, with 61 000 ms ago it
        // returns false; with disconnectTime left at 0 it is always false.
        if (now - disconnectTime > 60000) {
            // 超过 60 秒依然没有重连上，停止传输
            DebugLog.logDebug("SyncManager");
            return false;
        }
        return true;
    }

    /**
     * Every notification to the external handler goes through here: what 3 for job started (obj is
     * the job), 4 for progress (arg1), 7 for disk size stored, and 5, 8 or 9 at the end with
     * success and total counts. Messages are dropped while handler is null.
     */
    public final void sendMessage(Message message) {
        if (message != null && handler != null) {
            handler.sendMessage(message);
        }
    }
}
