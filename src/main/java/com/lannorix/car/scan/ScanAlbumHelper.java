package com.lannorix.car.scan;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.constant.Constants;
import com.lannorix.car.provider.CarDataManager;
import com.lannorix.car.util.FileUtils;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a scanned folder into an Album and reconciles its tracks with stored albums.
 */
public final class ScanAlbumHelper {
	
	/**
	 * The album's tracks on the box are marked waiting delete (101) first, then the scanned
	 * tracks' statuses are written back.
	 */
	private static void syncAlbum(Album scaned){
		BaseApplication.instance.dataProvider.deleteAlbum(scaned);
		// An album scanned for the first time is stored here; a stored one is left as it is.
		BaseApplication.instance.dataProvider.insertAlbum(scaned);
		
		List<Album> oldDelete  = BaseApplication.instance.dataProvider.getAlbums(100,true);
		List<Album> newImport  = BaseApplication.instance.dataProvider.getAlbums(101,true);
		
		// Albums are matched by Album equality. Tracks already in the status-100 album are dropped
		// from the scanned list, and their files are deleted.
		int oldDeleteIndex = oldDelete.indexOf(scaned);
		if(oldDeleteIndex >= 0 && scaned.getTrackList() != null){
			Album oldDeleteAlbum =  oldDelete.get(oldDeleteIndex);
			
			ArrayList<Track> trackList = (ArrayList<Track>) oldDeleteAlbum.getTrackList();
			
			scaned.getTrackList().removeAll(trackList);

			for (Track track : trackList) {
				FileUtils.deleteTrackFiles(track);
			}
		}
		
		// Tracks present in the status-101 album are set to status 100 in the scanned list, and
		// their files are deleted before the statuses are saved below. Tracks no longer scanned
		// (gone from the phone) are skipped and stay 101.
		int newImportIndex = newImport.indexOf(scaned);
		if(newImportIndex >= 0 && scaned.getTrackList() != null){
			Album newImportAlbum =  newImport.get(newImportIndex);
			
			List<Track> trackList = newImportAlbum.getTrackList();
			for (Track track : trackList) {
				
				int importIndex = scaned.getTrackList().indexOf(track);
				if (importIndex < 0) continue;
				Track localTrack = scaned.getTrackList().get(importIndex);
				localTrack.setStatus(100);
				FileUtils.deleteTrackFiles(localTrack);
				
			}
		}
		
		for (Track track : scaned.getTrackList()) {
			
			BaseApplication.instance.dataProvider.insertTrack(scaned, track, track.getStatus());
			
			BaseApplication.instance.dataProvider.insertTrackUnchecked(scaned, track,
					track.getStatus());
		}
	}
	
	/**
	 * 讲扫描发现的新的文件夹,转换为album
	 * @param pResultFolder 扫描的 文件夹结构
	 */
	 public static void  convertFolderToAlbum(ResultFolder pResultFolder){
		
		
		 // A folder without a track type counts as LOCAL for the album and all its tracks.
		 Constants.TrackType jingpin =  pResultFolder.getTrackType();
		 if(pResultFolder.getTrackType()==null){
			 jingpin =  Constants.TrackType.LOCAL;
		 }
		 
		 //新专辑
		 Album scanedAlbum = new Album();
		 
		 scanedAlbum.setSource(pResultFolder.getSource().getIntValue());
		 
		 scanedAlbum.setType(jingpin.getIntValue());
		 scanedAlbum.setTitle(pResultFolder.getAlbumName());
	
		 scanedAlbum.setId(pResultFolder.getId());
		 
		 int newOrder = CarDataManager.getMaxAlbumSortOrder();
		 // Places the new album after the current highest sort order.
		 scanedAlbum.setDataOrder(newOrder+1);
		 
		 List<ResultFile> tracks=  pResultFolder.children;
		 
		 List<Track> cars = new ArrayList<Track>();
	
		 
		 for (ResultFile file : tracks) {

			 if (file.isToAdd()) {
				 Track car = new Track();
				 
				 car.setSource(file.getSource().getIntValue());
				 
				 car.setType(jingpin.getIntValue());

				 // 歌曲标题
				 car.setTitle(file.getTrackName());

				 car.setFileSize32kbits(file.getFile().length());
				 car.setExtension(file.getExtension());

				 car.setId(file.getId());
				 
				 car.setTrackUrl32kbits(file.getFile().getAbsolutePath());

				 car.setStatus(file.getStatus());
				 car.setDuration( file.getDuration());

				 car.setAlbumId(scanedAlbum.getId());

				 // Replaces the status taken from the file, so every added track starts at 20.
				 car.setStatus(20);
				 cars.add(car);
			 }
			 
		 }

		 scanedAlbum.setTrackList(cars);
		 
		 scanedAlbum.setCount(cars.size());
		 
		 syncAlbum(scanedAlbum);
	}

}
