/*
 * Holds the splash adverts as a serializable object. The outer data list has only a getter. Each
 * advert has getters for its server fields but setters for just playCount and play, so those two
 * are the only values the app can change after the object is built.
 */
package com.fennovel.app.entitys.resp;

import java.io.Serializable;
import java.util.List;

/**
 * Splash adverts currently in effect.
 */
public class RespAdvertisement implements Serializable {
    private List<Advertisement> data;

    public List<Advertisement> getData() {
        return data;
    }

    /**
     * One advert: shown between its start and stop times, at most showNumber times; playCount and play are kept on the phone.
     */
    public class Advertisement implements Serializable {
        private int id;
        private int sort;
        private String imgUrl;
        private String jumpUrl;
        private String showStartTime;
        private String showStopTime;
        private int showNumber;
        /**
         * Showings counted so far; 0 until setPlayCount changes it, and it can be weighed against
         * showNumber to stop showing the advert.
         */
        private int playCount;
        /**
         * False until setPlay is called.
         */
        private boolean play;

        public int getId() {
            return id;
        }

        public int getSort() {
            return sort;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getShowStartTime() {
            return showStartTime;
        }

        public String getShowStopTime() {
            return showStopTime;
        }

        public int getShowNumber() {
            return showNumber;
        }

        public int getPlayCount() {
            return playCount;
        }

        public void setPlayCount(int playCount) {
            this.playCount = playCount;
        }

        public boolean isPlay() {
            return play;
        }

        public void setPlay(boolean play) {
            this.play = play;
        }
    }
}
