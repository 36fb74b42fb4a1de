package com.lannorix.lib.api2.model;

import java.io.Serializable;
import java.util.Locale;

/** A track. Tracks are the same when source, type, id and album id are the same. */
public class Track extends Program implements Serializable {

    private static final long serialVersionUID = 1L;

    /** File extensions of the audio files the scanner takes as tracks. */
    private static final String[] PROGRAM_EXTENSIONS = {
            ".mp3", ".wma", ".wav", ".aac", ".m4a", ".ogg", ".flac", ".ape", ".amr"
    };

    private int albumId;
    private String auxiliaryTitle;
    private String extension;
    private int type;
    private int source;
    private String trackUrl32kbits;
    private String trackUrl16kbits;
    private int status;
    private int playCount;
    private String duration;
    private String singer;
    private long fileSize32kbits;
    private int dataOrder;
    private String albumTitle;
    private String albumImageUrl;
    private int albumType;
    private boolean showUpdate;

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getAuxiliaryTitle() {
        return auxiliaryTitle;
    }

    public void setAuxiliaryTitle(String auxiliaryTitle) {
        this.auxiliaryTitle = auxiliaryTitle;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /** The extension with its dot, "mp3" when none is known. */
    public String getFullExtension() {
        if (extension == null || extension.length() == 0) {
            return ".mp3";
        }
        return extension.startsWith(".") ? extension : "." + extension;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getTrackUrl32kbits() {
        return trackUrl32kbits;
    }

    public void setTrackUrl32kbits(String trackUrl32kbits) {
        this.trackUrl32kbits = trackUrl32kbits;
    }

    public String getTrackUrl16kbits() {
        return trackUrl16kbits;
    }

    public void setTrackUrl16kbits(String trackUrl16kbits) {
        this.trackUrl16kbits = trackUrl16kbits;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public long getFileSize32kbits() {
        return fileSize32kbits;
    }

    public void setFileSize32kbits(long fileSize32kbits) {
        this.fileSize32kbits = fileSize32kbits;
    }

    public int getDataOrder() {
        return dataOrder;
    }

    public void setDataOrder(int dataOrder) {
        this.dataOrder = dataOrder;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getAlbumImageUrl() {
        return albumImageUrl;
    }

    public void setAlbumImageUrl(String albumImageUrl) {
        this.albumImageUrl = albumImageUrl;
    }

    public int getAlbumType() {
        return albumType;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    public boolean isShowUpdate() {
        return showUpdate;
    }

    public void setShowUpdate(boolean showUpdate) {
        this.showUpdate = showUpdate;
    }

    /** The title as a file name. */
    public String getEncodedTitle() {
        return encode(title);
    }

    /** The album title as a folder name. */
    public String getEncodedAlbumTitle() {
        return encode(albumTitle);
    }

    /** The file name of this track inside its album folder on the box. */
    public String getPath() {
        return getEncodedTitle() + getFullExtension();
    }

    /**
     * The album folder the box keeps this track in: the given album's (the one being played, which
     * may be a custom album holding tracks of other albums), else the track's own album.
     */
    public String getPoperAlbumTitle(Album album) {
        if (album != null) {
            return album.getEncodedTitle();
        }
        return getEncodedAlbumTitle();
    }

    /** True for the names of audio files the scanner takes as tracks. */
    public static boolean isProgramFileName(String fileName) {
        if (fileName == null) {
            return false;
        }
        String name = fileName.toLowerCase(Locale.US);
        for (String ext : PROGRAM_EXTENSIONS) {
            if (name.endsWith(ext) && name.length() > ext.length()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Track)) {
            return false;
        }
        Track other = (Track) o;
        return source == other.source && type == other.type && id == other.id
                && albumId == other.albumId;
    }

    @Override
    public int hashCode() {
        return ((source * 31 + type) * 31 + id) * 31 + albumId;
    }
}
