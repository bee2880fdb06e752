/*
 * Order request for the devices in imeis, carrying insMode plus t1 and t2.
 */
package com.fennovel.app.entitys.req;

public class ReqSendMyOrder {
    private String id;
    private String imeis;
    private String insMode;
    private String t1;
    private String t2;

    public ReqSendMyOrder() {
    }

    /**
     * insMode, t1 and t2 have no accessors, so this constructor is the only way to set them; id
     * stays null here.
     */
    public ReqSendMyOrder(String imeis, String insMode, String t1, String t2) {
        this.imeis = imeis;
        this.insMode = insMode;
        this.t1 = t1;
        this.t2 = t2;
    }

    public String getImeis() {
        return imeis;
    }

    public void setImeis(String imeis) {
        this.imeis = imeis;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
