package com.ixdetia.educationroom.room.viewtool;

/**
 * One tool of the whiteboard panel: its name (also what the courseware page is told), its label,
 * its two icons and whether it is the chosen one.
 */
public class WebViewToolBean {
    private final String tool;
    private final String name;
    private final int iconNormal;
    private final int iconHover;
    private boolean selected;

    public WebViewToolBean(String tool, String name, int iconNormal, int iconHover) {
        this.tool = tool;
        this.name = name;
        this.iconNormal = iconNormal;
        this.iconHover = iconHover;
    }

    public String getTool() {
        return tool;
    }

    public String getName() {
        return name;
    }

    public int getIconNormal() {
        return iconNormal;
    }

    public int getIconHover() {
        return iconHover;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
