package com.lannorix.lib.providers.downloads;

/**
 * One track download; id is the track's _id in table_track and the _id of its table_download row.
 */
public class DownloadInfo {
	public long id;
	public String realTitle;
	public int status;
	public int reason;
	public long speed;
	public long totalBytes;
	public long currentBytes;
	public String destination;
	/** The address the file is fetched from (mp3_url). */
	public String url;
}
