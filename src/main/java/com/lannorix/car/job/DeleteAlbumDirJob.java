/*
 * A DeleteJob for an album directory path that adds no behavior of its own.
 */
package com.lannorix.car.job;

import android.content.Context;

import com.lannorix.car.service.HardWareBinder;

/**
 * 删除车载盒子上没有节目的专辑目录
 */
final class DeleteAlbumDirJob extends DeleteJob {

    DeleteAlbumDirJob(Context context, HardWareBinder service, String path) {
        super(context, service, path);
    }
}
