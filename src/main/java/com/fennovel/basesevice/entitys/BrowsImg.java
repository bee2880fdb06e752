package com.fennovel.basesevice.entitys;

import java.io.Serializable;

/**
 * One picture of the photo browser: its title and URL (and the URL it had before an edit).
 */
public class BrowsImg implements Serializable {

    private String title;
    private String imgPath;
    private String oldImgPath;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setOldImgPath(String oldImgPath) {
        this.oldImgPath = oldImgPath;
    }
}
