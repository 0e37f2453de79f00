/*
 * Models a paged reply of interaction messages: the outer result holds ResultBeanX, which carries
 * the total page count, the current page index and that page's messages. No class here has
 * setters, so its values are only read through the getters.
 */
package epd.module.Person.message.comment.bean;

import java.util.List;

public class PersonMessageCommentBean {
    private ResultBeanX result;

    public ResultBeanX getResult() {
        return result;
    }

    /**
     * One page of the reply; the page index and the total page count let a caller tell whether a
     * further page is left.
     */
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

        /** One interaction message: who wrote what, when. */
        public static class ResultBean {
            private String name;
            private String content;
            private String time;

            public String getName() {
                return name;
            }

            public String getContent() {
                return content;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
