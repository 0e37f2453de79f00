/*
 * Holds a parsed reply-thread response: a status code and a list of entries, each with who
 * replied, the text, the time, an image field and the service agent's nickname and icon.
 */
package epd.module.CS.response.detail.bean;

import java.util.List;

public class CSResponseDetailBean {
    private String code;
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One entry of the thread. Role, content, time and image have setters, but the agent's
     * nickname and icon have none, so only reflective parsing fills them.
     */
    public static class ResultBean {
        private String replyRole;
        private String content;
        private String replyTime;
        private String img;
        private String csNickname;
        private String csIcon;

        public String getReplyRole() {
            return replyRole;
        }

        public void setReplyRole(String replyRole) {
            this.replyRole = replyRole;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getReplyTime() {
            return replyTime;
        }

        public void setReplyTime(String replyTime) {
            this.replyTime = replyTime;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getCsNickname() {
            return csNickname;
        }

        public String getCsIcon() {
            return csIcon;
        }
    }
}
