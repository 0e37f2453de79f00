package epd.config.bean;

import java.util.List;

/**
 * The platform's switch config (switchConfig.json): modules, their pages and sub-pages, each with
 * an id, a name, an icon, a url and whether it is open.
 */
public class ConfigInfo {
    private List<EpdresquetBean> epdresquet;

    public List<EpdresquetBean> getEpdresquet() {
        return epdresquet;
    }

    public static class EpdresquetBean {
        private String id;
        private String name;
        private boolean isOpen;
        private List<SubListBeanX> subList;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isIsOpen() {
            return isOpen;
        }

        public List<SubListBeanX> getSubList() {
            return subList;
        }

        public static class SubListBeanX {
            private String id;
            private String name;
            private String icon;
            private String url;
            private boolean isOpen;
            private List<SubListBean> subList;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getUrl() {
                return url;
            }

            public boolean isIsOpen() {
                return isOpen;
            }

            public List<SubListBean> getSubList() {
                return subList;
            }

            public static class SubListBean {
                private String id;
                private String name;
                private String url;
                private boolean isOpen;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getUrl() {
                    return url;
                }

                public boolean isIsOpen() {
                    return isOpen;
                }
            }
        }
    }
}
