/*
 * Builds a two-segment toggle bar from an inflated layout: a left and a right text segment, plus
 * optional back and more icons, all routed through one click handler. Colors, texts, icons and
 * padding come from styled attributes in the constructor, with resource colors and drawables as
 * defaults. updatePosition repaints both segments from the four color fields, so every color
 * setter ends by calling it with currentPosition. A tap on a segment sets currentPosition and
 * repaints before the OnTabClick listener is told. computeMinWidthButton keeps the two segments
 * the same width; it runs after each segment's first measure callback and after setTextBar.
 */
package com.pellavio.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import com.pellavio.base.R;
import com.pellavio.utils.FUtils;

import java.util.Arrays;

/**
 * TabBar support has 1 or 2 Button show icon Back and More button custom
 * Background, text color when status changed
 */
@RemoteViews.RemoteView
public class TabBarTwoButtonView extends LinearLayout implements View.OnClickListener {
    private TextViewExpand tvLeftView;
    private TextViewExpand tvRightView;
    private AppCompatImageView icHomeBack;
    private AppCompatImageView btnMore;
    /**
     * Receives tab, back and more taps. It may stay null, in which case a tap on a segment only
     * changes the visuals.
     */
    private OnTabClick onPageChange;
    private LinearLayout llTab;

    public TextViewExpand getTvLeftView() {
        return tvLeftView;
    }

    public TextViewExpand getTvRightView() {
        return tvRightView;
    }

    public AppCompatImageView getIcHomeBack() {
        return icHomeBack;
    }

    public AppCompatImageView getBtnMore() {
        return btnMore;
    }

    /**
     * Fill color of the selected segment and also the stroke color of both segments (see
     * updatePosition).
     */
    @ColorInt
    private int selectedColor;
    @ColorInt
    private int unselectedColor;
    @ColorInt
    private int selectedTextColor;
    @ColorInt
    private int unselectedTextColor;
    /**
     * 0 means the left segment is selected and 1 the right; updatePosition treats any nonzero
     * value as the right.
     */
    private int currentPosition;
    /**
     * Container whose side margins setContentNotMargin replaces.
     */
    private LinearLayout vgContentTabBar;


    public TabBarTwoButtonView(Context context) {
        this(context, null);
    }

    public TabBarTwoButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabBarTwoButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this view itself, and every findViewById below relies on that
        // layout's ids and view types.
        View view = inflate(getContext(), R.layout.header_tab_bar_two_button_layout, this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabBarTwoButtonView, defStyleAttr, 0);
        llTab = ((LinearLayout) view.findViewById(R.id.ll_tab));
        icHomeBack = (AppCompatImageView) view.findViewById(R.id.ic_home_back);
        btnMore = (AppCompatImageView) view.findViewById(R.id.btn_more);
        tvLeftView = ((TextViewExpand) view.findViewById(R.id.tvLeftBar));
        tvRightView = ((TextViewExpand) view.findViewById(R.id.tvRightBar));
        vgContentTabBar = ((LinearLayout) view.findViewById(R.id.vgContentTabBar));
        // Each segment's listener unregisters itself on its first call, so width equalising runs
        // only once from measuring; later text changes go through setTextBar instead.
        this.tvLeftView.setiMeasure(new IMeasure() {
            @Override
            public void onMeasureEvent(int widthMeasureSpec, int heightMeasureSpec) {
                tvLeftView.setiMeasure(null);
                computeMinWidthButton();
            }
        });
        this.tvRightView.setiMeasure(new IMeasure() {
            @Override
            public void onMeasureEvent(int widthMeasureSpec, int heightMeasureSpec) {
                tvRightView.setiMeasure(null);
                computeMinWidthButton();
            }
        });
        // Padding values are read as raw integers and applied as pixels, to the left and right
        // only.
        llTab.setPadding(a.getInt(R.styleable.TabBarTwoButtonView_lltab_padding_left, 0), 0, a.getInt(R.styleable.TabBarTwoButtonView_lltab_padding_right, 0), 0);
        int backIcon = a.getResourceId(R.styleable.TabBarTwoButtonView_back_icon, R.drawable.vc_arrow_back_white_24dp);
        icHomeBack.setImageResource(backIcon);
        int moreIcon = a.getResourceId(R.styleable.TabBarTwoButtonView_more_icon, R.drawable.vc_more);
        btnMore.setImageResource(moreIcon);
        // The resource colors are the fallbacks used when the matching attribute is absent.
        selectedColor = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        unselectedColor = ContextCompat.getColor(getContext(), R.color.white);
        selectedColor = a.getColor(R.styleable.TabBarTwoButtonView_selected_color, selectedColor);
        unselectedColor = a.getColor(R.styleable.TabBarTwoButtonView_un_selected_color, unselectedColor);

        String textLeft = a.getString(R.styleable.TabBarTwoButtonView_text_left);
        String textRight = a.getString(R.styleable.TabBarTwoButtonView_text_right);
        updateText(textLeft, textRight);

        // The text colors must be set before updatePosition(0) below, which reads all four color
        // fields; otherwise it would paint with the default value 0.
        selectedTextColor = ContextCompat.getColor(getContext(), R.color.white);
        unselectedTextColor = ContextCompat.getColor(getContext(), R.color.home_new_text_title);
        selectedTextColor = a.getColor(R.styleable.TabBarTwoButtonView_text_selected_color, selectedTextColor);
        unselectedTextColor = a.getColor(R.styleable.TabBarTwoButtonView_text_un_selected_color, unselectedTextColor);

        boolean showMoreIcon = a.getBoolean(R.styleable.TabBarTwoButtonView_show_more_icon, false);
        showMoreIcon(showMoreIcon);

        // currentPosition is still 0 here, so the left segment starts selected.
        updatePosition(0);
        // In the layout editor preview no conversion is done and the padding is 0; otherwise 6dp
        // goes to all four sides of both segments.
        int pading = isInEditMode() ? 0 : FUtils.convertDipToPixels(6f);
        int[] EMPTY = new int[4];
        Arrays.fill(EMPTY, pading);
        addPaddingButon(EMPTY);
        tvLeftView.setOnClickListener(this);
        tvRightView.setOnClickListener(this);
        icHomeBack.setOnClickListener(this);
        btnMore.setOnClickListener(this);

        boolean showBackIcon = a.getBoolean(R.styleable.TabBarTwoButtonView_show_back_icon, false);
        showHomeIcon(showBackIcon);

        // Width is forced to MATCH_PARENT and height to WRAP_CONTENT whether or not params already
        // exist; params that a parent assigns later can replace these.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null)
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(params);
        // Recycled only after the last attribute read, since the TypedArray may not be used after
        // recycle.
        a.recycle();
    }

    public void showMoreIcon(boolean isShow) {
        if (isShow) {
            btnMore.setVisibility(VISIBLE);
        } else {
            btnMore.setVisibility(GONE);
        }
    }


    private void updateText(String textLeft, String textRight) {
        tvLeftView.setText(textLeft);
        tvRightView.setText(textRight);
    }

    public void setOnPageChange(TabBarTwoButtonView.OnTabClick onPageChange) {
        this.onPageChange = onPageChange;
    }

    /**
     * Entries are left, top, right and bottom, in pixels. The array needs at least four entries,
     * or an ArrayIndexOutOfBoundsException is thrown.
     */
    public void addPaddingButon(int[] sizePx) {
        tvRightView.setPadding(sizePx[0], sizePx[1], sizePx[2], sizePx[3]);
        tvLeftView.setPadding(sizePx[0], sizePx[1], sizePx[2], sizePx[3]);
    }

    /**
     * set background button
     *
     * @param selectedColor
     * @param unselectedColor
     */
    public void setColorButton(@ColorInt int selectedColor, @ColorInt int unselectedColor) {
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
        // Repaints at once with the stored position, so the new colors show without a tap.
        updatePosition(currentPosition);
    }

    /**
     * set text color on button
     *
     * @param selectedTextColor
     * @param unselectedTextColor
     */
    public void setTextColorButton(@ColorInt int selectedTextColor, @ColorInt int unselectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        this.unselectedTextColor = unselectedTextColor;
        updatePosition(currentPosition);

    }

    /**
     * setcolor for back maground and text button
     *
     * @param selectedColor
     * @param unselectedColor
     * @param selectedTextColor
     * @param unselectedTextColor
     */
    public void setColorButton(@ColorInt int selectedColor, @ColorInt int unselectedColor, @ColorInt int selectedTextColor, @ColorInt int unselectedTextColor) {
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
        this.selectedTextColor = selectedTextColor;
        this.unselectedTextColor = unselectedTextColor;
        updatePosition(currentPosition);
    }

    /**
     * Update state view and Position button for it
     *
     * @param position
     */
    public void updatePosition(int position) {
        // Fresh drawables are built on each call. The method does not store position, so callers
        // that want getCurrentPosition to match must set currentPosition themselves.
        GradientDrawable btnLeftBg = new GradientDrawable();
        GradientDrawable btnRightBg = new GradientDrawable();
        // Position 0 selects the left segment and any other value selects the right. For example,
        // with position 1 the left fills with unselectedColor and the right with selectedColor,
        // and the text colors swap the same way.
        int colorLeft = position == 0 ? selectedColor : unselectedColor;
        int colorRight = position == 0 ? unselectedColor : selectedColor;
        // radius
        int rad = isInEditMode() ? 0 : FUtils.convertDipToPixels(3f);
        // GradientDrawable radii come as x/y pairs for top-left, top-right, bottom-right and
        // bottom-left. The left segment therefore rounds only its outer left corners and the right
        // only its outer right corners, so together they read as one pill.
        float[] radius_left = new float[]{rad, rad, 0, 0, 0, 0, rad, rad};
        float[] radius_right = new float[]{0, 0, rad, rad, rad, rad, 0, 0};
        btnLeftBg.setCornerRadii(radius_left);
        btnRightBg.setCornerRadii(radius_right);

        btnLeftBg.setColor(colorLeft);
        btnRightBg.setColor(colorRight);

        int stroke = isInEditMode() ? 0 : FUtils.convertDipToPixels(1f);
        // Both outlines use selectedColor, so the unselected segment still has a border in the
        // selected color.
        btnLeftBg.setStroke(stroke, selectedColor);
        btnRightBg.setStroke(stroke, selectedColor);

        tvLeftView.setBackgroundDrawable(btnLeftBg);
        tvRightView.setBackgroundDrawable(btnRightBg);
        tvLeftView.setTextColor(position == 0 ? selectedTextColor : unselectedTextColor);
        tvRightView.setTextColor(position == 0 ? unselectedTextColor : selectedTextColor);
    }

    /**
     * check if is Full both button show full tabbar
     *
     * @param isFull
     */
    public void setFullTwoButton(boolean isFull) {
        // With MATCH_PARENT width and weight 1 each, the two segments split llTab's width evenly;
        // otherwise each segment wraps its text and llTab wraps both.
        if (isFull) {
            llTab.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            tvLeftView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f));
            tvRightView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f));
        } else {
            llTab.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tvLeftView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tvRightView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setContentNotMargin(boolean isNotMargin) {
        // New FrameLayout params replace any existing ones on vgContentTabBar; passing false adds
        // 30dp margins on the left and right.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (isNotMargin) {
            params.setMargins(0, 0, 0, 0);
        } else {
            int padding = FUtils.convertDipToPixels(getContext(), 30f);
            params.setMargins(padding, 0, padding, 0);
        }
        vgContentTabBar.setLayoutParams(params);
    }


    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        updatePosition(currentPosition);
    }

    @Override
    public void onClick(View v) {
        // A segment tap sets currentPosition before repainting and notifying, so the listener sees
        // the new value. Tapping the segment that is already selected still fires onTabClicked.
        // Icon taps change no state.
        int id = v.getId();
        if (id == R.id.tvRightBar) {
            currentPosition = 1;
            updatePosition(currentPosition);
            if (onPageChange != null) onPageChange.onTabClicked(currentPosition);
        } else if (id == R.id.tvLeftBar) {
            currentPosition = 0;
            updatePosition(currentPosition);
            if (onPageChange != null) onPageChange.onTabClicked(currentPosition);
        } else if (id == R.id.ic_home_back) {
            if (onPageChange != null) onPageChange.onHomeBackClicked();
        } else if (id == R.id.btn_more) {
            if (onPageChange != null) onPageChange.onMoreClicked();
        }

    }

    // api for update data

    public void setTextBar(String txtLeft, String txtRight) {
        // Widths are equalised again from the last measured widths, which may not reflect the new
        // text until the next layout pass.
        if (tvLeftView == null || tvRightView == null) return;
        tvLeftView.setText(txtLeft);
        tvRightView.setText(txtRight);
        computeMinWidthButton();
    }

    public void setIcHomeBack(int icHomeBack) {
        if (this.icHomeBack != null)
            this.icHomeBack.setImageResource(icHomeBack);
    }

    public void setIcMore(int idMore) {
        if (btnMore != null) btnMore.setImageResource(idMore);
    }

    /**
     * Sets a shared minimum width, the larger of the two measured widths, so both segments end up
     * the same width.
     */
    private void computeMinWidthButton() {
        // Example: a left width of 120px and a right width of 80px give both segments a minimum of
        // 120px. A measured width already includes any earlier minimum, so repeated calls never
        // shrink the segments.
        int width = Math.max(tvRightView.getMeasuredWidth(), tvLeftView.getMeasuredWidth());
        tvLeftView.setMinWidth(width);
        tvRightView.setMinWidth(width);
    }

    /**
     * Uses fixed drawables and colors instead of the color fields, and leaves currentPosition
     * unchanged. A later updatePosition call, from a color setter or a tap, paints over this
     * state.
     */
    public void updateButtonState(int position) {
        if (position != 0) {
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
     * Leaves only the right segment, selected, styled as a title. The given color replaces the one
     * updatePosition just set, the text size comes from a dimension in pixels, and the bar
     * background becomes transparent.
     */
    public void hideLeft(int textColor) {
        if (tvLeftView != null) {
            tvLeftView.setVisibility(GONE);
            tvRightView.setVisibility(VISIBLE);
            currentPosition = 1;
            updatePosition(currentPosition);
            tvRightView.setTextColor(textColor);
            // The pixel offset is passed to setTextSize in pixel units.
            tvRightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, FUtils.getDimensionPixelOffset(R.dimen.text_size_title_1));
            tvRightView.setTypeface(tvRightView.getTypeface(), Typeface.BOLD);
            if (llTab != null) {
                llTab.setBackgroundResource(R.drawable.bg_transparent);
            }
        }
    }

    /**
     * Mirrors hideLeft: only the left segment remains, selected at position 0, with the given
     * color, the title size and bold text.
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
     * Uses GONE rather than INVISIBLE, so the hidden icon takes no space; showMoreIcon works the
     * same way.
     */
    public void showHomeIcon(boolean isShow) {
        if (isShow) {
            icHomeBack.setVisibility(VISIBLE);
        } else {
            icHomeBack.setVisibility(GONE);
        }
    }

    /**
     * Callbacks fired from onClick; onTabClicked receives 0 for the left segment and 1 for the
     * right.
     */
    public interface OnTabClick {
        void onHomeBackClicked();

        void onMoreClicked();

        void onTabClicked(int position);
    }
}
