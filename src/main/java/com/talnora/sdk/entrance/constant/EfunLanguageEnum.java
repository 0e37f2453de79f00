package com.talnora.sdk.entrance.constant;

/**
 * The constant's name is the SDK language code, e.g. en_US.
 */
public enum EfunLanguageEnum {
    zh_CH, zh_HK, en_US, ko_KR, ja_JP, en_ID, th_TH, vi_VN, ar_AE, ru_RU, de_DE, pt_PT, fr_FR, tr_TR, es_ES
}
