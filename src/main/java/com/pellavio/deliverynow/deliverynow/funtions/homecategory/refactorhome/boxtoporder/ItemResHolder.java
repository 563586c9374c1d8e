/*
 * Binds one list row from an ItemResModel's ResDelivery. The row shows the photo, name, address,
 * categories or a promotion, the operating-color dot, price labels, distance with an estimated
 * time, a pickup icon, a recommend button and the first campaign. Distance and estimated time are
 * not computed here; they are strings already on the item and are shown as given. isShowTime is
 * fixed at construction and can hide the time row even when a distance exists. Views are protected
 * fields, so subclasses can reuse them with their own layouts.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxtoporder;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.configs.PhotoConfig;
import com.pellavio.deliverynow.common.dialogs.recommend.RecommendDialog;
import com.pellavio.deliverynow.common.models.Campaign;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.deliverynow.funtions.infodelivery.choosebranch.ItemResModel;

public class ItemResHolder extends BaseRvViewHolder<ItemResModel, BaseViewListener, BaseRvViewHolderFactory> {

    protected ImageView imgRes;
    protected TextView txtResName;
    protected TextView txtAddress;
    protected TextView txtStyles;
    protected View operatingColor;
    protected View llPromotion;
    protected TextView txtPromotion;
    protected TextView txtDistance;
    protected LinearLayout llEstTime;
    protected ImageView icTime;
    protected TextView txtTime;
    protected LinearLayout llMinPrice;
    protected AppCompatImageView icMinPrice;
    protected TextView txtMinPrice;
    protected LinearLayout llAvgPrice;
    protected AppCompatImageView icAvgPrice;
    protected TextView txtAvgPrice;
    protected ImageView icPickup;
    protected View btnRecommend;
    protected AppCompatImageView iconPayment;
    protected TextView txtDescPayment;
    protected AppCompatImageView icFavourite;
    protected AppCompatImageView btnRemove;
    /**
     * Defaults to true for the constructors that take no flag, so those rows show the estimated
     * time whenever a distance is present.
     */
    protected boolean isShowTime = true;

    /**
     * Uses the fixed order-delivery row layout; the constructors taking an id let a caller supply
     * a different layout with the same view ids.
     */
    public ItemResHolder(ViewGroup viewGroup, BaseRvViewHolderFactory factory) {
        super(viewGroup, R.layout.dn_item_res_order_delivery, factory);
    }

    public ItemResHolder(ViewGroup viewGroup, BaseRvViewHolderFactory factory, boolean isShowTime) {
        super(viewGroup, R.layout.dn_item_res_order_delivery, factory);
        this.isShowTime = isShowTime;
    }

    public ItemResHolder(ViewGroup viewGroup, int id, BaseRvViewHolderFactory factory) {
        super(viewGroup, id, factory);
    }

    public ItemResHolder(ViewGroup viewGroup, int id, BaseRvViewHolderFactory factory, boolean isShowTime) {
        super(viewGroup, id, factory);
        this.isShowTime = isShowTime;
    }

    @Override
    protected void initView() {
        imgRes = findViewById(R.id.img_res);
        txtResName = findViewById(R.id.txt_res_name);
        txtAddress = findViewById(R.id.txt_address);
        txtStyles = findViewById(R.id.txt_styles);
        operatingColor = findViewById(R.id.operating_color);
        llPromotion = findViewById(R.id.ll_promotion);
        txtPromotion = findViewById(R.id.txt_promotion);
        txtDistance = findViewById(R.id.txt_distance);
        llEstTime = findViewById(R.id.ll_est_time);
        icTime = findViewById(R.id.ic_time);
        txtTime = findViewById(R.id.txt_time);
        llMinPrice = findViewById(R.id.ll_min_price);
        icMinPrice = findViewById(R.id.ic_min_price);
        txtMinPrice = findViewById(R.id.txt_min_price);
        llAvgPrice = findViewById(R.id.ll_avg_price);
        icAvgPrice = findViewById(R.id.ic_avg_price);
        txtAvgPrice= findViewById(R.id.txt_avg_price);
        icPickup = findViewById(R.id.ic_pickup);
        btnRecommend = findViewById(R.id.btn_recommend);
        iconPayment = findViewById(R.id.ic_payment);
        txtDescPayment = findViewById(R.id.txt_desc_payment);
        icFavourite = findViewById(R.id.ic_favourite);
        btnRemove = findViewById(R.id.btn_remove);
    }

    @Override
    protected void renderData(@NonNull ItemResModel item, int position) {
        ResDelivery res = item.getData();
        String url = res.getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_RES_IMG_DELIVERY);
        ImageLoader.getInstance().load(imgRes.getContext(), imgRes, url);
        txtResName.setText(res.getName());
        txtAddress.setText(res.getAddress());
        txtStyles.setText(res.getCategories());

        if (!TextUtils.isEmpty(res.getStrPromotion())) {
            llPromotion.setVisibility(View.VISIBLE);
            txtPromotion.setText(res.getStrPromotion());
            txtStyles.setVisibility(View.GONE);
        } else {
            llPromotion.setVisibility(View.GONE);
            txtStyles.setVisibility(View.VISIBLE);
        }

        // Only the dot is toggled here. When the operating color is empty, the dot stays visible
        // with whatever background it already has.
        if (res.getOperating() != null) {
            showOperatingColor(true);
            if (!TextUtils.isEmpty(res.getOperating().getColor())) {
                // mutate() keeps this row's recolor from changing the drawable state shared with
                // other rows. Color.parseColor throws IllegalArgumentException on a color string
                // it cannot parse.
                LayerDrawable borderOperating = (LayerDrawable) ContextCompat.getDrawable(getActivity(), R.drawable.dn_border_circle).mutate();
                GradientDrawable drawable = (GradientDrawable) borderOperating.findDrawableByLayerId(R.id.gradient_drawable);
                drawable.setColor(Color.parseColor(res.getOperating().getColor()));
                operatingColor.setBackgroundDrawable(borderOperating);
            }
        } else {
            showOperatingColor(false);
        }

        // Min value and price range each control their own row, so either, both or neither may
        // show.
        if (!TextUtils.isEmpty(res.getMinValue())) {
            txtMinPrice.setText(res.getMinValue());
            llMinPrice.setVisibility(View.VISIBLE);
        } else {
            llMinPrice.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(res.getPriceRange())) {
            txtAvgPrice.setText(res.getPriceRange());
            llAvgPrice.setVisibility(View.VISIBLE);
        } else {
            llAvgPrice.setVisibility(View.GONE);
        }

        // The distance string decides the whole block. When it is empty, the distance is cleared
        // and the time row is hidden regardless of isShowTime. When it is present, the flag alone
        // decides whether the time row shows.
        if (!TextUtils.isEmpty(item.getDistance())) {
            txtDistance.setText(item.getDistance());
            if (isShowTime) {
                llEstTime.setVisibility(View.VISIBLE);
                txtTime.setText(item.getEstTime());
            } else {
                llEstTime.setVisibility(View.GONE);
            }
        } else {
            txtDistance.setText("");
            llEstTime.setVisibility(View.GONE);
        }

        if (res.isHasPickup()) {
            icPickup.setVisibility(View.VISIBLE);
        } else {
            icPickup.setVisibility(View.GONE);
        }

        if (res.isRecommend()) {
            btnRecommend.setVisibility(View.VISIBLE);
            // A new listener is set on every bind and replaces the previous item's listener.
            btnRecommend.setOnClickListener(view -> RecommendDialog.newInstance(getActivity()).show());
        } else {
            btnRecommend.setVisibility(View.GONE);
        }

        // The campaign shows only when it exists and has a non-empty message. Otherwise the icon
        // is reset with resource 0 and the text is cleared, so a recycled row does not keep an old
        // campaign.
        Campaign campaign = res.getFirstCampaign();
        if (campaign != null && !TextUtils.isEmpty(campaign.getMsg())) {
            iconPayment.setVisibility(View.VISIBLE);
            txtDescPayment.setVisibility(View.VISIBLE);

            iconPayment.setImageResource(campaign.getIcon());
            txtDescPayment.setText(campaign.getMsg());
        } else {
            iconPayment.setVisibility(View.GONE);
            txtDescPayment.setVisibility(View.GONE);

            iconPayment.setImageResource(0);
            txtDescPayment.setText("");
        }
    }

    private void showOperatingColor(boolean isShow) {
        operatingColor.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Joins the min value and price range into one text. The " - " separator, bold and in the
     * dialog_button_pressed color, is added only when both are non-empty. With min "A" and range
     * "B" the result is "A - B"; with only one present, it is just that one; with neither, the
     * builder is empty.
     */
    private SpannableStringBuilder genAvgPrice(ResDelivery res) {
        SpannableStringBuilder strBuilder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(res.getMinValue())) {
            strBuilder.append(res.getMinValue());
            if (!TextUtils.isEmpty(res.getPriceRange())) {
                SpannableString sp = new SpannableString(" - ");
                // Spans cover indexes 0 to 3, exactly the three separator characters.
                // INCLUSIVE_EXCLUSIVE means text inserted at the start would take the style and
                // text at the end would not.
                sp.setSpan (new StyleSpan(Typeface.BOLD), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sp.setSpan(
                        new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.dialog_button_pressed)), 0, 3,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                strBuilder.append(sp);
            }
            
        }
        if (!TextUtils.isEmpty(res.getPriceRange())) {
            strBuilder.append(res.getPriceRange());
        }
        return strBuilder;
    }

    /**
     * Returns false when there is no current root category or its id is empty, so the id
     * comparison never runs on a missing value. Otherwise it compares the id to "55", ignoring
     * case.
     */
    private boolean isRushCategory() {
        DnCategory rootCategory = DNGlobalData.getInstance().getCurrentRootCategory();
        if (rootCategory == null || TextUtils.isEmpty(rootCategory.getId())) {
            return false;
        }
        return rootCategory.getId().equalsIgnoreCase("55");
    }
}
