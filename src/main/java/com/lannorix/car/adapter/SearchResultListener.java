/*
 * Callbacks from SearchResultAdapter: onAddToAlbum comes from a track's add button and onItemClick
 * from a row tap.
 */
package com.lannorix.car.adapter;

import com.lannorix.lib.api2.model.Program;

public interface SearchResultListener {

	void onAddToAlbum(Program program);

	void onItemClick(Program program);
}
