/*
 * Binds ProtocolActivity's views and starts the protocol request through the view-change notifier.
 * onCreate installs this instance's notifier and registers itself while super.onCreate runs, then
 * restores the previous notifier and sets the layout. Each setContentView override notifies
 * listeners, which calls onViewChanged. There the button and web view are looked up, the click
 * listener is attached, the button is disabled, and the protocol text is fetched. The fetched text
 * is passed to ProtocolResultCallback.
 */
package com.lannorix.car.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lannorix.car.widget.CustomWebView;
import com.lannorix.fasion.R;
import com.lannorix.lib.ApiProvider;
import com.lannorix.lib.api2.ApiConfig;
import com.lannorix.lib.api2.ApiRequest;
import com.lannorix.lib.api2.parser.TextResponseParser;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProtocolActivity_ extends ProtocolActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration below land on this instance's notifier; the previous one
        // is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the restore; the override below then triggers onViewChanged.
        setContentView(R.layout.activity_protocol);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        notifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    public static ProtocolActivityIntentBuilder newIntentBuilder(Context context) {
        return new ProtocolActivityIntentBuilder(context);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // On API levels below 5, a first back press is routed to onBackPressed by hand.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        agreeButton = ((Button) hasViews.findViewById(R.id.btnAgree));
        webView = ((CustomWebView) hasViews.findViewById(R.id.webViewProtocol));
        if (agreeButton != null) {
            agreeButton.setOnClickListener(new AgreeProtocolClickListener(this));
        }

        // The button stays disabled until onProtocolLoaded gets non-empty text.
        agreeButton.setClickable(false);

        ApiConfig apiConfig = ApiProvider.getInstance().getApiConfig();
        ProtocolResultCallback callback = new ProtocolResultCallback(this);

        String url = apiConfig.buildUrl("/chezai/protocol");
        ApiRequest request = new ApiRequest(this, apiConfig.client).setUrl(url, null).prepare().build();
        request.cachePath = "data/protocol.txt";
        // The text parser matches onProtocolLoaded's cast of result.data to String.
        request.parser = new TextResponseParser();
        request.execute(callback);
    }

    // HasViews wants the non-generic form of Activity.findViewById.
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }
}
