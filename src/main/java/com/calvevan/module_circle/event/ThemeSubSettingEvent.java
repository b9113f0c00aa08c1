/*
 * Event carrying a message string, a type string and one SubItem value, all fixed at construction
 * and read back through getters; any of them may be null if passed so.
 */
package com.calvevan.module_circle.event;

import com.project.common.base.BaseEvent;

public class ThemeSubSettingEvent extends BaseEvent {
    private String mMsg;
    private String mType;
    private SubItem mItem;


    public ThemeSubSettingEvent(Class<?> mClass, String msg, String type, SubItem item) {
        super(mClass);
        this.mMsg = msg;
        this.mType = type;
        this.mItem = item;
    }

    public String getMsg() {
        return mMsg;
    }

    public String getType() {
        return mType;
    }

    public SubItem getItem() {
        return mItem;
    }

    /**
     * Exactly two values; a receiver switching on getItem needs only these two cases plus null.
     */
    public enum SubItem {
        ITEM_ONE, ITEM_TWO
    }
}
