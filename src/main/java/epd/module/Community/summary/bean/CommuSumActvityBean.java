/*
 * Holds one parsed page of news, notice or strategy items, with pageIndex and totalPage. From
 * these two numbers a caller can tell whether another page follows: it does while pageIndex is
 * below totalPage.
 */
package epd.module.Community.summary.bean;

import java.util.List;

public class CommuSumActvityBean {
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

    /** One news, notice or strategy: its title, time and page. */
    public static class ResultBean {
        private String title;
        private String time;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public String getUrl() {
            return url;
        }
    }
}
