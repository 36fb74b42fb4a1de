/*
 * Shows the about-us screen and handles taps on three rows. Two rows open web addresses from
 * string resources in a browser through ACTION_VIEW intents. The mail row copies the address shown
 * in mailBoxView to the clipboard and confirms with a toast.
 */
package com.lannorix.car.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.widget.CarActionBar;
import com.lannorix.fasion.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 关于我们
 */
@EActivity(R.layout.activity_aboutus)
public class AboutUsActivity extends BaseActivity {

    @ViewById
	CarActionBar actionBar;

    @ViewById
	TextView mailBoxView;

    /** 项目点击 */
    @Click({R.id.website_layout, R.id.bbs_layout, R.id.service_mail_layout})
    public void onClick(View view) {
        // Dispatches on the tapped row id. The @Click annotation lists the three handled ids, and
        // any other id falls to default and does nothing.
        switch (view.getId()) {
            case R.id.website_layout:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.about_us_web_site_url))));
                break;

            case R.id.bbs_layout:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.about_us_web_bbs_url))));
                break;

            case R.id.service_mail_layout:
                // 获取邮箱
                String toSend = mailBoxView.getText().toString();
                // 拷贝到粘贴板
                if (BaseApplication.isHoneycombOrAbove()) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // A null label is passed, so the clip carries only the address text.
                    ClipData clip = ClipData.newPlainText(null, toSend);
                    cmb.setPrimaryClip(clip);
                } else {
                    android.text.ClipboardManager cmb = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(toSend);
                }
                // 提示消息
                Toast.makeText(this, R.string.about_us_mail_address_copied, Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }
}
