package com.fennovel.app.entitys.bean;

import java.io.Serializable;

/**
 * One device's last position (ServiceApi.queryLastGps); no screen reads it yet.
 */
public class LastGpsResp implements Serializable {
}
