/*
 * Two notification styles, each with a numeric index and a name. toString returns the name, which
 * here equals the constant's own name.
 */
package com.bytedance.notification;

public enum NotificationStyle {
    NORMAL(1,"NORMAL"), SMALL_PICTURE(2,"SMALL_PICTURE");
    public final int styleIndex;
    public final String styleName;
    NotificationStyle(int styleIndex, String styleName){
        this.styleIndex = styleIndex;
        this.styleName = styleName;
    }
    @Override
    public String toString() {
        return styleName;
    }
}
