package epd.module.Person.message.comment.bean;

import java.util.List;

public class PersonMessageCommentBean {
    private String code;
    private ResultBeanX result;

    public String getCode() {
        return code;
    }

    public ResultBeanX getResult() {
        return result;
    }

    public static class ResultBeanX {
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
}
