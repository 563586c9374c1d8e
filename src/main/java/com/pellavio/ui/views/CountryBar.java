/*
 * Shows the name of one country in an inflated bar and reports taps on its change area to a
 * callback. The three-argument constructor inflates country_bar, stores the selected id and
 * callback, then runs initViews, initEvents and initTexts in that order, since the later steps use
 * the views found by the first. The country comes from GlobalData: the current country by default,
 * or the metadata entry for countryIdSelected when one is given.
 */
package com.pellavio.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Country;
import com.pellavio.id.activity.R;

public class CountryBar extends LinearLayout implements View.OnClickListener {
    TextView txtCountryName;
    LinearLayout linearLayoutChangeCountry;
    OnCountryBarCallBack mOnCountryBarCallBack;
    String countryIdSelected;

    public CountryBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountryBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only this constructor inflates the layout and finds the child views; updateCountryName needs
     * txtCountryName and so relies on it.
     */
    public CountryBar(Context context, String countryIdSelected, OnCountryBarCallBack mOnCountryBarCallBack) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.country_bar, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        this.mOnCountryBarCallBack = mOnCountryBarCallBack;
        this.countryIdSelected = countryIdSelected;
        initViews();
        initEvents();
        initTexts();
    }


    private void initViews() {
        txtCountryName = (TextView) findViewById(R.id.text_view_country_name);
        linearLayoutChangeCountry = (LinearLayout) findViewById(R.id.linear_layout_change_country);

    }

    private void initEvents() {
        linearLayoutChangeCountry.setOnClickListener(this);
    }

    private void initTexts() {
        Country country = GlobalData.getInstance().getCurrentCountry();
        // A non-null selected id replaces the current country, so updateCountryName receives
        // whatever getCountryById returns for that id.
        if (countryIdSelected != null){
            country = GlobalData.getInstance().getMetaData().getCountryById(countryIdSelected);
        }
        updateCountryName(country);
    }

    public void updateCountryName(Country country) {
        txtCountryName.setText(country.getName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_layout_change_country:
                // Taps are ignored when no callback was passed.
                if (mOnCountryBarCallBack != null)
                    mOnCountryBarCallBack.onSelected();
                break;
        }
    }

    public interface OnCountryBarCallBack{
        void onSelected();
    }
}
