/*
 * Returns album lists selected by an integer type and a boolean flag.
 */
package com.lannorix.car.provider;

import com.lannorix.lib.api2.model.Album;

import java.util.ArrayList;

public interface AlbumSource {
  public abstract ArrayList<Album> getAlbums(int type, boolean flag);
}
