/*
 * A horizontal button that builds an ImageView and a TextView in code, and sizes, fills and labels
 * them from the IconTextActionButton styleable attributes.
 */
package com.pellavio.ui.functions.photodetail;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.R;

public class IconTextActionButton extends LinearLayout {
    ImageView icon;
    TextView textView;

    public IconTextActionButton(Context context) {
        this(context, null);
    }

    public IconTextActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconTextActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        icon = new ImageView(context);
        textView = new TextView(context);
        // Attributes are read by raw index as the comment below lists, so the order of the
        // styleable entries must not change.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconTextActionButton, defStyle, 0);
        // styleable indices: 0 = icon width, 1 = icon height, 2 = text, 3 = icon
        ViewGroup.LayoutParams layouParams = new ViewGroup.LayoutParams((int) a.getDimension(0, 55), (int) a.getDimension(1, 55));
        // Falls back to ic_save when no icon attribute is given; the 55 defaults above are
        // returned by getDimension as-is, in pixels.
        icon.setImageResource(a.getResourceId(3, com.pellavio.id.activity.R.drawable.ic_save));
        addView(icon, layouParams);

        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Leaves a 3dp gap between the icon and the label.
        textParam.leftMargin = UtilFuntions.convertDipToPixels(3.0F);
        addView(textView, textParam);
        // If the text attribute is absent, getText returns null and the label stays empty.
        textView.setText(a.getText(2));
    }
}
