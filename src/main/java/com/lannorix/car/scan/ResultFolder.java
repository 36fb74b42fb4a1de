/*
 * Describes a scanned folder with its files, an id derived from the path hash, an album name
 * defaulting to the directory name, and a source defaulting to LOCAL. Equality and hashing use
 * only the id, which is what lets Result treat separately built folders for the same path as one.
 */
package com.lannorix.car.scan;

import com.lannorix.car.constant.Constants;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫描到的文件夹. id 由路径得出, 同一文件夹每次扫描 id 相同, 也用作本地专辑的 id.
 */
public class ResultFolder implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<ResultFile> children = new ArrayList<ResultFile>();

    private final File file;
    private final int id;
    private String albumName;
    private Constants.TrackSource source = Constants.TrackSource.LOCAL;
    private Constants.TrackType trackType;

    public ResultFolder(File dir) {
        this.file = dir;
        // positive, since negative album ids belong to custom albums
        this.id = dir.getAbsolutePath().hashCode() & 0x7fffffff;
        // For "/sdcard/Music/Jazz" the default album name is "Jazz".
        this.albumName = dir.getName();
    }

    public int getId() {
        return id;
    }

    public File getFile() {
        return file;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public Constants.TrackSource getSource() {
        return source;
    }

    public void setSource(Constants.TrackSource source) {
        this.source = source;
    }

    /** Null means LOCAL. */
    public Constants.TrackType getTrackType() {
        return trackType;
    }

    public boolean hasToAdd() {
        return getToAddSize() > 0;
    }

    /**
     * Counts the children marked for adding; hasToAdd is true when at least one is marked.
     */
    public int getToAddSize() {
        int size = 0;
        for (ResultFile child : children) {
            if (child.isToAdd()) {
                size++;
            }
        }
        return size;
    }

    @Override
    public boolean equals(Object o) {
        // Two folders whose paths hash to the same masked value also compare equal.
        return o instanceof ResultFolder && ((ResultFolder) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
