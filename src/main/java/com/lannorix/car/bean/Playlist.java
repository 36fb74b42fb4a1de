package com.lannorix.car.bean;

import com.lannorix.lib.api2.model.Track;

import java.io.Serializable;
import java.util.ArrayList;

/** The tracks the player goes through and which of them is selected. */
public class Playlist implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ArrayList<Track> tracks;
    private int selected = -1;

    public Playlist(ArrayList<Track> tracks) {
        this.tracks = tracks == null ? new ArrayList<Track>() : tracks;
    }

    /** Selects the track at {@code index}; an index outside the list is ignored. */
    public void select(int index) {
        if (index >= 0 && index < tracks.size()) {
            selected = index;
        }
    }

    /** The selected track itself (the same instance each time), null when none is selected. */
    public Track getSelectedTrack() {
        if (selected < 0 || selected >= tracks.size()) {
            return null;
        }
        return tracks.get(selected);
    }

    /** True when the selected track is the last one (or the list is empty). */
    public boolean isLastTrackOnList() {
        return selected >= tracks.size() - 1;
    }

    /** Selects the track after the selected one; at the end of the list nothing changes. */
    public void selectNext() {
        if (selected < tracks.size() - 1) {
            selected++;
        }
    }
}
