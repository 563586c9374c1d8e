/*
 * Binds the restaurant map card: the address, a combined category and cuisine line, an optional
 * price-range row, the map image loaded from a URL, and a verified badge. All values come from the
 * BaseMapBooking in the view model, and nothing is bound when the model or its data is null. The
 * price row and the badge have their visibility set both ways because the holder can be rebound
 * with different data.
 */
package com.pellavio.tablenow.functions.detailresbooking.holder;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.functions.detailresbooking.viewmodel.MapResRvViewModel;
import com.pellavio.tablenow.models.BaseMapBooking;
import com.pellavio.utils.ImageLoader;
import com.pellavio.utils.TextUtils;

public class MapResHolder extends BaseRvViewHolder<MapResRvViewModel, BaseViewListener, MicrositeHolderFactory> {


    private TextView resAddr;
    private TextView resCuisineTarget;
    private TextView tvPriceRange;
    private ImageView ivMicroMapDisplayImage;
    private View mapVerify;
    private View llPriceRange;
    private View llViewMapMicrosite;

    public MapResHolder(ViewGroup parentView, @LayoutRes int resId, MicrositeHolderFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {
        llPriceRange = findViewById(R.id.ll_price_range);
        resAddr = (TextView) findViewById(R.id.tv_res_addr);
        resCuisineTarget = (TextView) findViewById(R.id.tv_res_cuisine_target);
        tvPriceRange = (TextView) findViewById(R.id.tv_price_range);
        ivMicroMapDisplayImage = (ImageView) findViewById(R.id.iv_micro_map_display_Image);
        mapVerify = findViewById(R.id.iv_map_verify);
        llViewMapMicrosite = findViewById(R.id.ll_view_map_microsite);

    }

    @Override
    protected void renderData(@NonNull MapResRvViewModel mapResRvViewModel, int position) {
        if (mapResRvViewModel != null && mapResRvViewModel.getData() != null) {
            BaseMapBooking baseMapBooking = mapResRvViewModel.getData();
            String cuisine = baseMapBooking.cuisine;
            String resType = baseMapBooking.categories;
            resAddr.setText(baseMapBooking.getFullAddress());
            StringBuilder resTypeCuisineBuilder = new StringBuilder();

            // hasHead records whether categories were written, so the separator only goes between
            // two parts. Categories "Cafe" and cuisine "Thai" give "Cafe - Thai", either one alone
            // appears without a dash, and both empty leave a blank line.
            boolean hasHead = false;
            if (!TextUtils.isEmpty(resType)) {
                resTypeCuisineBuilder.append(resType);
                hasHead = true;
            }

            if (!TextUtils.isEmpty(cuisine)) {
                if (hasHead) resTypeCuisineBuilder.append(" - ");
                resTypeCuisineBuilder.append(cuisine);
            }

            resCuisineTarget.setText(resTypeCuisineBuilder.toString());
            String priceRange = baseMapBooking.getPriceRange();
            // An empty price range hides the whole row, label included, rather than showing a
            // blank value.
            if (TextUtils.isEmpty(priceRange)) {
                llPriceRange.setVisibility(View.GONE);
            } else {
                llPriceRange.setVisibility(View.VISIBLE);
                tvPriceRange.setText(priceRange);
            }
            // The image view's own context is passed to the loader together with the booking's map
            // URL.
            ImageLoader.getInstance().load(ivMicroMapDisplayImage.getContext(), ivMicroMapDisplayImage, baseMapBooking.getResMapUrl());

            // Only the exact lowercase string "yes" shows the badge; any other value, or null,
            // hides it.
            if (baseMapBooking.mapVerified != null && "yes".equals(baseMapBooking.mapVerified))
                mapVerify.setVisibility(View.VISIBLE);
            else
                mapVerify.setVisibility(View.GONE);


        }

    }
}
