/*
 * Holds a parsed banner response: a status code and banners, each with a small and a big picture
 * field. With no setters, only reflective parsing fills them.
 */
package epd.module.Community.summary.bean;

import java.util.List;

public class CommuBannerBean {
    private String code;
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String smallpic;
        private String bigpic;

        public String getSmallpic() {
            return smallpic;
        }

        public String getBigpic() {
            return bigpic;
        }
    }
}
