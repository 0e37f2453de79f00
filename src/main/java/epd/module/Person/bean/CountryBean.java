/*
 * Holds one country's code and name, read and written through plain accessors; it is Serializable,
 * so it can travel in an Intent or Bundle.
 */
package epd.module.Person.bean;

import java.io.Serializable;

public class CountryBean implements Serializable {
    private String code;
    private String countryName;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}
