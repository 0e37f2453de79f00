package epd.config.bean;

/**
 * The logged-in member, as member_getMemberInfo.shtml answers it (one JSON object, these keys).
 * isAuthPhone and isAuthEmail are "1" when the phone or the email is bound.
 */
public class Member {
    private String uid;
    private String sign;
    private String timestamp;
    private String language;
    private String gameCode;
    private String packageVersion;
    private String accessToken;
    private String accountName;
    private String username;
    private String email;
    private String icon;
    private String sex;
    private String area;
    private String address;
    private String goldValue;
    private String memberLevel;
    private int currentExp;
    private int levelupExp;
    private String isAuthPhone;
    private String isAuthEmail;
    private boolean bindEfunAccount;
    private boolean isGetBindPhoneGift;

    public String getUid() {
        return uid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getLanguage() {
        return language;
    }

    public String getGameCode() {
        return gameCode;
    }

    public String getPackageVersion() {
        return packageVersion;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGoldValue() {
        return goldValue;
    }

    public String getMemberLevel() {
        return memberLevel;
    }

    public int getCurrentExp() {
        return currentExp;
    }

    public int getLevelupExp() {
        return levelupExp;
    }

    public boolean memberIsAuthPhone() {
        return "1".equals(isAuthPhone);
    }

    public boolean memberIsBindEmail() {
        return "1".equals(isAuthEmail);
    }

    public boolean isBindEfunAccount() {
        return bindEfunAccount;
    }

    public boolean isIsGetBindPhoneGift() {
        return isGetBindPhoneGift;
    }
}
