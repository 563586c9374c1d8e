package com.pellavio.base.listview.viewmodel;

import android.graphics.Color;
import android.view.Gravity;

import com.pellavio.base.listview.viewholder.RvViewHolderType;

/**
 * Header row with a title; paddings and textSize are in px (0 keeps the layout's text size).
 */
public class HeaderItemTextViewModel extends BaseRvViewModel {

    private String txtTitle;
    private int layoutGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public boolean isAllCaps = true;
    public float textSize;
    public int background;
    public int textColor = Color.BLACK;

    public HeaderItemTextViewModel() {
        setViewType(RvViewHolderType.TYPE_HEADER_TEXT_ITEM_MODEL);
    }

    public HeaderItemTextViewModel(String txtTitle) {
        this();
        this.txtTitle = txtTitle;
    }

    public String getTxtTitle() {
        return txtTitle;
    }

    public void setTxtTitle(String txtTitle) {
        this.txtTitle = txtTitle;
    }

    public int getLayoutGravity() {
        return layoutGravity;
    }

    public void setLayoutGravity(int layoutGravity) {
        this.layoutGravity = layoutGravity;
    }
}
