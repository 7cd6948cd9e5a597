package com.nd.hilauncherdev.framework.view.bubble;

import android.view.View;

/**
 * State for the bubble on one anchor view; loaded turns true once a bubble view has been
 * attempted.
 */
public class BubbleItem {
    
    public View anchor;
    
    public String title;

    public long time = 0;
    
    public int pushId;
    
    public LauncherBubbleView bubbleView;
    
    public boolean loaded = false;
    
    public boolean removable = false;
    
    public String componentName;
    
    public int count = 0;
    
    public boolean persistent = false;
    
    public String text;

    public int sourceId;
}
