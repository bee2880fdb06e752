/*
 * Holds one page of alarm push settings: a list of Data entries plus paging information of type
 * PageData.Page. Each Data entry carries one user's phone numbers, switches for pushing, voice and
 * SMS, a user type, and two nested lists, one of Yaks and one of WarningTypes, each of which
 * repeats a pushSetId. Every member is a plain field with a getter and a setter. The only logic is
 * that the two phone getters turn null into an empty string. The nested types are inner
 * (non-static) classes, so each instance is tied to an instance of its enclosing class.
 */
package com.fennovel.app.entitys.resp;

import com.fennovel.basesevice.entitys.PageData;

import java.io.Serializable;
import java.util.List;

public class AlarmSetting implements Serializable {

    /**
     * 推送详情
     */
    private List<Data> data;

    /**
     * 分页信息
     */
    private PageData.Page page;

    /**
     * Stores the list reference as given, not a copy, so later changes to the caller's list show
     * up here. A null argument is kept as null.
     */
    public void setData(List<AlarmSetting.Data> data) {
        this.data = data;
    }

    public List<AlarmSetting.Data> getData() {
        return data;
    }

    public void setPage(PageData.Page page) {
        this.page = page;
    }

    public PageData.Page getPage() {
        return page;
    }

    /**
     * Because this class is not static, creating an instance in plain Java needs an enclosing
     * AlarmSetting instance, and every instance keeps a reference to that instance.
     */
    public class Data implements Serializable {

        /**
         * 用户ID
         */
        private int userId;

        /**
         * 报警推送ID
         */
        private int id;

        /**
         * 手机号
         */
        private String phone;

        /**
         * 备用手机号
         */
        private String backupPhone;

        /**
         * 推送状态时 true 为开 false 为关
         */
        private boolean isOpen;

        /**
         * 是否开启语音推送
         */
        private boolean isVoicePush;

        /**
         * 是否开启短信推送
         */
        private boolean isSmsPush;

        /**
         * 用户类型
         */
        private String userType;

        /**
         * 关联的牦牛
         */
        private List<Yaks> yaks;

        /**
         *警报类型
         */
        private List<WarningTypes> warningTypes;

        public void setIsSmsPush(boolean isSmsPush) {
            this.isSmsPush = isSmsPush;
        }

        public boolean getIsSmsPush() {
            return isSmsPush;
        }

        public void setWarningTypes(List<WarningTypes> warningTypes) {
            this.warningTypes = warningTypes;
        }

        public List<WarningTypes> getWarningTypes() {
            return warningTypes;
        }

        /**
         * True means pushing is on, per the field comment. The voice and SMS switches are stored
         * separately, and this flag does not combine them.
         */
        public void setIsOpen(boolean isOpen) {
            this.isOpen = isOpen;
        }

        public boolean getIsOpen() {
            return isOpen;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        /**
         * Returns "" instead of null, so callers can use the result for display or a length check
         * without a null test. The stored field itself stays null, and an empty string passed to
         * the setter comes back unchanged.
         */
        public String getPhone() {
            return phone == null? "" : phone;
        }

        public void setYaks(List<Yaks> yaks) {
            this.yaks = yaks;
        }

        /**
         * Unlike the phone getters, this returns null when no list was set.
         */
        public List<Yaks> getYaks() {
            return yaks;
        }

        public void setBackupPhone(String backupPhone) {
            this.backupPhone = backupPhone;
        }

        /**
         * Follows the same null-to-empty rule as getPhone.
         */
        public String getBackupPhone() {
            return backupPhone == null? "":backupPhone;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getUserType() {
            return userType;
        }

        public void setIsVoicePush(boolean isVoicePush) {
            this.isVoicePush = isVoicePush;
        }

        public boolean getIsVoicePush() {
            return isVoicePush;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getUserId() {
            return userId;
        }

        /**
         * Each record links one push setting (pushSetId) to one herd (yakId), with that herd's
         * name, icon, imei and device type id.
         */
        public class Yaks implements Serializable {

            /**
             * 推送配置ID
             */
            private int pushSetId;

            /**
             * 放牛群ID
             */
            private int yakId;

            /**
             * 放牛群名称
             */
            private String yakName;

            /**
             * 放牛群Icon
             */
            private String icon;

            /**
             * 对应的设备号
             */
            private String imei;

            /**
             * There is no field comment for this value. As an int, it reads 0 when it was never
             * set.
             */
            private int deviceTypeId;

            public void setDeviceTypeId(int deviceTypeId) {
                this.deviceTypeId = deviceTypeId;
            }

            public int
            getDeviceTypeId() {
                return deviceTypeId;
            }

            public void setYakId(int yakId) {
                this.yakId = yakId;
            }

            public int getYakId() {
                return yakId;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getIcon() {
                return icon;
            }

            public void setImei(String imei) {
                this.imei = imei;
            }

            public String getImei() {
                return imei;
            }

            public void setPushSetId(int pushSetId) {
                this.pushSetId = pushSetId;
            }

            public int getPushSetId() {
                return pushSetId;
            }

            public void setYakName(String yakName) {
                this.yakName = yakName;
            }

            public String getYakName() {
                return yakName;
            }
        }

        /**
         * Each record pairs an alarm type id and name with the push setting it belongs to, through
         * pushSetId.
         */
        public class WarningTypes implements Serializable {
            /**
             * 推送配置ID
             */
            private int pushSetId;

            /**
             * 警报类型ID
             */
            private int warningTypeId;

            /**
             * 警报类型名称
             */
            private String warningTypeName;

            public void setWarningTypeName(String warningTypeName) {
                this.warningTypeName = warningTypeName;
            }

            public String getWarningTypeName() {
                return warningTypeName;
            }

            public void setWarningTypeId(int warningTypeId) {
                this.warningTypeId = warningTypeId;
            }

            public int getWarningTypeId() {
                return warningTypeId;
            }

            public void setPushSetId(int pushSetId) {
                this.pushSetId = pushSetId;
            }

            public int getPushSetId() {
                return pushSetId;
            }
        }

    }
}
