/*
 * Intercepts the back key for the custom album detail screen: while the fragment's adapter is in
 * edit mode, a back press leaves edit mode and is consumed instead of closing the fragment.
 */
package com.lannorix.car.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

final class AlbumCustomDetailKeyListener implements OnKeyListener
{
	final AlbumCustomDetailFragment fragment;

	AlbumCustomDetailKeyListener(AlbumCustomDetailFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			//处理否返回键
			if(keyCode == KeyEvent.KEYCODE_BACK){
				if(fragment.adapter.inEditMode){ //如果是编辑模式,不关掉fragment
					AlbumCustomDetailFragment.switchEditMode(fragment);
					return true;
				} 
			}
		}
		return false;
	}
}
