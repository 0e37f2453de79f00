package epd.module.CS.response.bean;

import java.util.List;

/** A page of the player's questions (cs_getList). */
public class CSResponseModuleBean {
    private String code;
    private String message;
    private int totalPage;
    private int pageIndex;
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /** A question: its id, title, text, pictures, times, status (9 closed) and new-reply flag. */
    public static class ResultBean {
        private int id;
        private String questionsTitle;
        private String content;
        private String img;
        private String createTime;
        private String lastModifiedTime;
        private int replyStatus;
        private int hasNew;

        public int getId() {
            return id;
        }

        public String getQuestionsTitle() {
            return questionsTitle;
        }

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getLastModifiedTime() {
            return lastModifiedTime;
        }

        public int getReplyStatus() {
            return replyStatus;
        }

        public int getHasNew() {
            return hasNew;
        }

        public void setHasNew(int hasNew) {
            this.hasNew = hasNew;
        }
    }
}
