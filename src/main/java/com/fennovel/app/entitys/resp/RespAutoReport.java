/*
 * Holds one auto-report record with only getters and setters. It stores a herdsman id, a record
 * id, creation and call-roll times as strings, a herd count, the counts hasToNum and notHasToNum,
 * and a boolean type flag.
 */
package com.fennovel.app.entitys.resp;

public class RespAutoReport {

    private int herdsmanId;
    /**
     * The id is an Integer and may be null, while the int fields read 0 when never set.
     */
    private Integer id;
    private String createTime;
    private int yakNum;
    private String callRollTime;
    /**
     * This flag is exposed through isType and setType. The code gives no meaning to true or false.
     */
    private boolean type;
    private int hasToNum;
    private int notHasToNum;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getHerdsmanId() {
        return herdsmanId;
    }

    public void setHerdsmanId(int herdsmanId) {
        this.herdsmanId = herdsmanId;
    }

    public boolean isType() {
        return type;
    }

    public void setType(boolean type) {
        this.type = type;
    }

    public int getYakNum() {
        return yakNum;
    }

    public void setYakNum(int yakNum) {
        this.yakNum = yakNum;
    }

    /**
     * hasToNum and notHasToNum are stored independently, and nothing here checks that they add up
     * to yakNum.
     */
    public int getHasToNum() {
        return hasToNum;
    }

    public void setHasToNum(int hasToNum) {
        this.hasToNum = hasToNum;
    }

    public int getNotHasToNum() {
        return notHasToNum;
    }

    public void setNotHasToNum(int notHasToNum) {
        this.notHasToNum = notHasToNum;
    }

    public String getCallRollTime() {
        return callRollTime;
    }

    public void setCallRollTime(String callRollTime) {
        this.callRollTime = callRollTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
