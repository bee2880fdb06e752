/*
 * Builds GET request addresses for the server's sendInstruction method, with the host taken from
 * the fennovel.server system property or a fixed default.
 */
package com.talrator.videoplayer.http;

public class Api {
    public static String API_HOST = System.getProperty("fennovel.server", "http://srs.example") + "/srs-os/api";

    /**
     * Every value is appended exactly as given, so cmd and the credentials must already be
     * URL-encoded; IHttpUtils encodes only cmd.
     */
    public static String getUrl(String appKey, String appSecret, String uuid, String cmd){
        StringBuilder builder = new StringBuilder(API_HOST);
        builder.append("?ver=2&method=sendInstruction&proNo=128&isw=3&devKey=");
        builder.append(appKey);
        builder.append("&devSecret=");
        builder.append(appSecret);
        builder.append("&uuid=");
        builder.append(uuid);
        builder.append("&insType=1");
        builder.append("&cmd=");
        builder.append(cmd);
        return builder.toString();
    }

    /**
     * Same query as the four-argument form, except that appId and token replace insType=1.
     */
    public static String getUrl(String appKey, String appSecret, String uuid, String cmd, String appId, String token){
        StringBuilder builder = new StringBuilder(API_HOST);
        builder.append("?ver=2&method=sendInstruction&proNo=128&isw=3&devKey=");
        builder.append(appKey);
        builder.append("&devSecret=");
        builder.append(appSecret);
        builder.append("&uuid=");
        builder.append(uuid);
        builder.append("&appId=");
        builder.append(appId);
        builder.append("&token=");
        builder.append(token);
        builder.append("&cmd=");
        builder.append(cmd);
        return builder.toString();
    }
}
