package com.landatro.mociremrb.bean;

import java.io.Serializable;

/** The app token that /token hands out (fastjson fills it through the setter). */
public class TokenVo implements Serializable {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
