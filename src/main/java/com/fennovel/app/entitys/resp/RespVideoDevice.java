/*
 * Holds one page of video device records plus PageData.Page paging information, using only getters
 * and setters. Each VideoDeiveInfo carries a string id, name, uuid, organization id, create
 * string, herdsman name, integer state and isTurn, and a Boolean onliSta.
 */
package com.fennovel.app.entitys.resp;

import com.fennovel.basesevice.entitys.PageData;

import java.util.List;

/**
 * 视频 设备数据
 */
public class RespVideoDevice {

    /**
     * This list is null until setData is called, so callers that iterate it need a null check.
     */
    private List<VideoDeiveInfo> data;
    private PageData.Page page;

    public List<VideoDeiveInfo> getData() {
        return data;
    }

    public void setData(List<VideoDeiveInfo> data) {
        this.data = data;
    }

    public PageData.Page getPage() {
        return page;
    }

    public void setPage(PageData.Page page) {
        this.page = page;
    }

    /**
     * This is an inner class. All its non-string fields are boxed, so any of them can be null.
     */
    public class VideoDeiveInfo {
        /**
         * The id is a String here, unlike the int and Integer ids in the other classes of this
         * package.
         */
        private String id;
        private String name;
        private String uuid;
        private Integer organizationId;
        private String create;
        private String herdsmanName;
        private Integer state;
        /**
         * As a Boolean wrapper, getOnliSta can return null as well as true or false. Using it
         * directly in an if throws NullPointerException when it is null.
         */
        private Boolean onliSta;
        private Integer isTurn;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public Integer getOrganizationId() {
            return organizationId;
        }

        public void setOrganizationId(Integer organizationId) {
            this.organizationId = organizationId;
        }

        public String getCreate() {
            return create;
        }

        public void setCreate(String create) {
            this.create = create;
        }

        public String getHerdsmanName() {
            return herdsmanName;
        }

        public void setHerdsmanName(String herdsmanName) {
            this.herdsmanName = herdsmanName;
        }

        public Integer getState() {
            return state;
        }

        public void setState(Integer state) {
            this.state = state;
        }

        public Boolean getOnliSta() {
            return onliSta;
        }

        public void setOnliSta(Boolean onliSta) {
            this.onliSta = onliSta;
        }

        public Integer getIsTurn() {
            return isTurn;
        }

        public void setIsTurn(Integer isTurn) {
            this.isTurn = isTurn;
        }
    }
}
