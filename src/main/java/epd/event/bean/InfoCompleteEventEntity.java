package epd.event.bean;

/** The member filled in the personal information. */
public class InfoCompleteEventEntity extends BaseEventEntity {

    public void setNickname(String nickname) {
        fields.put("nickname", nickname);
    }

    public void setSex(String sex) {
        fields.put("sex", sex);
    }

    public void setBirthday(String birthday) {
        fields.put("birthday", birthday);
    }

    public void setArea(String area) {
        fields.put("area", area);
    }

    public void setJob(String job) {
        fields.put("job", job);
    }

    public void setFavorite(String favorite) {
        fields.put("favorite", favorite);
    }

    public void setAddress(String address) {
        fields.put("address", address);
    }
}
