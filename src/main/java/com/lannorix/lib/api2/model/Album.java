/*
 * Holds the catalogue's album data and its tracks. equals and hashCode both use id, type and
 * source, so albums can be used as map keys or deduplicated. Titles are made safe as folder names
 * through Program.encode.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** An album with its tracks. Albums are the same when id, type and source are the same. */
public class Album extends Program implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A second title shown beside the main one.
     */
    private String auxiliaryTitle;
    private int type;
    private int source;
    /**
     * One field backs getCount, getTrackCount, setCount and setAlbumTracksSize, so any of them
     * changes all.
     */
    private int count;
    private String description;
    private int subCategoryId;
    private String subCategoryTitle;
    private String tags;
    private int sortType;
    private int dataOrder;
    /**
     * The getter returns this list itself, so changes made by callers show up in the album.
     */
    private List<Track> trackList;
    private String voiceUrl;
    /**
     * Stays 0 until the server's value is set.
     */
    private int totalPage;
    private int albumType;
    private boolean showUpdate;

    public Album() {
    }

    /**
     * Sets the id inherited from Program; all other fields keep their defaults.
     */
    public Album(int id) {
        this.id = id;
    }

    public String getAuxiliaryTitle() {
        return auxiliaryTitle;
    }

    public void setAuxiliaryTitle(String auxiliaryTitle) {
        this.auxiliaryTitle = auxiliaryTitle;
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

    public int getCount() {
        return count;
    }

    public int getTrackCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAlbumTracksSize(int count) {
        this.count = count;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(int subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public String getSubCategoryTitle() {
        return subCategoryTitle;
    }

    public void setSubCategoryTitle(String subCategoryTitle) {
        this.subCategoryTitle = subCategoryTitle;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /** 0: the tracks go up by data order, otherwise down. */
    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getDataOrder() {
        return dataOrder;
    }

    public void setDataOrder(int dataOrder) {
        this.dataOrder = dataOrder;
    }

    public List<Track> getTrackList() {
        return trackList;
    }

    public void setTrackList(List<Track> trackList) {
        this.trackList = trackList;
    }

    /**
     * The overload is picked at compile time for ArrayList arguments, and it stores the same field
     * as the List version.
     */
    public void setTrackList(ArrayList<Track> trackList) {
        this.trackList = trackList;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    /** Number of track pages the server has for this album. */
    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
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

    /** The title as a folder name, on the phone and on the box. */
    public String getEncodedTitle() {
        // Characters such as / : * ? become '_' and the result is trimmed. For example, "A/B: C "
        // gives "A_B_ C", and a null title gives "".
        return encode(title);
    }

    /**
     * instanceof lets subclass instances with the same three keys count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Album)) {
            return false;
        }
        Album other = (Album) o;
        return id == other.id && type == other.type && source == other.source;
    }

    @Override
    public int hashCode() {
        // Matches equals by mixing the same three fields. With id 5, type 1 and source 2:
        // (5*31+1)*31+2 = 4838.
        return (id * 31 + type) * 31 + source;
    }
}
