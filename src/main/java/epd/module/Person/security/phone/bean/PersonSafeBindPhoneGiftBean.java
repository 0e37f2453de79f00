/*
 * Holds a phone gift reply under result: the award text, the phone and whether the phone is
 * authenticated, the last of these kept as a string, not a boolean.
 */
package epd.module.Person.security.phone.bean;

public class PersonSafeBindPhoneGiftBean {
    private ResultBean result;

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
