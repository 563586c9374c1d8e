/*
 * Shows current delivery deals under the same toolbar header as the browse screen, plus a
 * sub-header that holds the deal count and a filter button. It builds a DealPresenter subclass.
 * The header callback wires the back and search buttons through lambdas, and the sub-header
 * callback hooks the filter button to showFilterDeal. The title is the DNGlobalData root category
 * name when that name is non-empty. Otherwise it is the home delivery section name, and failing
 * that a string resource.
 */
package com.pellavio.ui.functions.deliverynow.deal;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.deliverynow.funtions.deal.DealPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.deal.activities.CurrentDealActivity;
import com.pellavio.deliverynow.deliverynow.response.DeliveryDealResponse;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.ui.functions.section.ItemSection;
import com.pellavio.ui.functions.section.SectionUtils;
import com.pellavio.utils.FUtils;

public class FoodyDealOrderActivity extends CurrentDealActivity {

    private TextView txTitle;
    private AppCompatImageView btnBack;
    private ImageView btnSearch;

    @Override
    @NonNull
    public DealPresenter createViewPresenter() {
        return new DealPresenter(this,this) {
            @Override
            protected void addHeaderFooter() {
                addHeaderView(R.layout.tool_bar_home_delivery, view -> {

                    btnBack = (AppCompatImageView) findViewById(R.id.btn_back);
                    txTitle = (TextView) findViewById(R.id.tx_title);
                    btnSearch = (ImageView) findViewById(R.id.btn_search);

                    // Example: a stored root category named "Drinks" becomes the title, while a
                    // null category or an empty name falls back to getTitleByHomeSection.
                    DnCategory currentRootCategory =  DNGlobalData.getInstance().getCurrentRootCategory();
                    String title;
                    if(currentRootCategory != null && !TextUtils.isEmpty(currentRootCategory.getName())){
                        title = currentRootCategory.getName();
                    }else{
                        title = getTitleByHomeSection();
                    }

                    showTitle(title);
                    // Clicks are handled by lambdas here rather than by an onClick on the
                    // activity, so no view comparison is needed.
                    btnBack.setOnClickListener(v -> FoodyDealOrderActivity.this.finish());
                    btnSearch.setOnClickListener(v -> {
                        SearchFilterPlaceModel model = new SearchFilterPlaceModel();
                        model.hasDelivery = true;
                        FoodyAction.openOnDemandSearchForPlace(FoodyDealOrderActivity.this, model);
                    });
                });

                // The deal count and filter label views are looked up with the inflated sub-header
                // passed as the first argument to findViewById.
                addSubHeaderView(R.layout.dn_partial_filter_deal, event -> {
                    txtTotalDeal = (TextView) findViewById(event, R.id.txt_total_deal);
                    View btnFilterDeal = findViewById(event, R.id.btn_filter_deal);
                    txtFilterDeal = (TextView) findViewById(event, R.id.txt_filter_deal);

                    // The filter button's own view is handed to showFilterDeal when it is clicked.
                    btnFilterDeal.setOnClickListener(v -> showFilterDeal(btnFilterDeal));
                });
            }

            @Override
            public void handleFirstDataReceived(DeliveryDealResponse deliveryDealResponse) {
                super.handleFirstDataReceived(deliveryDealResponse);
            }

        };
    }

    /**
     * txTitle stays null until the header callback has run, so any earlier call leaves the title
     * unset.
     */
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

    /**
     * Starts the screen with no extras, so the title depends only on DNGlobalData and the home
     * sections.
     */
    public static void startActivity(Activity activity){
        Intent intent = new Intent(activity, FoodyDealOrderActivity.class);
        activity.startActivity(intent);
    }
}
