/*
 * Holds a phone-binding reply: a code and a message at top level, and the bound phone number under
 * result.
 */
package epd.module.Person.security.phone.bean;

public class PersonSafeBindPhoneBean {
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
        private String phone;

        public String getPhone() {
            return phone;
        }
    }
}
