package com.pellavio.common.plugins.hashtag.cunoraz.tagview;

import android.graphics.Color;

/**
 * One chip of a TagView: its text and how it looks. Radius and border are in pixels, the text
 * size in sp.
 */
public class Tag {
    public String text;
    public int tagTextColor = Color.WHITE;
    public float tagTextSize = 14;
    public int layoutColor = Color.parseColor("#AED374");
    public int layoutColorPress = Color.parseColor("#88363636");
    public int layoutBorderColor = Color.WHITE;
    public float layoutBorderSize = 0;
    public float radius = 10;
    public boolean isDeletable;
    public String deleteIcon = "×";
    public int deleteIndicatorColor = Color.WHITE;

    public Tag(String text) {
        this.text = text;
    }
}
