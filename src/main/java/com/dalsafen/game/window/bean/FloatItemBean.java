package com.dalsafen.game.window.bean;

/**
 * One item of the floating button's menu: its type (cs, platformStore, person, community) and the
 * name shown.
 */
public class FloatItemBean {
    private String itemType;
    private String itemName;

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
