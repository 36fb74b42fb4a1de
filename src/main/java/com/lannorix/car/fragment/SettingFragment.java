/*
 * A phone-side settings screen that shows account, storage, version and paired-device state and
 * sends each tap to the matching screen, dialog or device request. createViews looks up the views
 * and prebuilds the login dialog. bindEvents routes every row to onClick and both toggles to
 * onCheckedChanged. loadData stores the AppConfig instance that onResume reads, so it must run
 * before the first resume. onResume refreshes every label from AppConfig, HardWareHelper and the
 * hosting MainActivity. When a bound device is connected, it also asks that device for its current
 * modes.
 */
package com.lannorix.car.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lannorix.car.AppConfig;
import com.lannorix.car.BaseApplication;
import com.lannorix.car.HardWareHelper;
import com.lannorix.car.activity.AboutUsActivity_;
import com.lannorix.car.activity.AutoSyncActivity;
import com.lannorix.car.activity.BindingActivity;
import com.lannorix.car.activity.CycleModeActivity;
import com.lannorix.car.activity.FaqActivity_;
import com.lannorix.car.activity.MainActivity;
import com.lannorix.car.activity.RomUpgradeActivity;
import com.lannorix.car.activity.ScanningActivity;
import com.lannorix.car.activity.SetChannelActivity;
import com.lannorix.car.activity.SetWifiActivity;
import com.lannorix.car.activity.SubscribeActivity;
import com.lannorix.car.activity.TtsModeActivity;
import com.lannorix.car.activity.WifiTransferActivity;
import com.lannorix.car.constant.AppConstants;
import com.lannorix.car.provider.CarDataManager;
import com.lannorix.car.service.HardWareBinder;
import com.lannorix.car.service.HardWareService;
import com.lannorix.car.util.DebugLog;
import com.lannorix.car.util.FileUtils;
import com.lannorix.car.util.UiUtils;
import com.lannorix.car.util.UpdateChecker;
import com.lannorix.car.widget.CarDialogBuilder;
import com.lannorix.car.widget.LoginNoteDialog;
import com.lannorix.car.widget.LoginNoteDialogBuilder;
import com.lannorix.car.widget.UnbindingNoteDialog;
import com.lannorix.car.widget.UnbindingNoteDialogBuilder;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.UserInfo;
import com.lannorix.lib.api2.util.ImageDisplayOptions;
import com.lannorix.lib.api2.util.ImageLoader2;
import com.lannorix.lib.api2.util.ImageUtil;
import com.lannorix.lib.util.DurationUtil;
import com.lannorix.stats.ActivityStatsTracker;

import java.util.ArrayList;

public class SettingFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private final String TAG = "SettingFragment";
    /**
     * Makes the about-us "new" badge be worked out on the first resume only, so hiding it in
     * onClick is not undone by later resumes.
     */
    private boolean versionChecked = false;
    private LoginNoteDialog loginNoteDialog;
    /**
     * Holds the dialog most recently built and shown by showUnbindingDialog.
     */
    UnbindingNoteDialog unbindingNoteDialog;
    private UpdateChecker updateChecker;
    private AppConfig preferenceStore;
    private TextView mobileStorageTextView;
    /**
     * Raw free-space value for the paired device as stored in AppConfig; onResume parses it with
     * DurationUtil.toLong before formatting it.
     */
    String vcarFreeSpace = "";
    private ImageView newIconView;
    private View aboutUsLayout;
    private ToggleButton autoPlayToggleBtn;
    View specialForDyqLayout;
    private View cycleModeLayout;
    private View channelLayout;
    private View ttsModeLayout;
    private TextView autoSyncStatusTextView;
    private View userLoginNoteLayout;
    private View setWifiLayout;
    private View romUpgradeLayout;
    View autoSyncLayout;
    private View autoSyncDivider;
    private ImageView userHeadImageView;
    private View bindingLayout;
    private View versionUpdateLayout;
    private TextView currentVersionTextView;
    /**
     * Callback handed to ImageLoader2.display with every avatar load.
     */
    private ImageUtil userHeadCallback;
    private UserInfo userInfo;
    private ImageDisplayOptions userHeadOptions;
    private String realName;
    private String imageUrl;
    private TextView userLoginNoteTextView;
    private ToggleButton albumAutoUpdateToggleBtn;
    private View albumAutoUpdateLayout;
    TextView bindingStatusTextView;
    private TextView cycleModeTextView;
    private TextView channelTextView;
    private TextView ttsModeTextView;
    TextView vcarStorageTextView;
    private UnbindingNoteDialogBuilder unbindingDialogBuilder;

    // Asks once more before the device is unbound.
    static void showUnbindingConfirmDialog(SettingFragment fragment, Context context) {
        // Both listeners get the fragment so their handlers can act on it; no reference to the
        // built dialog is kept.
        CarDialogBuilder dialogBuilder = new CarDialogBuilder(context);
        dialogBuilder.setMessage(R.string.setting_binding_dialog_unbinding_message2);
        dialogBuilder.setPositiveButton(R.string.setting_binding_dialog_unbinding_bt_ok2, new UnbindClickListener(fragment))
                .setNegativeButton(R.string.setting_binding_dialog_unbinding_bt_cancel, new DismissDialogListener(fragment));
        dialogBuilder.create().show();
    }

    @Override
    protected final void createViews(LayoutInflater inflater) {
        // Inflated with no parent; the padding below is then applied to this root.
        rootView = inflater.inflate(R.layout.fragment_setting, null);

        // Pads the top by the status bar height so the content starts below the status bar.
        if (UiUtils.isKitKatOrLater()) {
            rootView.setPadding(0, UiUtils.getStatusBarHeight(getActivity()), 0, 0);
        }

        autoPlayToggleBtn = (ToggleButton) rootView.findViewById(R.id.auto_play_toggle_btn);
        aboutUsLayout = rootView.findViewById(R.id.about_us_layout);
        setWifiLayout = rootView.findViewById(R.id.set_wifi);
        romUpgradeLayout = rootView.findViewById(R.id.rom_upgrade_layout);
        autoSyncLayout = rootView.findViewById(R.id.auto_sync_layout);
        autoSyncDivider = rootView.findViewById(R.id.auto_sync_divider);
        autoSyncStatusTextView = (TextView) rootView.findViewById(R.id.auto_sync_status_textview);
        mobileStorageTextView = (TextView) rootView.findViewById(R.id.mobile_storage_textview);
        vcarStorageTextView = (TextView) rootView.findViewById(R.id.vcar_storage_textview);
        versionUpdateLayout = rootView.findViewById(R.id.version_update_layout);
        newIconView = (ImageView) rootView.findViewById(R.id.new_icon);
        currentVersionTextView = (TextView) rootView.findViewById(R.id.current_version_textview);

        userLoginNoteLayout = rootView.findViewById(R.id.user_login_note_layout);
        // The login dialog is assembled by setting the builder's fields directly. It is inflated,
        // coloured and wired here, then kept in loginNoteDialog and only shown from onClick.
        LoginNoteDialogBuilder loginNoteDialogBuilder = new LoginNoteDialogBuilder(getActivity());
        loginNoteDialogBuilder.dialog = new LoginNoteDialog(loginNoteDialogBuilder.activity);
        loginNoteDialogBuilder.contentView = ((LayoutInflater) loginNoteDialogBuilder.activity.getSystemService("layout_inflater"))
                .inflate(R.layout.popup_window_login_note, null);
        loginNoteDialogBuilder.contentView.setBackgroundColor(loginNoteDialogBuilder.activity.getResources().getColor(R.color.background));
        loginNoteDialogBuilder.downloadButton = (Button) loginNoteDialogBuilder.contentView.findViewById(R.id.login_download_button);
        loginNoteDialogBuilder.loginButton = (Button) loginNoteDialogBuilder.contentView.findViewById(R.id.login_duotinfm_button);
        loginNoteDialogBuilder.cancelButton = (Button) loginNoteDialogBuilder.contentView.findViewById(R.id.login_cancel_button);
        // All three buttons share the builder's own click listener, so that listener decides what
        // each one does.
        loginNoteDialogBuilder.downloadButton.setOnClickListener(loginNoteDialogBuilder.clickListener);
        loginNoteDialogBuilder.loginButton.setOnClickListener(loginNoteDialogBuilder.clickListener);
        loginNoteDialogBuilder.cancelButton.setOnClickListener(loginNoteDialogBuilder.clickListener);
        if (loginNoteDialogBuilder.contentView != null) {
            loginNoteDialogBuilder.dialog.setContentView(loginNoteDialogBuilder.contentView);
        }
        // Show the dialog at the bottom, as wide as the screen.
        loginNoteDialogBuilder.dialog.getWindow().setGravity(Gravity.BOTTOM);
        // The window width is set to the display width in pixels, which makes the dialog span the
        // full screen.
        Display loginDisplay = loginNoteDialogBuilder.activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams loginAttributes = loginNoteDialogBuilder.dialog.getWindow().getAttributes();
        loginAttributes.width = loginDisplay.getWidth();
        loginNoteDialogBuilder.dialog.getWindow().setAttributes(loginAttributes);
        loginNoteDialog = loginNoteDialogBuilder.dialog;
        unbindingDialogBuilder = new UnbindingNoteDialogBuilder(getActivity());
        // The default drawable is the placeholder while the avatar loads. The fixed cache key
        // stores every user's avatar under the same entry.
        userHeadOptions = new ImageDisplayOptions(R.drawable.ic_setting_user_head);
        userHeadOptions.cacheKey = AppConstants.USER_HEAD_CACHE_KEY;
        userHeadCallback = new ImageUtil();
        userHeadImageView = (ImageView)findViewById(R.id.user_head_image_view);
        userLoginNoteTextView = (TextView)findViewById(R.id.user_login_note_text_view);

        bindingLayout = rootView.findViewById(R.id.binding_layout);
        bindingStatusTextView = (TextView) rootView.findViewById(R.id.binding_status_textview);

        cycleModeLayout = rootView.findViewById(R.id.cycle_mode_layout);
        channelLayout = rootView.findViewById(R.id.channel_layout);
        cycleModeTextView = (TextView) rootView.findViewById(R.id.cycle_mode_textview);
        channelTextView = (TextView) rootView.findViewById(R.id.channel_textview);
        specialForDyqLayout = rootView.findViewById(R.id.special_for_dyq_layout);
        ttsModeLayout = rootView.findViewById(R.id.tts_mode_layout);
        ttsModeTextView = (TextView) rootView.findViewById(R.id.setting_tts_mode_textview);
        albumAutoUpdateLayout = rootView.findViewById(R.id.album_auto_update_layout);
        albumAutoUpdateToggleBtn = (ToggleButton) rootView.findViewById(R.id.album_auto_update_toggle_btn);

        // The slide button gets its own listener object rather than going through onClick, so it
        // has no case in the switch there.
        rootView.findViewById(R.id.img_slide_btn).setOnClickListener(new SettingDrawerClickListener(this));
    }

    @Override
    protected final void bindEvents() {
        // Both toggles feed onCheckedChanged, which tells them apart by view id.
        autoPlayToggleBtn.setOnCheckedChangeListener(this);
        aboutUsLayout.setOnClickListener(this);
        // These rows have no fields and are looked up by id only to attach the listener; onClick
        // dispatches on the same ids.
        findViewById(R.id.manual_clean_cache_layout).setOnClickListener(this);
        setWifiLayout.setOnClickListener(this);
        romUpgradeLayout.setOnClickListener(this);
        findViewById(R.id.manual_scan_layout).setOnClickListener(this);
        findViewById(R.id.setting_wifi_import).setOnClickListener(this);
        findViewById(R.id.auto_sync_layout).setOnClickListener(this);
        findViewById(R.id.feed_back_layout).setOnClickListener(this);
        versionUpdateLayout.setOnClickListener(this);
        userLoginNoteLayout.setOnClickListener(this);
        bindingLayout.setOnClickListener(this);
        cycleModeLayout.setOnClickListener(this);
        channelLayout.setOnClickListener(this);
        ttsModeLayout.setOnClickListener(this);
        albumAutoUpdateToggleBtn.setOnCheckedChangeListener(this);
    }

    @Override
    protected final void loadData() {
        // onResume reads preferenceStore without a null check, so this has to have run first.
        preferenceStore = AppConfig.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // UpdateChecker comes from getInstance and is used only by the version-update row.
        updateChecker = UpdateChecker.getInstance();
    }

    @Override
    public void onResume() {
        if (!versionChecked) {
            // The badge shows when DurationUtil.isTrue accepts the stored "not_new_version" value.
            // Any other value, including an empty one, hides it.
            if (DurationUtil.isTrue(preferenceStore.getString2("not_new_version"))) {
                newIconView.setVisibility(View.VISIBLE);
            } else {
                newIconView.setVisibility(View.GONE);
            }
            versionChecked = true;
        }

        if (preferenceStore.isAutoSynchronize()) {
            autoSyncStatusTextView.setText(R.string.setting_auto_sync_open);
        } else {
            autoSyncStatusTextView.setText(R.string.setting_auto_sync_close);
        }

        // A non-empty "user_key" counts as logged in. The stored UserInfo then supplies the name
        // and avatar URL.
        if (!DurationUtil.isEmpty(AppConfig.getInstance().getString2("user_key"))) {

            userInfo = AppConfig.getInstance().getUserInfo();
            // If getUserInfo returns null, realName and imageUrl keep whatever an earlier resume
            // stored in these fields.
            if (userInfo != null) {
                realName = userInfo.getReal_name();
                imageUrl = userInfo.getImage_url();
            }
            // An empty real name leaves the login note text as it already was.
            if (!DurationUtil.isEmpty(realName)) {
                userLoginNoteTextView.setText(realName);
            }
            // With no avatar URL, the bundled default head image is shown instead of a network
            // load.
            if (!DurationUtil.isEmpty(imageUrl)) {
                ImageLoader2.display(imageUrl, userHeadImageView, userHeadOptions, userHeadCallback);
            } else {
                userHeadImageView.setImageResource(R.drawable.ic_setting_user_head);
            }
        } else {

            // Logged-out state: the login prompt text and the default head image.
            userLoginNoteTextView.setText(getString(R.string.setting_login_duotinfm_note));
            userHeadImageView.setImageResource(R.drawable.ic_setting_user_head);
        }

        // Free space reported for the paired device, read from AppConfig as text; the display
        // below depends on whether it is set.
        vcarFreeSpace = AppConfig.getInstance().getString2("conf_vcar_free_storage");
        new StringBuilder("mVcarFreeSpace: ").append(vcarFreeSpace);
        DebugLog.logDebug(TAG);
        // A stored value is parsed to a long and formatted as a file size.
        if (!DurationUtil.isEmpty(vcarFreeSpace)) {
            vcarStorageTextView.setText(FileUtils.formatFileSize(DurationUtil.toLong(vcarFreeSpace)));
        } else {
            // getString needs an attached fragment; the isAdded check skips the waiting text
            // rather than failing when detached.
            if (isAdded()) {
                vcarStorageTextView.setText(getString(R.string.setting_wait_sync));
            }
        }

        // A new Handler on the calling thread runs SettingStorageRefresher 5000 ms later. Each
        // resume posts one more, and nothing here removes them.
        new Handler().postDelayed(new SettingStorageRefresher(this), 5000);


        // Bound or unbound status is decided only by whether a device key is stored, with no
        // connection check.
        if (TextUtils.isEmpty(HardWareHelper.getDeviceKey())) {
            bindingStatusTextView.setText(R.string.setting_binding_status_no);
        } else {
            bindingStatusTextView.setText(R.string.setting_binding_status_yes);
        }

        // Device-specific rows are laid out only while the host activity is alive.
        if ((getActivity() != null) && !getActivity().isFinishing()) {
            // Result 1 shows the device-specific block; any other value hides it. The auto-sync
            // row and its divider are hidden on both paths.
            switch (HardWareHelper.isDeviceTypeOne()) {
                case 1:
                    autoSyncLayout.setVisibility(View.GONE);
                    autoSyncDivider.setVisibility(View.GONE);
                    specialForDyqLayout.setVisibility(View.VISIBLE);
                    // The update methods first show values HardWareHelper already holds, leaving a
                    // label unchanged when a value is missing.
                    updateCycleModeText();
                    updateAutoPlayToggle();
                    updateChannelText();
                    updateTtsModeText();

                    // Fresh values are requested only if the service exists, is connected and
                    // getBindState reports STATUS_BOUND. Each request gets a callback object
                    // holding this fragment.
                    if ((getVcarService() != null) && HardWareService.isConnected(getVcarService().service) && (getBindState() == HardWareHelper.STATUS_BOUND)) {
                        HardWareHelper.requestCycleMode(getVcarService(), new SettingPathListener(this));
                        HardWareHelper.requestAutoPlayStatus(getVcarService(), new SyncResultCallback(this));
                        HardWareHelper.requestChannel(getVcarService(), new BindResultCallback(this));
                        HardWareHelper.requestTtsPlayMode(getVcarService(), new SettingCleanListener(this));
                    }
                    break;
                default:
                    autoSyncLayout.setVisibility(View.GONE);
                    autoSyncDivider.setVisibility(View.GONE);
                    specialForDyqLayout.setVisibility(View.GONE);
                    break;
            }
        }

        if (preferenceStore.isAutoSynchronize()) {
            autoSyncStatusTextView.setText(R.string.setting_auto_sync_open);
        } else {
            autoSyncStatusTextView.setText(R.string.setting_auto_sync_close);
        }

        // Free space on the phone itself, formatted the same way as the device figure.
        long availableSize = FileUtils.getAvailableStorageSize();
        String formattedSize = FileUtils.formatFileSize(availableSize);
        mobileStorageTextView.setText(formattedSize);

        currentVersionTextView.setText(BaseApplication.instance.getVersionName());

        // The album toggle mirrors the stored "true"/"false" string, and any other non-empty value
        // unchecks it. An empty value is treated as a first run: "true" is stored and the toggle
        // is checked.
        if (!TextUtils.isEmpty(AppConfig.getInstance().getString2("albumAutoUpdate"))) {
            if (TextUtils.equals(AppConfig.getInstance().getString2("albumAutoUpdate"), "true")) {
                albumAutoUpdateToggleBtn.setChecked(true);
            } else {
                albumAutoUpdateToggleBtn.setChecked(false);
            }
        } else {
            AppConfig.getInstance().putString2("albumAutoUpdate", "true");
            albumAutoUpdateToggleBtn.setChecked(true);
        }

        // All views are updated before the base class resume runs.
        super.onResume();
        // The "new" badge shows for pending tracks or when the device sync state matches.
        findViewById(R.id.ico_has_new).setVisibility((CarDataManager.countFailedTracks() > 0 || CarDataManager.countDownloadingTracks() > 0) ? View.VISIBLE :
                (((getActivity() != null) && !getActivity().isFinishing() && (getActivity() instanceof MainActivity)) ? (HardWareHelper.needsRomUpgrade(((MainActivity) getActivity()).syncState, ((MainActivity) getActivity()).syncDeviceId) ? View.VISIBLE : View.GONE) : View.GONE));
    }

    @Override
    public void onClick(View v) {
        // One handler serves every row bound in bindEvents, switching on the tapped view's id. Ids
        // with no case do nothing.
        int id = v.getId();
        switch (id) {
            case R.id.user_login_note_layout:
                // Logged-in users go to SubscribeActivity. Others get the login dialog prebuilt in
                // createViews, shown only if it is not already open so taps do not stack it.
                if (!TextUtils.isEmpty(AppConfig.getInstance().getString2("user_key"))) {
                    SubscribeActivity.start(getActivity());
                } else {
                    if (!loginNoteDialog.isShowing()) {
                        loginNoteDialog.show();
                    }
                }
                break;
            case R.id.manual_clean_cache_layout:
                ActivityStatsTracker.trackEvent(v.getContext(), "Setting page", "cleancache", null);
                // The clean step runs only from CleanCacheConfirmListener on the positive button.
                // The negative button has no listener and just closes the dialog.
                CharSequence cleanCacheMessage = getString(R.string.setting_confirm_clean_cache_ask);
                CarDialogBuilder cleanCacheDialogBuilder = new CarDialogBuilder(getActivity());
                cleanCacheDialogBuilder.title = "\u63d0\u793a".toString();
                cleanCacheDialogBuilder.message = cleanCacheMessage.toString();
                cleanCacheDialogBuilder.setPositiveButton("\u786e\u5b9a".toString(), new CleanCacheConfirmListener(this));
                cleanCacheDialogBuilder.setNegativeButton("\u53d6\u6d88".toString(), null);
                cleanCacheDialogBuilder.create().show();
                break;
            case R.id.manual_scan_layout:
                // Scanning and Wi-Fi import depend only on HardWareHelper.isBound, not on a live
                // connection. Unbound users get the bind-first dialog.
                if (HardWareHelper.isBound()) {
                    ActivityStatsTracker.trackEvent(v.getContext(), "Setting page", "scanning", null);
                    ScanningActivity.start(getActivity());
                } else {
                    HardWareHelper.showBindFirstDialog(getActivity());
                }
                break;
            case R.id.setting_wifi_import:
                if (HardWareHelper.isBound()) {
                    ActivityStatsTracker.trackEvent(v.getContext(), "Setting page", "wifi import", null);
                    WifiTransferActivity.startWithGuide(getActivity());
                } else {
                    HardWareHelper.showBindFirstDialog(getActivity());
                }
                break;
            case R.id.binding_layout:
                ActivityStatsTracker.trackEvent(v.getContext(), "Setting page", "binding", null);

                // With a stored device key and hardware disabled, the unbinding dialog opens at
                // once. With hardware enabled, the ROM check runs first. After that, a bound state
                // unbinds, no mobile key starts binding, and any other state reports a mismatch.
                if (!TextUtils.isEmpty(HardWareHelper.getDeviceKey())) {
                    if (!BaseApplication.isHardwareEnabled()) {
                        showUnbindingDialog();
                    } else {
                        // Shows the ROM-upgrade toast when the device reports status code 0 (also
                        // returned when disconnected) and compareVersion puts its version below
                        // 1.5.20. The same check guards the auto-sync and Wi-Fi rows.
                        if ((getHardwareVersionCode() == 0) && (DurationUtil.compareVersion(DurationUtil.normalizeVersion(getVersion()), DurationUtil.normalizeVersion("1.5.20")) < 0)) {
                            Toast.makeText(getActivity(), R.string.common_upgrade_rom_first, Toast.LENGTH_SHORT).show();
                        } else if (getBindState() == HardWareHelper.STATUS_BOUND) {
                            showUnbindingDialog();
                        } else if (TextUtils.isEmpty(HardWareBinder.getMobileKey())) {
                            BindingActivity.start2(getActivity());
                        } else {
                            HardWareHelper.showBindMismatchDialog(getActivity());
                        }
                    }
                } else {
                    // Without a device key, binding needs hardware enabled and the same ROM check.
                    // An empty mobile key then opens BindingActivity; a non-empty one shows the
                    // mismatch dialog.
                    if (BaseApplication.isHardwareEnabled()) {
                        if ((getHardwareVersionCode() == 0) && (DurationUtil.compareVersion(DurationUtil.normalizeVersion(getVersion()), DurationUtil.normalizeVersion("1.5.20")) < 0)) {
                            Toast.makeText(getActivity(), R.string.common_upgrade_rom_first, Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(HardWareBinder.getMobileKey())) {
                            BindingActivity.start2(getActivity());
                        } else {
                            HardWareHelper.showBindMismatchDialog(getActivity());
                        }

                    } else {
                        Toast.makeText(getActivity(), R.string.common_connect_to_vcar_first, Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            case R.id.auto_sync_layout:
                if (BaseApplication.isHardwareEnabled()) {
                    if ((getHardwareVersionCode() == 0) && (DurationUtil.compareVersion(DurationUtil.normalizeVersion(getVersion()), DurationUtil.normalizeVersion("1.5.20")) < 0)) {
                        Toast.makeText(getActivity(), R.string.common_upgrade_rom_first, Toast.LENGTH_SHORT).show();
                    } else {
                        // Past the ROM check, a disconnected device makes the tap do nothing, with
                        // no toast.
                        if (isVcarConnected()) {
                            AutoSyncActivity.start(getActivity());
                        }
                    }

                } else {
                    Toast.makeText(getActivity(), R.string.common_connect_to_vcar_first, Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.cycle_mode_layout:
                // Cycle mode, channel and TTS mode all need hardware enabled and a STATUS_BOUND
                // state. Otherwise they show the connect-first toast or the bind-first dialog.
                if (BaseApplication.isHardwareEnabled()) {
                    if (getBindState() == HardWareHelper.STATUS_BOUND) {
                        CycleModeActivity.start(getActivity());
                    } else {
                        HardWareHelper.showBindFirstDialog(getActivity());
                    }

                } else {
                    Toast.makeText(getActivity(), R.string.common_connect_to_vcar_first, Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.channel_layout:
                if (BaseApplication.isHardwareEnabled()) {
                    if (getBindState() == HardWareHelper.STATUS_BOUND) {
                        SetChannelActivity.start(getActivity());
                    } else {
                        HardWareHelper.showBindFirstDialog(getActivity());
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.common_connect_to_vcar_first, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tts_mode_layout:
                if (BaseApplication.isHardwareEnabled()) {
                    if (getBindState() == HardWareHelper.STATUS_BOUND) {
                        TtsModeActivity.start(getActivity());
                    } else {
                        HardWareHelper.showBindFirstDialog(getActivity());
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.common_connect_to_vcar_first, Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.set_wifi:
                if (BaseApplication.isHardwareEnabled()) {
                    // The Wi-Fi row follows the auto-sync rules: ROM check, then opens only while
                    // the device is connected.
                    new StringBuilder("version: ").append(getVersion());
                    DebugLog.logDebug(TAG);
                    if ((getHardwareVersionCode() == 0) && (DurationUtil.compareVersion(DurationUtil.normalizeVersion(getVersion()), DurationUtil.normalizeVersion("1.5.20")) < 0)) {
                        Toast.makeText(getActivity(), R.string.common_upgrade_rom_first, Toast.LENGTH_SHORT).show();
                    } else if (isVcarConnected()) {
                        SetWifiActivity.start(getActivity());
                    }

                } else {
                    Toast.makeText(getActivity(), R.string.common_connect_to_vcar_first, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rom_upgrade_layout:
                ActivityStatsTracker.trackEvent(v.getContext(), "Setting page", "updatebin", null);

                // A connected, bound device opens the upgrade screen with -1 and null for the
                // device details.
                if (BaseApplication.isHardwareEnabled()) {
                    if (getBindState() == HardWareHelper.STATUS_BOUND) {
                        RomUpgradeActivity.launch(getActivity(), false, false, false, -1, null);
                    } else {
                        HardWareHelper.showBindFirstDialog(getActivity());
                    }
                } else {
                    // Without a connection, a known device type, network access and a stored ROM
                    // version open the upgrade screen for that device offline. If the network is
                    // down or no version is stored, nothing happens. Type -1 shows the
                    // connect-first toast.
                    int deviceVersionCode = HardWareHelper.getDeviceType();
                    if (deviceVersionCode != -1) {
                        if (BaseApplication.isNetworkAvailable()) {
                            String deviceVersion = AppConfig.getInstance().getString2("conf_rom_version");
                            if (!TextUtils.isEmpty(deviceVersion)) {
                                RomUpgradeActivity.launch(getActivity(), false, false, true, deviceVersionCode, deviceVersion);
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), R.string.common_connect_to_vcar_first, Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case R.id.feed_back_layout:
                ActivityStatsTracker.trackEvent(v.getContext(), "Setting page", "A&Q", null);
                FaqActivity_.intentBuilder(getActivity()).start();
                break;
            case R.id.version_update_layout:
                // The true argument is passed with a user-started check from this row.
                updateChecker.checkUpdate(getActivity(), true);
                ActivityStatsTracker.trackEvent(v.getContext(), "Setting page", "checkupdate", null);
                break;
            case R.id.about_us_layout:
                // Opening About Us clears the "new" badge, and versionChecked keeps it cleared on
                // later resumes.
                if (newIconView.getVisibility() == View.VISIBLE) {
                    newIconView.setVisibility(View.GONE);
                }

                ActivityStatsTracker.trackEvent(v.getContext(), "Setting page", "Aboutus", null);
                AboutUsActivity_.intentBuilder(this).start();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only changes made while the button is pressed are handled. setChecked calls from
        // onResume and updateAutoPlayToggle therefore neither send a device request nor log an
        // event.
        if (buttonView.isPressed()) {
            switch (buttonView.getId()) {
                case R.id.auto_play_toggle_btn:
                    if (BaseApplication.isHardwareEnabled()) {
                        if (getBindState() == HardWareHelper.STATUS_BOUND) {
                            // The device gets "1" or "0". The listener is given the requested
                            // state so it can act once the device answers. The stats label records
                            // "On" or "Off".
                            HardWareHelper.requestSetAutoPlay(getVcarService(), isChecked ? "1" : "0", new SettingAutoPlayListener(this, isChecked));
                            ArrayList<String> autoPlayLabel = new ArrayList<String>();
                            autoPlayLabel.add(isChecked ? "On" : "Off");
                            ActivityStatsTracker.trackEvent(buttonView.getContext(), "Setting page", "autoplay", autoPlayLabel);
                        } else {
                            ArrayList<String> autoPlayLabel = new ArrayList<String>();
                            autoPlayLabel.add("NotBind");
                            ActivityStatsTracker.trackEvent(buttonView.getContext(), "Setting page", "autoplay", autoPlayLabel);
                            // When not bound, the toggle is flipped back to its previous state,
                            // the event is logged as "NotBind", and the bind-first dialog explains
                            // why.
                            autoPlayToggleBtn.setChecked(!isChecked);
                            HardWareHelper.showBindFirstDialog(getActivity());
                        }
                    } else {
                        ArrayList<String> autoPlayLabel = new ArrayList<String>();
                        autoPlayLabel.add("NotConn");
                        ActivityStatsTracker.trackEvent(buttonView.getContext(), "Setting page", "autoplay", autoPlayLabel);
                        // When the hardware is not enabled, the toggle is likewise reverted, the
                        // event is logged as "NotConn", and the connect-first toast is shown.
                        autoPlayToggleBtn.setChecked(!isChecked);
                        Toast.makeText(getActivity(), R.string.common_connect_to_vcar_first, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.album_auto_update_toggle_btn:
                    // Stored as "true" or "false" via String.valueOf, the form onResume reads
                    // back. A tip dialog follows only when the option is turned on.
                    AppConfig.getInstance().putString2("albumAutoUpdate", String.valueOf(isChecked));
                    if (isChecked) {
                        CarDialogBuilder tipsDialogBuilder = new CarDialogBuilder(getActivity());
                        tipsDialogBuilder.setMessage(R.string.setting_item_album_auto_update_tips);
                        tipsDialogBuilder.setPositiveButton(R.string.common_confirm, new DialogDismissListener(this));
                        tipsDialogBuilder.create().show();
                    }
                    break;
            }
        }
    }

    private boolean isVcarConnected() {
        // getActivity returns null when detached and instanceof then fails, so a missing or
        // non-MainActivity host counts as not connected.
        return (getActivity() instanceof MainActivity) ? ((MainActivity) getActivity()).isDeviceConnected() : false;
    }

    private String getVersion() {
        // Empty when there is no MainActivity host. That empty text then goes into the 1.5.20
        // comparison.
        return (getActivity() instanceof MainActivity) ? ((MainActivity) getActivity()).syncDeviceId : "";
    }

    final HardWareBinder getVcarService() {
        // Null unless the host is MainActivity; callers check for null before using the binder's
        // service.
        return (getActivity() instanceof MainActivity) ? ((MainActivity) getActivity()).hardwareService : null;
    }

    private int getHardwareVersionCode() {
        HardWareBinder vcarService = getVcarService();
        // 0 means either no connected service or a status code of 0. The ROM checks cannot tell
        // these apart.
        return ((vcarService != null) && HardWareService.isConnected(vcarService.service)) ? HardWareService.getStatusCode() : 0;
    }

    private int getBindState() {
        int bindStatus;
        // -1 marks a missing or disconnected service, so it never equals STATUS_BOUND. Otherwise
        // the stored device and mobile keys decide the state.
        if ((getVcarService() == null) || !HardWareService.isConnected(getVcarService().service)) {
            bindStatus = -1;
        } else {
            DebugLog.logDebug(TAG);
            bindStatus = HardWareHelper.getBindStatus(getActivity(), HardWareBinder.getDeviceKey(), HardWareBinder.getMobileKey());
        }
        return bindStatus;
    }

    final void updateCycleModeText() {
        // An empty mode leaves the label unchanged. Values other than 0, 1 and 2 are parsed but
        // ignored the same way. For example, "1" selects the single-track label.
        if (TextUtils.isEmpty(HardWareHelper.getCycleMode())) {
            return;
        }
        switch (DurationUtil.toInt(HardWareHelper.getCycleMode())) {
            case 0:
                cycleModeTextView.setText(R.string.setting_cycle_mode_list);
                break;
            case 1:
                cycleModeTextView.setText(R.string.setting_cycle_mode_single);
                break;
            case 2:
                cycleModeTextView.setText(R.string.setting_cycle_mode_random);
                break;
        }
    }

    final void updateTtsModeText() {
        // Same mapping style as the cycle mode: 0 smart, 1 always, 2 never; an empty value or any
        // other number leaves the label as is.
        if (TextUtils.isEmpty(HardWareHelper.getTtsMode())) {
            return;
        }

        switch (DurationUtil.toInt(HardWareHelper.getTtsMode())) {
            case 0:
                ttsModeTextView.setText(R.string.setting_tts_mode_smart);
                break;
            case 1:
                ttsModeTextView.setText(R.string.setting_tts_mode_always);
                break;
            case 2:
                ttsModeTextView.setText(R.string.setting_tts_mode_never);
                break;
        }
    }

    final void updateAutoPlayToggle() {
        // Only 0 and 1 move the toggle. Because setChecked runs without a press, onCheckedChanged
        // ignores it and nothing is sent back to the device.
        if (TextUtils.isEmpty(HardWareHelper.getAutoPlayStatus())) {
            return;
        }
        switch (DurationUtil.toInt(HardWareHelper.getAutoPlayStatus())) {
            case 0:
                autoPlayToggleBtn.setChecked(false);
                break;
            case 1:
                autoPlayToggleBtn.setChecked(true);
                break;
        }
    }

    final void updateChannelText() {
        // The channel is shown as the raw stored text; empty leaves the previous label.
        if (TextUtils.isEmpty(HardWareHelper.getChannel())) {
            return;
        }

        channelTextView.setText(HardWareHelper.getChannel());
    }

    /**
     * Created once with the fragment and reused as the OK action of every unbinding dialog.
     */
    private View.OnClickListener unbindOkListener = new SettingClearCacheClickListener(this);

    private void showUnbindingDialog() {
        // A fresh builder and dialog are made on each call, filled in field by field, and shown
        // right away.
        UnbindingNoteDialogBuilder dialogBuilder = new UnbindingNoteDialogBuilder(getActivity());
        dialogBuilder.okListener = unbindOkListener;
        dialogBuilder.dialog = new UnbindingNoteDialog(dialogBuilder.activity);
        dialogBuilder.contentView = ((LayoutInflater) dialogBuilder.activity.getSystemService("layout_inflater"))
                .inflate(R.layout.popup_window_unbinding_note, null);
        dialogBuilder.contentView.setBackgroundColor(dialogBuilder.activity.getResources().getColor(R.color.background));
        dialogBuilder.okButton = (Button) dialogBuilder.contentView.findViewById(R.id.bt_unbinding_ok);
        dialogBuilder.cancelButton = (Button) dialogBuilder.contentView.findViewById(R.id.bt_unbinding_cancel);
        // The OK button gets a listener only when one is set; the cancel button uses the builder's
        // own cancelListener.
        if (dialogBuilder.okListener != null) {
            dialogBuilder.okButton.setOnClickListener(dialogBuilder.okListener);
        }
        dialogBuilder.cancelButton.setOnClickListener(dialogBuilder.cancelListener);
        if (dialogBuilder.contentView != null) {
            dialogBuilder.dialog.setContentView(dialogBuilder.contentView);
        }
        // Show the dialog at the bottom, as wide as the screen.
        dialogBuilder.dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Same bottom, full-width window setup as the login dialog in createViews.
        Display defaultDisplay = dialogBuilder.activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = dialogBuilder.dialog.getWindow().getAttributes();
        attributes.width = defaultDisplay.getWidth();
        dialogBuilder.dialog.getWindow().setAttributes(attributes);
        unbindingNoteDialog = dialogBuilder.dialog;
        unbindingNoteDialog.show();
    }
}
