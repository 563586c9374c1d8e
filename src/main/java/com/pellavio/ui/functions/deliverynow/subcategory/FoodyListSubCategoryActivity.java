/*
 * Shows the subcategories of the current root category as a list under a delivery toolbar. The
 * anonymous SubCategoryPresenter inflates the toolbar, wires the back and search buttons, and
 * fills the title and subtitle from the global delivery data. It also turns each loaded DnCategory
 * into an ItemSubCategoryViewModel. startActivity opens the screen with no extras, so everything
 * shown comes from the global root category.
 */
package com.pellavio.ui.functions.deliverynow.subcategory;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.utils.TransformUtil;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxsubcategory.ItemSubCategoryViewModel;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.subcategory.ListSubRootCategoryActivity;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.subcategory.SubCategoryPresenter;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.List;

public class FoodyListSubCategoryActivity extends ListSubRootCategoryActivity {
    @NonNull
    @Override
    public SubCategoryPresenter createViewPresenter() {
        return new SubCategoryPresenter(this) {
            @Override
            protected void addHeaderFooter() {

                addHeaderView(R.layout.tool_bar_home_delivery, view -> {
                    // Views are looked up through the activity's findViewById rather than on the
                    // inflated header view passed to the lambda.
                    View btnBack = findViewById(R.id.btn_back);
                    TextView txTitle = (TextView) findViewById(R.id.tx_title);
                    TextView txSubTitle = (TextView) findViewById(R.id.txt_subtitle);
                    View btnSearch = findViewById(R.id.btn_search);
                    showTitle(txTitle, txSubTitle);
                    btnBack.setOnClickListener(v -> FoodyListSubCategoryActivity.this.finish());
                    btnSearch.setOnClickListener(v -> {

                        // Search opens the on-demand place search with the delivery filter
                        // switched on.
                        SearchFilterPlaceModel filter = new SearchFilterPlaceModel();
                        filter.hasDelivery = true;
                        FoodyAction.openOnDemandSearchForPlace(FoodyListSubCategoryActivity.this, filter);

                    });
                });
            }

            // An empty list adds nothing, so the rows already shown stay unchanged.
            @Override
            protected void showListSubCategory(List<DnCategory> listSubCategory) {
                // bind data to list
                if (!ValidUtil.isListEmpty(listSubCategory))
                    addAllData(TransformUtil.transformList(listSubCategory, ItemSubCategoryViewModel::new));

            }

        };
    }

    private void showTitle(TextView txTitle, TextView txSubTitle) {
        String tittle;
        DnCategory rootCategory = DNGlobalData.getInstance().getCurrentRootCategory();
        // The generic delivery label is used when there is no root category or its name is empty.
        if (rootCategory != null && !TextUtils.isEmpty(rootCategory.getName())) {
            tittle = rootCategory.getName();
        } else {
            tittle = FUtils.getString(R.string.txt_delivery);
        }
        txTitle.setText(tittle);

        // The count is requested even when rootCategory is null.
        int deliveryCount = DNGlobalData.getInstance().getDeliveryCountOfCategory(rootCategory);

        // A positive count becomes the number, a space and the plural form chosen for that count,
        // in lower case; for 12 that is "12 " followed by the lowercased plural for 12. A count of
        // zero or less hides the subtitle and clears its text.
        if (deliveryCount > 0) {

            String place = FUtils.getQuantityString(R.plurals.dn_TEXT_PLACE, deliveryCount);
            String resCountStr = String.format("%s %s", deliveryCount, place.toLowerCase());
            txSubTitle.setText(resCountStr);
            txSubTitle.setVisibility(View.VISIBLE);
        } else {
            txSubTitle.setVisibility(View.GONE);
            txSubTitle.setText(null);
        }
    }

    public static void startActivity(Activity activity) {

        // No extras are passed, so the screen depends on the root category already stored in
        // DNGlobalData.
        Intent intent = new Intent(activity, FoodyListSubCategoryActivity.class);
        activity.startActivity(intent);
    }
}
