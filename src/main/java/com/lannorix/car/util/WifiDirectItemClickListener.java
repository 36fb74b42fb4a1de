/*
 * Reports the tapped peer to the callback held by the dialog listener. The list position is used
 * directly as an index into devices, which relies on the rows being built in the same order and on
 * the list having no header views.
 */
package com.lannorix.car.util;

import android.net.wifi.p2p.WifiP2pDevice;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

final class WifiDirectItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ArrayList devices;
  final WifiDirectDialogListener outerListener;

  WifiDirectItemClickListener(WifiDirectDialogListener paramWifiDirectDialogListener, ArrayList paramArrayList)
  {
    this.outerListener = paramWifiDirectDialogListener;
    this.devices = paramArrayList;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    this.outerListener.selectListener.onDeviceChanged((WifiP2pDevice)this.devices.get(paramInt));
  }
}
