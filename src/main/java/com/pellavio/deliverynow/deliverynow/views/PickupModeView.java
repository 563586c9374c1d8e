/*
 * Draws a two-button toggle whose left tab stands for delivery and right tab for pickup by
 * default, tracking the chosen side in currentPosition (0 left, 1 right). The constructor inflates
 * the layout, reads styled attributes for colors, texts and padding, then paints the initial state
 * through updatePosition. Every color setter and state change funnels into updatePosition, which
 * rebuilds both tab backgrounds and text colors from the four stored colors. Taps on either tab
 * update the position, repaint and report to an optional listener as a pickup flag, while
 * computeMinWidthButton keeps both tabs equally wide.
 */
package com.pellavio.deliverynow.deliverynow.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import com.pellavio.common.view.IMeasure;
import com.pellavio.common.view.TextViewExpand;
import com.pellavio.deliverynow.R;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.TextUtils;

import java.util.Arrays;

@RemoteViews.RemoteView
public class PickupModeView extends LinearLayout implements View.OnClickListener {
    /**
     * The two tabs (left is position 0, right is position 1) and the container that holds them,
     * all looked up from the inflated layout.
     */
    private TextViewExpand tvLeftView, tvRightView;
    private LinearLayout llTab;
    /**
     * Background fill colors and text colors for the selected and unselected tab; updatePosition
     * reads all four, so changing any of them needs a repaint.
     */
    @ColorInt
    private int selectedColor, unselectedColor, selectedTextColor, unselectedTextColor;
    private PickupModeChangeListener mPickupModeChangeListener;

    /**
     * 0 means the left tab is selected; updatePosition treats any other value as the right tab,
     * but isModePickUp is true only for exactly 1.
     */
    private int currentPosition;

    public TextViewExpand getTvLeftView() {
        return tvLeftView;
    }

    public TextViewExpand getTvRightView() {
        return tvRightView;
    }

    public PickupModeView(Context context) {
        this(context, null);
    }

    public PickupModeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickupModeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = inflate(getContext(), R.layout.dn_pickup_mode_view, this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PickupModeView, defStyleAttr, 0);
        tvLeftView = (TextViewExpand) view.findViewById(R.id.tvLeftBar);
        tvRightView = (TextViewExpand) view.findViewById(R.id.tvRightBar);

        llTab = (LinearLayout) view.findViewById(R.id.fullBar);

        // Each tab's hook clears itself before equalizing widths, so later measure events from
        // that tab no longer trigger computeMinWidthButton.
        tvLeftView.setiMeasure(new IMeasure() {
            @Override
            public void onMeasureEvent(int widthMeasureSpec, int heightMeasureSpec) {
                tvLeftView.setiMeasure(null);
                computeMinWidthButton();
            }
        });

        tvRightView.setiMeasure(new IMeasure() {
            @Override
            public void onMeasureEvent(int widthMeasureSpec, int heightMeasureSpec) {
                tvRightView.setiMeasure(null);
                computeMinWidthButton();
            }
        });

        // Horizontal padding of the container comes from the attributes, falling back to 8 on each
        // side when an attribute is absent.
        llTab.setPadding(a.getInt(R.styleable.PickupModeView_lltab_padding_left, 8), 0, a.getInt(R.styleable.PickupModeView_lltab_padding_right, 8), 0);
        // Defaults are black fill for the selected tab and white for the unselected one; styled
        // attributes override them when present.
        selectedColor = ContextCompat.getColor(getContext(), R.color.black);
        unselectedColor = ContextCompat.getColor(getContext(), R.color.white);
        selectedColor = a.getColor(R.styleable.PickupModeView_selected_color, selectedColor);
        unselectedColor = a.getColor(R.styleable.PickupModeView_un_selected_color, unselectedColor);
        String textLeft = a.getString(R.styleable.PickupModeView_text_left);
        String textRight = a.getString(R.styleable.PickupModeView_text_right);

        // An empty or absent attribute text falls back to the app's delivery and pickup strings.
        if (TextUtils.isEmpty(textLeft)) {
            textLeft = FUtils.getString(R.string.dn_txt_delivery);
        }
        if (TextUtils.isEmpty(textRight)) {
            textRight = FUtils.getString(R.string.dn_txt_pickup);
        }

        updateText(textLeft, textRight);
        // Text colors must be set before updatePosition(0) below, since updatePosition applies
        // them; the defaults invert the fill colors (white text on selected, black on unselected).
        selectedTextColor = ContextCompat.getColor(getContext(), R.color.white);
        unselectedTextColor = ContextCompat.getColor(getContext(), R.color.black);
        selectedTextColor = a.getColor(R.styleable.PickupModeView_text_selected_color, selectedTextColor);
        unselectedTextColor = a.getColor(R.styleable.PickupModeView_text_un_selected_color, unselectedTextColor);

        // Starts with the left tab selected; currentPosition keeps its default of 0 to match.
        updatePosition(0);
        // In the layout editor preview the padding is zero instead of the 8dp conversion; the same
        // value is applied to all four sides of both tabs.
        int padding = isInEditMode() ? 0 : FUtils.convertDipToPixels(8.0f);

        int[] ints = new int[4];
        Arrays.fill(ints, padding);

        addPaddingButon(ints);

        tvLeftView.setOnClickListener(this);
        tvRightView.setOnClickListener(this);

        // When no layout params are attached yet, new ones are created; either way the view is
        // forced to full width and content height.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
        // The TypedArray is recycled only after its last read; reading from it afterwards would
        // fail.
        a.recycle();
    }

    private void updateText(String textLeft, String textRight) {
        tvLeftView.setText(textLeft);
        tvRightView.setText(textRight);
    }


    public void setPickupModeChangeListener(PickupModeChangeListener pickupModeChangeListener) {
        mPickupModeChangeListener = pickupModeChangeListener;
    }

    /**
     * Expects at least four values in left, top, right, bottom order; both tabs receive the same
     * padding.
     */
    public void addPaddingButon(int[] size) {
        tvRightView.setPadding(size[0], size[1], size[2], size[3]);
        tvLeftView.setPadding(size[0], size[1], size[2], size[3]);
    }

    /**
     * Overloads of the color setters store the new colors and repaint with the current selection,
     * so the selected side does not change.
     */
    public void setColorButton(@ColorInt int selectedColor, @ColorInt int unselectedColor) {
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
        updatePosition(currentPosition);
    }

    public void setTextColorButton(@ColorInt int selectedColor, @ColorInt int unselectedColor) {
        this.selectedTextColor = selectedColor;
        this.unselectedTextColor = unselectedColor;
        updatePosition(currentPosition);
    }
    public void setColorButton(@ColorInt int selectedColor, @ColorInt int unselectedColor, @ColorInt int selectedTextColor, @ColorInt int unselectedTextColor) {
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
        this.selectedTextColor = selectedTextColor;
        this.unselectedTextColor = unselectedTextColor;
        updatePosition(currentPosition);
    }

    /**
     * Builds fresh rounded backgrounds for both tabs: the 8 radii follow GradientDrawable's
     * top-left, top-right, bottom-right, bottom-left pairs, so the left tab rounds only its outer
     * left corners and the right tab only its outer right corners. With tabIndex 0 the left tab
     * takes selectedColor and selectedTextColor and the right tab the unselected pair; any other
     * index swaps them. Both tabs keep a 1dp stroke in selectedColor (zero in edit mode) so the
     * unselected tab still shows an outline. Does not change currentPosition.
     */
    public void updatePosition(int tabIndex) {
        GradientDrawable btnLeftBg = new GradientDrawable();
        GradientDrawable btnRightBg = new GradientDrawable();
        int leftColor = tabIndex == 0 ? selectedColor : unselectedColor;
        int rightColor = tabIndex == 0 ? unselectedColor : selectedColor;

        int rad = isInEditMode() ? 0 : FUtils.convertDipToPixels(3.0f);
        float[] radsLeft = {
                rad, rad, 0, 0,
                0, 0, rad, rad
        };
        float[] radsRight = {
                0, 0, rad, rad,
                rad, rad, 0, 0
        };
        btnLeftBg.setCornerRadii(radsLeft);
        btnRightBg.setCornerRadii(radsRight);

        btnLeftBg.setColor(leftColor);
        btnRightBg.setColor(rightColor);

        int strokeWith = isInEditMode() ? 0 : FUtils.convertDipToPixels(1.0f);
        btnLeftBg.setStroke(strokeWith, selectedColor);
        btnRightBg.setStroke(strokeWith, selectedColor);


        tvLeftView.setBackgroundDrawable(btnLeftBg);
        tvRightView.setBackgroundDrawable(btnRightBg);
        tvLeftView.setTextColor(tabIndex == 0 ? selectedTextColor : unselectedTextColor);
        tvRightView.setTextColor(tabIndex == 0 ? unselectedTextColor : selectedTextColor);

    }

    /**
     * With true each tab gets weight 1 inside a full-width container, so they split the width
     * evenly; with false the container and both tabs wrap their content.
     */
    public void setFullTwoButton(boolean isFull) {
        if (isFull) {
            llTab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            tvLeftView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            tvRightView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        } else {
            llTab.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tvLeftView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            tvRightView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        }

    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Stores the value as given and repaints without notifying the listener.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        updatePosition(this.currentPosition);
    }

    /**
     * Tapping the right tab selects position 1 and reports pickup as true; tapping the left tab
     * selects 0 and reports false. The listener is called even when the tapped tab was already
     * selected.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvRightBar) {
            currentPosition = 1;
            updatePosition(currentPosition);
            if (mPickupModeChangeListener != null) {
                mPickupModeChangeListener.onPickupModeChanged(true);
            }
        } else if (id == R.id.tvLeftBar) {
            currentPosition = 0;
            updatePosition(currentPosition);
            if (mPickupModeChangeListener != null) {
                mPickupModeChangeListener.onPickupModeChanged(false);
            }
        }
    }

    /**
     * Returns without effect if either tab is missing; otherwise sets both texts and re-equalizes
     * widths from the sizes measured in the last layout pass.
     */
    public void setTextBar(String txtLeft, String txtRight) {
        if (tvLeftView == null || tvRightView == null) {
            return;
        }

        tvLeftView.setText(txtLeft);
        tvRightView.setText(txtRight);

        computeMinWidthButton();
    }

    /**
     * Gives both tabs the larger of their measured widths as minimum width, e.g. widths 120 and 90
     * both become at least 120.
     */
    private void computeMinWidthButton() {
        int widthR = tvRightView.getMeasuredWidth();
        int widthL = tvLeftView.getMeasuredWidth();
        int maxWidth = Math.max(widthL, widthR);

        tvLeftView.setMinWidth(maxWidth);
        tvRightView.setMinWidth(maxWidth);

    }


    /**
     * Applies fixed drawable and color resources instead of the stored colors, and does not touch
     * currentPosition; a non-zero index styles the right tab as active and clears the left
     * background, 0 does the reverse.
     */
    public void updateButtonState(int currentPageIndex) {
        if (currentPageIndex != 0) {
            tvRightView.setBackgroundResource(R.drawable.bg_tabbar_view_border_left_radius_2);
            tvRightView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

            tvLeftView.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_grey));
            tvLeftView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            tvLeftView.setBackgroundResource(R.drawable.bg_tabbar_view_border_right_radius_2);
            tvLeftView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

            tvRightView.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_grey));
            tvRightView.setBackgroundColor(Color.TRANSPARENT);
        }


    }

    /**
     * Shows only the right tab and selects it, then overrides its text color with the given one
     * after updatePosition so it is not replaced; the text becomes bold at the title size and the
     * container background is set transparent.
     */
    public void hideLeft(int textColor) {
        if (tvLeftView != null) {
            tvLeftView.setVisibility(GONE);
            tvRightView.setVisibility(VISIBLE);
            currentPosition = 1;
            updatePosition(currentPosition);
            tvRightView.setTextColor(textColor);
            tvRightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, FUtils.getDimensionPixelOffset(R.dimen.text_size_title_1));
            tvRightView.setTypeface(tvRightView.getTypeface(), Typeface.BOLD);
            if (llTab != null) {
                llTab.setBackgroundResource(R.drawable.bg_transparent);
            }
        }
    }

    /**
     * Shows only the left tab and selects position 0, applying the given text color, title size
     * and bold style after the repaint, and sets the container background transparent.
     */
    public void hideRight(int textColor) {
        if (tvRightView != null) {
            tvRightView.setVisibility(GONE);
            tvLeftView.setVisibility(VISIBLE);
            currentPosition = 0;
            updatePosition(currentPosition);
            tvLeftView.setTextColor(textColor);
            tvLeftView.setTextSize(TypedValue.COMPLEX_UNIT_PX, FUtils.getDimensionPixelOffset(R.dimen.text_size_title_1));
            tvLeftView.setTypeface(tvRightView.getTypeface(), Typeface.BOLD);
            if (llTab != null) {
                llTab.setBackgroundResource(R.drawable.bg_transparent);
            }
        }
    }

    /**
     * Selects the right tab for pickup and the left one otherwise, repainting without calling the
     * listener.
     */
    public void setState(boolean isPickUp) {
        if (isPickUp) {
            currentPosition = 1;
            updatePosition(currentPosition);
        } else {
            currentPosition = 0;
            updatePosition(currentPosition);
        }
    }

    public boolean isModePickUp() {
        return (currentPosition == 1);
    }

    /**
     * Receives true when the right tab is tapped and false when the left one is.
     */
    public interface PickupModeChangeListener {
        void onPickupModeChanged(boolean isPickup);
    }

}
