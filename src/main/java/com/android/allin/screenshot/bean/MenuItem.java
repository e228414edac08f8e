/*
 * Holds the text and icon resource ids of one bottom-menu entry, fixed in the constructor, plus a
 * position set afterwards with setIndex.
 */
package com.android.allin.screenshot.bean;

/**
 * 编辑图片底部菜单的一项：文字与图标的资源id
 */
public class MenuItem {

    private int text;
    private int imageId;
    private int index; // 在菜单中的位置

    public MenuItem(int text, int imageId) {
        this.text = text;
        this.imageId = imageId;
    }

    public int getText() {
        return text;
    }

    public int getImageId() {
        return imageId;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
