/*
 * Serializable user profile with public fields. The boxed Integer ids and counts can be null,
 * while name defaults to an empty string and the two booleans default to false.
 */
package com.fennovel.app.entitys.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {

    public Integer id;
    public String userName;
    public String name = "";
    public String phone;
    public String address;
    public String password;
    public String phoneMac;
    public String identityCard;
    public String position;
    public String idCardImg;
    public String idCardImgBak;
    public String nation;
    public boolean gender;
    public String createTime;
    public Integer createUserId;
    public Integer organizationId;
    public Integer yakNum;
    public String headerImage;
    public boolean isSuperManage;
    public String remark;
    public Integer departmentId;
}
