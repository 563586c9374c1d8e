// Stand-in for the Android-Toggle-Switch library's BaseToggleSwitch (not served by a registry).
package belka.us.androidtoggleswitch.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of labelled segments of which at most one is checked; a tap on a segment checks it and
 * tells the listener.
 */
public abstract class BaseToggleSwitch extends LinearLayout {

    public interface OnToggleSwitchChangeListener {
        void onToggleSwitchChangeListener(String label, int position, boolean isChecked);
    }

    protected final List<String> labels = new ArrayList<>();
    protected int checkedPosition = -1;
    private OnToggleSwitchChangeListener listener;
    private float textSizePx;
    private int activeBgColor = Color.rgb(0, 121, 107);
    private int activeTextColor = Color.WHITE;
    private int inactiveBgColor = Color.rgb(238, 238, 238);
    private int inactiveTextColor = Color.rgb(66, 66, 66);

    public BaseToggleSwitch(Context context) {
        this(context, null);
    }

    public BaseToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // android:textSize from the layout, 14sp when it gives none
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize});
        textSizePx = a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        a.recycle();
    }

    public void setOnToggleSwitchChangeListener(OnToggleSwitchChangeListener listener) {
        this.listener = listener;
    }

    public void setLabels(List<String> labels) {
        this.labels.clear();
        this.labels.addAll(labels);
        if (checkedPosition >= labels.size()) {
            checkedPosition = -1;
        }
        rebuild();
    }

    public void setTextSize(float textSizePx) {
        this.textSizePx = textSizePx;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        }
    }

    public void setCheckedTogglePosition(int position) {
        setCheckedTogglePosition(position, false);
    }

    /**
     * Checks the segment at position; the listener hears of it only when notify is true.
     */
    public void setCheckedTogglePosition(int position, boolean notify) {
        checkedPosition = position;
        refreshStates();
        if (notify && listener != null && position >= 0 && position < labels.size()) {
            listener.onToggleSwitchChangeListener(labels.get(position), position, true);
        }
    }

    public String getLabelSelected() {
        return checkedPosition >= 0 && checkedPosition < labels.size() ? labels.get(checkedPosition) : null;
    }

    private void rebuild() {
        removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            final int position = i;
            TextView segment = new TextView(getContext());
            segment.setText(labels.get(i));
            segment.setGravity(Gravity.CENTER);
            segment.setSingleLine(true);
            segment.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            int pad = (int) (textSizePx / 2);
            segment.setPadding(pad, pad, pad, pad);
            segment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position != checkedPosition) {
                        setCheckedTogglePosition(position, true);
                    }
                }
            });
            addView(segment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        refreshStates();
    }

    private void refreshStates() {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            boolean checked = i == checkedPosition;
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(checked ? activeBgColor : inactiveBgColor);
            bg.setStroke((int) Math.max(1, density), activeBgColor);
            segment.setBackground(bg);
            segment.setTextColor(checked ? activeTextColor : inactiveTextColor);
            segment.setSelected(checked);
        }
    }
}
