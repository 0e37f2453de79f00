package epd.event.bean;

/** A phone or an email was verified: account is the verified one. */
public class ValidateAccountEventEntity extends BaseEventEntity {

    public void setAccount(String account) {
        fields.put("account", account);
    }
}
