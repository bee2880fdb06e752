/*
 * Plain serializable record of an app's name, id and drawable resource.
 */
package com.fennovel.app.entitys.bean;

import java.io.Serializable;

/**
 * 他人应用数据
 */
public class MapAppEntity implements Serializable {
    public String name;
    public int id;
    public int drawable;
}
