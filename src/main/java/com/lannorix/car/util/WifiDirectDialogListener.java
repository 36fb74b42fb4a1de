/*
 * Handles the confirm button of the Wi-Fi Direct prompt by building a second dialog that lists
 * nearby peers whose names start with LannoRixFM_ or direct-lannorix. Matching devices and their
 * display rows are collected in two parallel lists, so a row's position is also the device's
 * index; WifiDirectItemClickListener relies on this to report the chosen device. The built dialog
 * is not shown here but is passed to the callback through onWidgetChanged.
 */
package com.lannorix.car.util;

import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lannorix.car.hardware.WifiDeviceCallback;
import com.lannorix.car.widget.CarDialogBuilder;
import com.lannorix.fasion.R;

import java.util.ArrayList;
import java.util.HashMap;

final class WifiDirectDialogListener
  implements DialogInterface.OnClickListener
{
  final WifiP2pDeviceList deviceList;
  final Context context;
  final WifiDeviceCallback selectListener;

  WifiDirectDialogListener(WifiP2pDeviceList paramWifiP2pDeviceList, Context paramContext, WifiDeviceCallback paramWifiDeviceCallback)
  {
    this.deviceList = paramWifiP2pDeviceList;
    this.context = paramContext;
    this.selectListener = paramWifiDeviceCallback;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
      // localArrayList1 holds the devices and localArrayList2 the adapter rows; they are added
      // together so their indexes match.
      ArrayList<WifiP2pDevice> localArrayList1 = new ArrayList<WifiP2pDevice>();
      ArrayList<HashMap<String, String>> localArrayList2 = new ArrayList();
      for (WifiP2pDevice localWifiP2pDevice : deviceList.getDeviceList())
        if ((localWifiP2pDevice.deviceName.startsWith("LannoRixFM_")) || (localWifiP2pDevice.deviceName.startsWith("direct-lannorix")))
        {
          HashMap<String, String> localHashMap = new HashMap<String, String>();
          localHashMap.put("wifi_direct_name", localWifiP2pDevice.deviceName);
          localArrayList2.add(localHashMap);
          localArrayList1.add(localWifiP2pDevice);
        }
        // With no matching peers nothing happens, and the callback is not called.
        if (!localArrayList1.isEmpty())
        {
            SimpleAdapter localSimpleAdapter = new SimpleAdapter(context, localArrayList2, R.layout.list_item_wifi_direct, new String[] { "wifi_direct_name" }, new int[] { R.id.wifi_direct_name });
            View localView = View.inflate(context, R.layout.dialog_wifi_direct_select, null);
            ListView localObject = (ListView)localView.findViewById(R.id.wifi_direct_listview);
            localObject.setAdapter(localSimpleAdapter);
            localObject.setOnItemClickListener(new WifiDirectItemClickListener(this, localArrayList1));
            CarDialogBuilder builder = new CarDialogBuilder(context);
            builder.contentView = localView;
            builder.title = "请选择需要链接的WiFi";
            selectListener.onWidgetChanged(builder.create());
        }
  }
}
