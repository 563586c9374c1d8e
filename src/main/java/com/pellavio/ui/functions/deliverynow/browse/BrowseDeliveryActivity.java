/*
 * Hosts the delivery browse screen. It reads an optional sort category from the launching intent
 * and hands it to a BrowseDeliveryPresenter subclass, which embeds the browse fragment and
 * inflates a toolbar header whose back and search buttons are routed to this activity's onClick.
 * The toolbar title is the root category name held in DNGlobalData when that name is non-empty.
 * Otherwise it is the home delivery section name, and failing that a string resource.
 */
package com.pellavio.ui.functions.deliverynow.browse;

import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.ui.functions.section.ItemSection;
import com.pellavio.ui.functions.section.SectionUtils;
import com.pellavio.utils.FUtils;

public class BrowseDeliveryActivity extends BaseActivity {

    private TextView txTitle;
    private AppCompatImageView btnBack;
    private ImageView btnSearch;


    @Override
    protected void setUpUI() {
        super.setUpUI();
        DNUtilFuntions.setUpSwipeBack(this);
        DNUtilFuntions.getGlobalDeliverySystemAlert(this, false, null);
    }

    @Override
    protected String getScreenName() {
        return "Browse Delivery Screen";
    }

    @Override
    @NonNull
    public BaseViewPresenter createViewPresenter() {


        // Stays null when there is no intent or no such extra, and null is passed on unchanged to
        // the presenter and from there into the fragment arguments.
        DnCategory sortType = null;
        if(getIntent() != null) {
            sortType = (DnCategory) getIntent().getSerializableExtra(Constants.EXTRA_SORT_TYPE);
        }

        return new BrowseDeliveryPresenter(this, sortType) {
            @Override
            protected void addHeaderFooter() {
                // Until this callback runs, the three toolbar fields are null, which is why
                // showTitle checks txTitle before using it.
                addHeaderView(R.layout.tool_bar_home_delivery, view -> {

                    btnBack = (AppCompatImageView) findViewById(R.id.btn_back);
                    txTitle = (TextView) findViewById(R.id.tx_title);
                    btnSearch = (ImageView) findViewById(R.id.btn_search);

                    DnCategory currentRootCategory =  DNGlobalData.getInstance().getCurrentRootCategory();
                    String title;
                    // Example: a root category named "Drinks" gives that title, while a null
                    // category or an empty name falls through to the home section lookup.
                    if(currentRootCategory != null && !TextUtils.isEmpty(currentRootCategory.getName())){
                        title = currentRootCategory.getName();
                    }else{
                        title = getTitleByHomeSection();
                    }

                    showTitle(title);
                    // The activity itself is the listener for both buttons, so onClick has to tell
                    // them apart by comparing views.
                    btnBack.setOnClickListener(BrowseDeliveryActivity.this);
                    btnSearch.setOnClickListener(BrowseDeliveryActivity.this);
                });
            }
        };
    }

    @Override
    public void onClick(View v) {
        // The clicked view is matched by identity against the header fields assigned in the header
        // callback.
        if(v == btnBack){
            finish();
        } else if(v == btnSearch){
            SearchFilterPlaceModel model = new SearchFilterPlaceModel();
            model.hasDelivery = true;
            // The on-demand place search opens with hasDelivery set on its filter model.
            FoodyAction.openOnDemandSearchForPlace(this, model);
        }
    }

    private void showTitle(String title) {
        if(txTitle != null){
            txTitle.setText(title);
        }
    }



    private String getTitleByHomeSection(){
        // The string resource is used only when no home service section matches the deliverynow
        // code.
        ItemSection item = SectionUtils.getHomeServiceSectionByCode(ItemSection.SectionCode.deliverynow.name());
        if (item != null) {
            return item.getData().getName();
        }
        return FUtils.getString(R.string.dn_txt_delivery);
    }
}
