/*
 * Caches one grid cell's image and title views for reuse.
 */
package com.lannorix.car.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CategoryGridHolder {

    ImageView logo;
    TextView name;
}
