/*
 * Wraps a reply's code and an AreaBean of area choices under data, the same area shape the profile
 * uses.
 */
package epd.module.Person.security.phone.bean;

import epd.module.Person.security.info.bean.AreaBean;

public class PersonSafeAreaBean {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private AreaBean area;

        public AreaBean getArea() {
            return area;
        }
    }
}
