/*
 * Plain mutable pair of a country name and its dialling code, both null until set.
 */
package com.talnora.os.bean;

/**
 * 国家名及区号
 */
public class CountryBean {
    private String countryName;
    private String code;

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
