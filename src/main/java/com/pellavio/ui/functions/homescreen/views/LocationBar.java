/*
 * Provides the home-screen location bar. It shows the current domain icon, the city and country
 * names and a two-tab switcher, plus buttons for plus, near-me, change-domain, change-city and
 * home-back. The listener constructor inflates the bar, binds views, fills texts from the
 * GlobalData singleton and registers handlers, in that order. Domain change and home-back go to
 * abstract methods supplied by a subclass, city change goes to the OnLocationBarItemClickListener,
 * and plus and near-me go to the IPlus given through setPlus. Tab changes are relayed to
 * OnPageChange, and reload re-reads GlobalData.
 */
package com.pellavio.ui.functions.homescreen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Domain;
import com.pellavio.common.view.TabBarTwoButtonView;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.homescreen.more.INearBy;

public abstract class LocationBar extends LinearLayout implements View.OnClickListener, TabBarTwoButtonView.OnTabClick {
    View view;
    ImageView icDomain;
    TextView txvCity, txtCountryName;
    View actionChangeDomain, actionChangeCity;
    View actionHomeBack, nearme;
    View plus;
    private TabBarTwoButtonView btnWherePhoto;
    OnPageChange onPageChange;
    public View getPlusView(){
        return plus;
    }

    @Override
    public void onTabClicked(int position) {
        onPageChange.onChange(position);
    }

    public interface OnPageChange{
        void onChange(int index);
    }
    /**
     * Adds a plus callback to INearBy, whose onNearBy handles the near-me button.
     */
    public interface IPlus extends INearBy{        
        void onPLus();
    }
    IPlus iPlus;

    public void setPlus(IPlus iPlus) {
        this.iPlus = iPlus;
    }

    public void setOnPageChange(OnPageChange onPageChange) {
        this.onPageChange = onPageChange;
    }

    OnLocationBarItemClickListener mOnLocationBarItemClickListener;

    public LocationBar(Context context, OnLocationBarItemClickListener onLocationBarItemClickListener) {
        super(context);
        this.mOnLocationBarItemClickListener = onLocationBarItemClickListener;
        // inflate attaches the layout to this view, so the findViewById calls in initViews search
        // the bar's own children.
        view = inflate(this.getContext(), R.layout.home_city_bar_style_black, this);
        initViews();
        initDefault();
        initTexts();
        initEvents();
    }
    /**
     * Forwards to the tab switcher so its selection can follow a position that changed elsewhere.
     */
    public void updatePosition(int position) {
        btnWherePhoto.updatePosition(position);
    }

    /**
     * Used when the view is inflated from XML. It inflates nothing and binds no views, so only the
     * other constructor yields a working bar.
     */
    public LocationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initViews() {
        actionChangeDomain = findViewById(R.id.actionChangeDomain);
        actionHomeBack = findViewById(R.id.actionHomeBack);
        icDomain = (ImageView) findViewById(R.id.icDomain);
        actionChangeCity = findViewById(R.id.actionChangeCity);
        txvCity = (TextView) findViewById(R.id.txvCity);
        txtCountryName = (TextView) findViewById(R.id.txtCountryName);
        btnWherePhoto = (TabBarTwoButtonView) findViewById(R.id.btn_where_photo);
        plus = findViewById(R.id.plus);
        nearme = findViewById(R.id.btnNearMe);
        // In home-service mode the near-me and home-back buttons are shown and change-domain is
        // hidden; otherwise the reverse. reload repeats this check.
        nearme.setVisibility(GlobalData.getInstance().isHomeService() ? View.VISIBLE : View.GONE);
        if (GlobalData.getInstance().isHomeService()) {
            actionHomeBack.setVisibility(View.VISIBLE);
            actionChangeDomain.setVisibility(View.GONE);
        } else {
            actionHomeBack.setVisibility(View.GONE);
            actionChangeDomain.setVisibility(View.VISIBLE);
        }
    }

    private void initDefault() {
        
    }

    /**
     * Each part is updated only when GlobalData has a value, so a missing domain, city or country
     * leaves the icon or text it already showed.
     */
    private void initTexts() {
        if (GlobalData.getInstance().getCurrentDomain() != null) {
            String intDomainId = GlobalData.getInstance().getCurrentDomain().getId();
            icDomain.setImageResource(getIconByDomainId(intDomainId));
        }
        if (GlobalData.getInstance().getCurrentCity() != null) {
            txvCity.setText(GlobalData.getInstance().getCurrentCity().getName());
        }
        if (GlobalData.getInstance().getCurrentCountry() != null) {
            txtCountryName.setText(GlobalData.getInstance().getCurrentCountry().getName());
        }
    }

    private void initEvents() {
        actionChangeDomain.setOnClickListener(this);
        actionChangeCity.setOnClickListener(this);
        plus.setOnClickListener(this);
        nearme.setOnClickListener(this);
        actionHomeBack.setOnClickListener(this);
        btnWherePhoto.setOnPageChange(this);
    }

    /**
     * Call this after GlobalData's domain, city, country or service mode changes. It refreshes the
     * texts and button visibility but does not touch the listeners.
     */
    public void reload() {
        initTexts();
        nearme.setVisibility(GlobalData.getInstance().isHomeService() ? View.VISIBLE : View.GONE);
        if (GlobalData.getInstance().isHomeService()) {
            actionHomeBack.setVisibility(View.VISIBLE);
            actionChangeDomain.setVisibility(View.GONE);
        } else {
            actionHomeBack.setVisibility(View.GONE);
            actionChangeDomain.setVisibility(View.VISIBLE);
        }
    }


    public void setTextToDo(String text) {
        // Keeps the left tab's current text and replaces only the right tab's text.
        btnWherePhoto.setTextBar(btnWherePhoto.getTvLeftView().getText().toString(), text);
    }

    @Override
    public void onClick(View v) {
        // Ids without a case are ignored. The plus and near-me cases need setPlus to have been
        // called.
        switch (v.getId()) {
            case R.id.actionChangeDomain2:
            case R.id.actionChangeDomain:
                onChangeDomain(v);
                break;
            case R.id.actionChangeCity2:
            case R.id.actionChangeCity:
                mOnLocationBarItemClickListener.onChangeCity(v);
                break;
            case R.id.actionHomeBack:
                onHomeBackPressed(v);
                break;
            case R.id.plus:
                iPlus.onPLus();
                break;
            case R.id.btnNearMe:
                iPlus.onNearBy();
                break;
        }
    }

    public abstract void onChangeDomain(View v);

    public abstract void onHomeBackPressed(View v);

    /**
     * These tab-bar callbacks deliberately do nothing here.
     */
    @Override
    public void onMoreClicked() {

    }

    public interface OnLocationBarItemClickListener {

        void onChangeDomain(View v);

        void onItemClick(Domain domain, int position);

        void onChangeCity(View v);
    }


    @Override
    public void onHomeBackClicked() {
    }

    /**
     * Maps the domain id strings "1" to "8" to icons. Any other id, including null, keeps
     * ic_category_other. The checks are independent, so their order does not change the result;
     * for example, "8" yields icon_cuoihoi.
     */
    private int getIconByDomainId(String domainId) {
        int iconRes = R.drawable.ic_category_other;
        if ("1".equals(domainId)) {
            iconRes = R.drawable.icon_anuong;
        }
        if ("2".equals(domainId)) {
            iconRes = R.drawable.icon_giaitri;
        }
        if ("3".equals(domainId)) {
            iconRes = R.drawable.icon_lamdep;
        }
        if ("4".equals(domainId)) {
            iconRes = R.drawable.icon_suckhoe;
        }
        if ("5".equals(domainId)) {
            iconRes = R.drawable.icon_dulich;
        }
        if ("6".equals(domainId)) {
            iconRes = R.drawable.icon_muasam;
        }
        if ("8".equals(domainId)) {
            iconRes = R.drawable.icon_cuoihoi;
        }
        if ("7".equals(domainId)) {
            iconRes = R.drawable.icon_giaoduc;
        }
        return iconRes;
    }


}
