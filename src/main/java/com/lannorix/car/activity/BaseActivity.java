/*
 * Shared base for the app's activities. On KitKat or later it makes the status bar translucent.
 * onResume and onPause report the page to analytics, and onResume also adds a floating "playing"
 * ball in the bottom-right corner. It keeps at most one progress dialog, which is dismissed on
 * pause and destroy. It also starts async tasks only when a network is present, takes a half-size
 * blurred screenshot, and starts activities with a slide transition.
 */
package com.lannorix.car.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lannorix.stats.ActivityStatsTracker;
import com.lannorix.car.BaseApplication;
import com.lannorix.car.provider.AlbumSource;
import com.lannorix.car.util.NetWorkUtils.NetWorkState;
import com.lannorix.car.util.UiUtils;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.util.BitmapBlurUtil;
import com.lannorix.lib.util.AsyncTask;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends FragmentActivity {

	/** 日志统计tag */
	protected String TAG = getClass().getSimpleName();
    /**
     * Holds the only progress dialog; showProgressDialog dismisses any earlier one before creating
     * a new one.
     */
    private ProgressDialog mProgressDialog;
    private View floatPlayingView;
    /**
     * True by default; a subclass must call setDisplayFloatView(false) before onResume runs to
     * keep the floating ball from being added.
     */
    private boolean displayFloatView = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (UiUtils.isKitKatOrLater()) {
			setTranslucentStatus(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityStatsTracker.onPause(this);
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
		// Dismisses any showing progress dialog whenever the activity leaves the foreground.
		hideProgressDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityStatsTracker.onResume(this);
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
		// The ball is added only when this activity allows it and the app-wide enabled flag is
		// also set.
		if(displayFloatView && BaseApplication.instance.enabled){
			addFloatPlayingView();
		}
	}
	
	public void addFloatPlayingView(){
		// The null check means later resumes reuse the ball added on the first resume instead of
		// adding another.
		if(floatPlayingView == null){
			floatPlayingView = getLayoutInflater().inflate(R.layout.float_playing_ball, null);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
							| Gravity.RIGHT);
			// Places the ball 10 dp in from the bottom and right edges.
			layoutParams.bottomMargin = layoutParams.rightMargin = UiUtils.dpToPx(this, 10);
			addContentView(floatPlayingView, layoutParams);
			floatPlayingView.setOnClickListener(new BaseActivityClickListener(this));
		}
	}

	@Override
	protected void onDestroy() {
	    hideProgressDialog();
	    super.onDestroy();
	}

	public AlbumSource getCarDataManager() {
		return ((BaseApplication) getApplication()).dataProvider;
	}

	/**
	 * A null task is ignored. With no network a toast is shown and the task never runs. Otherwise
	 * it runs on the application's shared thread pool with the given arguments.
	 */
	public void putAsyncTask(AsyncTask<Object, ?, ?> task, Object... args) {
		if (task != null) {
			if (BaseApplication.getNetworkState() == NetWorkState.NONE) {
				Toast.makeText(this, R.string.network_inaccessible, Toast.LENGTH_SHORT).show();
			} else {
				task.executeOnExecutor(BaseApplication.getThreadPool(), args);
			}
		}
	}

	/**
	 * 设置透明状态栏
	 */
	private void setTranslucentStatus(boolean on) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}	

	public static void startActivity(Context context, Intent intent) {
		// An Activity context gets the slide-in/slide-out animation. Any other context needs
		// FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from outside an
		// activity.
		if (context instanceof Activity) {
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.activity_slide_in_from_right, R.anim.activity_slide_out_to_right);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * 屏幕截图
	 */
	public Bitmap getDrawingCacheBlur() {

		getWindow().getDecorView().setDrawingCacheEnabled(true);
		getWindow().getDecorView().buildDrawingCache();
		Bitmap bitmap = getWindow().getDecorView().getDrawingCache();
		// The output is half the screen in each dimension, for example 1080x1920 gives 540x960.
		// The canvas is scaled by 0.5 so the full-size cache fits.
		int width = (int) (UiUtils.getScreenWidth(this) / 2F);
		int height = (int) (UiUtils.getScreenHeight(this) / 2F);
		//保存缩放后的
		Bitmap screenBit = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(screenBit);
		canvas.scale(0.5F, 0.5F);
		Paint paint = new Paint();
		// Filtering smooths the image as it is scaled down.
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		//回收屏幕
		getWindow().getDecorView().destroyDrawingCache();
		//虚化
		return BitmapBlurUtil.blur(screenBit, 2);
	}
	
	public ProgressDialog showProgressDialog(String message, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener onCancelListener, DialogInterface.OnDismissListener onDismissListener){
		hideProgressDialog();
		mProgressDialog = ProgressDialog.show(this, null, message, indeterminate, cancelable);
		if(onCancelListener != null){
			mProgressDialog.setOnCancelListener(onCancelListener);
		}
		if(onDismissListener != null){
			mProgressDialog.setOnDismissListener(onDismissListener);
		}
		return mProgressDialog;
	}
	
	public ProgressDialog showProgressDialog(String message) {
		// Indeterminate, not cancelable, and with no listeners.
		return showProgressDialog(message, true, false, null, null);
	}
	
	public void hideProgressDialog(){
		// Only acts while the activity is not finishing; when finishing, nothing is dismissed and
		// the reference is kept.
		if(!isFinishing()) {
			if(mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
	        }
			mProgressDialog = null;	
		}
	}
	
	public void setDisplayFloatView(boolean displayFloatView) {
        this.displayFloatView = displayFloatView;
    }
	
	public void updateFloatPlayingViewVisibility(boolean visible) {
         if(floatPlayingView != null){
        	 floatPlayingView.setVisibility(visible ? View.VISIBLE : View.GONE);
         }
    }

    public boolean isEndOfLifeCycle(){
    	// isDestroyed exists only from API 17, so older versions check isFinishing alone.
    	if(Build.VERSION.SDK_INT >= 17){
    		return isFinishing() || isDestroyed();
    	}
    	return isFinishing();
    }

}
