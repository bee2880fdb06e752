/*
 * Holds only a private int id, which defaults to 0. The class declares no accessor for it.
 */
package com.fennovel.app.entitys.resp;

public class RespNewEnclosure {
    /**
     * ID
     */
    private int id;
}
