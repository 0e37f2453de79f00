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

    public static class ResultBean {
    }
}
