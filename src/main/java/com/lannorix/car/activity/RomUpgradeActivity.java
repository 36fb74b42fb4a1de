/*
 * Runs the firmware upgrade screen for a connected device of type 0 (U-disk) or 1. It records the
 * device's ROM version and works out the newest version, either from stored values or from a
 * /hardwareVersion server request. displayDownLoadView then switches the info panel between
 * waiting-to-download, downloading, waiting-to-upgrade and already-newest. Connection reports come
 * through onConnect, except in only-check mode, where onCreate takes the type and version from
 * intent extras instead. upgrade() sets isUpgrading and uploads the ROM to the device while a
 * timer runs, and sendUpdateRomCommand sends the install command for the uploaded file. While
 * isUpgrading is set, Back is blocked and disconnect toasts are suppressed.
 */
package com.lannorix.car.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.car.AppConfig;
import com.lannorix.car.BaseApplication;
import com.lannorix.car.HardWareHelper;
import com.lannorix.car.hardware.WifiMessage;
import com.lannorix.car.service.DownloadService.CallBack;
import com.lannorix.car.service.TransferListener;
import com.lannorix.car.util.DebugLog;
import com.lannorix.car.util.FileUtils;
import com.lannorix.car.widget.ExtendedCircleProgressView;
import com.lannorix.fasion.R;
import com.lannorix.lib.ApiProvider;
import com.lannorix.lib.api2.ApiConfig;
import com.lannorix.lib.api2.ApiRequest;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.HardwareRom;
import com.lannorix.lib.api2.parser.ApiTypeParam;
import com.lannorix.lib.util.DurationUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen that checks the firmware version of the connected device, shows the download state of the
 * ROM file, uploads the ROM to the device and starts the update. It also receives download
 * progress through CallBack.
 */
public class RomUpgradeActivity extends HardWareBaseActivity implements View.OnClickListener, CallBack {
    protected static final String TAG = "RomUpgradeActivity";
    /**
     * Status codes. displayDownLoadView acts on NO_INTERNET, WAITING_DOWNLOADING, DOWNLOADING,
     * WAITING_UPGRADING and ALREADY_NEWEST, and ignores any other value.
     */
    private static final int UPDATE_START = 100;
    private static final int UPDATE_FAILED = 101;
    private static final int UPDATE_SUCCESS = 102;
    private static final int NO_INTERNET = 104;
    private static final int WAITING_DOWNLOADING = 105;
    private static final int DOWNLOADING = 106;
    private static final int WAITING_UPGRADING = 107;
    private static final int UPGRADING = 108;
    private static final int ALREADY_NEWEST = 109;

    /**
     * Message code that upgrade() posts to mHandler, with both args 0, when an upgrade starts.
     */
    private static final int UPLOADING_ROM = 1;

    /**
     * Extra keys read in onCreate; the type and version extras are read only when this only-check
     * flag is true.
     */
    public static final String KEY_ONLY_GET_NEW_VERSION = "keyOnlyGetNewVersion";

    public static final String KEY_DEVICE_TYPE = "keyDeviceType";

    public static final String KEY_DEVICE_VERSION = "keyDeviceVersion";

    private static final float FAKE_TIME_PROGRESS_PERCENT = 0.9f;
    private static final float UPLOADING_TIME_PROGRESS_PERCENT = 0.1f;
    /**
     * Not final because uploadFile lowers it to the 70 second value for type 0 devices on version
     * two or later.
     */
    float LEAST_SECONDS_NEEDED_FOR_UPGRADE = 180;// 打升级包的最少用时。

    private static final float LEAST_SECONDS_NEEDED_FOR_UPGRADE_COMMON = 180;

    private static final float LEAST_SECONDS_NEEDED_FOR_UPGRADE_YOUNG_UDISK = 70;//young U盘的升级包的最少用时

    // UI
    ExtendedCircleProgressView mEcpUpdatePro;
    TextView mTvUpgradeAction;

    private TextView mTvVersionNotice;
    private View mRlNewRomInfo;
    private TextView mTvVersionNewest;
    ProgressBar mPbDownload;
    private TextView mTvRomVersion;
    private TextView mTvVersionIntro;
    private TextView mTvDownloadStatus;
    TextView mTvRomSize;

    View mRlUpgradeProgress;

    boolean disableFinish;

    /**
     * Set by upgrade(). It prevents a second upgrade start, makes checkUpgradeWhenDeviceConnected
     * a no-op, suppresses the disconnect toast and blocks Back.
     */
    boolean isUpgrading = false;
    private boolean mOnlyGetNewVersion;

    // Data
    HardwareRom mHardwareRom;

    /**
     * Size in bytes of the local ROM file, read before WAITING_UPGRADING is shown and displayed
     * formatted in mTvRomSize.
     */
    long mTotalFileLength;

    boolean isCommonSentSuccess = false;

    /**
     * Scheduled in uploadFile to fire every second after a one second delay.
     */
    private UpgradeTimer timer = new UpgradeTimer(this);

    /**
     * Stays -1 until the intent or a connection sets it. Only types 0 and 1 have upload, record
     * and command branches.
     */
    int mDeviceType = -1;
    String mDeviceVersion;
    /**
     * Null until a legacy check, a stored server version, a server response or the DOWNLOADING
     * view sets it.
     */
    String mNewestVerdsion;
    private boolean mUpgradeFromAsset;
    private boolean mUpgradeImmediately;
    private static final String UPGRADE_IMMEDIATELY = "updateImmediately";
    private static final String UPGRADE_FROM_ASSET = "updateFromAsset";

    /**
     * Built during construction without an explicit looper, so messages are handled on the thread
     * that creates the activity.
     */
    Handler mHandler = new Handler(new RomUpgradeHandler(this));
    /**
     * Shared progress callback passed to every mBinder.uploadFile call.
     */
    TransferListener mUploadFileCallBack = new UploadFileCallback(this);

    private void initDialog(String title, final int what, String msg) {
    }

    /**
     * The three flags are read before the views are set up. In only-check mode the device data
     * comes from the intent and the server is queried at once, because onConnect ignores
     * connections in that mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rom_upgrade);

        Intent intent = getIntent();
        mOnlyGetNewVersion = intent.getBooleanExtra(KEY_ONLY_GET_NEW_VERSION, false);
        mUpgradeImmediately = intent.getBooleanExtra(UPGRADE_IMMEDIATELY, false);
        mUpgradeFromAsset = intent.getBooleanExtra(UPGRADE_FROM_ASSET, false);
        findViews();
        setListeners();

        if (mOnlyGetNewVersion) {
            mDeviceType = intent.getIntExtra(KEY_DEVICE_TYPE, -1);
            String deviceVersion = intent.getStringExtra(KEY_DEVICE_VERSION);
            setDeviceVersion(deviceVersion);
            checkFirmWaveVersion();
        }
    }

    /**
     * Stores the version, refreshes the notice text and persists the value through
     * AppConfig.setRomVersion.
     */
    public void setDeviceVersion(String deviceVersion) {
        mDeviceVersion = deviceVersion;
        displayVersionNotice();
        // 保存最新的Rom版本。
        AppConfig.getInstance().setRomVersion(deviceVersion);
    }

    /**
     * Stores the version and refreshes the notice; displayVersionNotice shows both versions only
     * when the device version is lower.
     */
    public void setNewestVerdsion(String newestVerdsion) {
        mNewestVerdsion = newestVerdsion;
        displayVersionNotice();

    }

    /**
     * The ip and filePath arguments are not used here.
     */
    @Override
    public void onConnect(int deviceType, String romVersion, String ip, String filePath) {
        if (!mOnlyGetNewVersion) {
            onDeviceConnect(deviceType, romVersion);
        }
    }

    private void onDeviceConnect(int deviceType, String romVersion) {
        // For example, type 1 reporting version 2.2.3 twice runs the check once; a new type or
        // version runs it again.
        if (mDeviceType != deviceType || !TextUtils.equals(mDeviceVersion, romVersion)) {// 判断当前的升级信息，是否是重复的。
            mDeviceType = deviceType;
            setDeviceVersion(romVersion);
            checkUpgradeWhenDeviceConnected();
        }
    }

    /**
     * Does nothing during an upgrade, and shows the connect-first dialog when hardware is
     * disabled. Otherwise it records the pre-upgrade version, picks the newest version and
     * compares version codes. If the device is older, it either upgrades at once or shows the
     * upgrade button once a ROM file is present; if not, it hides the panel and asks the server.
     */
    private void checkUpgradeWhenDeviceConnected() {
        if (!isUpgrading) {
            if (!BaseApplication.isHardwareEnabled()) {
                HardWareHelper.showConnectFirstDialog(this, new FinishOnClickListener(this));
            } else {

                String romPath = HardWareHelper.getRomPath(mDeviceType);
                //升级了固件版本后，未升级的原来的版本号，需要在这个地方做记录
                if (mDeviceType == 0) {
                    // Types 0 and 1 keep separate config keys for the version before upgrading;
                    // other types record nothing.
                    AppConfig.getInstance().putString2("conf_rom_version_for_udisk", mDeviceVersion);
                } else if (mDeviceType == 1) {
                    AppConfig.getInstance().putString2("conf_rom_version_for_dyq", mDeviceVersion);
                }
                //先检查是否为老版本，若是，则显示出来。
                if (HardWareHelper.isLegacyRomVersion(mDeviceType, mDeviceVersion)) {
                    // Legacy versions are compared against the fixed 1.5.20, not against a stored
                    // server version.
                    setNewestVerdsion("1.5.20");//老版本，都按照这个处理。
                } else if (HardWareHelper.needsRomUpgrade(mDeviceType, mDeviceVersion)) {//需要升级，则取记录的最新版本。
                    // When neither branch runs, mNewestVerdsion keeps any value it already had.
                    setNewestVerdsion(AppConfig.getServerRomVersion(mDeviceType));
                }
                //如果需要升级，则提示升级，否则显示“不需要升级”信息
                if (mNewestVerdsion != null && !TextUtils.isEmpty(mNewestVerdsion) && DurationUtil.compare(DurationUtil.toVersionCode(mDeviceVersion), DurationUtil.toVersionCode(mNewestVerdsion)) < 0) {
                    //判断是否需要升级。
                    if (mUpgradeImmediately) {//立即升级
                        upgrade();
                    } else {

                        // A size of zero or less leaves the view unchanged, so no upgrade button
                        // appears.
                        mTotalFileLength = FileUtils.getFileSize(romPath);
                        if (mTotalFileLength > 0) {
                            DebugLog.logMulti("107checkUpgradeWhenDeviceConnected" + romPath);
                            displayDownLoadView(WAITING_UPGRADING);
                        }
                    }

                } else {
                    // No newer version is known locally, so the panel is hidden and the server
                    // response decides the next view state.
                    displayDownLoadView(NO_INTERNET);
                    checkFirmWaveVersion();
                }

            }
        }
    }

    /**
     * Each state also sets or clears the click listener on mTvUpgradeAction, so the action button
     * matches the state shown.
     */
    final void displayDownLoadView(int displayStatus) {
        switch (displayStatus) {
            case NO_INTERNET:
                mRlNewRomInfo.setVisibility(View.GONE);
                mTvVersionNewest.setVisibility(View.GONE);
                break;
            case WAITING_DOWNLOADING:
                mRlNewRomInfo.setVisibility(View.VISIBLE);
                mTvVersionNewest.setVisibility(View.GONE);
                mTvUpgradeAction.setText(getResources().getString(R.string.download_immediately));
                // Unlike the other states there is no null check here; this state is reached only
                // from firmWaveVersionProcess, after mHardwareRom was checked non-null.
                mTvRomVersion.setText(String.format(getResources().getString(R.string.rom_version_x), mHardwareRom.getVersion()));
                mTvVersionIntro.setText(String.format(getResources().getString(R.string.new_version_intro), mHardwareRom.getInfo()));
                mTvUpgradeAction.setOnClickListener(new StartDownloadClickListener(this));
                break;
            case DOWNLOADING:
                mRlNewRomInfo.setVisibility(View.VISIBLE);
                mTvUpgradeAction.setText(getResources().getString(R.string.downloadng));
                if (mHardwareRom != null) {
                    mTvRomVersion.setText(String.format(getResources().getString(R.string.rom_version_x), mHardwareRom.getVersion()));
                    mTvVersionIntro.setText(String.format(getResources().getString(R.string.new_version_intro), mHardwareRom.getInfo()));
                    // Adopts the ROM's version as the newest version without refreshing the notice
                    // text.
                    mNewestVerdsion = mHardwareRom.getVersion();
                }
                mPbDownload.setVisibility(View.VISIBLE);
                // Clearing the listener keeps a running download from being restarted through the
                // button.
                mTvUpgradeAction.setOnClickListener(null);
                break;
            case WAITING_UPGRADING:
                mRlNewRomInfo.setVisibility(View.VISIBLE);
                mTvVersionNewest.setVisibility(View.GONE);

                mTvUpgradeAction.setText(getResources().getString(R.string.upgrade_immediately));
                mTvDownloadStatus.setText(getResources().getString(R.string.downloaded));
                mPbDownload.setVisibility(View.INVISIBLE);
                mTvRomSize.setText(DurationUtil.formatSize(mTotalFileLength));
                if (mHardwareRom != null) {
                    mTvRomVersion.setText(String.format(getResources().getString(R.string.rom_version_x), mHardwareRom.getVersion()));
                    mTvVersionIntro.setText(String.format(getResources().getString(R.string.new_version_intro), mHardwareRom.getInfo()));
                }
                mTvUpgradeAction.setOnClickListener(new UpgradeClickListener(this));
                break;
            case ALREADY_NEWEST:
                // The progress view is hidden through a posted runnable, so the change happens on
                // the UI thread.
                showUpgradeProgress(false);
                mRlNewRomInfo.setVisibility(View.GONE);
                mTvVersionNewest.setVisibility(View.VISIBLE);
                mTvVersionNotice.setText(getResources().getString(R.string.version_notice_current, mDeviceVersion));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDisConnect() {
        // No toast in only-check mode or while an upgrade is running.
        if (!mOnlyGetNewVersion && !isUpgrading) {
            Toast.makeText(RomUpgradeActivity.this, R.string.rom_upgrade_disconnect, Toast.LENGTH_SHORT).show();
        }
    }

    private void findViews() {
        mTvVersionNewest = (TextView) findViewById(R.id.romUpgrade_tv_version_newest);
        mTvVersionNotice = (TextView) findViewById(R.id.romUpgrade_tv_version_notice);
        mTvUpgradeAction = (TextView) findViewById(R.id.romUpgrade_tv_upgrade_action);
        mRlNewRomInfo = findViewById(R.id.romUpgrade_rl_newRomInfo);
        mPbDownload = (ProgressBar) findViewById(R.id.romUpgrade_pb_download);
        mTvRomVersion = (TextView) findViewById(R.id.romUpgrade_tv_romVersion);
        mTvVersionIntro = (TextView) findViewById(R.id.romUpgrade_tv_version_intro);
        mTvDownloadStatus = (TextView) findViewById(R.id.romUpgrade_tv_download_status);
        mTvRomSize = (TextView) findViewById(R.id.romUpgrade_tv_rom_size);

        mRlUpgradeProgress = findViewById(R.id.romUpgrade_rl_upgrade_progress);
        mEcpUpdatePro = (ExtendedCircleProgressView) findViewById(R.id.romUpgrade_ecp_updatePro);
    }

    private void setListeners() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Back is consumed and returns true without calling super, so the activity stays open;
        // other keys fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && isUpgrading) {
            Toast.makeText(RomUpgradeActivity.this, R.string.rom_upgrade_dont_leave_when_upgrading_rom, Toast.LENGTH_LONG).show();
        } else {
            flag = super.onKeyUp(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onClick(final View v) {

    }

    /**
     * Once isUpgrading is set, later calls do nothing. Type 0 first sends setudiskmount with value
     * 0 and leaves the next step to UdiskCheckCallback. Type 1 uploads at once. Other types only
     * get the flag and the progress view.
     */
    final void upgrade() {
        if (!isUpgrading) {
            mHandler.obtainMessage(UPLOADING_ROM, 0, 0).sendToTarget();
            isUpgrading = true;
            mRlNewRomInfo.setClickable(false);
            showUpgradeProgress(true);
            if (mDeviceType == 0) {//U盘 要选上传模式
                mBinder.sendMessage(new WifiMessage("setudiskmount", "0"), new UdiskCheckCallback(this));
            } else if (mDeviceType == 1) {
                uploadFile();
            }
        }
    }

    /**
     * Skipped once the activity is finishing. The source is either the bundled asset name (local
     * path null) or the downloaded file path (asset name null). Type 0 writes to system/update.bin
     * and type 1 to update.bin, the files later named by sendUpdateRomCommand.
     */
    final void uploadFile() {
        if (!isFinishing()) {
            showUpgradeProgress(true);
            String romName = "data/lannorix_v_radio_1.5.20.bin";
            // Type 0 on version two or later switches to the young image and the shorter minimum
            // time; all other cases keep the default asset.
            if (mDeviceType == 0 && HardWareHelper.isVersionTwoOrLater(mDeviceVersion)) {
                romName = "data/lannorix_v_radio_young_2.1.9.bin";
                LEAST_SECONDS_NEEDED_FOR_UPGRADE = LEAST_SECONDS_NEEDED_FOR_UPGRADE_YOUNG_UDISK;
            }
            try {
                // Any exception from scheduling is swallowed, so the upload below still starts.
                timer.schedule(timer.timerTask, 1000, 1000);
            } catch (Exception e) {
            }
            if (mDeviceType == 0) {
                if (mUpgradeFromAsset) {
                    mBinder.uploadFile(null, romName, "system/update.bin", mUploadFileCallBack);
                } else {
                    mBinder.uploadFile(BaseApplication.getUdiskUpdatePath(), null, "system/update.bin", mUploadFileCallBack);
                }
            } else if (mDeviceType == 1) {
                if (mUpgradeFromAsset) {
                    mBinder.uploadFile(null, "data/lannorix_car_firmware_2.2.4.bin", "update.bin", mUploadFileCallBack);
                } else {
                    mBinder.uploadFile(BaseApplication.getDyqUpdatePath(), null, "update.bin", mUploadFileCallBack);
                }
            }
        }
    }

    private void showUpgradeProgress(final boolean shouldShow) {
        // Posting to the view runs the change on the UI thread, so this can be called from non-UI
        // callbacks.
        mRlUpgradeProgress.post(new UpgradeProgressVisibilityRunnable(this, shouldShow));
    }

    /**
     * Deletes the U-disk ROM file, then each file in the update directory that BinFileFilter
     * accepts. Delete results are ignored.
     */
    final void cleanRomFile() {
        File udiskFile = new File(BaseApplication.getUdiskUpdatePath());
        if (udiskFile.exists()) {
            udiskFile.delete();
        }
        File dirFile = new File(BaseApplication.getUpdatePath());
        if (dirFile.exists()) {
            File[] listFiles = dirFile.listFiles(new BinFileFilter(this));
            // listFiles returns null on an I/O error or when the path is not a directory.
            if (listFiles != null) {
                for (File file : listFiles) {
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Type 1 uses a relative name and type 0 the absolute /system/update.bin. Other types leave
     * the name empty, so no command is sent.
     */
    final void sendUpdateRomCommand() {
        String fileName = "";
        if (mDeviceType == 1) {
            fileName = "update.bin";
        } else if (mDeviceType == 0) {
            fileName = "/system/update.bin";
        }

        if (!TextUtils.isEmpty(fileName)) {
            mBinder.sendMessage(new WifiMessage("updatesys", fileName), new CommonSentCallback(this));
        }
    }

    @Override
    public void showProgress(int progress, int total) {
        // Download callbacks are forwarded through runOnUiThread before any widget is touched.
        runOnUiThread(new DownloadProgressUpdater(this, progress, total));
    }

    @Override
    public void downLoadFailed() {
        runOnUiThread(new DownloadFailedToast(this));
        DebugLog.logMulti("downloadFailed");
    }

    private void checkFirmWaveVersion() {
        ApiConfig apiConfig = ApiProvider.getInstance();
        int deviceType = mDeviceType;
        String deviceVersion = mDeviceVersion;
        FirmwareVersionCallback callback = new FirmwareVersionCallback(this);
        // U盘只在支持的版本上查询，并按类型10查询
        if (deviceType == 0) {
            if (!ApiConfig.isUdiskVersionSupported(deviceVersion)) {
                return;
            }
            deviceType = 10;
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(deviceType));
        ApiRequest request = new ApiRequest(this, apiConfig.client).prepare(apiConfig.buildUrl("/hardwareVersion"), params);
        request.parser = new ApiTypeParam(deviceType);
        request.execute(callback);
    }

    /**
     * Null responses, non-zero codes, null data and an empty device version are all ignored. An
     * older device shows WAITING_UPGRADING if that version is already downloaded, otherwise
     * WAITING_DOWNLOADING. An equal or newer device shows ALREADY_NEWEST.
     */
    final void firmWaveVersionProcess(ApiResponse response) {
        if (response != null && response.code == 0) {
            mHardwareRom = (HardwareRom) response.data;
            if (mHardwareRom != null && !TextUtils.isEmpty(mDeviceVersion)) {
                setNewestVerdsion(mHardwareRom.getVersion());
                if (DurationUtil.compare(mDeviceVersion, mHardwareRom.getVersion()) < 0) {
                    if (!toShowWaitingUpgrade(mHardwareRom.getVersion())) {//显示下载等待视图。
                        displayDownLoadView(WAITING_DOWNLOADING);
                    }
                } else {
                    displayDownLoadView(ALREADY_NEWEST);
                }
            }
        }
    }

    /**
     * Packs the arguments into the extras that onCreate reads; deviceType and deviceVersion are
     * used only when onlyGetNewVersion is true.
     */
    public static void launch(Context context, boolean updateImmediately, boolean updateFromAsset, boolean onlyGetNewVersion, int deviceType, String deviceVersion) {
        // While a sync runs the screen is not opened, and only a toast is shown.
        boolean isDebugMode = BaseApplication.instance.manager.syncing;
        if (isDebugMode) {
            Toast.makeText(context, "请在同步完成后再进行固件升级", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(context, RomUpgradeActivity.class);
            intent.putExtra(UPGRADE_IMMEDIATELY, updateImmediately);//立即升级
            intent.putExtra(UPGRADE_FROM_ASSET, updateFromAsset);//从Asset目录获取升级包
            intent.putExtra(KEY_ONLY_GET_NEW_VERSION, onlyGetNewVersion);//只检查升级信息，不启动升级
            intent.putExtra(KEY_DEVICE_TYPE, deviceType);
            intent.putExtra(KEY_DEVICE_VERSION, deviceVersion);
            startActivity(context, intent);
        }
    }

    /**
     * If both versions are known but the device is not older, the existing text is left unchanged.
     */
    private void displayVersionNotice() {
        // 如果是没有最新版本数据，则只是显示当前版本号。
        if (!TextUtils.isEmpty(mDeviceVersion) && !TextUtils.isEmpty(mNewestVerdsion)) {
            //如果当前版本比最新版本还要低，则显示两个版本信息
            if (DurationUtil.compare(mDeviceVersion, mNewestVerdsion) < 0) {
                mTvVersionNotice.setText(String.format(getResources().getString(R.string.version_notice_current_new), mDeviceVersion, mNewestVerdsion));
            }

        } else if (!TextUtils.isEmpty(mDeviceVersion)) {
            mTvVersionNotice.setText(String.format(getResources().getString(R.string.version_notice_current), mDeviceVersion));
        }

    }

    /**
     * Returns true only when the recorded downloaded version equals newestVersion, the ROM file
     * exists, its path is non-empty and its size is positive; in that case it has already shown
     * WAITING_UPGRADING. Otherwise the caller shows WAITING_DOWNLOADING.
     */
    final boolean toShowWaitingUpgrade(String newestVersion) {
        // 对比从服务器获取回来的最新版本，与本地ROM版本记录。若果一致，则已经下载好了
        String downloadedVersion = AppConfig.getInstance().getDownloadedRomVersion(mDeviceType);
        int compareResult = DurationUtil.compare(downloadedVersion, newestVersion);
        if (compareResult == 0) {
            // 如果已经下载好，也需要检查Rom文件是否存在。
            if (HardWareHelper.isRomFileExists(mDeviceType)) {
                String filePath = HardWareHelper.getRomPath(mDeviceType);
                if (!TextUtils.isEmpty(filePath)) {
                    mTotalFileLength = FileUtils.getFileSize(filePath);
                    if (mTotalFileLength > 0) {
                        displayDownLoadView(WAITING_UPGRADING);
                        return true;
                    }
                }

            }
        }
        return false;
    }

}
