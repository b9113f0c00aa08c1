package com.ixdetia.educationroom.room.viewtool;

/**
 * One button of the room's bottom tool bar: its id (its place in the tool list when created), its
 * icon resource and its name, which identifies the tool ("chat", "raise", "whiteboard", ...).
 * Icon and name change when the hand-raise button switches state.
 */
public class LiveToolBean {
    private final int id;
    private int iconNormal;
    private String iconName;

    public LiveToolBean(int id, int iconNormal, String iconName) {
        this.id = id;
        this.iconNormal = iconNormal;
        this.iconName = iconName;
    }

    public int getIconNormal() {
        return iconNormal;
    }

    public void setIconNormal(int iconNormal) {
        this.iconNormal = iconNormal;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    @Override
    public String toString() {
        return "LiveToolBean{id=" + id + ", iconName='" + iconName + "'}";
    }
}
