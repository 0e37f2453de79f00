/*
 * A language-change request built through Builder. Only the language is read back;
 * EfunLanguageImpl puts it into topic names of the form efun_<gameCode>_<language>.
 */
package com.talnora.google.language;

/**
 * 语言切换数据
 */
public class EfunLanguageEntity {

    private String language;
    private String userId;

    public String getLanguage() {
        return language;
    }

    public static class Builder {
        /**
         * build returns this one instance, so setters called after build still change it.
         */
        private final EfunLanguageEntity entity = new EfunLanguageEntity();

        public Builder setLanguage(String language) {
            entity.language = language;
            return this;
        }

        public Builder setUserId(String userId) {
            entity.userId = userId;
            return this;
        }

        public EfunLanguageEntity build() {
            return entity;
        }
    }
}
