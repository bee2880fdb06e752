package com.fennovel.app.entitys.resp;

/**
 * One snapshot of a video recording (ServiceApi.queryImg); no screen reads it yet.
 */
public class ResImage {
}
