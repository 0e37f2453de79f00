/*
 * Group message data built through Builder. Only topic and language can be read back;
 * EfunGroupImpl joins them into the name of the topic it follows.
 */
package com.talnora.google.grouppush;

/**
 * 群消息数据
 */
public class EfunGroupEntity {

    private String userId;
    private String serverCode;
    private String roleId;
    private String topic;
    private String language;

    /**
     * When a group is joined, this is combined with the language as topic + "_" + language.
     */
    public String getTopic() {
        return topic;
    }

    public String getLanguage() {
        return language;
    }

    public static class Builder {
        /**
         * Each Builder holds a single entity, and build returns that same instance. Setters called
         * after build still change it, and two builds give one object.
         */
        private final EfunGroupEntity entity = new EfunGroupEntity();

        public Builder setUserId(String userId) {
            entity.userId = userId;
            return this;
        }

        public Builder setServerCode(String serverCode) {
            entity.serverCode = serverCode;
            return this;
        }

        public Builder setRoleId(String roleId) {
            entity.roleId = roleId;
            return this;
        }

        public Builder setTopic(String topic) {
            entity.topic = topic;
            return this;
        }

        public Builder setLanguage(String language) {
            entity.language = language;
            return this;
        }

        public EfunGroupEntity build() {
            return entity;
        }
    }
}
