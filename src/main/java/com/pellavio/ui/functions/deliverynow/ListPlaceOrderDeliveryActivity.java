/*
 * Lists places that take delivery orders, reusing HomePlaceOrderDeliveryActivity and adding
 * factories that fill its Intent. Each of the four factories writes the same black/white tab
 * colours and bg_ drawables under the same strings as FoodyDeliveryDealActivity's TAB_ keys. They
 * differ in what they add: nothing, a global ship-by-delivery sort with a root category, a
 * caller-chosen sort with a root category, or a starting tab and type. The overrides turn the menu
 * on and point search at delivery-only places.
 */
package com.pellavio.ui.functions.deliverynow;

import android.content.Context;
import android.content.Intent;

import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.deliverynow.funtions.browplaces.HomePlaceOrderDeliveryActivity;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;

public class ListPlaceOrderDeliveryActivity extends HomePlaceOrderDeliveryActivity {
	
	/**
	 * Sets only the tab style extras, with no starting tab, category or sort.
	 */
	public static Intent createIntentListPlaceOrderDeliveryActivity(Context context){
        // ARGB colors: opaque black selected, white unselected
        int selectColor     = -16777216;
        int unSelectColor   = -1;
        int leftSelector = R.drawable.bg_bnt_left_selected;
        int rightSelector = R.drawable.bg_bnt_right_selected;
        int fullBackgroundSelector = R.drawable.bg_bar;
        Intent intent = new Intent(context, ListPlaceOrderDeliveryActivity.class);
        // These literals are the values of FoodyDeliveryDealActivity.TAB_* and must stay spelled
        // the same.
        intent.putExtra("tab_text_color_selected", selectColor);
        intent.putExtra("tab_text_color_un_selected", unSelectColor);
        intent.putExtra("tab_left_background_selector", leftSelector);
        intent.putExtra("tab_right_background_selector", rightSelector);
        intent.putExtra("tab_full_background_selector", fullBackgroundSelector);
        return intent;
    }
	
	/**
	 * Adds the root category and the ship-by-delivery sort, so the list opens already sorted that
	 * way.
	 */
	public static Intent createIntentListPlaceOrderDeliverysShipByDeliveryNow(Context context, DnCategory rootCategoryApp) {
		int selectedColor = -16777216;
	    int unSelectedColor = -1;
	    int leftSelector = R.drawable.bg_bnt_left_selected;
	    int rightSelector = R.drawable.bg_bnt_right_selected;
	    int fullBackgroundSelector = R.drawable.bg_bar;
	   
		Intent intent = new Intent(context, ListPlaceOrderDeliveryActivity.class);
        intent.putExtra("tab_text_color_selected", selectedColor);
        intent.putExtra("tab_text_color_un_selected", unSelectedColor);
        intent.putExtra("tab_left_background_selector", leftSelector);
        intent.putExtra("tab_right_background_selector", rightSelector);
        intent.putExtra("tab_full_background_selector", fullBackgroundSelector);
        // Read from the DNGlobalData singleton when the Intent is built, so later changes to the
        // global value do not reach an Intent that already exists.
        DnCategory sortTypeShipByDeliveryNow = DNGlobalData.getInstance().getSortTypeShipByDeliveryNow();
        intent.putExtra(Constants.EXTRA_SORT_TYPE, sortTypeShipByDeliveryNow);
        intent.putExtra(Constants.EXTRA_OBJECT,rootCategoryApp);
        return intent;
    }
	
	
	/**
	 * Same as the ship-by-delivery factory, except the caller supplies the sort type, which may be
	 * any DnCategory.
	 */
	public static Intent createIntentListPlaceOrderBySortType(Context context, DnCategory rootCategoryApp, DnCategory sortType) {
		int selectedColor = -16777216;
	    int unSelectedColor = -1;
	    int leftSelector = R.drawable.bg_bnt_left_selected;
	    int rightSelector = R.drawable.bg_bnt_right_selected;
	    int fullBackgroundSelector = R.drawable.bg_bar;
	    
		Intent intent = new Intent(context, ListPlaceOrderDeliveryActivity.class);
        intent.putExtra("tab_text_color_selected", selectedColor);
        intent.putExtra("tab_text_color_un_selected", unSelectedColor);
        intent.putExtra("tab_left_background_selector", leftSelector);
        intent.putExtra("tab_right_background_selector", rightSelector);
        intent.putExtra("tab_full_background_selector", fullBackgroundSelector);
        intent.putExtra(Constants.EXTRA_OBJECT,rootCategoryApp);
        intent.putExtra(Constants.EXTRA_SORT_TYPE, sortType);
        return intent;
    }
	
	/**
	 * Adds a starting tab string under the same key as TAB_CURRENT_TAB, plus a type string under
	 * "tab_current_type".
	 */
	public static Intent createIntentListPlaceOrderDeliveryActivity(Context context, 
			String current, String type) {
		int selectedColor = -16777216;
	    int unSelectedColor = -1;
	    int leftSelector = R.drawable.bg_bnt_left_selected;
	    int rightSelector = R.drawable.bg_bnt_right_selected;
	    int fullBackgroundSelector = R.drawable.bg_bar;
	    
	    Intent intent = new Intent(context, ListPlaceOrderDeliveryActivity.class);
	    intent.putExtra("tab_text_color_selected", selectedColor);
	    intent.putExtra("tab_text_color_un_selected", unSelectedColor);
	    intent.putExtra("tab_left_background_selector", leftSelector);
	    intent.putExtra("tab_right_background_selector", rightSelector);
	    intent.putExtra("tab_full_background_selector", fullBackgroundSelector);
	    intent.putExtra("tab_full_background_selector", fullBackgroundSelector);
	    // Following FoodyDeliveryDealActivity's rule for this key, "current" in any case would
	    // mean the left tab.
	    intent.putExtra("tab_current_tab", current);
	    intent.putExtra("tab_current_type", type);
	    return intent;
	}
	
	
	 @Override
    protected void onSearchMenuItemClicked() {
		SearchFilterPlaceModel filter = new SearchFilterPlaceModel();
        filter.hasDelivery = true;

        FoodyAction.openOnDemandSearchForPlace(this, filter);
    }
	 
	 @Override
    protected boolean isShowMenu() {
        return true;
    }

	@Override
	public void onFoodyEvent(FoodyEvent ev) {
		super.onFoodyEvent(ev);
	}
}
