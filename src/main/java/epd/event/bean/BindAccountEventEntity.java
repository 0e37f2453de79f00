package epd.event.bean;

/** Account A (the login type) was bound to account B. */
public class BindAccountEventEntity extends BaseEventEntity {

    public void setAccountA(String accountA) {
        fields.put("accountA", accountA);
    }

    public void setAccountB(String accountB) {
        fields.put("accountB", accountB);
    }
}
