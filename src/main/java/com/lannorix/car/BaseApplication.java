/*
 * Starts up the app's main process and holds the process-wide state that the rest of the app reads
 * through the static instance field. onCreate first finds the current process name, and only when
 * that name has no ':' does it run setup. Setup sets instance, builds the sync facade and data
 * manager, configures the image loader and creates the working directories. It then registers a
 * connectivity receiver, warns about storage, loads image sizes into AppConstants, schedules the
 * scan and album alarms, starts the download, sync and voice download services, and registers
 * lifecycle callbacks. In any other process instance stays null. The static helpers build paths
 * under carRadioDir, most of which return "" when external storage is not mounted, and answer
 * network and box-binding queries.
 */
package com.lannorix.car;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.lannorix.car.playback.PlayerEngine;
import com.lannorix.car.playback.PlayerEngineImpl;
import com.lannorix.car.constant.AppConstants;
import com.lannorix.car.hardware.SyncFacade;
import com.lannorix.car.provider.DataManagerImpl;
import com.lannorix.car.service.AlbumAutoUpdateAlarmService;
import com.lannorix.car.service.HardWareBinder;
import com.lannorix.car.service.HardWareBinder;
import com.lannorix.car.service.ScanAlarmService;
import com.lannorix.car.service.SyncService;
import com.lannorix.car.util.DebugLog;
import com.lannorix.car.util.FileUtils;
import com.lannorix.car.util.NetWorkUtils;
import com.lannorix.car.util.NetWorkUtils.NetWorkState;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.util.KeyUtil;
import com.lannorix.lib.providers.downloads.DownloadReceiver;
import com.lannorix.lib.providers.downloads.DownloadService;
import com.lannorix.lib.providers.downloads.voice.DownloadVoiceServcie;
import com.lannorix.lib.util.DurationUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BaseApplication extends Application {

    /**
     * Created on the first getConfig call and reused afterwards.
     */
    private static PlayerEngine cache;

    public static BaseApplication instance;

    public SyncFacade manager;

    public boolean initialized;

    /** The floating "now playing" ball may show (set while a list is played). */
    public boolean enabled;

    /** Cleared when the user exits the app from the home screen. */
    public boolean running;

    public DataManagerImpl dataProvider;

    public boolean debugMode;

    public boolean flagJ;

    /**
     * Computed once, when the class loads, from the external storage root at that moment.
     */
    public static final String carRadioDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "LannoRix_CarRadio";

    /**
     * Created on the first getThreadPool call.
     */
    private static Executor threadPool = null;

    private static Executor spareExecutor = null;

    private boolean flagL = false;

    private boolean flagM = false;

    private long lastSyncTime = -1;

    private long lastScanTime = -1;

    private long lastAlbumUpdateTime = -1;

    public boolean flagC = false;

    /**
     * 当前Activity对象
     */
    public Activity currentActivity;

    private Handler handler = new Handler();

    public boolean hardwareEnabled = false;

    /** Set when the box's cover-flow play screen is built (DevicePlayMonitorFragment). */
    public boolean devicePlayMode;

    /** 是否正在同步到车载盒子 */
    public boolean syncing = false;

    /** Number of started activities, kept by AppLifecycleCallbacks. */
    int startedActivities;

    /** True while no activity of the app is started (or before the first one is). */
    public static boolean isInBackground() {
        return instance == null || instance.startedActivities <= 0;
    }

    public static boolean isHardwareEnabled() {
        // Reads the flag through instance, so onCreate must have run in this process.
        return instance.hardwareEnabled;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 获取当前进程id
        int iPid = android.os.Process.myPid();
        // Stays "" if no running process matches this pid; that case is treated as the main
        // process below.
        String strProcessName = "";
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo ai : infos) {
            if (iPid == ai.pid) {
                strProcessName = ai.processName;
                break;
            }
        }
        boolean isRemoteProcess = false;
        // A name containing ':' marks a secondary process declared with android:process. Such a
        // process skips all setup below, which leaves instance null there.
        if (!TextUtils.isEmpty(strProcessName) && strProcessName.indexOf(":") >= 0) {
            isRemoteProcess = true;
        }
        if (!isRemoteProcess) {
            // instance is set before the rest of setup, so constructors called below can already
            // read BaseApplication.instance.
            BaseApplication.instance = this;
            // 预加载AsyncTask类
            try {
                // A failed class load is only logged, and startup goes on.
                Class.forName("com.lannorix.lib.util.AsyncTask");
            } catch (Exception e) {
                e.printStackTrace();
            }
            manager = new SyncFacade(this);
            initialized = true;

            dataProvider = new DataManagerImpl(BaseApplication.instance);
            // The disc cache limit is 60 * 1024 * 1024 = 62,914,560 bytes.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                    getApplicationContext()).discCacheSize(60 * 1024 * 1024).build();// 60M的缓存
            ImageLoader.getInstance().init(config);

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // mkdirs also creates missing parents, so each nested folder would be created even
                // without the line for its parent.
                ensureDir(BaseApplication.carRadioDir);
                ensureDir(BaseApplication.carRadioDir + File.separator + "Tracks");
                ensureDir(BaseApplication.carRadioDir + File.separator + "Log");
                ensureDir(BaseApplication.carRadioDir + File.separator + "App");
                ensureDir(BaseApplication.carRadioDir + File.separator + "Update");
                ensureDir(BaseApplication.carRadioDir + File.separator + "Upload");
                ensureDir(BaseApplication.carRadioDir + File.separator + "Cache");
                ensureDir(BaseApplication.carRadioDir + File.separator + "Database");
                ensureDir(BaseApplication.carRadioDir + File.separator + "Config");
                ensureDir(BaseApplication.carRadioDir + File.separator + "Temp");
                ensureDir(BaseApplication.carRadioDir + File.separator + "wifiTrans");
                ensureDir(BaseApplication.carRadioDir + File.separator + "wifiTrans" + File.separator + "musicImport");
                ensureDir(BaseApplication.carRadioDir + File.separator + "wifiTrans" + File.separator + "audioImport");
            } else {
                // Without mounted external storage only private app directories are made, through
                // getDir, which Android names with an "app_" prefix. Cache, Database and the
                // wifiTrans folders have no fallback, and the static path getters below return ""
                // in this state.
                Toast.makeText(this, "检测到您的设备没有外置存储设备，可能无法使用APP", Toast.LENGTH_LONG).show();
                this.getDir("Tracks", Context.MODE_PRIVATE);
                this.getDir("Log", Context.MODE_PRIVATE);
                this.getDir("App", Context.MODE_PRIVATE);
                this.getDir("Update", Context.MODE_PRIVATE);
                this.getDir("Upload", Context.MODE_PRIVATE);
                this.getDir("Config", Context.MODE_PRIVATE);
                this.getDir("Temp", Context.MODE_PRIVATE);
            }

            DownloadReceiver downloadReceiver = new DownloadReceiver();
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // The receiver is registered on the application, so it gets connectivity broadcasts
            // for as long as the process lives.
            registerReceiver(downloadReceiver, intentFilter);

            // This check runs separately from the earlier mount test, so a second warning may
            // follow the first. The low-space threshold is 1024 * 1024 * 50 = 52,428,800 in
            // whatever units getAvailableStorageSize returns.
            if (!FileUtils.isSdCardMounted()) {
                Toast.makeText(this, "无可用磁盘将无法使用本应用!", Toast.LENGTH_LONG).show();
            } else if (FileUtils.getAvailableStorageSize() < 1024 * 1024 * 50) {
                Toast.makeText(this, "可用磁盘空间过低,可能引发不可预知的问题。", Toast.LENGTH_LONG).show();
            }

            // Pixel sizes are resolved once here for the screen density, and later readers of
            // AppConstants get these values.
            AppConstants.imgSizeFull = getResources().getDimensionPixelSize(R.dimen.img_size_full);
            AppConstants.imgSizeOneThird = getResources().getDimensionPixelSize(R.dimen.img_size_one_third);
            AppConstants.imgSizeOneSecond = getResources().getDimensionPixelSize(R.dimen.img_size_one_second);

            AppConstants.imgSizeSmallest = getResources().getDimensionPixelSize(R.dimen.img_size_smallest);

            AppConstants.imgSizeNormal = getResources().getDimensionPixelSize(R.dimen.img_size_normal);
            AppConstants.imgSizeSmall = getResources().getDimensionPixelSize(R.dimen.img_size_small);
            // Both alarm schedulers receive this same object, since instance was set to this
            // above.
            ScanAlarmService.scheduleScan(this);
            AlbumAutoUpdateAlarmService.scheduleDailyUpdate(instance);

            // 通过startService()方式启动下载
            startService(new Intent(instance, DownloadService.class));
            // Calling startService on a service that is already running delivers a new start
            // command instead of creating a second copy.
            startService(new Intent(instance, SyncService.class));
            startService(new Intent(instance, DownloadVoiceServcie.class));

            // Registered last, so startedActivities counts from here and isInBackground reports
            // true until an activity starts.
            registerActivityLifecycleCallbacks(new AppLifecycleCallbacks(this));
        }
    }

    /**
     * Points into the external files dir of package com.lannorix.fm, not a dir derived from this
     * app.
     */
    public static File getInternalTracksDir() {
        String discUrl = "Android/data/com.lannorix.fm" + File.separator + "files" + File.separator + "Tracks";
        File dir = new File(Environment.getExternalStorageDirectory(), discUrl);
        return dir;
    }

    /**
     * getUdiskDir returns null when nothing is mounted. File(null, child) then yields the bare
     * relative path "Android/data/com.lannorix.fm/files/Tracks".
     */
    public static File getUdiskTracksDir() {
        String discUrl = "Android/data/com.lannorix.fm" + File.separator + "files" + File.separator + "Tracks";
        // The returned instance is unused; the call only creates the AppConfig singleton if it
        // does not exist yet.
        AppConfig.getInstance();
        File udiskDir = AppConfig.getUdiskDir();
        // File(parent, child) resolves the child under the first mounted path.
        File dir = new File(udiskDir, discUrl);
        return dir;
    }

    /**
     * The paths built here end with a separator, while those from getCachePath and getUpdatePath
     * do not.
     */
    public static String getTracksPath() {
        String path = "";
        if (FileUtils.isExternalStorageMounted()) {
            path = BaseApplication.carRadioDir + File.separator + "Tracks" + File.separator;
        }
        return path;
    }

    public final String getLogPath() {
        String path;
        // Unlike the static getters, this falls back to the private Log dir instead of "", and
        // that fallback path has no trailing separator.
        if (FileUtils.isExternalStorageMounted()) {
            path = BaseApplication.carRadioDir + File.separator + "Log" + File.separator;
        }
        else {
            path = getDir("Log", Context.MODE_PRIVATE).getAbsolutePath();
        }
        return path;
    }

    public static String getTempPath() {
        String path = "";
        if (FileUtils.isExternalStorageMounted()) {
            path = BaseApplication.carRadioDir + File.separator + "Temp" + File.separator;
        }
        return path;
    }

    public static String getAudioImportPath() {
        String path = "";
        if (FileUtils.isExternalStorageMounted()) {
            path = BaseApplication.carRadioDir + File.separator + "wifiTrans" + File.separator + "audioImport" + File.separator;
        }
        return path;
    }

    public static String getMusicImportPath() {
        String path = "";
        if (FileUtils.isExternalStorageMounted()) {
            path = BaseApplication.carRadioDir + File.separator + "wifiTrans" + File.separator + "musicImport" + File.separator;
        }
        return path;
    }

    public static String getCachePath() {
        String path = "";
        if (FileUtils.isExternalStorageMounted()) {
            path = BaseApplication.carRadioDir + File.separator + "Cache";
        }
        return path;

    }

    public static String getUpdatePath() {
        String path = "";
        // getUdiskUpdatePath and getDyqUpdatePath add a separator themselves, because this path
        // has none.
        if (FileUtils.isExternalStorageMounted()) {
            path = BaseApplication.carRadioDir + File.separator + "Update";
        }
        return path;
    }

    public static String getUdiskUpdatePath() {
        // With storage unmounted, getUpdatePath gives "", so on Android the result is
        // "/udisk_update.bin".
        return getUpdatePath() + File.separator + "udisk_update.bin";
    }

    public static String getDyqUpdatePath() {
        String deviceKey = HardWareHelper.getDeviceKey();
        // Uses the same prefix rule as AppConfig's keys. No device key gives "dyq_update.bin";
        // otherwise KeyUtil.toKey of the key is put before that name, so each device gets its own
        // file.
        if (DurationUtil.isEmpty(deviceKey)) {
            return getUpdatePath() + File.separator + "dyq_update.bin";
        }
        String keyPrefix = KeyUtil.toKey(deviceKey);
        return getUpdatePath() + File.separator + keyPrefix + "dyq_update.bin";

    }

    private static void ensureDir(String dirName) {
        File f = new File(dirName);
        // The result of mkdirs is ignored, so a failed create shows only when a later write into
        // the directory fails.
        if (!f.exists() && !f.isDirectory()) {
            f.mkdirs();
        }
    }

    public static PlayerEngine getConfig() {
        // The first call creates the engine, and later calls return it.
        if (cache == null) {
            cache = new PlayerEngineImpl();
        }
        return cache;
    }

    public static boolean isHoneycombOrAbove() {
        // SDK 11 is the Honeycomb API level.
        return Build.VERSION.SDK_INT >= 11;
    }

    public static NetWorkState getNetworkState() {
        // A new NetWorkUtils is built from instance on each call.
        NetWorkUtils netWorkUtils = new NetWorkUtils(instance);
        NetWorkState state = netWorkUtils.getNetworkState();
        return state;
    }

    /**
     * 检查网络是否可用
     */
    public static boolean isNetworkAvailable() {
        NetWorkUtils netWorkUtils = new NetWorkUtils(instance);
        boolean result;
        // No context, or no active network, gives false; otherwise the active network's
        // isAvailable decides.
        if (netWorkUtils.context != null) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) netWorkUtils.context
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            result = activeNetworkInfo != null ? activeNetworkInfo.isAvailable() : false;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 返回当前程序版本名
     */
    public final String getVersionName() {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            // String.valueOf turns a null versionName into "null", and a lookup failure leaves "".
            versionName = String.valueOf(pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        return versionName;
    }

    /**
     * 获取Meta-data中的指定数据
     * 
     * @param key
     *            参数的key
     * @return 参数的值
     */
    public final String getMetaData(String key) {
        ApplicationInfo app = null;
        try {
            app = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // "" is returned only when the package lookup fails. For an absent key Bundle.getString
        // gives null, so callers may see either value.
        return (app != null) ? app.metaData.getString(key) : "";
    }

    public synchronized static Executor getThreadPool() {
        if (threadPool == null) {
            // A cached pool adds threads as tasks arrive and reuses idle ones; its threads come
            // from NamedThreadFactory.
            threadPool = Executors.newCachedThreadPool(new NamedThreadFactory());
        }
        return threadPool;
    }

    public static boolean isBoundBoxConnected() {
        // The status query runs only when hardware is enabled and both HardWareBinder keys are
        // non-empty. The status is logged, and only STATUS_BOUND counts as connected.
        if (instance.hardwareEnabled) {
            if (TextUtils.isEmpty(HardWareBinder.getDeviceKey()) || TextUtils.isEmpty(HardWareBinder.getMobileKey())) {
                return false;
            }
            int status = HardWareHelper.queryBindStatus(instance, HardWareBinder.getDeviceKey(), HardWareBinder.getMobileKey());
            DebugLog.logMulti(new String[] { String.valueOf(status) });
            return status == HardWareHelper.STATUS_BOUND;
        }
        return false;
    }

}
