/*
 * Wraps a scanned audio file with a path-derived id and mutable scan state: an add flag, a status
 * code, a duration, a singer, and a source that defaults to LOCAL. getTrackName and getExtension
 * split the file name at its last dot.
 */
package com.lannorix.car.scan;

import com.lannorix.car.constant.Constants;

import java.io.File;
import java.io.Serializable;

/**
 * 扫描到的音频文件. id 由路径得出, 成为本地节目的 id.
 */
public class ResultFile implements Serializable {
    private static final long serialVersionUID = 1L;

    private final File file;
    private final int id;
    private boolean toAdd;
    private int status;
    /** "HH:MM:SS" */
    private String duration;
    private String singer;
    private Constants.TrackSource source = Constants.TrackSource.LOCAL;

    public ResultFile(File f) {
        this.file = f;
        // Masking with 0x7fffffff clears the sign bit, so a hash of -5 becomes 2147483643 and the
        // id is never negative. Different paths can still share an id.
        this.id = f.getAbsolutePath().hashCode() & 0x7fffffff;
    }

    public int getId() {
        return id;
    }

    public File getFile() {
        return file;
    }

    public boolean isToAdd() {
        return toAdd;
    }

    public void setToAdd(boolean toAdd) {
        this.toAdd = toAdd;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public Constants.TrackSource getSource() {
        return source;
    }

    public void setSource(Constants.TrackSource source) {
        this.source = source;
    }

    /** The file name without its extension. */
    public String getTrackName() {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // The dot > 0 check keeps names with no dot or only a leading dot whole: "a.b.mp3" gives
        // "a.b", and ".hidden" stays ".hidden".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The extension without the dot, e.g. "mp3". */
    public String getExtension() {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Returns "" when there is no usable dot, as for "song" or ".hidden".
        return dot > 0 ? name.substring(dot + 1) : "";
    }
}
