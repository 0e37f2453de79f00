package epd.event.bean;

import java.util.LinkedHashMap;

/**
 * A platform event's fields, by name, as they are uploaded.
 */
public class BaseEventEntity {
    protected final LinkedHashMap<String, String> fields = new LinkedHashMap<>();

    public LinkedHashMap<String, String> getFields() {
        return fields;
    }
}
