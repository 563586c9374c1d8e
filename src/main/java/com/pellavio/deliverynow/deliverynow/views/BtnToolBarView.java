/*
 * Two-tab toggle bar with a left and a right text button. A tap marks the tapped side as selected
 * and then notifies the listener. Selection is purely visual: the selected side gets its own
 * background drawable and the selected text colour, and the other side gets the unselected colour
 * and no background. The setters for colours and backgrounds only store values, and the selection
 * methods read them when they run. Methods that touch the buttons or the bar depend on the views
 * bound in setupView.
 */
package com.pellavio.deliverynow.deliverynow.views;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.views.BaseView;
import com.pellavio.utils.FUtils;

public class BtnToolBarView extends BaseView implements View.OnClickListener {
    private TextView btnLeft;
    private TextView btnRight;
    private View fullBar;

    public interface OnClickBtnListener {
        void onClickLeftButton();

        void onClickRightButton();
    }

    private OnClickBtnListener onClickBtnListener;
    /**
     * Each side has its own selected background, so the left and right tabs can use differently
     * shaped drawables.
     */
    private @DrawableRes int leftBackground = R.drawable.dn_bg_bnt_deal_left_selected;
    private  @DrawableRes int rightBackground = R.drawable.dn_bg_bnt_deal_right_selected;
    /**
     * Both colours are resolved once, when the instance is created, and are then plain colour ints
     * that the setters below may overwrite.
     */
    private  @ColorInt int tabTextColorSelected = FUtils.getColor(R.color.dn_txt_bnt_deal_selected);
    private  @ColorInt int tabTextColorUnselected = FUtils.getColor(R.color.dn_txt_bnt_deal_unselected);

    @Override
    public int getLayoutResource() {
        return R.layout.dn_partial_btn_tool_bar_deal_view;
    }

    public BtnToolBarView(Context context) {
        super(context);
        initView(context);
    }

    public BtnToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BtnToolBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void setupView() {
        btnLeft = (TextView) findViewId(R.id.btn_left);
        btnRight = (TextView) findViewId(R.id.btn_right);
        fullBar = (View) findViewId(R.id.fullBar);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
    }

    public void setLeftText(CharSequence text) {
        btnLeft.setText(text);
    }

    public void setRightText(CharSequence text) {
        btnRight.setText(text);
    }

    public void setLeftText(@StringRes int resId) {
        btnLeft.setText(resId);
    }

    public void setRightText(@StringRes int resId) {
        btnRight.setText(resId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The selection is restyled before the listener is called, so the listener already sees
        // the tapped tab styled as selected.
        if (id == R.id.btn_left) {
            selectBtnLeft();
            if (onClickBtnListener != null)
                onClickBtnListener.onClickLeftButton();
        } else if (id == R.id.btn_right) {
            selectBtnRight();
            if (onClickBtnListener != null)
                onClickBtnListener.onClickRightButton();
        }
    }

    public void setOnClickBtnListener(OnClickBtnListener onClickBtnListener) {
        this.onClickBtnListener = onClickBtnListener;
    }

    /**
     * Selecting the left tab explicitly resets the right one, so the two sides never both look
     * selected.
     */
    public void selectBtnLeft() {
        btnLeft.setTextColor(tabTextColorSelected);
        btnLeft.setBackgroundResource(leftBackground);

        btnRight.setTextColor(tabTextColorUnselected);
        // A resource id of 0 removes the background, so the unselected tab shows whatever lies
        // behind it.
        btnRight.setBackgroundResource(0);
    }

    public void selectBtnRight() {
        btnLeft.setTextColor(tabTextColorUnselected);
        btnLeft.setBackgroundResource(0);

        btnRight.setTextColor(tabTextColorSelected);
        btnRight.setBackgroundResource(rightBackground);
    }

    /**
     * Changing a colour or background does not restyle the tabs at once; it takes effect at the
     * next selectBtnLeft or selectBtnRight call.
     */
    public void setTabTextColorSelected(@ColorInt int tabTextColorSelected) {
        this.tabTextColorSelected = tabTextColorSelected;
    }

    public @ColorInt int getTabTextColorSelected() {
        return tabTextColorSelected;
    }

    public void setTabTextColorUnselected(@ColorInt int tabTextColorUnselected) {
        this.tabTextColorUnselected = tabTextColorUnselected;
    }

    public @ColorInt int getTabTextColorUnselected() {
        return tabTextColorUnselected;
    }


    public void setLeftBackground(@DrawableRes int leftBackground) {
        this.leftBackground = leftBackground;
    }

    public void setRightBackground(@DrawableRes int rightBackground) {
        this.rightBackground = rightBackground;
    }

    /**
     * Unlike the stored tab backgrounds, this is applied to the whole bar immediately.
     */
    public void setFullBackground(@DrawableRes int fullBackground){
        fullBar.setBackgroundResource(fullBackground);
    }

    /**
     * performClick runs onClick, so both the selection change and the listener callback happen.
     * Calling selectBtnRight alone only restyles the tabs.
     */
    public void performClickBtnRight(){
        btnRight.performClick();
    }

    public void performClickBtnLeft(){
        btnLeft.performClick();
    }
}
