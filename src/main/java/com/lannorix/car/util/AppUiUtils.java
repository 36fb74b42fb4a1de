/*
 * Static UI helpers that link track status and playback state to views. They set download icons
 * and click wiring for list rows, start the player from a tapped row, show or hide the floating
 * playing view in the current activity, build notifications and build the Wi-Fi Direct confirm
 * dialog. setupDownloadButton relies on updateDownloadIcon, and both read the status from
 * CarDataManager. The Wi-Fi Direct dialog hands off to WifiDirectDialogListener, which builds the
 * device picker.
 */
package com.lannorix.car.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.activity.BaseActivity;
import com.lannorix.car.activity.PlayerActivity;
import com.lannorix.car.constant.Constants;
import com.lannorix.car.hardware.WifiDeviceCallback;
import com.lannorix.car.provider.CarDataManager;
import com.lannorix.car.widget.CarDialog;
import com.lannorix.car.widget.CarDialogBuilder;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;

public final class AppUiUtils
{
  public static void setupDownloadButton(Track paramTrack, ImageView paramImageView, View.OnClickListener paramOnClickListener)
  {
    // The icon is refreshed on every call, but a listener is attached only for status 0; other
    // statuses leave whatever listener the view already has.
    updateDownloadIcon(paramImageView, paramTrack);
    if (CarDataManager.getTrackStatus(paramTrack) == 0)
    {
      paramTrack.setStatus(0);
      if (paramOnClickListener != null)
      {
        // The track goes into the view's tag so a single listener shared by many rows can tell
        // which track was clicked.
        paramImageView.setTag(paramTrack);
        paramImageView.setOnClickListener(paramOnClickListener);
      }
    }
  }
  
  public static void updateDownloadIcon(ImageView paramImageView, Track paramTrack)
  {
    // Status mapping: 0 shows the idle download icon, and 20 or any value from 100 up shows the
    // completed icon. Every other value, negatives included, shows a started animation; for
    // example 50 animates while 100 shows complete.
    int i = CarDataManager.getTrackStatus(paramTrack);
    if (i == 0)
    {
      paramImageView.setImageResource(R.drawable.btn_download_unpress);
      return;
    }
    if (i == 20)
    {
      paramImageView.setImageResource(R.drawable.btn_download_complete);
      return;
    }
    if (i >= 100)
    {
      paramImageView.setImageResource(R.drawable.btn_download_complete);
      return;
    }
    paramImageView.setImageResource(R.drawable.anim_download_track_list_adapter);
    // The animation starts only if the loaded resource is an AnimationDrawable; otherwise the
    // static image stays as set.
    Drawable localDrawable = paramImageView.getDrawable();
    if ((localDrawable instanceof AnimationDrawable))
      ((AnimationDrawable)localDrawable).start();
  }

  public static void playListItem(Context paramContext, ListView paramListView, int paramInt, ArrayList<Track> paramArrayList, Album paramAlbum, Constants.TrackSource paramTrackSource, Constants.TrackType paramTrackType)
  {
    // Adapter positions count header views, so they are subtracted: with one header, a tap at
    // position 3 plays index 2. Empty lists and taps on headers or rows past the end fall outside
    // the range and do nothing.
    int i = paramInt - paramListView.getHeaderViewsCount();
    if ((!UiUtils.isListEmpty(paramArrayList)) && (i >= 0) && (i < paramArrayList.size()))
      PlayerActivity.startPlayer(paramContext, paramAlbum, paramArrayList, i, paramTrackSource, paramTrackType, false);
  }

    /**
     * The view is shown and enabled set to true only when the ROM check passes and
     * countByType(100) is positive. Otherwise, a non-empty config item list leaves everything
     * unchanged. In the remaining case the view is hidden and enabled set to false.
     */
    public static void updateFloatPlayingView()
    {
        // Only an activity extending BaseActivity can host the floating view; with any other top
        // activity the shared enabled flag is still updated.
        Activity topActivity=BaseApplication.instance.currentActivity;
        if ((BaseApplication.isBoundBoxConnected()) && (BaseApplication.instance.dataProvider.countByType(100) > 0))
        {
            if ((topActivity instanceof BaseActivity))
            {
                ((BaseActivity)topActivity).addFloatPlayingView();
                ((BaseActivity)topActivity).updateFloatPlayingViewVisibility(true);
                DebugLog.logMulti(new String[] { "显示悬浮窗" });
            }
            BaseApplication.instance.enabled=true;
            DebugLog.logMulti(new String[]{"启动悬浮窗"});
        }
        else if ((BaseApplication.getConfig().getItems() != null) && (!BaseApplication.getConfig().getItems().isEmpty()))
        {
        return;
       }
        else
      {
        if ((topActivity instanceof BaseActivity))
        {
            ((BaseActivity)topActivity).updateFloatPlayingViewVisibility(false);
            DebugLog.logMulti(new String[]{"隐藏悬浮窗"});
        }
        BaseApplication.instance.enabled=false;
        DebugLog.logMulti(new String[]{"设置为不在播放"});
        }
    }
  
  @SuppressWarnings("deprecation")
public static NotificationCompat.Builder buildNotification(Context paramContext, int paramInt)
  {
    // From API 21 the dedicated notification icon and the main_red accent colour are used; earlier
    // versions use the launcher icon with no colour. paramInt is a string resource id used for the
    // title.
    if (Build.VERSION.SDK_INT >= 21)
      return new NotificationCompat.Builder(paramContext).setSmallIcon(com.lannorix.fasion.R.drawable.notification).setContentTitle(paramContext.getResources().getString(paramInt)).setColor(paramContext.getResources().getColor(com.lannorix.fasion.R.color.main_red));
    return new NotificationCompat.Builder(paramContext).setSmallIcon(com.lannorix.fasion.R.drawable.ic_launcher).setContentTitle(paramContext.getResources().getString(paramInt));
  }
  
  public static CarDialog buildWifiDirectDialog(Context paramContext, WifiP2pDeviceList paramWifiP2pDeviceList, WifiDeviceCallback paramWifiDeviceCallback)
  {
    // Cancel passes no listener; confirm hands the peer list and callback to
    // WifiDirectDialogListener, which filters the devices and builds the picker dialog.
    CarDialogBuilder builder = new CarDialogBuilder(paramContext);
    builder.message = "检测到设备，是否连接，首次连接需要一分钟左右，请耐心等待...";
    return builder.setNegativeButton(R.string.common_cancel, null).setPositiveButton(com.lannorix.fasion.R.string.common_confirm, new WifiDirectDialogListener(paramWifiP2pDeviceList, paramContext, paramWifiDeviceCallback)).create();
  }
}
