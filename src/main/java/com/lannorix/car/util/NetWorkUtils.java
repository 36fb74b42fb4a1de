/*
 * Reports whether the device is on Wi-Fi, on mobile data or on neither, using ConnectivityManager.
 * The states are cached in the public wifiState and mobileState fields, which keep their earlier
 * values when a later lookup returns null.
 */
package com.lannorix.car.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetWorkUtils
{
  /** The kind of network the phone is on. */
  public static enum NetWorkState
  {
    WIFI, MOBILE, NONE
  }

  public Context context = null;
  public NetworkInfo.State wifiState = null;
  public NetworkInfo.State mobileState = null;
  
  public NetWorkUtils(Context paramContext)
  {
    this.context = paramContext;
  }
  
  public final NetWorkState getNetworkState()
  {
    ConnectivityManager connectivityManager = (ConnectivityManager)this.context.getSystemService("connectivity");
    Object localObject = connectivityManager.getActiveNetworkInfo();
    // Types 1 and 0 are ConnectivityManager's TYPE_WIFI and TYPE_MOBILE.
    NetworkInfo localNetworkInfo1 = connectivityManager.getNetworkInfo(1);
    if (localNetworkInfo1 != null)
      this.wifiState = localNetworkInfo1.getState();
    NetworkInfo localNetworkInfo2 = connectivityManager.getNetworkInfo(0);
    if (localNetworkInfo2 != null)
      this.mobileState = localNetworkInfo2.getState();
    // Net result: WIFI whenever Wi-Fi is connected. MOBILE only when both states are known, Wi-Fi
    // is not connected and mobile is. Every other case gives NONE, including mobile connected
    // while the Wi-Fi state is unknown.
    if (((this.wifiState == null) || (this.mobileState == null) || (NetworkInfo.State.CONNECTED == this.wifiState) || (NetworkInfo.State.CONNECTED != this.mobileState)))
    {
      if (((this.wifiState == null) || (this.mobileState == null) || (NetworkInfo.State.CONNECTED == this.wifiState) || (NetworkInfo.State.CONNECTED == this.mobileState)))
      {
        if ((this.wifiState != null) && (NetworkInfo.State.CONNECTED == this.wifiState))
          return NetWorkState.WIFI;
      }
      else
      {
        localObject = NetWorkState.NONE;
        return ((NetWorkState)localObject);
      }
    }
    else
    {
      NetWorkState localNetWorkState = NetWorkState.MOBILE;
      return localNetWorkState;
    }
    return NetWorkState.NONE;
  }
}
