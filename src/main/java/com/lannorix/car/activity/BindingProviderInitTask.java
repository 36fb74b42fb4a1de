/*
 * Runnable that clears local car data in a fixed sequence through CarDataManager: downloaded
 * tracks are deleted, the index table is cleared, then invalid albums are removed.
 */
package com.lannorix.car.activity;

import com.lannorix.car.provider.CarDataManager;

final class BindingProviderInitTask implements Runnable
{
	
    final BindingActivity activity;

    BindingProviderInitTask(BindingActivity bindingactivity)
    {
    	activity = bindingactivity;
    }

    public final void run()
    {
        CarDataManager.deleteDownloadedTracks();
        CarDataManager.clearIndexTable();
        CarDataManager.deleteInvalidAlbums();
    }
}
