/*
 * Swaps the typeface held in Typeface's static SERIF field for one loaded from an app asset, so
 * later reads of that static field get the asset's typeface.
 */
package com.calvevan.module_circle.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public class FontsUtil {
    /**
     * 被替换的系统字体字段名
     */
    public static final String SERIF_FONT = "SERIF";
    /**
     * 替换的字体文件
     */
    public static final String REPLACE_FONT = "fonts/fzss.ttf";

    /**
     * 初始化
     */
    public static final void init(Context context) {
        replaceFont(SERIF_FONT, Typeface.createFromAsset(context.getAssets(), REPLACE_FONT));
    }

    //替换系统字体
    public static final void replaceFont(String fieldName, Typeface typeface) {

        try {
            //获取 系统字体类的 目的是修改
            Field field = Typeface.class.getDeclaredField(fieldName);
            // The field is static, so the target object is null; the two reflection exceptions are
            // only printed, which leaves the original font in place.
            field.setAccessible(true);
            field.set(null, typeface);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


    }
}
