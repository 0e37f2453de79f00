package epd.module.CS.response.bean;

import java.util.List;

public class CSResponseModuleBean {
    private String code;
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String questionsTitle;
        private String lastModifiedTime;
        private int hasNew;

        public String getQuestionsTitle() {
            return questionsTitle;
        }

        public String getLastModifiedTime() {
            return lastModifiedTime;
        }

        public int getHasNew() {
            return hasNew;
        }

        public void setHasNew(int hasNew) {
            this.hasNew = hasNew;
        }
    }
}
