/*
 * Holds one menu entry: a title and an optional icon, built either from ready objects or by
 * looking up string and drawable resources through a Context.
 */
package com.calvevan.module_circle.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ActionItem {
    // 定义图片对象
    public Drawable mDrawable;
    // 定义文本对象
    public String mTitle;

    public ActionItem(Drawable mDrawable, String mTitle) {
        this.mDrawable = mDrawable;
        this.mTitle = mTitle;
    }

    /**
     * 设置标题
     */
    public ActionItem(Context context, int titleId, int drawableId) {
        this.mTitle = (String) context.getResources().getText(titleId);
        this.mDrawable = context.getResources().getDrawable(drawableId);
    }

    /**
     * A drawableId of -1 means no icon, so mDrawable stays null; any other id is resolved through
     * the Context's resources.
     */
    public ActionItem(Context context, String title, int drawableId) {
        this.mTitle = title;
        if (drawableId != -1) {
            this.mDrawable = context.getResources().getDrawable(drawableId);
        }

    }
}
