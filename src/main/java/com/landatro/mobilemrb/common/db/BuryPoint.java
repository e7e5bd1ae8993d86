/*
 * Holds one page-visit record as strings, with one field per column of the burypoint table except
 * its autoincrement id, and snake_case names that match the column names. DbHelper.record fills
 * only current_page and features and leaves every other field null.
 */
package com.landatro.mobilemrb.common.db;

/**
 * One page visit (bury point): who saw which page, coming from which, when, and where it was left;
 * a row of the table {@code burypoint}.
 */
public class BuryPoint {

    /**
     * Field order follows the table's column order.
     */
    private String user_id;
    /**
     * The page the visit came from; current_page is the one visited.
     */
    private String parent_page;
    private String current_page;
    /**
     * Entry and exit times are kept as text, in whatever format the writer supplies.
     */
    private String into_time;
    private String out_time;
    /**
     * The page moved to when current_page was left.
     */
    private String out_page;
    private String app_code;
    private String plat;
    private String version;
    private String hospital_no;
    /**
     * May be null; DbHelper.record passes its features argument straight through.
     */
    private String features;
    private String ticket;
    private String pid;
    /**
     * Latitude and longitude as text, like every other field.
     */
    private String lat;
    private String lon;

    /**
     * Accessors are plain get and set with no checks, and their names keep the underscores of the
     * fields.
     */
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getParent_page() {
        return parent_page;
    }

    public void setParent_page(String parent_page) {
        this.parent_page = parent_page;
    }

    public String getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(String current_page) {
        this.current_page = current_page;
    }

    public String getInto_time() {
        return into_time;
    }

    public void setInto_time(String into_time) {
        this.into_time = into_time;
    }

    public String getOut_time() {
        return out_time;
    }

    public void setOut_time(String out_time) {
        this.out_time = out_time;
    }

    public String getOut_page() {
        return out_page;
    }

    public void setOut_page(String out_page) {
        this.out_page = out_page;
    }

    public String getApp_code() {
        return app_code;
    }

    public void setApp_code(String app_code) {
        this.app_code = app_code;
    }

    public String getPlat() {
        return plat;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getHospital_no() {
        return hospital_no;
    }

    public void setHospital_no(String hospital_no) {
        this.hospital_no = hospital_no;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
