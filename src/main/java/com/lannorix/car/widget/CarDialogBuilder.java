/*
 * Collects dialog settings through chained setters and turns them into a CarDialog whose content
 * is built in code. create() stacks these in a white panel with rounded corners: an optional
 * title, then either an input field (edit mode) or a message text, then any content view, then a
 * button row with cancel on the left and confirm on the right. Setters only store values, so they
 * can run in any order before create(). Each create() call builds a new dialog and, in edit mode,
 * replaces editText with the new field.
 */
package com.lannorix.car.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * {@link CarDialog} 的构建器：标题、消息、内容视图或输入框，以及确定/取消按钮。
 * 按钮点击后先关闭对话框，再调用它的监听器（如有）。
 */
public class CarDialogBuilder {

    /** contentMode：内容视图（如进度圈）居中显示在标题下 */
    public static final int CONTENT_MODE_PROGRESS = 1;
    /** contentMode：显示一个输入框，预填 message，输入框存入 editText */
    public static final int CONTENT_MODE_EDIT = 2;

    /**
     * Public fields may be set directly instead of through setters; create() reads them all at the
     * moment it runs.
     */
    public Context context;
    public String title;
    public String message;
    public View contentView;
    /**
     * Defaults to 0, which shows the message as text and stretches a content view to full width;
     * CONTENT_MODE_EDIT and CONTENT_MODE_PROGRESS change both.
     */
    public int contentMode;
    /**
     * An output, not an input: create() assigns the field it builds in edit mode, so callers read
     * the typed text from here after create().
     */
    public EditText editText;
    String positiveText;
    String negativeText;
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    /**
     * Set by the button setters even when text and listener are null, so a button with empty text
     * and no listener still appears.
     */
    private boolean hasPositive;
    private boolean hasNegative;

    public CarDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * The resource is resolved now through context, so an unknown id throws at this call, not at
     * create().
     */
    public CarDialogBuilder setTitle(int resId) {
        title = context.getString(resId);
        return this;
    }

    public CarDialogBuilder setMessage(int resId) {
        message = context.getString(resId);
        return this;
    }

    public CarDialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(context.getString(resId), listener);
    }

    public CarDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        hasPositive = true;
        return this;
    }

    public CarDialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(context.getString(resId), listener);
    }

    public CarDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        hasNegative = true;
        return this;
    }

    /**
     * Converts density-independent pixels to pixels and truncates toward zero; at density 1.5,
     * dp(6) gives 9 and dp(280) gives 420.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public CarDialog create() {
        final CarDialog dialog = new CarDialog(context);
        // Must run before setContentView, because Android refuses window feature requests once
        // content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(6));
        root.setBackgroundDrawable(background);
        int padding = dp(16);
        // The bottom padding is 8dp, not 16dp; the button row supplies another 8dp at its own top.
        root.setPadding(padding, padding, padding, dp(8));
        root.setMinimumWidth(dp(280));

        // An empty or null title leaves out the title view entirely rather than showing a blank
        // line.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(Color.parseColor("#333333"));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(0, 0, 0, dp(8));
            root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Edit mode shows the field even when message is null or empty; the message only becomes
        // the initial text, with the cursor after its last character, e.g. at index 5 for a
        // five-letter message.
        if (contentMode == CONTENT_MODE_EDIT) {
            editText = new EditText(context);
            editText.setSingleLine(true);
            if (message != null) {
                editText.setText(message);
                editText.setSelection(message.length());
            }
            root.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (!TextUtils.isEmpty(message)) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextColor(Color.parseColor("#666666"));
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
            messageView.setGravity(Gravity.CENTER);
            messageView.setPadding(0, dp(8), 0, dp(8));
            root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        if (contentView != null) {
            // A view can have only one parent, so detaching it first lets the same content view go
            // through several create() calls without addView throwing IllegalStateException.
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            LinearLayout.LayoutParams params;
            // Progress mode keeps the view at its natural size, centered with an 8dp gap below;
            // other modes stretch it to the panel width.
            if (contentMode == CONTENT_MODE_PROGRESS) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                params.bottomMargin = dp(8);
            } else {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            root.addView(contentView, params);
        }

        // No button row is added unless at least one button setter was called.
        if (hasPositive || hasNegative) {
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            buttons.setPadding(0, dp(8), 0, 0);
            // Negative is added first, so it sits on the left; zero width with weight 1 gives each
            // button half the row, or the whole row when only one exists.
            if (hasNegative) {
                buttons.addView(createButton(dialog, negativeText, negativeListener,
                        DialogInterface.BUTTON_NEGATIVE, Color.parseColor("#999999")),
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
            }
            if (hasPositive) {
                buttons.addView(createButton(dialog, positiveText, positiveListener,
                        DialogInterface.BUTTON_POSITIVE, Color.parseColor("#FF4200")),
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
            }
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        dialog.setContentView(root);
        // A transparent window background lets the panel's rounded corners show instead of the
        // default window frame.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    /**
     * Builds one borderless button. Its click dismisses the dialog before calling the listener
     * with the given which constant, so the listener cannot keep the dialog open.
     */
    private Button createButton(final CarDialog dialog, String text,
            final DialogInterface.OnClickListener listener, final int which, int textColor) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(textColor);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
            }
        });
        return button;
    }
}
