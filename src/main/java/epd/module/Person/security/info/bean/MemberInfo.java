/*
 * Holds a member's profile as a reply's result: name, sex, birthday as text, area, profession,
 * favourite games and address, plus whether the award was taken and whether the profile is
 * finished. Fields have only getters.
 */
package epd.module.Person.security.info.bean;

public class MemberInfo {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String username;
        private String sex;
        private String birthdayStr;
        private String area;
        private String profession;
        private String favoriteGames;
        private String address;
        private boolean isGetAward;
        private boolean isFinished;

        public String getUsername() {
            return username;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthdayStr() {
            return birthdayStr;
        }

        public String getArea() {
            return area;
        }

        public String getProfession() {
            return profession;
        }

        public String getFavoriteGames() {
            return favoriteGames;
        }

        public String getAddress() {
            return address;
        }

        /**
         * The getter names double the "is" prefix of the boolean fields, so callers must use
         * isIsGetAward and isIsFinished.
         */
        public boolean isIsGetAward() {
            return isGetAward;
        }

        public boolean isIsFinished() {
            return isFinished;
        }
    }
}
