/*
 * Builds the request that EpdRequestClient sends: the builder fills one bean with a URL, ordered
 * parameters and a callback, and build hands that same bean out.
 */
package epd.utils.HttpUtil.bean;

import epd.utils.HttpUtil.callback.EpdRequestCallback;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One platform request: its URL, its parameters (a value goes as its text, null as "") and its
 * callback.
 */
public class EpdRequestBean {
    private String url;
    /**
     * A LinkedHashMap keeps the order of insertion, so the query or form lists the parameters in
     * the order they were added. A repeated key keeps its first place but takes the last value.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private EpdRequestCallback callback;

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public EpdRequestCallback getCallback() {
        return callback;
    }

    public static class Builder {
        private final EpdRequestBean bean = new EpdRequestBean();

        public Builder url(String url) {
            bean.url = url;
            return this;
        }

        public Builder params(Map<String, ?> params) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                // Each value is turned into text with String.valueOf, so an Integer 5 goes as "5",
                // while null stays null.
                params(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
            return this;
        }

        public Builder params(String key, String value) {
            bean.params.put(key, value);
            return this;
        }

        public Builder callback(EpdRequestCallback callback) {
            bean.callback = callback;
            return this;
        }

        /**
         * Gives back the builder's own bean, not a copy, so calls made to the builder after build
         * still change the built request.
         */
        public EpdRequestBean build() {
            return bean;
        }
    }
}
