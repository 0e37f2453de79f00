/*
 * Holds one parsed page of community videos: pageIndex, totalPage and the videos on that page.
 */
package epd.module.Community.video.bean;

import java.util.List;

public class CommuVideoBean {
    private int totalPage;
    private int pageIndex;
    private List<ResultBean> result;

    public int getTotalPage() {
        return totalPage;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One video: a title, a picture field and a url. With no setters, only reflective parsing
     * fills them.
     */
    public static class ResultBean {
        private String title;
        private String pic;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }
    }
}
