package com.lannorix.car.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one row of DeleteAlbumAdapter.
 */
final class DeleteAlbumHolder {

    /**
     * 专辑图标
     */
    ImageView imageView;
    /**
     * 删除按钮
     */
    ImageView deleteButton;
    /**
     * 名字
     */
    TextView nameView;
}
