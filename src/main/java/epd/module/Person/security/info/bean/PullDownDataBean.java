/*
 * Holds the choices for the profile's drop-down lists, all under data: an AreaBean of areas, and
 * lists of game types and professions, each as key and value pairs. Nothing here sets the values.
 */
package epd.module.Person.security.info.bean;

import java.util.List;

public class PullDownDataBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private AreaBean area;
        private List<GameTypeBean> gameType;
        private List<ProfessionBean> profession;

        public AreaBean getArea() {
            return area;
        }

        public List<GameTypeBean> getGameType() {
            return gameType;
        }

        public List<ProfessionBean> getProfession() {
            return profession;
        }

        /**
         * A game type and a profession have the same key and value shape, but they are kept as
         * separate classes.
         */
        public static class GameTypeBean {
            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }
        }

        public static class ProfessionBean {
            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
