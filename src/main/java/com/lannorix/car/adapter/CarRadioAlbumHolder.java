/*
 * Caches the cover image and name views of one album row.
 */
package com.lannorix.car.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CarRadioAlbumHolder {

    /**
     * 专辑图标
     */
    ImageView cover;
    /**
     * 名字
     */
    TextView name;
}
