package epd.module.Person.security.phone.bean;

public class PersonSafeBindPhoneGiftBean {
    private String code;
    private String message;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String awardContext;
        private String isAuthPhone;
        private String phone;

        public String getAwardContext() {
            return awardContext;
        }

        public String getIsAuthPhone() {
            return isAuthPhone;
        }

        public String getPhone() {
            return phone;
        }
    }
}
