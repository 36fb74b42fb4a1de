/*
 * Syncs album data between the app and a remote disk by building a linked chain of follow-up jobs.
 * handleMessage drives the flow: message 1 requests the root listing through DirectoryListener,
 * whose callback posts 3 (start SyncRunnable on a new thread) or 4 (fail). Most static helpers
 * take the job instance; they read each remote album_info.xml into Album objects, collect remote
 * files into sparse arrays keyed by path hash, and append upload, delete, restore or add-track
 * jobs by setting the previous job's next field and returning the new tail. numberJobs walks a
 * built chain from job.next to give each track upload its position and the total.
 */
package com.lannorix.car.job;

import android.content.Context;
import android.os.Message;
import android.support.v4.util.LongSparseArray;

import com.lannorix.car.AppConfig;
import com.lannorix.car.BaseApplication;
import com.lannorix.car.constant.Constants;
import com.lannorix.car.hardware.AlbumListXml;
import com.lannorix.car.hardware.AlbumXml;
import com.lannorix.car.hardware.RemoteDirRequest;
import com.lannorix.car.hardware.RemoteFileReader;
import com.lannorix.car.hardware.RemoteNode;
import com.lannorix.car.provider.CarDataManager;
import com.lannorix.car.service.HardWareBinder;
import com.lannorix.car.service.HardWareService;
import com.lannorix.car.util.DebugLog;
import com.lannorix.car.util.FileUtils;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.DurationUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class DiskSyncJob extends BaseJob {
    /**
     * Remote files left over after readAlbumInfo has removed the paths of an album's matched
     * tracks, stored under that album; cleared on each getRemoteAlbumList call.
     */
    HashMap<Album, LongSparseArray<RemoteNode>> remoteFilesByAlbum;
    /**
     * Every non-directory remote file, keyed by the hashCode of its path after "//" is collapsed
     * to "/"; rebuilt by getRemoteAlbumList.
     */
    LongSparseArray<RemoteNode> remoteFiles;
    Context context;
    /**
     * Set by DirectoryListener just before it posts message 3; while it is null,
     * getRemoteAlbumList returns an empty list.
     */
    List<RemoteNode> remoteItems = null;
    /** 任务失败时的错误码 */
    private int errorCode = 0;
    /** 任务失败时的错误信息 */
    String errorMessage = "";
    /**
     * Tracks listed in an album_info.xml whose audio file was not found among the remote files;
     * readAlbumInfo adds to it, and getRemoteAlbumList resets it.
     */
    ArrayList<Track> unmatchedTracks;

    /**
     * 配置的剩余空间加上释放的空间, 再减去需要的空间
     */
    static long computeFreeStorage(long freedSize, long requiredSize) {
	// The configured free-storage value read as a long, plus freed minus required: config 500,
	// freed 200, required 600 gives 100, and a negative result means the required space exceeds
	// what is available.
	long freeStorage = DurationUtil.toLong(AppConfig.getInstance().getString2("conf_vcar_free_storage"))
	        + freedSize - requiredSize;
	DebugLog.logDebug("InitJob");
	DebugLog.logDebug("InitJob");
	DebugLog.logDebug("InitJob");
	DebugLog.logDebug("InitJob");
	return freeStorage;
    }

    /**
     * These two wrappers let the static helpers reach the private instance methods that write
     * album_info.xml and chain its upload.
     */
    static BaseJob createAlbumInfoJob(DiskSyncJob job, BaseJob lastJob, Album album) {
	return job.appendAlbumInfoJob(lastJob, album);
    }

    static BaseJob createAlbumTracksJob(DiskSyncJob job, BaseJob lastJob, Album album,
	    List<Track> newTracks) {
	return job.appendAlbumTracksJob(lastJob, album, newTracks);
    }

    /**
     * 在任务链后追加删除曲目的任务
     */
    static BaseJob createDeleteTrackJob(DiskSyncJob job, BaseJob lastJob, String dirPath,
	    String fileName, Album album, Track track) {
	DebugLog.logDebug("DeleteTrackJob");
	new StringBuilder("createDeleteTrackJob ").append(album);
	DebugLog.logDebug("DeleteTrackJob");
	new StringBuilder("createDeleteTrackJob ").append(track);
	DebugLog.logDebug("DeleteTrackJob");
	// dirPath "A", fileName "t" and extension ".mp3" give "A/t.mp3"; an empty fileName gives "A/",
	// so the directory path itself is deleted. fileName must not be null because equals is called
	// on it.
	String dir = dirPath + "/";
	// 文件名为空时只使用目录路径
	String path = !fileName.equals("") ? dir + fileName + track.getFullExtension() : dir;
	// Assigning lastJob.next replaces whatever followed lastJob; the new job is returned as the
	// chain's new tail.
	return lastJob.next = new DeleteTrackJob(job.context, job.service, path, album, track);
    }

    /**
     * 在任务链后追加删除专辑内多首曲目的任务, 曲目文件在该专辑的目录下
     */
    static BaseJob appendDeleteTracksJob(DiskSyncJob job, BaseJob lastJob, Album album, List<Track> tracks) {
	// Each delete job is chained after the one before, so the last one is returned; an empty list
	// returns lastJob unchanged.
	for (Track track : tracks) {
	    lastJob = createDeleteTrackJob(job, lastJob, album.getEncodedTitle(), track.getEncodedTitle(), album, track);
	}
	return lastJob;
    }

    /**
     * 重新排序远程专辑, 追加更新排序或删除空目录的任务, 并同步本地专辑的排序
     */
    static BaseJob appendAlbumOrderJobs(DiskSyncJob job, BaseJob lastJob, List<Album> remoteAlbums,
	    List<Album> localAlbums) {
	if (remoteAlbums != null) {
	    Collections.sort(remoteAlbums, new AlbumComparator(job));
	}
	int size = remoteAlbums.size();
	for (int i = 0; i < size; i++) {
	    Album album = remoteAlbums.get(i);
	    if (album != null) {
		// Orders count down from the list size, so with three albums the first sorted album gets 3
		// and the last gets 1.
		album.setDataOrder(size - i);
	    }
	}
	DebugLog.logDebug("InitJob");
	for (Album album : remoteAlbums) {
	    new StringBuilder("update all album: ").append(album.getTitle());
	    DebugLog.logDebug("InitJob");
	    new StringBuilder("update all album trackcount: ").append(album.getTrackCount());
	    DebugLog.logDebug("InitJob");
	    // An album with tracks that is already local (List.contains, using Album.equals) gets a
	    // RestoreJob for its album_info.xml with the new order; one not yet local is saved locally
	    // with its tracks and gets no job.
	    if (album.getTrackCount() > 0) {
		if (localAlbums.contains(album)) {
		    String remoteFilePath = album.getEncodedTitle() + "/album_info.xml";
		    lastJob = lastJob.next = new RestoreJob(job.service, remoteFilePath,
			    album.getDataOrder());
		    continue;
		}
		BaseApplication.instance.dataProvider.saveAlbumWithTracks(album);
		new StringBuilder("restoreAlbum album album: ").append(album);
		DebugLog.logDebug("InitJob");
		new StringBuilder("restoreAlbum album album: ").append(album.getTrackList());
		DebugLog.logDebug("InitJob");
		DebugLog.logDebug("InitJob");
		continue;
	    }
	    // Empty albums get a directory delete job only when they are of audio type; empty albums
	    // of other types are left on the disk.
	    if (album.getType() == Constants.TrackType.AUDIO.getIntValue()) {
		String remoteDirPath = album.getEncodedTitle() + "/";
		lastJob = lastJob.next = new DeleteAlbumDirJob(job.context, job.service, remoteDirPath);
	    }
	}
	// The same countdown order, computed from index i in the sorted list, is copied onto every
	// matching synced local album and persisted, so local and remote orders agree.
	ArrayList<Album> savedAlbums = CarDataManager.getSyncedAlbumList();
	for (int i = 0; i < size; i++) {
	    Album album = remoteAlbums.get(i);
	    for (Album savedAlbum : savedAlbums) {
		if (album != null && savedAlbum != null && savedAlbum.equals(album)) {
		    savedAlbum.setDataOrder(size - i);
		    CarDataManager.updateAlbum(savedAlbum);
		}
	    }
	}
	return lastJob;
    }

    /**
     * 在任务链后追加上传曲目的任务
     */
    static BaseJob appendUploadTrackJob(DiskSyncJob job, Album album, Track track,
	    String remoteFilePath, BaseJob lastJob) {
	DebugLog.logDebug("InitJob");
	// The upload reads the track's local file from FileUtils.getTrackFilePath and carries the
	// track and album; it overwrites lastJob.next and becomes the new tail.
	UploadTrackJob uploadJob = new UploadTrackJob(job.context, job.service,
		FileUtils.getTrackFilePath(track), remoteFilePath);
	uploadJob.track = track;
	uploadJob.album = album;
	lastJob.next = uploadJob;
	return uploadJob;
    }

    /**
     * 根据远程目录读取各专辑的配置文件
     */
    static ArrayList<Album> getRemoteAlbumList(DiskSyncJob job) {
	job.status = "正在获取远程目录";
	// This array is shared by every directory in the listing; readAlbumInfo removes matched track
	// paths from it, and the same array object is stored for each album in remoteFilesByAlbum.
	LongSparseArray<RemoteNode> remoteFilesArray = new LongSparseArray<RemoteNode>();
	job.remoteFiles = new LongSparseArray<RemoteNode>();
	if (job.remoteFilesByAlbum == null) {
	    job.remoteFilesByAlbum = new HashMap<Album, LongSparseArray<RemoteNode>>();
	}
	// The map is reused between calls, so clearing it keeps albums from an earlier listing out of
	// this run.
	job.remoteFilesByAlbum.clear();
	job.unmatchedTracks = new ArrayList<Track>();
	ArrayList<Album> albums = new ArrayList<Album>();
	if (job.remoteItems != null) {
	    for (RemoteNode dir : job.remoteItems) {
		DebugLog.logWarn("HardWare", "Remote : " + dir.path);
		// hasVoice marks a directory that contains album_voice.mp3; readAlbumInfo receives it as
		// isUndownloadAlbum and sets status 100 when true, 0 otherwise.
		boolean hasVoice = false;
		if (dir.isDirectory && dir.children != null) {
		    hasVoice = false;
		    for (RemoteNode file : dir.children) {
			if (!file.isDirectory) {
			    DebugLog.logWarn("InitJob", "Remote : " + file.path);
			    String filePath = file.path.replace("//", "/");
			    remoteFilesArray.put(filePath.hashCode(), file);
			    job.remoteFiles.put(filePath.hashCode(), file);
			    if (file.name.equals("album_voice.mp3")) {
				hasVoice = true;
			    }
			}
		    }
		}
		// With dir.path "/", this builds "//album_info.xml", which becomes "/album_info.xml" so
		// that it matches the collapsed keys stored above.
		String albumInfoPath = (dir.path + "/album_info.xml").replace("//", "/");
		// Only directories whose album_info.xml is among the files collected so far are parsed;
		// albums that fail to parse or have no track list are left out.
		if (dir.isDirectory && remoteFilesArray.get(albumInfoPath.hashCode()) != null) {
		    Album album = job.readAlbumInfo(albumInfoPath, remoteFilesArray, hasVoice);
		    if (album != null && album.getTrackList() != null) {
			albums.add(album);
		    }
		}
	    }
	}
	new StringBuilder("getRemoteAlbumList size: ").append(albums.size());
	DebugLog.logDebug("InitJob");
	return albums;
    }

    /**
     * 将远程音乐类专辑中的曲目合并到"我的音乐"专辑, 并追加上传其配置文件的任务
     */
    static void buildMyMusicAlbum(DiskSyncJob job, BaseJob lastJob, ArrayList<Album> remoteAlbums) {
	// Starts from the downloaded non-audio tracks in the local database, then adds tracks from
	// remote MUSIC or LOCAL albums that are not already present, using Track.equals.
	ArrayList<Track> myTracks = CarDataManager.getDownloadedNonAudioTracks();
	Album myAlbum = new Album();
	// The id -19890731 with M360 source and MUSIC type is the key looked up below before saving,
	// and readAlbumInfo gives tracks carrying this album id the "我的音乐" album title.
	myAlbum.setId(-19890731);
	myAlbum.setTitle(BaseApplication.instance.getString(R.string.common_my_album));
	myAlbum.setType(Constants.TrackType.MUSIC.getIntValue());
	myAlbum.setSource(Constants.TrackSource.M360.getIntValue());
	for (Album remoteAlbum : remoteAlbums) {
	    new StringBuilder("remote album: ").append(remoteAlbum);
	    DebugLog.logDebug("InitJob");
	    if (remoteAlbum.getType() != Constants.TrackType.MUSIC.getIntValue()
		    && remoteAlbum.getType() != Constants.TrackType.LOCAL.getIntValue()) {
		continue;
	    }
	    for (Track track : remoteAlbum.getTrackList()) {
		if (!myTracks.contains(track)) {
		    myTracks.add(track);
		}
	    }
	}
	// Each track takes the title and image of its own local album when one exists, so the merged
	// album shows where each track came from.
	for (Track track : myTracks) {
	    Album localAlbum = BaseApplication.instance.dataProvider.getAlbum(track.getAlbumId(),
		    track.getSource(), track.getType());
	    if (localAlbum != null) {
		track.setAlbumTitle(localAlbum.getTitle());
		track.setAlbumImageUrl(localAlbum.getImageUrl());
	    }
	}
	myAlbum.setTrackList(myTracks);
	// The album row is saved only if it is missing, but the track index is updated and an
	// album_info.xml upload is appended every time; the new tail from appendAlbumInfoJob is not
	// passed back to the caller.
	if (BaseApplication.instance.dataProvider.getAlbum(-19890731,
		Constants.TrackSource.M360.getIntValue(),
		Constants.TrackType.MUSIC.getIntValue()) == null) {
	    new StringBuilder("addAlbum reslut:").append(CarDataManager.saveAlbum(myAlbum));
	    DebugLog.logDebug("InitJob");
	}
	BaseApplication.instance.dataProvider.store.addTracksToIndex(myAlbum, (List) myTracks);
	job.appendAlbumInfoJob(lastJob, myAlbum);
    }

    /**
     * 保存电台专辑列表, 并在 lastJob 之后插入上传该文件的任务
     */
    static void insertRadioAlbumJob(DiskSyncJob job, BaseJob lastJob, List<Album> radioAlbums) {
	String localFilePath = BaseApplication.getCachePath() + File.separator + "radio_album.xml";
	int size = radioAlbums.size();
	// An album with a titled local copy keeps that copy's positive order; if the order is still 0
	// or less it becomes size - i, so with four albums the one at index 1 gets 3. Albums with no
	// local copy keep their parsed order.
	for (int i = 0; i < size; i++) {
	    Album album = radioAlbums.get(i);
	    Album localAlbum = BaseApplication.instance.dataProvider.getAlbum(album.getId(),
		    album.getSource(), album.getType());
	    if (localAlbum != null && !DurationUtil.isEmpty(localAlbum.getTitle())) {
		if (localAlbum != null && localAlbum.getDataOrder() > 0) {
		    album.setDataOrder(localAlbum.getDataOrder());
		}
		if (album != null && album.getDataOrder() <= 0) {
		    album.setDataOrder(size - i);
		}
	    }
	}
	if (radioAlbums != null) {
	    Collections.sort(radioAlbums, new AlbumComparator(job));
	}
	// The sorted list is written to radio_album.xml in the cache directory before its upload job
	// is created.
	AlbumListXml.saveAlbumList(new File(localFilePath), radioAlbums);
	UploadJob uploadJob = new UploadJob(job.context, job.service, localFilePath, "radio_album.xml");
	uploadJob.countProgress = false;
	// Unlike the append helpers, this splices the upload in right after lastJob and reattaches the
	// former successor, so the rest of the chain stays intact.
	BaseJob following = lastJob.next;
	lastJob.next = uploadJob;
	uploadJob.next = following;
    }

    /**
     * Sorts the album's track list in place with a TrackComparator built for this job and album; a
     * null album does nothing.
     */
    static void sortTracks(DiskSyncJob job, Album album) {
	if (album != null) {
	    Collections.sort(album.getTrackList(), new TrackComparator(job, album));
	}
    }

    /**
     * 按本地专辑的排序设置远程专辑的排序
     */
    static void applyLocalOrder(DiskSyncJob job, List<Album> remoteAlbums) {
	int size = remoteAlbums.size();
	DebugLog.logDebug("InitJob");
	for (int i = 0; i < size; i++) {
	    new StringBuilder("remote: ").append(remoteAlbums.get(i).getTitle());
	    DebugLog.logDebug("InitJob");
	    new StringBuilder("remote track count: ").append(remoteAlbums.get(i).getTrackList().size());
	    DebugLog.logDebug("InitJob");
	    new StringBuilder("remote id: ").append(remoteAlbums.get(i).getId());
	    DebugLog.logDebug("InitJob");
	    new StringBuilder("remote type: ").append(remoteAlbums.get(i).getType());
	    DebugLog.logDebug("InitJob");
	    new StringBuilder("remote source: ").append(remoteAlbums.get(i).getSource());
	    DebugLog.logDebug("InitJob");
	    Album album = remoteAlbums.get(i);
	    Album localAlbum;
	    // A positive id is looked up together with type and source; an id of 0 or less is looked
	    // up by id alone.
	    if (album.getId() > 0) {
		localAlbum = CarDataManager.getAlbumByIdTypeSource(album.getId(), album.getType(),
			album.getSource());
	    } else {
		localAlbum = CarDataManager.getAlbumById(album.getId());
	    }
	    if (localAlbum != null && !DurationUtil.isEmpty(localAlbum.getTitle())) {
		localAlbum.getTitle();
		DebugLog.logDebug("InitJob");
		new StringBuilder("local id: ").append(localAlbum.getId());
		DebugLog.logDebug("InitJob");
		new StringBuilder("local type: ").append(localAlbum.getType());
		DebugLog.logDebug("InitJob");
		new StringBuilder("local source: ").append(localAlbum.getSource());
		DebugLog.logDebug("InitJob");
		// Same rule as for radio albums: a positive local order wins, otherwise an unset order
		// falls back to size - i before the final sort.
		if (localAlbum != null && localAlbum.getDataOrder() > 0) {
		    album.setDataOrder(localAlbum.getDataOrder());
		}
		if (album != null && album.getDataOrder() <= 0) {
		    album.setDataOrder(size - i);
		}
	    }
	}
	if (remoteAlbums != null) {
	    Collections.sort(remoteAlbums, new AlbumComparator(job));
	}
    }

    /**
     * 为任务链中的曲目上传任务编号, 并每隔五个上传或删除目录任务做一次标记
     */
    static void numberJobs(DiskSyncJob job) {
	int trackJobCount = 0;
	BaseJob current = job.next;
	int fileJobCount = 0;
	// First pass: every fifth UploadJob or DeleteAlbumDirJob (the 5th, 10th, …) gets checkpoint
	// set, and each track upload gets its 1-based position among track uploads.
	for (; current != null; current = current.next) {
	    if (current instanceof UploadJob || current instanceof DeleteAlbumDirJob) {
		fileJobCount++;
		if (fileJobCount % 5 == 0) {
		    current.checkpoint = true;
		}
	    }
	    if (current instanceof UploadTrackJob) {
		trackJobCount++;
		UploadTrackJob trackJob = (UploadTrackJob) current;
		trackJob.completedCount = trackJobCount;
		trackJob.startUpload();
	    }
	    DebugLog.logWarn("HardWare", "job  : " + current);
	}
	// The total is only known after the first pass, so a second walk sets it and calls startUpload
	// again; with three track uploads they get positions 1, 2 and 3 and total 3.
	for (BaseJob other = job.next; other != null; other = other.next) {
	    if (other instanceof UploadTrackJob) {
		UploadTrackJob trackJob = (UploadTrackJob) other;
		trackJob.totalCount = trackJobCount;
		trackJob.startUpload();
	    }
	}
    }

    public DiskSyncJob(final Context context, HardWareBinder binder) {
	this.context = context;
	// The binder is stored as service and handed to every job this class creates.
	this.service = binder;
	status = "正在获取车听宝中的数据......";
    }

    @Override
    public void setListener(JobListener listener, boolean shouldTrigger) {
	super.setListener(listener, shouldTrigger);
	checkUdiskMount();
    }

    @Override
    public boolean handleMessage(Message msg) {
	switch (msg.what) {
	// Message 1 requests the listing of the root path "" through the binder's RemoteFileReader;
	// the DirectoryListener result comes back as message 3 or 4.
	case 1:
	    DebugLog.logWarn("HardWare", "切换磁盘成功");
	    // 获取远程目录
	    HardWareBinder binder = service;
	    DirectoryListener directoryListener = new DirectoryListener(this);
	    RemoteFileReader reader = HardWareService.getFileReader(binder.service);
	    reader.execute(new RemoteDirRequest(reader, "", directoryListener));
	    break;
	case 2:
	    DebugLog.logWarn("HardWare", "切换磁盘失败");
	    // On each failure message (2, 4, 6) the error code is set to the message code before
	    // onError is called; when no listener is set, only errorCode and errorMessage change.
	    errorCode = 2;
	    errorMessage = "切换磁盘失败";
	    // 触发失败回调
	    if (listener != null) {
		listener.onError();
	    }
	    break;
	case 5:
	    DebugLog.logWarn("HardWare", "合并目录成功");
	    // 触发成功回调
	    if (listener != null) {
		listener.onSuccess();
	    }
	    break;
	case 6:
	    DebugLog.logWarn("HardWare", "合并目录失败");
	    errorCode = 6;
	    errorMessage = "合并目录失败";
	    // 触发失败回调
	    if (listener != null) {
		listener.onError();
	    }
	    break;
	case 3:
	    DebugLog.logWarn("HardWare", "获取远程目录成功");
	    // 后续处理
	    new Thread(new SyncRunnable(this)).start();
	    break;
	case 4:
	    DebugLog.logWarn("HardWare", "获取远程目录失败");
	    errorCode = 4;
	    errorMessage = "获取远程目录失败";
	    // 触发失败回调
	    if (listener != null) {
		listener.onError();
	    }
	    break;
	case 117:
	    // 触发进度回调
	    int progress = msg.arg1;
	    if (listener != null) {
		listener.onProgress(this, progress);
	    }
	    break;
	case 7:
	    // 空间不足: 触发空间不足回调
	    if (listener != null) {
		listener.onSpaceLimited();
	    }
	    break;
	}
	// Every message, including an unknown code, is reported as handled.
	return true;
    }

    private Album readAlbumInfo(String localPath, LongSparseArray<RemoteNode> localRemoteFilesArray, boolean isUndownloadAlbum) {
	Album album = null;
	// The stream comes from RemoteFileReader.openStream and is closed in the finally block,
	// whether parsing succeeds or throws.
	InputStream is = RemoteFileReader.openStream(localPath);
	DebugLog.logDebug("Sync");
	try {
	    album = AlbumXml.parseAlbum(is);
	    new StringBuilder("getFile : album ").append(album);
	    DebugLog.logDebug("HardWare");
	    new StringBuilder("getFile : album ").append(album);
	    DebugLog.logDebug("InitJob");
	    // An album without a title returns null, and the caller then skips it.
	    if (album == null || DurationUtil.isEmpty(album.getTitle())) {
		return null;
	    }
	    if (album == null) {
		return null;
	    }
	    if (isUndownloadAlbum) {
		BaseApplication.instance.dataProvider.updateAlbumStatus(album, 100);
	    } else {
		BaseApplication.instance.dataProvider.updateAlbumStatus(album, 0);
	    }
	    List<Track> tracks = album.getTrackList();
	    List<Track> newTracks = new ArrayList<Track>();
	    if (tracks != null && !tracks.isEmpty()) {
		for (Track track : tracks) {
		    track.setAlbumTitle(album.getTitle());
		    // Albums with id 0 or less that are not LOCAL keep each track's own album id, type and
		    // source, taking the title from that local album; all other albums impose their own
		    // title, id, type and source on every track.
		    if (album.getId() <= 0
		            && album.getType() != Constants.TrackType.LOCAL.getIntValue()) {

			Album localAlbum = CarDataManager.getAlbumByIdTypeSource(
			        track.getAlbumId(), track.getType(), track.getSource());
			if (localAlbum != null && localAlbum.getTitle() != null) {
			    track.setAlbumTitle(localAlbum.getTitle());
			}
			if (track.getAlbumId() == -19890731) {
			    track.setAlbumTitle("我的音乐");
			}
		    } else {
			track.setAlbumTitle(album.getTitle());
			track.setAlbumId(album.getId());
			track.setType(album.getType());
			track.setSource(album.getSource());
		    }
		    // The expected remote path is encoded album title, "/", encoded track title and
		    // extension, so album "A" and track "t.mp3" give "A/t.mp3"; it is built after the
		    // title is set above.
		    String localPath2 = track.getEncodedAlbumTitle() + "/"
		            + track.getEncodedTitle() + track.getFullExtension();
		    // A track whose file is missing goes to unmatchedTracks and is dropped, but only when
		    // the album id is 0 or more or the album is LOCAL; albums with a negative id of other
		    // types keep tracks whose files are missing.
		    if (localRemoteFilesArray.get(localPath2.hashCode()) == null
		            && (album.getId() >= 0 || album.getType() == Constants.TrackType.LOCAL.getIntValue())) {
			unmatchedTracks.add(track);
			continue;
		    } else {
			new StringBuilder("getFile : path: ")
			        .append(localRemoteFilesArray.get(localPath2.hashCode()));
			DebugLog.logDebug("InitJob");
		    }
		    // Kept tracks are marked 100, and their path is removed from the shared array, so the
		    // files left there are ones no track has claimed so far.
		    track.setStatus(100);
		    newTracks.add(track);

		    localRemoteFilesArray.remove(localPath2.hashCode());
		}
	    }

	    new StringBuilder("getFile : album newTrackList size").append(newTracks.size());
	    DebugLog.logDebug("InitJob");
	    new StringBuilder("getFile : remoteFilesArray").append(localRemoteFilesArray);
	    DebugLog.logDebug("InitJob");

	    remoteFilesByAlbum.put(album, localRemoteFilesArray);

	    // The album now holds only the tracks that were kept; unmatched ones remain only in
	    // unmatchedTracks.
	    album.setTrackList(newTracks);

	} catch (Exception e) {
	    DebugLog.logError("HardWare", e.getMessage(), e);
	    // Any exception during parsing or lookup makes the result null, so getRemoteAlbumList
	    // leaves this album out.
	    album = null;
	} finally {
	    if (is != null) {
		try {
		    is.close();
		} catch (IOException e) {
		    DebugLog.logError("HardWare", e.getMessage(), e);
		}
	    }
	}

	return album;

    }

    /**
     * 追加上传专辑配置文件的任务
     * 
     * @param lastJob 任务链中的最后一个任务
     */
    private BaseJob appendAlbumInfoJob(BaseJob lastJob, Album album) {
	// The album is written to album_info.xml in its local directory and then uploaded to "encoded
	// title/album_info.xml"; if writing throws, the chain is unchanged and the original lastJob is
	// returned.
	try {
	    String remoteFilePath = album.getEncodedTitle() + "/"
		    + "album_info.xml";
	    String localFilePath = FileUtils.getAlbumDirPath(album)
		    + "album_info.xml";
	    AlbumXml.saveAlbum(album, new File(localFilePath));
	    DebugLog.logDebug("InitJob");
	    BaseJob uploadJob = new UploadJob(context, service, localFilePath,
		    remoteFilePath);
	    uploadJob.status = "更新配置文件...";
	    // Setting next here replaces anything already chained after lastJob.
	    lastJob.next = uploadJob;
	    lastJob = uploadJob;
	} catch (Exception e) {
	}
	return lastJob;
    }

    /**
     * 追加向专辑添加曲目的任务
     * 
     * @param lastJob 任务链中的最后一个任务
     */
    private BaseJob appendAlbumTracksJob(BaseJob lastJob, Album album,
	    List<Track> newTracks) {
	// Works like appendAlbumInfoJob, but the chained job is an AddTracksToAlbumJob carrying
	// newTracks; on any exception the original lastJob is returned and nothing is chained.
	BaseJob job = lastJob;
	try {
	    String remoteFilePath = album.getEncodedTitle() + "/"
		    + "album_info.xml";
	    String localFilePath = FileUtils.getAlbumDirPath(album)
		    + "album_info.xml";
	    AlbumXml.saveAlbum(album, new File(localFilePath));
	    job = new AddTracksToAlbumJob(context, service, localFilePath,
		    remoteFilePath, album, newTracks);
	    job.status = "更新配置文件...";
	    lastJob.next = job;
	} catch (Exception e) {
	    job = lastJob;
	}
	return job;
    }

    @Override
    public void onFinish() {
	super.onFinish();
	// Clears the Context reference once the base class has finished, so the job no longer holds
	// it.
	context = null;
    }

}
