/*
 * Wraps the vaccinations of one animal as a list of entries, each holding the vaccine name, the
 * company string and the time recorded as text; every member is getter-only, so a built instance
 * is read-only.
 */
package com.fennovel.app.entitys.resp;

import java.io.Serializable;
import java.util.List;

/**
 * Vaccinations of one animal.
 */
public class RespVaccineHistory implements Serializable {
    private List<Vaccine> data;

    public List<Vaccine> getData() {
        return data;
    }

    /**
     * One vaccination.
     */
    public class Vaccine implements Serializable {
        private String vaccineName;
        private String company;
        private String createTime;

        public String getVaccineName() {
            return vaccineName;
        }

        public String getCompany() {
            return company;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
