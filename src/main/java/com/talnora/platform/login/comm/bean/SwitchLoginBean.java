/*
 * Parses the login switch JSON once, in the constructor, into six string fields that are read back
 * through getters.
 */
package com.talnora.platform.login.comm.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录开关：返回码，各第三方登录的配置(JSON串)，及rawdata(mac、efun、phonelogin的配置)
 */
public class SwitchLoginBean {
    private String code;
    private String google;
    private String fb;
    private String twitter;
    private String vk;
    private String rawdata;

    public SwitchLoginBean(String json) {
        try {
            // If the JSON is malformed, the exception is only printed and every field stays null.
            JSONObject obj = new JSONObject(json);
            // optString gives "" for a missing key, so after a successful parse no field is null.
            // A nested object comes back as its JSON text.
            code = obj.optString("code");
            google = obj.optString("google");
            fb = obj.optString("fb");
            twitter = obj.optString("twitter");
            vk = obj.optString("vk");
            // rawdata is kept as text. Its parts are not parsed here.
            rawdata = obj.optString("rawdata");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getCode() {
        return code;
    }

    public String getGoogle() {
        return google;
    }

    public String getFb() {
        return fb;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getVk() {
        return vk;
    }

    public String getRawdata() {
        return rawdata;
    }
}
