/*
 * Wraps a list of per-id voice-playback settings; each setting pairs an id with an integer flag,
 * and the class holds data only, with no logic.
 */
package com.fennovel.app.entitys.bean;

import java.util.List;

public class AddWarnSetting {
    private List<WarnSetting> data;

    public List<WarnSetting> getData() {
        return data;
    }

    public void setData(List<WarnSetting> data) {
        this.data = data;
    }

    public static class WarnSetting {
        /**
         * The only constructor takes both values, so every WarnSetting is built with its id and
         * flag set together.
         */
        public WarnSetting(int id, int isPlayVoice) {
            this.id = id;
            this.isPlayVoice = isPlayVoice;
        }

        private int id;
        private int isPlayVoice;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIsPlayVoice() {
            return isPlayVoice;
        }

        public void setIsPlayVoice(int isPlayVoice) {
            this.isPlayVoice = isPlayVoice;
        }
    }
}
