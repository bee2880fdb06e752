package com.fennovel.basesevice.entitys;

/**
 * Sign-in result: the token every later request carries, and the map refresh period in seconds.
 */
public class LoginResp {
    private String token;
    private Integer mapRefreshTime;

    public String getToken() {
        return token;
    }

    public Integer getMapRefreshTime() {
        return mapRefreshTime;
    }
}
