package com.landatro.mobilemrb.ui.main.home.member.bean;

/** Where a patient's cloud film is shown (getPhotographicFilm). */
public class CloudImgDto {

    private String targetUrl;

    public String getTargetUrl() {
        return targetUrl;
    }
}
