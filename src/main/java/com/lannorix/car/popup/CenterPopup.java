/*
 * Shows a centered dialog built in code, with a title, a single-line name field, and cancel and
 * confirm buttons. The PopupWindow is created once, and the field is cleared on every show. The
 * confirm button trims the input and hands it to the AlbumNameCallback. The window closes only if
 * no listener is set or the listener returns true, so a listener that returns false keeps the
 * dialog open with the text in place.
 */
package com.lannorix.car.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannorix.car.selection.AlbumNameCallback;

/**
 * 新建专辑：输入专辑名，确定时交给 listener，listener 返回 true 才关闭；取消直接关闭。
 */
public class CenterPopup {

    public AlbumNameCallback listener;

    private final Activity activity;
    private PopupWindow popupWindow;
    /**
     * Created inside createContent, so it stays null until the first show builds the content.
     */
    private EditText nameEdit;

    public CenterPopup(Activity activity) {
        this.activity = activity;
    }

    /**
     * Same truncating dp-to-pixel conversion; at density 2.0, 16 dp gives 32 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    private View createContent() {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // The 6 dp rounded corners come from this GradientDrawable, not from the popup window.
        background.setCornerRadius(dp(6));
        content.setBackgroundDrawable(background);
        content.setPadding(dp(16), dp(16), dp(16), dp(8));

        TextView title = new TextView(activity);
        title.setText("新建专辑");
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        title.setTextColor(Color.parseColor("#333333"));
        content.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        nameEdit = new EditText(activity);
        nameEdit.setSingleLine(true);
        nameEdit.setHint("请输入专辑名称");
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        editParams.topMargin = dp(12);
        content.addView(nameEdit, editParams);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(activity);
        cancel.setText("取消");
        cancel.setTextColor(Color.parseColor("#999999"));
        cancel.setBackgroundColor(Color.TRANSPARENT);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        Button ok = new Button(activity);
        ok.setText("确定");
        ok.setTextColor(Color.parseColor("#FF4200"));
        ok.setBackgroundColor(Color.TRANSPARENT);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing whitespace is removed, so "  Jazz  " becomes "Jazz".
                // All-space input becomes an empty string, which still reaches the listener.
                String name = nameEdit.getText().toString().trim();
                if (listener == null || listener.onNameEntered(name)) {
                    popupWindow.dismiss();
                }
            }
        });
        // Zero width with a weight of 1 each splits the row into two equal halves.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = dp(8);
        content.addView(buttons, buttonParams);
        return content;
    }

    /** 在 host 窗口中按 gravity 显示，输入框清空 */
    public void show(Activity host, int gravity) {
        if (popupWindow == null) {
            View content = createContent();
            // Screen width minus a 60 dp margin: a 1080 px screen at density 3.0 gives 1080 - 180
            // = 900 px. The width is computed only when the window is first created.
            int width = host.getResources().getDisplayMetrics().widthPixels - dp(60);
            popupWindow = new PopupWindow(content, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Resizes for the soft keyboard so the name field stays usable while typing.
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // Has to come after the creation block, since nameEdit exists only once createContent has
        // run.
        nameEdit.setText("");
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(host.getWindow().getDecorView(), gravity, 0, 0);
        }
    }
}
