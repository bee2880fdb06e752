/*
 * Holds health figures: a vaccine count, current and history step counts, activity step counts, an
 * activity id and an activity level string. All numeric fields are boxed Long or Integer, so any
 * of them can be null. The class has only getters and setters.
 */
package com.fennovel.app.entitys.resp;

public class RespHealth {
    /**
     * The boxed types let an absent value stay null instead of 0. Unboxing a null into a long
     * throws NullPointerException.
     */
    private Long vaccineCount;
    private Long currentStep;
    private Long historyStep;
    private Long activityCurrentStep;
    private Long activityHistoryStep;
    private Integer activityId;

    /**
     * The level is a free string, and no mapping to activityId is made here.
     */
    private String activityLevel;

    public String getActivityLevel() {
        return activityLevel;
    }

    public void setActivityLevel(String activityLevel) {
        this.activityLevel = activityLevel;
    }

    public Long getVaccineCount() {
        return vaccineCount;
    }

    public void setVaccineCount(Long vaccineCount) {
        this.vaccineCount = vaccineCount;
    }

    public Long getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(Long currentStep) {
        this.currentStep = currentStep;
    }

    public Long getHistoryStep() {
        return historyStep;
    }

    public void setHistoryStep(Long historyStep) {
        this.historyStep = historyStep;
    }

    public Long getActivityCurrentStep() {
        return activityCurrentStep;
    }

    public void setActivityCurrentStep(Long activityCurrentStep) {
        this.activityCurrentStep = activityCurrentStep;
    }

    public Long getActivityHistoryStep() {
        return activityHistoryStep;
    }

    public void setActivityHistoryStep(Long activityHistoryStep) {
        this.activityHistoryStep = activityHistoryStep;
    }

    public Integer getActivityId() {
        return activityId;
    }

    public void setActivityId(Integer activityId) {
        this.activityId = activityId;
    }
}
