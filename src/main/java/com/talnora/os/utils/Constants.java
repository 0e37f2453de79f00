/*
 * Re-exports the platform's ViewSize constants under this package through an empty subclass.
 */
package com.talnora.os.utils;

import epd.config.constant.CommonConstants;

public class Constants {
    // 图片大小，比例：与平台的CommonConstants.ViewSize相同
    public static class ViewSize extends CommonConstants.ViewSize {
    }
}
