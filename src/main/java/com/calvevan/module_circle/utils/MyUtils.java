/*
 * Static helpers: a mobile-number format check, grouping of editor entities into display rows,
 * list conversion and de-duplication, a double-click guard and a check that an activity resolves
 * inside the app's own package. Apart from the click timestamp used by isFastClick, they keep no
 * state.
 */
package com.calvevan.module_circle.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.calvevan.module_circle.entity.EditorDataEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.regex.PatternSyntaxException;

public class MyUtils {

    /**
     * 验证手机格式
     */
    public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        if (TextUtils.isEmpty(str)) return false;
        // matches() must cover the whole string, so only 11-digit strings can pass, e.g. 13 then 9
        // digits, or 14, then 5 or 7, then 8 digits; spaces or a country prefix make it fail.
        String regExp = "13\\d{9}|14[57]\\d{8}|15[012356789]\\d{8}|18[0123456789]\\d{8}|17[0678]\\d{8}";
        return str.matches(regExp);
    }


    /**
     * 按照类型把数据分组
     *
     * @param enties
     * @return
     */
    public static List<EditorDataEntity> getEditorDataEntity(List<EditorDataEntity> enties) {
        List<EditorDataEntity> group = new ArrayList<>();
        List<EditorDataEntity> groupArr = new ArrayList<>();

        // Images are packed into rows of at most three, every other listed type gets a row of its
        // own, and unlisted types are dropped. Each row's first entity goes into the result and
        // every entity in the row shares that row's list, e.g. text, img1 to img4 and video give
        // [text], [img1, img2, img3], [img4], [video].
        for (EditorDataEntity it : enties) {
            // A fresh list for each item keeps a new row from sharing the previous row's list.
            group = new ArrayList<>();
            String type = it.getType();

            if (type.equals("textTag")) {
                group.add(it);
                it.setEditorDataEntities(group);
                groupArr.add(it);
            }
            if (type.equals("alinkTag")) {
                group.add(it);
                it.setEditorDataEntities(group);
                groupArr.add(it);
            }
            if (type.equals("audioTag")) {
                group.add(it);
                it.setEditorDataEntities(group);
                groupArr.add(it);
            }
            if (type.equals("videoTag")) {
                group.add(it);
                it.setEditorDataEntities(group);
                groupArr.add(it);
            }
            if (type.equals("imageTag")) {
                // An image joins the previous row only when that row is headed by an image and
                // holds fewer than three; otherwise it starts a new row.
                if (groupArr.size() > 0) {
                    EditorDataEntity dataItem = groupArr.get(groupArr.size() - 1);
                    List<EditorDataEntity> lastGroup = dataItem.getEditorDataEntities();
                    if (lastGroup != null && lastGroup.size() > 0) {
                        if (dataItem.getType().equals("imageTag")) {
                            if (lastGroup.size() >= 3) {
                                group = new ArrayList<>();
                                group.add(it);
                                it.setEditorDataEntities(group);
                                groupArr.add(it);
                            } else {
                                lastGroup.add(it);
                                it.setEditorDataEntities(lastGroup);
                            }
                        } else {//如果上一项不是图片类，则新建一行加入图片
                            group = new ArrayList<>();
                            group.add(it);
                            it.setEditorDataEntities(group);
                            groupArr.add(it);
                        }
                    } else {
                        group.add(it);
                        it.setEditorDataEntities(group);
                        groupArr.add(it);
                    }
                } else {
                    group.add(it);
                    it.setEditorDataEntities(group);
                    groupArr.add(it);
                }
            }
        }
        return groupArr;
    }

    public static <T> ArrayList<T> convertListToArrayList(List<T> list) {
        if (list == null) {
            return new ArrayList<>();
        } else if (list instanceof ArrayList) {
            // An ArrayList comes back as the same instance, so changes made through the result
            // change the caller's list; a null list gives a new empty one.
            return (ArrayList<T>) list;
        } else {
            ArrayList<T> result = new ArrayList<>(list.size());
            for (T item : list) {
                result.add(item);
            }
            return result;
        }
    }

    private static long lastClickTime;
    private static final int MIN_DELAY_TIME = 1000;  // 两次点击间隔不能少于1000ms

    /**
     * lastClickTime is static and updated on every call, even one reported as fast, so taps under
     * a second apart keep returning true; the first call ever returns false, and taps at t, t+400
     * and t+1500 ms return false, true, false.
     */
    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_DELAY_TIME) {
            flag = false;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    /**
     * 判断APP中是否有某个界面
     *
     * @param context
     * @return
     */
    public static boolean getLsActivity(Context context, Class<?> cls) {
        Intent intent = new Intent();
        //注意这里还是使用getClass的类名
        intent.setClassName(context.getPackageName(), cls.getName());
        // The intent names a class in this app's own package, so the result shows whether that
        // activity can be resolved within this app.
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
            // 说明系统中不存在这个activity
            return false;
        }
        return true;
    }

    public static <T> List<T> distinct(Collection<T> c) {
        if(c == null){
            return new ArrayList<>();
        }
        // Duplicates are found through equals and hashCode, and the HashSet does not keep the
        // original order.
        return new ArrayList<>(new HashSet<>(c));
    }

}
