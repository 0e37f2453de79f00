package epd.module.Person.security.mail.bean;

public class PersonSafeBindMailBean {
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
        private String email;

        public String getEmail() {
            return email;
        }
    }
}
