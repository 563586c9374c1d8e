/*
 * Home-screen toolbar showing a city name with a change-city button and an optional right-hand
 * info text, and passing taps on the city button to a listener the caller sets. The three view
 * fields are only assigned in setupView from the dn_partial_home_tool_bar layout, so setCityName,
 * enableCity, enableRightInfo and setTextRightInfo depend on setupView having run first; before
 * that the fields are null.
 */
package com.pellavio.deliverynow.deliverynow.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.views.ToolBarView;

public class ToolBarHomeView extends ToolBarView {

    private View btnChangeCity;
    private TextView txtCityName;
    private TextView txtRightInfo;

    public ToolBarHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ToolBarHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ToolBarHomeView(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.dn_partial_home_tool_bar;
    }

    @Override
    public void setupView() {
        btnChangeCity = findViewId(R.id.btn_change_city);
        txtCityName = findViewId(R.id.txt_city_name);
        txtRightInfo = findViewId(R.id.txtRightInfo);

        // The listener field is read when the tap happens, not captured here, so a listener set
        // later still gets clicks; with none set, a tap does nothing.
        btnChangeCity.setOnClickListener(view -> {
            if (onClickChangeCityListener != null) {
                onClickChangeCityListener.onClickChangeCity();
            }
        });
    }

    /**
     * Null until setOnClickChangeCityListener is called, and it can be replaced or cleared with
     * null at any time.
     */
    private OnClickChangeCityListener onClickChangeCityListener;

    public void setOnClickChangeCityListener(OnClickChangeCityListener listener) {
        this.onClickChangeCityListener = listener;
    }

    public void setCityName(String cityName) {
        txtCityName.setText(cityName);
    }

    /**
     * False both disables the button and hides it with GONE, so it also gives up its layout space;
     * true restores both.
     */
    public void enableCity(boolean isEnable) {
        btnChangeCity.setEnabled(isEnable);
        btnChangeCity.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden info text takes no room in the toolbar.
     */
    public void enableRightInfo(boolean isEnable) {
        txtRightInfo.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

    public void setTextRightInfo(CharSequence charSequence) {
        txtRightInfo.setText(charSequence);
    }

    public interface OnClickChangeCityListener {
        void onClickChangeCity();
    }
}
