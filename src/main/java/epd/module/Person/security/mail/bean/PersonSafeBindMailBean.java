/*
 * Wraps the bound mail address of a reply in result.email, which is only read through getters.
 */
package epd.module.Person.security.mail.bean;

public class PersonSafeBindMailBean {
    private ResultBean result;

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
