/*
 * Turns an object's fields into a name-to-string map by reflection, skipping serialVersionUID.
 */
package com.talnora.os.utils;

import com.talnora.core.tools.EfunLogUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * description：封装bean，获取map
 */
public class EfunParamsBuilder {
    public static <T> Map<String, String> getObjParams(T obj) {
        Class<?> clazz = obj.getClass();
        //数据封装
        Map<String, String> paramsMap = new HashMap<String, String>();
        try {
            // getDeclaredFields covers only the runtime class, not its superclasses, and it
            // includes static fields.
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                if (!field.getName().equals("serialVersionUID")) {
                    // Concatenation with "" turns a null field into the text "null" and numbers
                    // into their decimal form.
                    paramsMap.put(field.getName(), field.get(obj) + "");
                    EfunLogUtil.logD(field.getName() + ":" + field.get(obj));
                }
            }
        } catch (Exception e) {
            // Any reflection failure is logged and the map built so far is returned.
            e.printStackTrace();
        }
        return paramsMap;
    }
}
