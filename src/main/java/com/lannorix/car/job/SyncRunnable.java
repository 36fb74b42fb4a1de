/*
 * Builds the job chain for a device disk sync on a worker thread, starting from the DiskSyncJob
 * itself as head. It compares albums read from the device with local data, queues voice uploads,
 * prunes local tracks and albums missing on the device, queues deletions for albums waiting for
 * removal and uploads for albums to sync, and collects albums whose info file must be rewritten. A
 * free-space check on the summed delete and upload sizes decides whether the chain is finished and
 * numbered. The outcome reaches the job's handler as message 5 when built, 7 when the space check
 * fails and 6 on any exception.
 */
package com.lannorix.car.job;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.SyncState;
import com.lannorix.car.constant.Constants.TrackSource;
import com.lannorix.car.constant.Constants.TrackType;
import com.lannorix.car.provider.CarDataManager;
import com.lannorix.car.provider.CarDataProvider;
import com.lannorix.car.util.DebugLog;
import com.lannorix.car.util.FileUtils;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class SyncRunnable implements Runnable {
    final DiskSyncJob job;

    SyncRunnable(DiskSyncJob diskSyncJob) {
        this.job = diskSyncJob;
    }

    @Override
    public final void run() {
        try {
            // The job itself heads the chain; every queued job hangs off its next link in call
            // order.
            BaseJob head = this.job;
            // remoteAlbums is edited in place below, so later steps see albums and tracks as they
            // will be on the device.
            ArrayList remoteAlbums = DiskSyncJob.getRemoteAlbumList(this.job);
            ArrayList<Album> albums = BaseApplication.instance.dataProvider.getAlbums(20, true);
            // Albums waiting for deletion, later joined by audio albums with indexed tracks at
            // status 101.
            ArrayList waitDeleteMusicAlbums = BaseApplication.instance.dataProvider.store.getWaitDeleteMusicAlbums();
            ArrayList albumListByStatus = null;
            if (TrackType.AUDIO.getIntValue() == TrackType.AUDIO.getIntValue()) {
                albumListByStatus = BaseApplication.instance.dataProvider.store.getAlbumsWithIndexedTracks(TrackType.AUDIO.getIntValue(), 101, true);
            } else {
                albumListByStatus.addAll(BaseApplication.instance.dataProvider.store.getAlbumListByStatus(101, true));
            }
            waitDeleteMusicAlbums.addAll(albumListByStatus);
            // Albums whose info file must be rewritten; each album added here gets an album info
            // job in the final step when the space check passes.
            ArrayList<Album> changedAlbums = new ArrayList<>();
            Iterator<Album> iterator = BaseApplication.instance.dataProvider.store.getCompletedVoiceAlbums().iterator();
            // previous points at the chain's tail; each append sets previous.next and then moves
            // previous to the new job.
            BaseJob previous = head;
            while (iterator.hasNext()) {
                Album voiceAlbum = iterator.next();
                new StringBuilder("SyncVoiceAlbum: ").append(voiceAlbum);
                DebugLog.logDebug("InitJob");
                String albumVoicePath = FileUtils.getAlbumVoicePath(voiceAlbum);
                // Each completed voice album uploads its local voice file to its title folder as
                // album_voice.mp3 on the device.
                String remoteVoicePath = voiceAlbum.getEncodedTitle() + "/album_voice.mp3";
                previous = previous.next = new AlbumJob(this.job.context, this.job.service, albumVoicePath, remoteVoicePath, voiceAlbum);
            }
            new StringBuilder("remoteAlbumList ").append(remoteAlbums);
            DebugLog.logDebug("InitJob");
            // look up the M360 music album on the device and keep only the tracks whose files exist there
            Album offlineMusicAlbum = new Album();
            offlineMusicAlbum.setSource(TrackSource.M360.getIntValue());
            offlineMusicAlbum.setType(TrackType.MUSIC.getIntValue());
            offlineMusicAlbum.setId(-19890731);
            // indexOf relies on Album equality, so the probe finds the device album matching it; a
            // negative index skips the whole pruning step.
            int indexOf = remoteAlbums.indexOf(offlineMusicAlbum);
            DebugLog.logDebug("InitJob");
            List<Track> existingTracks = new ArrayList<>();
            if (indexOf >= 0) {
                Album remoteMusicAlbum = (Album) remoteAlbums.get(indexOf);
                List<Track> trackList = remoteMusicAlbum != null ? remoteMusicAlbum.getTrackList() : null;
                new StringBuilder("mRemoteFilesArray ").append(this.job.remoteFiles);
                DebugLog.logDebug("InitJob");
                if (trackList != null) {
                    for (Track track : trackList) {
                        String remotePath = track.getEncodedAlbumTitle() + "/" + track.getEncodedTitle() + track.getFullExtension();
                        DebugLog.logDebug("InitJob");
                        // The device path is album title, slash, track title and extension;
                        // remoteFiles is looked up by that path's hashCode, so a track counts as
                        // present when an entry exists under that hash.
                        if (this.job.remoteFiles.get(remotePath.hashCode()) != null) {
                            existingTracks.add(track);
                        }
                    }
                }
                remoteMusicAlbum.setTrackList(existingTracks);
                // When fewer tracks survive, e.g. 3 of 5, the album is marked changed and the 2
                // missing tracks are deleted from local data.
                if (existingTracks.size() < trackList.size()) {
                    changedAlbums.add(remoteMusicAlbum);
                    trackList.removeAll(existingTracks);
                    for (Track missingTrack : trackList) {
                        BaseApplication.instance.dataProvider.deleteTrack(missingTrack);
                    }
                }
            }
            ArrayList<Album> localAlbums = BaseApplication.instance.dataProvider.getAlbums(100, false);
            new StringBuilder("albumList ").append(localAlbums);
            DebugLog.logDebug("InitJob");
            new StringBuilder("remoteAlbumList ").append(remoteAlbums);
            DebugLog.logDebug("InitJob");
            // Local albums not found on the device lose all their tracks from local data; found
            // ones are checked track by track.
            for (Album localAlbum : localAlbums) {
                new StringBuilder("本地专辑 ").append(localAlbum);
                DebugLog.logDebug("InitJob");
                if (!remoteAlbums.contains(localAlbum)) {
                    for (Track track : BaseApplication.instance.dataProvider.getTracks(localAlbum)) {
                        new StringBuilder("车听宝不存在的专辑 ").append(track);
                        DebugLog.logDebug("InitJob");
                        BaseApplication.instance.dataProvider.deleteTrack(localAlbum, track);
                    }
                    continue;
                }
                Album remoteAlbum = (Album) remoteAlbums.get(remoteAlbums.indexOf(localAlbum));
                new StringBuilder("remoteAlbum tracklist ").append(remoteAlbum.getTrackList());
                DebugLog.logDebug("InitJob");
                if (remoteAlbum != null) {
                    List<Track> localTracks = BaseApplication.instance.dataProvider.getTracks(localAlbum);
                    List<Track> remoteTracks = remoteAlbum.getTrackList();
                    new StringBuilder("车听宝不存在的专辑 localTracks ").append(localTracks);
                    DebugLog.logDebug("InitJob");
                    for (Track track : localTracks) {
                        if (!remoteTracks.contains(track)) {
                            new StringBuilder("车听宝不存在的专辑 ").append(track);
                            DebugLog.logDebug("InitJob");
                            // Only audio albums drop local tracks absent on the device; other
                            // types keep them.
                            if (localAlbum.getType() == TrackType.AUDIO.getIntValue()) {
                                BaseApplication.instance.dataProvider.deleteTrack(localAlbum, track);
                            }
                        }
                    }
                }
            }
            // deletedSize sums the 32 kbit file sizes of device tracks about to be deleted and
            // feeds the free-space check together with addedSize.
            long deletedSize = 0L;
            this.job.status = "正在分析需要删除的文件列表...";
            DebugLog.logDebug("InitJob");
            for (Album album : (ArrayList<Album>) waitDeleteMusicAlbums) {
                new StringBuilder("删除节目 albumType: ").append(album.getType());
                DebugLog.logDebug("InitJob");
                new StringBuilder("删除节目 albumID: ").append(album.getId());
                DebugLog.logDebug("InitJob");
                TrackType mapIntToValue = TrackType.mapIntToValue(album.getType());
                List<Track> deleteTracks = album.getTrackList();
                new StringBuilder("删除节目 delete album track size: ").append(deleteTracks.size());
                DebugLog.logDebug("InitJob");
                // A device match queues delete jobs; an album absent from the device is only
                // removed from local data further down.
                int remoteIndex = remoteAlbums.indexOf(album);
                if (remoteIndex >= 0) {
                    Album remoteAlbum = (Album) remoteAlbums.get(remoteIndex);
                    List<Track> remoteTracks = remoteAlbum.getTrackList();
                    if (remoteTracks != null) {
                        // Sizes are counted only for audio albums and the -19890731 album, and
                        // only for tracks still listed on the device; e.g. tracks of 1000 and 2500
                        // add 3500.
                        if (album.getType() == TrackType.AUDIO.getIntValue() || album.getId() == -19890731) {
                            for (Track track : deleteTracks) {
                                new StringBuilder("deleteTrack: ").append(track);
                                DebugLog.logDebug("InitJob");
                                int trackIndex = remoteTracks.indexOf(track);
                                DebugLog.logDebug("InitJob");
                                if (trackIndex >= 0 && trackIndex < remoteTracks.size()) {
                                    deletedSize = remoteTracks.get(trackIndex).getFileSize32kbits() + deletedSize;
                                }
                            }
                        }
                        new StringBuilder("删除节目 delete remote album track size: ").append(remoteTracks.size());
                        DebugLog.logDebug("InitJob");
                        // What remains in remoteTracks is what the device will hold, and what a
                        // rewritten info file will list.
                        remoteTracks.removeAll(deleteTracks);
                        new StringBuilder("删除节目 delete remote album track size: ").append(remoteTracks.size());
                        DebugLog.logDebug("InitJob");
                        if (remoteTracks.isEmpty()) {
                            new StringBuilder("删除整张专辑 ").append(album);
                            DebugLog.logDebug("InitJob");
                            // Dropped from remoteAlbums so later steps treat the album as no
                            // longer on the device.
                            remoteAlbums.remove(remoteIndex);
                            if (mapIntToValue == TrackType.AUDIO) {
                                String albumPath = album.getEncodedTitle() + "/";
                                // The folder delete is linked first and the delete of its
                                // album_info.xml after it; previous ends on the info delete so
                                // later jobs follow both.
                                BaseJob deleteAlbumJob = previous.next = new DeleteAlbumJob(this.job.context, this.job.service, albumPath, album);
                                String albumInfoPath = album.getEncodedTitle() + "/album_info.xml";
                                previous = new DeleteJob(this.job.context, this.job.service, albumInfoPath);
                                deleteAlbumJob.next = previous;
                            } else if (album.getId() == -19890731) {
                                // Here each track file is queued for deletion before the folder.
                                for (Track track : deleteTracks) {
                                    previous = DiskSyncJob.createDeleteTrackJob(this.job, previous, track.getEncodedAlbumTitle(), track.getEncodedTitle(), remoteAlbum, track);
                                }
                                String albumPath = album.getEncodedTitle() + "/";
                                BaseJob deleteAlbumJob = previous.next = new DeleteAlbumJob(this.job.context, this.job.service, albumPath, album);
                                String albumInfoPath = album.getEncodedTitle() + "/album_info.xml";
                                previous = new DeleteJob(this.job.context, this.job.service, albumInfoPath);
                                deleteAlbumJob.next = previous;
                            } else {
                                // Other album types leave the whole batch of track deletes to
                                // appendDeleteTracksJob.
                                previous = DiskSyncJob.appendDeleteTracksJob(this.job, previous, remoteAlbum, deleteTracks);
                            }
                        } else {
                            DebugLog.logDebug("InitJob");
                            // Partial deletes queue one job per track for audio and the -19890731
                            // album, otherwise one batch job.
                            if (mapIntToValue == TrackType.AUDIO || album.getId() == -19890731) {
                                for (Track track : deleteTracks) {
                                    if (mapIntToValue == TrackType.AUDIO) {
                                        previous = DiskSyncJob.createDeleteTrackJob(this.job, previous, track.getEncodedAlbumTitle(), track.getEncodedTitle(), remoteAlbum, track);
                                    } else if (album.getId() == -19890731) {
                                        previous = DiskSyncJob.createDeleteTrackJob(this.job, previous, track.getEncodedAlbumTitle(), track.getEncodedTitle(), remoteAlbum, track);
                                    }
                                }
                            } else {
                                previous = DiskSyncJob.appendDeleteTracksJob(this.job, previous, remoteAlbum, deleteTracks);
                            }
                        }
                        // An album whose folder was deleted above gets no new info file, which
                        // would bring the folder back.
                        if (!remoteTracks.isEmpty() || (mapIntToValue != TrackType.AUDIO && album.getId() != -19890731)) {
                            changedAlbums.add(remoteAlbum);
                        }
                        new StringBuilder("删除后，节目数量： ").append(remoteAlbum.getTrackList().size());
                        DebugLog.logDebug("InitJob");
                    }
                    // Albums matched on the device skip the local cleanup below; their removal
                    // runs through the queued jobs.
                    continue;
                } else if (mapIntToValue == TrackType.AUDIO || album.getId() == -19890731) {
                    // Track rows for the album's id, type and source are removed only when
                    // CarDataManager.deleteAlbum reports success.
                    if (CarDataManager.deleteAlbum(album)) {
                        BaseApplication.instance.getContentResolver().delete(CarDataProvider.TRACK_URI, "album_id =? AND type =? AND source =? ", new String[]{String.valueOf(album.getId()), String.valueOf(album.getType()), String.valueOf(album.getSource())});
                    }
                } else {
                    CarDataManager.deleteAlbum(album);
                }
                // Music albums also lose their index rows: a positive id is matched together with
                // source, any other id alone, so -19890731 matches rows of every source.
                if (mapIntToValue == TrackType.MUSIC) {
                    if (album.getId() > 0) {
                        int id = album.getId();
                        int source = album.getSource();
                        if (id >= 0) {
                            BaseApplication.instance.getContentResolver().delete(CarDataProvider.INDEX_URI, "album_id=? AND source=?", new String[]{String.valueOf(id), String.valueOf(source)});
                        }
                    } else {
                        int id = album.getId();
                        if (id <= 0) {
                            BaseApplication.instance.getContentResolver().delete(CarDataProvider.INDEX_URI, "album_id=? ", new String[]{String.valueOf(id)});
                        }
                    }
                }
            }
            long addedSize = 0L;
            this.job.status = "正在分析待同步的文件列表...";
            DebugLog.logDebug("InitJob");
            // Upload pass over the local albums read at the start: local tracks are merged into
            // the device album, or the album is added whole.
            for (Album album : albums) {
                new StringBuilder("syncAlbum: ").append(album);
                DebugLog.logDebug("InitJob");
                List<Track> trackList = album.getTrackList();
                int remoteIndex = remoteAlbums.indexOf(album);
                Album remoteAlbum;
                if (remoteIndex >= 0) {
                    remoteAlbum = (Album) remoteAlbums.get(remoteIndex);
                    List<Track> remoteTracks = remoteAlbum.getTrackList();
                    if (remoteTracks != null) {
                        // The merged list makes the info file name both existing and newly
                        // uploaded tracks.
                        remoteTracks.addAll(trackList);
                    }
                } else {
                    remoteAlbums.add(album);
                    remoteAlbum = album;
                }
                // Sorting before the info job lets the info file list tracks in the album's sort
                // order.
                DiskSyncJob.sortTracks(this.job, remoteAlbum);
                previous = DiskSyncJob.createAlbumInfoJob(this.job, previous, remoteAlbum);
                for (Track track : trackList) {
                    // Only tracks whose album id equals the album's are uploaded and counted, each
                    // to album title, slash, track title and extension on the device.
                    if (track.getAlbumId() == album.getId()) {
                        String remotePath = album.getEncodedTitle() + "/" + track.getEncodedTitle() + track.getFullExtension();
                        track.setAlbumTitle(album.getTitle());
                        previous = DiskSyncJob.appendUploadTrackJob(this.job, album, track, remotePath, previous);
                        // Upload sizes come from FileUtils.getTrackFileSize, unlike the 32 kbit
                        // sizes summed for deletion.
                        addedSize += FileUtils.getTrackFileSize(track);
                    }
                }
                if (!changedAlbums.contains(remoteAlbum)) {
                    changedAlbums.add(remoteAlbum);
                }
            }
            // The chain is finished only when computeFreeStorage returns above 10 or exactly 0;
            // e.g. 5 or a negative result ends with message 7.
            long freeSpace = DiskSyncJob.computeFreeStorage(deletedSize, addedSize);
            if (freeSpace > 10 || freeSpace == 0) {
                this.job.status = "数据整理中...";
                // The radio album job is given the head, not the tail held in previous.
                DiskSyncJob.insertRadioAlbumJob(this.job, head, remoteAlbums);
                if (changedAlbums.size() > 0) {
                    DebugLog.logDebug("InitJob");
                    DebugLog.logDebug("InitJob");
                    for (Album changedAlbum : changedAlbums) {
                        // Copying the local sort type first makes sortTracks order tracks the way
                        // the local album is set to show them.
                        Album localAlbum = CarDataManager.getAlbumByIdTypeSource(changedAlbum.getId(), changedAlbum.getType(), changedAlbum.getSource());
                        if (localAlbum != null) {
                            changedAlbum.setSortType(localAlbum.getSortType());
                        }
                        DiskSyncJob.sortTracks(this.job, changedAlbum);
                        previous = DiskSyncJob.createAlbumInfoJob(this.job, previous, changedAlbum);
                    }
                } else {
                    DebugLog.logDebug("InitJob");
                    // With no changed albums, the local order is applied to the device albums
                    // instead.
                    DiskSyncJob.applyLocalOrder(this.job, remoteAlbums);
                }
                DebugLog.logDebug("InitJob");
                // appendAlbumOrderJobs returns the new tail, which buildMyMusicAlbum continues
                // from with the final device album list.
                BaseJob lastJob = DiskSyncJob.appendAlbumOrderJobs(this.job, previous, remoteAlbums, changedAlbums);
                changedAlbums.size();
                DiskSyncJob.buildMyMusicAlbum(this.job, lastJob, remoteAlbums);
                SyncState.update();
                // Numbering runs once the chain is complete and before message 5 reports it.
                DiskSyncJob.numberJobs(this.job);
                this.job.handler.sendEmptyMessage(5);
                return;
            }
            this.job.handler.sendEmptyMessage(7);
        } catch (Exception e) {
            e.printStackTrace();
            this.job.handler.sendEmptyMessage(6);
        }
    }
}
