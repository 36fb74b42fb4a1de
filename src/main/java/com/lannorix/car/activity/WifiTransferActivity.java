/*
 * Runs a small HTTP server on the phone so that a browser on the same Wi-Fi network can upload and
 * browse files. onCreate makes sure a wifiTrans folder exists under the car radio directory. It
 * then serves upload, image, resource, file, list and index routes on port 34510 and shows the
 * address to enter; onDestroy stops both servers. The activity is the server holder's
 * WifiTransferView, and its import status calls run on the UI thread. startWithGuide shows a
 * four-page guide until its config flag is set.
 */
package com.lannorix.car.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.car.AppConfig;
import com.lannorix.car.BaseApplication;
import com.lannorix.car.bean.GuideEntry;
import com.lannorix.car.widget.wifiTransfer.ImageRequestHandler;
import com.lannorix.car.widget.wifiTransfer.IndexRequestHandler;
import com.lannorix.car.widget.wifiTransfer.FileRequestHandler;
import com.lannorix.car.widget.wifiTransfer.ListRequestHandler;
import com.lannorix.car.widget.wifiTransfer.ResourceRequestHandler;
import com.lannorix.car.widget.wifiTransfer.ServerErrorCallback;
import com.lannorix.car.widget.wifiTransfer.UploadRequestHandler;
import com.lannorix.car.widget.wifiTransfer.WifiTransferServerHolder;
import com.lannorix.car.widget.wifiTransfer.WifiTransferView;
import com.lannorix.fasion.R;
import com.koushikdutta.async.AsyncServerSocket;
import com.koushikdutta.async.http.server.AsyncHttpServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WifiTransferActivity extends BaseActivity implements WifiTransferView
{
    private WifiTransferServerHolder serverHolder;
    Toast toast;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_transfer);
        boolean dirReady = false;
        // Without mounted external storage, dirReady stays false, so no server starts and no
        // address is shown.
        if (!"mounted".equals(Environment.getExternalStorageState()))
		{
		}
        else
        {
            File file = new File((new StringBuilder()).append(BaseApplication.carRadioDir).append(File.separator).append("wifiTrans").toString());
            // mkdir creates only the last folder, so carRadioDir must already exist; if mkdir
            // fails, the server is not started.
            if (file.exists() && file.isDirectory())
            	dirReady = true;
            else
            	dirReady = file.mkdir();
        }
        if (dirReady)
        {
            // The holder is built with this activity, which implements WifiTransferView.
            serverHolder = new WifiTransferServerHolder(this);
            WifiTransferServerHolder wifitransferserverholder = serverHolder;
            wifitransferserverholder.httpServer = new AsyncHttpServer();
            // listen binds port 34510 on the holder's AsyncServer; a null socket is reported as
            // port 0, which showIpAddress treats like missing Wi-Fi.
            AsyncServerSocket asyncserversocket = wifitransferserverholder.httpServer.listen(wifitransferserverholder.asyncServer, 34510);
            wifitransferserverholder.httpServer.post("/upload", new UploadRequestHandler(wifitransferserverholder));
            // GET paths are regular expressions, so for example /wf_files/a/b.mp3 matches the
            // wf_files route.
            wifitransferserverholder.httpServer.get("/wf_images/.*", new ImageRequestHandler(wifitransferserverholder));
            wifitransferserverholder.httpServer.get("/wf_resources/.*", new ResourceRequestHandler(wifitransferserverholder));
            wifitransferserverholder.httpServer.get("/wf_files/.*", new FileRequestHandler(wifitransferserverholder));
            wifitransferserverholder.httpServer.get("/list", new ListRequestHandler(wifitransferserverholder));
            wifitransferserverholder.httpServer.get("/", new IndexRequestHandler(wifitransferserverholder));
            wifitransferserverholder.httpServer.setErrorCallback(new ServerErrorCallback(wifitransferserverholder));
            if (asyncserversocket != null)
            	wifitransferserverholder.transferView.showIpAddress(asyncserversocket.getLocalPort());
            else
            	wifitransferserverholder.transferView.showIpAddress(0);
            // The long toast is only created here; onDestroy clears the reference.
            toast = Toast.makeText(this, getString(R.string.be_importing_programme), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // serverHolder is null when the folder could not be prepared, so nothing is stopped in
        // that case; the HTTP server stops before its AsyncServer.
        if (serverHolder != null)
        {
            WifiTransferServerHolder wifitransferserverholder = serverHolder;
            wifitransferserverholder.httpServer.stop();
            wifitransferserverholder.asyncServer.stop();
        }
        toast = null;
    }
	
	@Override
	public final Activity getActivity()
	{
		return this;
	}
	
	@Override
	public final void showNoWifiHint()
	{
		((TextView)findViewById(R.id.ip)).setText(getResources().getString(R.string.relaunch_with_wifi));
		// Both instruction lines are hidden, because there is no address to follow them with.
		findViewById(R.id.wifiTransfer_tv_same_wifi).setVisibility(View.INVISIBLE);
		findViewById(R.id.wifiTransfer_tv_when_importing_not_leave).setVisibility(View.INVISIBLE);
	}
	
	@Override
	public final void showIpAddress(int port)
	{
		WifiManager wifimanager = (WifiManager)getSystemService("wifi");
		WifiInfo wifiinfo = wifimanager.getConnectionInfo();
		int ip = wifiinfo.getIpAddress();
		// An address of 0 means there is no Wi-Fi connection; either that or port 0 leads to the
		// no-Wi-Fi hint.
		if(ip != 0 && port != 0)
		{
			String url = (new StringBuilder())
				.append(ip & 0xff)
				.append(".").append(ip >> 8 & 0xff)
				.append(".").append(ip >> 16 & 0xff)
				.append(".").append(ip >> 24 & 0xff)
				.append(":").append(port).toString();
			((TextView)findViewById(R.id.ip)).setText(String.format(getResources().getString(R.string.browser_enter_url), new Object[] {url}));
		} else
		{
			showNoWifiHint();
		}
	}

	@Override
	public final void showImporting()
	{
		// Each status method posts its Runnable through runOnUiThread, so callers on any thread
		// may use it.
		runOnUiThread(new WifiImportingRunnable(this));
	}

	@Override
	public final void showImportDone()
	{
		runOnUiThread(new WifiImportDoneRunnable(this));
	}

	@Override
	public final void showImportError(String msg)
	{
		runOnUiThread(new WifiImportErrorRunnable(this, msg));
	}

	@Override
	public final void showImportProgress(String msg)
	{
		runOnUiThread(new WifiImportProgressRunnable(this, msg));
	}
    public static void startWithGuide(Context context)
    {
        // Once the guide flag is enabled, the transfer screen opens directly; otherwise the guide
        // pages are built.
        if(AppConfig.getInstance().isConfigEnabled("wifiImportGuidePlayed"))
        {
            startTransferScreen(context);
        } else
        if(!AppConfig.getInstance().isConfigEnabled("wifiImportGuidePlayed"))
        {
            // Every page carries the same config key that the check above reads. Only the last
            // page has a start button image and a callback that opens the transfer screen.
            List<GuideEntry> list = new ArrayList<GuideEntry>();
            GuideEntry guideentry = new GuideEntry(R.layout.fragment_wifi_import_guide, R.drawable.wifi_import_guide_1, 0, formatGuideText("\u9700\u5728\u76f8\u540c\u65e0\u7ebf\u7f51\u7edc\u73af\u5883", "\u8bf7\u786e\u4fdd\u7535\u8111\u548c\u624b\u673a\u5728\u540c\u4e00Wi-Fi\u65e0\u7ebf\u7f51\u7edc\u4e2d"), "wifiImportGuidePlayed");
            list.add(guideentry);
            guideentry = new GuideEntry(R.layout.fragment_wifi_import_guide, R.drawable.wifi_import_guide_2, 0, formatGuideText("\u8bf7\u5728\u7535\u8111\u6d4f\u89c8\u5668\u4e2d\u8f93\u5165IP\u5730\u5740", ""), "wifiImportGuidePlayed");
            list.add(guideentry);
            guideentry = new GuideEntry(R.layout.fragment_wifi_import_guide, R.drawable.wifi_import_guide_3, 0, formatGuideText("\u5bfc\u5165\u7684\u8282\u76ee\u5df2\u5b58\u5728[\u7b49\u5f85\u540c\u6b65\u4e2d]", "\u8fde\u63a5\u8f66\u542c\u5b9d\u540e\uff0c\u8282\u76ee\u5c06\u81ea\u52a8\u540c\u6b65"), "wifiImportGuidePlayed");
            list.add(guideentry);
            guideentry = new GuideEntry(R.layout.fragment_wifi_import_guide, R.drawable.wifi_import_guide_4, R.drawable.start_use, formatGuideText("\u542f\u52a8\u6c7d\u8f66\uff0c\u8f66\u542c\u5b9d\u81ea\u52a8\u542f\u52a8", "\u8fde\u63a5\u8f66\u542c\u5b9d\uff0c\u4eab\u53d7\u597d\u65f6\u5149"), "wifiImportGuidePlayed").setLaunchActivityCallBack(new GuideEntry.LaunchActivityCallBack() {
                @Override
                public final void launch(Context context)
                {
                    startTransferScreen(context);
                }});
            list.add(guideentry);
            // The four entries are passed to the guide screen through GuideActivity_'s intent
            // builder.
            GuideActivity_.intentBuilder(context).guideEntries(list).start();
        }
    }

    static void startTransferScreen(Context context)
    {
        // Opens the transfer screen without the guide; the last guide page's callback calls it
        // too.
        Intent intent = new Intent(context, WifiTransferActivity.class);
        startActivity(context, intent);
    }

    private static String formatGuideText(String title, String detail)
    {
        // formatGuideText("A", "B") returns "<font color='#ffffff'><big>A</big></font><br>B", and
        // an empty detail leaves a trailing <br>.
        return (new StringBuilder("<font color='#ffffff'><big>")).append(title).append("</big></font>").append("<br>").append(detail).toString();
    }
}
