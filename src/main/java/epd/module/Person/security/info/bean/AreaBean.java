/*
 * Lists the areas a member can pick from, in two lists: hot holds only a code and a name, while
 * all also carries a pattern and a key for each area. Values are only read through getters;
 * nothing here sets them.
 */
package epd.module.Person.security.info.bean;

import java.util.List;

public class AreaBean {
    private List<HotBean> hot;
    private List<AllBean> all;

    public List<HotBean> getHot() {
        return hot;
    }

    public List<AllBean> getAll() {
        return all;
    }

    public static class HotBean {
        private String areaCode;
        private String areaName;

        public String getAreaCode() {
            return areaCode;
        }

        public String getAreaName() {
            return areaName;
        }
    }

    /**
     * Each full-list entry adds pattern and areaKey to the code and name that the hot entries also
     * have.
     */
    public static class AllBean {
        private String areaCode;
        private String areaName;
        private String pattern;
        private String areaKey;

        public String getAreaCode() {
            return areaCode;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getPattern() {
            return pattern;
        }

        public String getAreaKey() {
            return areaKey;
        }
    }
}
