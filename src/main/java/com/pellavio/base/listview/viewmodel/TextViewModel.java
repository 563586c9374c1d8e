package com.pellavio.base.listview.viewmodel;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;

import com.pellavio.base.listview.viewholder.RvViewHolderType;

/**
 * Row of styled text (HTML allowed); paddings are in dp, textSize in px (0 keeps the layout's).
 */
public class TextViewModel extends BaseRvViewModel {

    /**
     * Tells apart the text rows of one list.
     */
    public int id;
    public CharSequence textSpan = "";
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    public Typeface typeface = Typeface.DEFAULT;
    public float textSize;
    public int background;
    public boolean allCaps;
    public int textColor = Color.BLACK;

    public TextViewModel() {
        setViewType(RvViewHolderType.TYPE_TEXT_VIEW_MODEL);
    }
}
