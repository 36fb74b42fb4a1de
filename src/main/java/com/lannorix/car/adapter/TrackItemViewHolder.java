package com.lannorix.car.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表项的ViewHolder
 */
public final class TrackItemViewHolder {
    /** 封面ImageView*/
    public ImageView coverImage;
    /** 主标题TextView */
    public TextView titleText;
    /** 副标题TextView */
    public TextView subtitleText;
    /** 时长TextView */
    public TextView durationText;
    /** 播放View */
    public View playView;
    /** 更多View */
    public View moreView;
    /** 下载View */
    public View downloadView;
    /** 下载进度条 */
    public ProgressBar progressBar;
}
