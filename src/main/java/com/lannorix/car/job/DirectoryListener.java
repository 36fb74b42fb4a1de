/*
 * Receives the remote directory listing for a DiskSyncJob, storing a loaded list in its
 * remoteItems and posting message 3 to its handler, or message 4 on failure.
 */
package com.lannorix.car.job;

import com.lannorix.car.hardware.RemoteNode;
import com.lannorix.car.service.DirectoryCallback;

import java.util.List;

final class DirectoryListener implements DirectoryCallback {
    final DiskSyncJob owner;

    DirectoryListener(DiskSyncJob owner) {
	this.owner = owner;
    }

    @Override
    public void onListLoaded(List<RemoteNode> l) {
	owner.remoteItems = l;
	owner.handler.sendEmptyMessage(3);
    }

    @Override
    public void onLoadFailed() {
	owner.handler.sendEmptyMessage(4);
    }
}
