/*
 * One company as parsed from the nearby-company response. It is passed to RestaurantInfoController
 * as a Serializable Intent extra. Level, score and distance are kept as the strings received, so
 * formatting or comparing them needs parsing first.
 */
package com.mobile.kitchencontrol.vo;

import java.io.Serializable;

/**
 * 企业信息
 */
public class CompanyInfo implements Serializable {

    /**
     * A fixed value keeps serialized instances readable while the field set stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private String caption;    //企业名称
    private String address;
    /**
     * 0 when the response lacked the field, because the parser's optDouble default is 0; latitude
     * and longitude of 0 therefore can mean "not given".
     */
    private double latitude;
    private double longitude;
    private String levelImageUrl;    //量化等级图片
    private String currentLevel;    //当前等级
    private String score;    //综合评分
    /**
     * A string as received from the server, for example "350"; the class does no numeric
     * conversion.
     */
    private String distance;    //距离，单位米

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getLevelImageUrl() {
        return levelImageUrl;
    }

    public void setLevelImageUrl(String levelImageUrl) {
        this.levelImageUrl = levelImageUrl;
    }

    public String getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(String currentLevel) {
        this.currentLevel = currentLevel;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
