/*
 * Request for creating an enclosure, holding its name, shape, radius, attached animal ids, vertex
 * points, point type and map zoom. It can pass between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle fields in the same order, including the
 * nested Point list, which Point.CREATOR rebuilds one element at a time. getNewPoint turns a pair
 * of doubles into a Point with string coordinates for that list.
 */
package com.fennovel.app.entitys.req;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ReqNewEnclosure implements Parcelable {
    private String name;
    private String graphicShape;
    private String radius;
    private String yakIds;
    private List<Point> pointList;
    private String pointType;
    private Float zoomLevel;

    public ReqNewEnclosure() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field on one
     * side without the other shifts every later read.
     */
    protected ReqNewEnclosure(Parcel in) {
        name = in.readString();
        graphicShape = in.readString();
        radius = in.readString();
        yakIds = in.readString();
        // writeTypedList writes -1 for a null list, and createTypedArrayList turns that back into
        // null, so a missing point list survives the trip.
        pointList = in.createTypedArrayList(Point.CREATOR);
        pointType = in.readString();
        // A flag byte precedes zoomLevel; a 0 flag means it was null when written.
        zoomLevel = in.readByte() == 0 ? null : in.readFloat();
    }

    public static final Creator<ReqNewEnclosure> CREATOR = new Creator<ReqNewEnclosure>() {
        @Override
        public ReqNewEnclosure createFromParcel(Parcel in) {
            return new ReqNewEnclosure(in);
        }

        @Override
        public ReqNewEnclosure[] newArray(int size) {
            return new ReqNewEnclosure[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The accessor pair is spelled getGraphicshape/setGraphicshape, with a lower-case s unlike the
     * field.
     */
    public String getGraphicshape() {
        return graphicShape;
    }

    public void setGraphicshape(String graphicShape) {
        this.graphicShape = graphicShape;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public String getYakIds() {
        return yakIds;
    }

    public void setYakIds(String yakIds) {
        this.yakIds = yakIds;
    }

    public List<Point> getPointList() {
        return pointList;
    }

    public void setPointList(List<Point> pointList) {
        this.pointList = pointList;
    }

    public String getPointType() {
        return pointType;
    }

    public void setPointType(String pointType) {
        this.pointType = pointType;
    }

    public Float getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(Float zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(graphicShape);
        dest.writeString(radius);
        dest.writeString(yakIds);
        dest.writeTypedList(pointList);
        dest.writeString(pointType);
        // A flag byte precedes zoomLevel so that a null value survives parceling.
        if (zoomLevel == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(zoomLevel);
        }
    }

    public static class Point implements Parcelable {
        private String lat;
        private String lng;

        public Point() {
        }

        /**
         * Reads lat then lng, matching Point.writeToParcel.
         */
        protected Point(Parcel in) {
            lat = in.readString();
            lng = in.readString();
        }

        public static final Creator<Point> CREATOR = new Creator<Point>() {
            @Override
            public Point createFromParcel(Parcel in) {
                return new Point(in);
            }

            @Override
            public Point[] newArray(int size) {
                return new Point[size];
            }
        };

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(lat);
            dest.writeString(lng);
        }
    }

    /**
     * Builds a Point from doubles by string concatenation, which uses Double.toString: 30.5
     * becomes "30.5", but 0.0001 becomes "1.0E-4". It neither reads nor changes this request, and
     * the Point is not added to pointList.
     */
    public Point getNewPoint(double lat, double lng) {
        Point newPoint = new Point();
        newPoint.setLat(lat + "");
        newPoint.setLng(lng + "");
        return newPoint;
    }
}
