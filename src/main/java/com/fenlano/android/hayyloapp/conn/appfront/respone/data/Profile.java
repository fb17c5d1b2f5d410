/*
 * Carries a worker's profile, with name, avatar, rating, skills, checks, totals, introduction and
 * phone number, as a plain getter and setter bean. It is Serializable, so it can travel whole in a
 * Bundle or Intent. Every setter just replaces its field without checks.
 */
package com.fenlano.android.hayyloapp.conn.appfront.respone.data;

import java.io.Serializable;
import java.util.List;

/**
 * A worker's profile as the client or family sees it (the worker assigned to a visit).
 */
public class Profile implements Serializable {
    private String workerName;
    private String avatar;
    /**
     * A float, so fractional ratings survive; nothing here limits its range.
     */
    private float rating;
    /**
     * Serializing a Profile works only if the lists set here are serializable implementations such
     * as ArrayList, since List itself does not extend Serializable.
     */
    private List<String> skillList;
    /**
     * idCheck and policeCheck are plain ints; nothing here restricts their values.
     */
    private int idCheck;
    private int policeCheck;
    private String introduce;
    /**
     * totalHour and totalShift are kept as text, so any arithmetic on them needs parsing first.
     */
    private String totalHour;
    private String totalShift;
    private List<String> skillRate;
    private String phoneNumber;

    public void setWorkerName(String workerName) {
        this.workerName = workerName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setSkillList(List<String> skillList) {
        this.skillList = skillList;
    }

    public void setIdCheck(int idCheck) {
        this.idCheck = idCheck;
    }

    public void setPoliceCheck(int policeCheck) {
        this.policeCheck = policeCheck;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setTotalHour(String totalHour) {
        this.totalHour = totalHour;
    }

    public void setTotalShift(String totalShift) {
        this.totalShift = totalShift;
    }

    public void setSkillRate(List<String> skillRate) {
        this.skillRate = skillRate;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
    public String getWorkerName() {
        return workerName;
    }

    public String getAvatar() {
        return avatar;
    }

    public float getRating() {
        return rating;
    }

    public List<String> getSkillList() {
        return skillList;
    }

    public int getIdCheck() {
        return idCheck;
    }

    public int getPoliceCheck() {
        return policeCheck;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getTotalHour() {
        return totalHour;
    }

    public String getTotalShift() {
        return totalShift;
    }

    public List<String> getSkillRate() {
        return skillRate;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
