/*
 * Animal profile update body with four image fields, a Float weight, and isNeuter held as an
 * Integer rather than a boolean.
 */
package com.fennovel.app.entitys.req;

public class ReqYakInfo {
    public String id;
    public String name;
    public String frontImg;
    public String rightImg;
    public String backImg;
    public String leftImg;
    public Float weight;
    public Integer isNeuter;
}
