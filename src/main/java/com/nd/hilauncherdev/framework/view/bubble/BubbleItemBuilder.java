package com.nd.hilauncherdev.framework.view.bubble;

import android.view.View;

/**
 * Fills one BubbleItem in place; getItem returns that same instance, so later setter calls still
 * change it.
 */
public class BubbleItemBuilder {

    private BubbleItem item = new BubbleItem();

    /**
     * The anchor given here is the view BubbleManager uses as the map key for this item.
     */
    public BubbleItemBuilder(View anchor) {
        item.anchor = anchor;
    }

    public BubbleItem getItem() {
        return item;
    }

    public BubbleItemBuilder setTitle(String title) {
        item.title = title;
        return this;
    }

    public BubbleItemBuilder setTime(long time) {
        item.time = time;
        return this;
    }
    
    public BubbleItemBuilder setComponentName(String componentName) {
        item.componentName = componentName;
        return this;
    }
    
    public BubbleItemBuilder setRemovable(boolean removable) {
        item.removable = removable;
        return this;
    }
    
    public BubbleItemBuilder setPushId(int pushId) {
        item.pushId = pushId;
        return this;
    }
    
    public BubbleItemBuilder setCount(int count) {
        item.count = count;
        return this;
    }
    
    public BubbleItemBuilder setPersistent(boolean persistent) {
        item.persistent = persistent;
        return this;
    }

}
