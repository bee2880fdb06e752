package com.fennovel.app.entitys.resp;

import com.fennovel.app.entitys.bean.EnclosurePoint;
import java.io.Serializable;
import java.util.List;

/**
 * All fences of the herder with their points, for the map.
 */
public class RespAllEnclosures implements Serializable {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * One fence and its corner points.
     */
    public class Data implements Serializable {
        private int id;
        private String name;
        private List<EnclosurePoint> bd09_points;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<EnclosurePoint> getBd09_points() {
            return bd09_points;
        }
    }
}
