/*
 * Holds a parsed role response: a status code, a message, the server name and a list of roles,
 * each with a name and roleid. None of the fields has a setter, so only reflection fills them.
 */
package epd.module.CS.staffservice.bean;

import java.util.ArrayList;

public class RoleBean {
    private String code;
    private String message;
    private String serverName;
    private ArrayList<ListBean> list;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getServerName() {
        return serverName;
    }

    public ArrayList<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String name;
        private String roleid;

        public String getName() {
            return name;
        }

        public String getRoleid() {
            return roleid;
        }
    }
}
