/*
 * Caches the container, image and title views of both tiles in one two-album row.
 */
package com.lannorix.car.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class CategoryRowHolder {

    public View leftAlbum;
    public ImageView leftImage;
    public TextView leftName;

    public View rightAlbum;
    public ImageView rightImage;
    public TextView rightName;
}
