package com.fennovel.app.entitys.resp;

import com.fennovel.app.entitys.bean.Track;
import java.io.Serializable;
import java.util.List;

/**
 * Track points of one collar over a time range.
 */
public class RespTrackByTime implements Serializable {
    private List<Track> trackList;

    public List<Track> getTrackList() {
        return trackList;
    }
}
