/*
 * Binds one horizontal delivery card: its photo, a width set by the host, the name and location
 * text, an operating-status dot, the first promotion and a tap action. Brand data takes precedence
 * over the restaurant's own fields. The same brand-or-not check decides on tap whether to list the
 * brand's restaurants in the current city or open this restaurant's menu.
 */
package com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.delivery;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.common.GlobalData;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Photo;
import com.pellavio.deliverynow.common.models.Brand;
import com.pellavio.deliverynow.common.models.Operating;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.RestaurantsCount;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.deliverynow.models.Promotion;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.mainscreen.home.homecategory.HomeCateroryMainViewPresenter;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.HomeItemViewHolder;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.IHomePresenterListener;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class DeliveryDealViewHolder extends HomeItemViewHolder<HomeCateroryMainViewPresenter.ViewHolderModel<ResDelivery>> {


    public DeliveryDealViewHolder(View itemView, IHomePresenterListener context) {
        super(itemView, context);
    }

    private TextView tvPromotion;

    @Override
    protected void initView() {
        super.initView();
        tvPromotion = (TextView) itemView.findViewById(R.id.tvPromotion);
    }

    @Override
    public void renderData(@NonNull HomeCateroryMainViewPresenter.ViewHolderModel<ResDelivery> deliveryDealViewHolderModel, int position) {
        ResDelivery resDelivery = deliveryDealViewHolderModel.getData();
        Photo photo = resDelivery.getPhoto();
        setPhoto(photo);
        // The width comes from the host on each bind and the height wraps the content.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(listener.getItemDealWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        String name;
        Brand brand = resDelivery.getBrand();
        String operateColor;
        Operating operating;
        // This stays 0 without a brand or a restaurant count, which selects the plain address
        // below.
        int countPlace = 0;
        if (brand != null) {
            // With a brand, the name and operating state come from the brand, and the restaurant's
            // own name is used only when there is no brand.
            name = brand.getName();
            operating = brand.getOperating();
            RestaurantsCount restaurantsCount = brand.getRestaurantsCount();
            if (restaurantsCount != null) {
                countPlace = restaurantsCount.getTotalCount();
            }
        } else {

            name = resDelivery.getName();
            operating = resDelivery.getOperating();
        }
        if (countPlace > 0) {
            // A positive count picks the plural form and formats the number into it. For a count
            // of 3, the form for 3 is chosen and 3 is filled in.
            tvRestaurantAddress.setText(String.format(FUtils.getQuantityString(R.plurals.dn_text_location, countPlace), countPlace));
        } else {
            tvRestaurantAddress.setText(resDelivery.getAddress());
        }
        tvResName.setText(name);
        // The color is read once and assigned inside the condition. A missing or empty color hides
        // the dot with INVISIBLE, so its space is kept.
        if (operating != null && !TextUtils.isEmpty((operateColor = operating.getColor()))) {
            operatingColor.setVisibility(View.VISIBLE);
            // Assumes the background is a GradientDrawable. A malformed color string hides the
            // dot with INVISIBLE.
            GradientDrawable gradientDrawable = (GradientDrawable) operatingColor.getBackground();
            try {
                gradientDrawable.setColor(Color.parseColor(operateColor));
            } catch (IllegalArgumentException e) {
                operatingColor.setVisibility(View.INVISIBLE);
            }
        } else {
            operatingColor.setVisibility(View.INVISIBLE);
        }
        ArrayList<Promotion> promotions = resDelivery.getPromotions();
        // Only the first promotion is shown, with its plain title parsed as HTML. With no
        // promotions the label is GONE, so it takes no space.
        if (!ValidUtil.isListEmpty(promotions)) {
            tvPromotion.setText(UIUtil.fromHtml(promotions.get(0).getPlainTitle()));
            tvPromotion.setVisibility(View.VISIBLE);
        } else {
            tvPromotion.setVisibility(View.GONE);
        }
        // The click lambda captures this bind's restaurant, and rebinding replaces it.
        itemView.setOnClickListener(v -> onItemClick(resDelivery));
    }

    public void onItemClick(ResDelivery data) {
        // With no current city, cityId stays null and is passed on as is.
        City city = GlobalData.getInstance().getCurrentCity();
        String cityId = null;
        if (city != null) cityId = city.getId();
        Brand brand = data.getBrand();
        boolean isHaveBrand = brand != null;
        // A card with a brand opens all restaurants of that brand in the city. Without a brand,
        // the whole restaurant object goes to the menu screen.
        if (isHaveBrand) {
            String brandId = isHaveBrand ? brand.getId() : null;
            DNFoodyAction.openAllResOfBrand(listener.getActivity(), brandId, cityId);
        } else {
            DNFoodyAction.openMenuDeliveryNow(listener.getActivity(), data);
        }
    }


}
