/*
 * Renders one restaurant row of a place search result list from a RestaurantModel2: name, address,
 * categories, counts, rating, distance and status badges. It also wires clicks that open the
 * restaurant page, the delivery menu, the deal list or a video. The listener type L supplies the
 * current location and the ads tracking callbacks that renderData calls while binding. View
 * references are looked up once in initView and reused across binds, so renderData sets or resets
 * each piece of visible state on every call and a recycled holder shows nothing from the previous
 * restaurant.
 */
package com.pellavio.ui.functions.search2.groupsearch.place.result.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.base.viewitem.listener.RestaurantItemListener;
import com.pellavio.common.model.BankCard;
import com.pellavio.common.model.Delivery;
import com.pellavio.common.model.MemberCard;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.Video;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.configs.PhotoConfig;
import com.pellavio.id.activity.R;
import com.pellavio.tablenow.models.Deal;
import com.pellavio.tablenow.models.TableBooking;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.search2.groupsearch.place.result.holder.model.RestaurantModel2;
import com.pellavio.ui.views.moregallery.GalleryTemplate;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.ValidUtil;
import com.pellavio.vn.activity.CustomApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * L is the listener returned by getEvent(), and subclasses narrow it to reach extra callbacks, as
 * the map holder does for long presses.
 */
public class RestaurantItemHolder<L extends RestaurantItemListener> extends BaseRvViewHolder<RestaurantModel2, L, BaseRvViewHolderFactory> {

    /**
     * These views are public so subclasses can reach them; RestaurantMapItemHolder attaches its
     * long press listener to pMainItem.
     */
    public View pMainItem, pDivider, pBgAd, promotionLine;
    public ImageView pResImage, pResHighlight, pResClose,icSavedToCollection;
    public TextView pResName, pSaleOff, pReviewCount, pPhotoCount, pResAddr, pResCategories, pRatting, pCurrentDistance;
    public LinearLayout llPromotion;
    private View operatingColor;
    private LinearLayout llDelivery, llTableResevation;
    private TextView tvDelivery, tvTableResevation;
    private AppCompatImageView resPlay;

    public RestaurantItemHolder(ViewGroup parentView, @LayoutRes int res, BaseRvViewHolderFactory viewHolderFactory) {
        super(parentView, res, viewHolderFactory);
    }

    @Override
    protected void initView() {
        // Each lookup runs once per holder; the casts need the inflated layout to use these widget
        // types, and every id must exist in the layout passed to the constructor.
        pMainItem = findViewById(R.id.linear_layout_restaurant_item);
        pBgAd = findViewById(R.id.ll_bg_ad);
        pResImage = (ImageView) findViewById(R.id.resImage);
        pResHighlight = (ImageView) findViewById(R.id.resHighlight);
        pResClose = (ImageView) findViewById(R.id.resClose);
        pResName = (TextView) findViewById(R.id.resName);
        // This id comes from the tablenow module's R class, while the other ids come from the
        // app's R.
        pResAddr = (TextView) findViewById(com.pellavio.tablenow.R.id.resAddr);
        pResCategories = (TextView) findViewById(R.id.resCategories);
        pReviewCount = (TextView) findViewById(R.id.txtReviewCount);
        pPhotoCount = (TextView) findViewById(R.id.txtPhotoCount);
        pSaleOff = (TextView) findViewById(R.id.txtSaleOff);
        pRatting = (TextView) findViewById(R.id.home_restaurant_mark_button);
        pCurrentDistance = (TextView) findViewById(R.id.txtCurrentDistance);
        pDivider = findViewById(R.id.divider);
        llPromotion = (LinearLayout) findViewById(R.id.llPromotion);
        promotionLine = findViewById(R.id.line);
        icSavedToCollection = (ImageView) findViewById(R.id.ic_saved_to_collection);
        operatingColor = findViewById(R.id.operatingColor);
        tvDelivery = (TextView) findViewById(R.id.tvDelivery);
        tvTableResevation = (TextView) findViewById(R.id.tvTableResevation);
        llDelivery = (LinearLayout) findViewById(R.id.llDelivery);
        llTableResevation = (LinearLayout) findViewById(R.id.llTableResevation);
        resPlay=(AppCompatImageView) findViewById(R.id.resPlay);
    }

    @Override
    protected void renderData(@NonNull RestaurantModel2 rvModel, int position) {
        final Restaurant item = rvModel.getData();
        // The ads background is set or cleared on every bind: the 0 branch makes the row
        // transparent, so a recycled holder that last showed an ad does not keep the ad color.
        pBgAd.setBackgroundColor(item.isAds() ? CustomApplication.getInstance().getResources().getColor(com.pellavio.base.R.color.color_search_ads) : 0);
        UIUtil.showHightLightRestaurant(pResHighlight, item);
        UIUtil.showIconCloseRestaurant(pResClose, item);
        Photo photo = item.getPhoto();
        ImageLoader.getInstance().load(pResImage.getContext(), pResImage, photo, PhotoConfig.SIZE_PHOTO_RES_ITEM);
        pResName.setText(item.getName());
        pResAddr.setText(item.getAddress());
        pResCategories.setText(item.getCategories());
        pReviewCount.setText(UIUtil.countWithWord(pReviewCount.getContext(), item.getReviewCount(), R.plurals.TEXT_REVIEW));
        UIUtil.showTotalPhoto(pPhotoCount.getContext(), pPhotoCount, item.getPhotoCount());
        UIUtil.showRattingRestaurant(pRatting, item.getRatingModel());

        // The item gets the listener's current location before its distance text is read; with no
        // location the text is cleared rather than left over from the previous row.
        Location currentLocate = getEvent().getCurrentLocate();
        if (currentLocate != null) {
            item.caculateDistance(currentLocate);
            pCurrentDistance.setText(item.getDistanceText());
        } else {
            pCurrentDistance.setText("");
        }

        icSavedToCollection.setVisibility(item.isHaveCllectionSaved() ? View.VISIBLE : View.GONE);

        // Delivery shows whenever the restaurant has any delivery object, while table reservation
        // also needs deals and a positive total, as hasDeli and hasTable decide.
        llDelivery.setVisibility(hasDeli(item) ? View.VISIBLE : View.GONE);
        llTableResevation.setVisibility(hasTable(item) ? View.VISIBLE : View.GONE);
        promotionLine.setVisibility(View.GONE);
        String operateColor = item.getOpeningColor();
        // A non-empty opening color tints the indicator's background shape; Color.parseColor
        // accepts forms such as #RRGGBB and throws IllegalArgumentException on other text, and the
        // cast needs the view's background to be a GradientDrawable.
        if(!TextUtils.isEmpty(operateColor)){
            operatingColor.setVisibility(View.VISIBLE);
            GradientDrawable bgShape = (GradientDrawable) operatingColor.getBackground();
            bgShape.setColor(Color.parseColor(operateColor));
        }else {
            // INVISIBLE rather than GONE keeps the indicator's layout space, so the rest of the
            // row does not shift between rows with and without a color.
            operatingColor.setVisibility(View.INVISIBLE);
        }

        // The impression is reported on every bind of an ad row, so an ad scrolled back into view
        // is reported again with its current position.
        if (item.isAds() && getEvent() != null) {
            getEvent().trackAdsResItemShowing(item,position);
        }

        // The lambda captures this bind's item, and each bind replaces the listener, so a recycled
        // row opens the restaurant it now shows.
        llDelivery.setOnClickListener(view -> FoodyAction.openMenuDeliveryNow(getViewFactory().getActivity(), item));
        Delivery delivery = item.getDelivery();
        // The default label is set first, so a row with no delivery, no promotions or an empty
        // first title never keeps the bold title of a previously bound restaurant.
        tvDelivery.setText(R.string.TEXT_DELIVERY);
        if(delivery != null){
            // Only the first promotion's plain title is shown, in bold; with a list of two
            // promotions, just the first one's title appears.
            List<Delivery.Promotion> promotions = delivery.getPromotions();
            if(!ValidUtil.isListEmpty(promotions)){
                String s = promotions.get(0).getPlainTitle();
                if(!TextUtils.isEmpty(s)){
                    SpannableStringBuilder2 spb = new SpannableStringBuilder2();
                    spb.appendBold(s);
                    tvDelivery.setText(spb.build());
                }else{
                    tvDelivery.setText(R.string.TEXT_DELIVERY);
                }
            }
        }

        llTableResevation.setOnClickListener(view -> FoodyAction.openDealList(getViewFactory().getActivity(), item));
        // The click opens the restaurant page by id and then calls the click tracker for every
        // row, ads or not, while the showing tracker above runs only for ads.
        pMainItem.setOnClickListener((View view) -> {
            FoodyAction.openMicrosite(item.getId(),getViewFactory().getActivity());
            if (getEvent() != null) {
                getEvent().trackAdsResItemClicked(item,position);
            }
        });


        // With a video, the play icon shows and tapping the image opens the video with the image's
        // bitmap and the source label Search; if the image's drawable is not a BitmapDrawable, the
        // tap does nothing.
        Video video = item.getVideo();
        if(video!=null){
            resPlay.setVisibility(View.VISIBLE);
            pResImage.setOnClickListener(v -> {
                Drawable drawable = pResImage.getDrawable();
                if(drawable instanceof BitmapDrawable) {
                    Bitmap bmImage = ((BitmapDrawable) drawable).getBitmap();
                    FoodyAction.openVideo(getActivity(),video, item.getId(),"Search",v,bmImage);
                }
            });
        }else{
            // The play icon is hidden for rows without video, and the image click listener set for
            // an earlier video row is cleared.
            resPlay.setVisibility(View.GONE);
            pResImage.setOnClickListener(null);
            pResImage.setClickable(false);
        }

    }

    /**
     * True only when booking data exists, its deal list is non-empty and its total count is above
     * zero; a booking with two deals but a total of 0 hides the reservation entry.
     */
    private boolean hasTable(Restaurant item) {
        TableBooking tableBooking = item.getTableBooking();
        if(tableBooking!=null){
            List<Deal> deals = tableBooking.getDeals();
            return !ValidUtil.isListEmpty(deals)&&tableBooking.getTotalCount()>0;
        }
        return false;
    }

    /**
     * Only the presence of a delivery object counts here; promotions are not required.
     */
    private boolean hasDeli(Restaurant item) {
        Delivery delivery = item.getDelivery();
        return delivery != null;
    }

    private int attachPromotion(LinearLayout llPromotion, Restaurant item) {

        llPromotion.removeAllViews();
        GalleryTemplate<View, View> galleryTemplate = new GalleryTemplate<View, View>(getContext()) {
            @Override
            public View getViewTemplate(View data, int pos) {
                return data;
            }
        };

        galleryTemplate.setAlwaysItemOnRow(2);
        galleryTemplate.setWeightSum(2);
        List<View> listChild = new ArrayList<>();

        Context context = llPromotion.getContext();

        View viewDelivery = getDeliveryView(context, item,galleryTemplate);
        View viewBooking = getBookingView(context, item,galleryTemplate);

        if(viewBooking!=null){
            listChild.add(viewBooking);
        }

        if (viewDelivery != null) {
            listChild.add(viewDelivery);
        }

        galleryTemplate.setList(listChild);
        llPromotion.addView(galleryTemplate, -1, -2);

        return llPromotion.getChildCount();
    }

    private View getDeliveryView(Context context, Restaurant item, GalleryTemplate galleryTemplate) {
        View view = LayoutInflater.from(context).inflate(R.layout.promotion_res_item, galleryTemplate, false);
        ImageView pIcon = (ImageView) view.findViewById(R.id.icon);
        TextView pTextDescription = (TextView) view.findViewById(R.id.text);

        Delivery delivery = item.getDelivery();
        if (delivery != null) {
            String deliveryDecription = context.getString(R.string.DELIVERY_PROMOTION_QUOTE);
            pIcon.setImageResource(R.drawable.ic_promotion_delivery);
            pTextDescription.setText(deliveryDecription);

        } else {
            view = null;
        }
        return view;
    }

    private View getMemberCardView(Context context, Restaurant item) {
        View view = LayoutInflater.from(context).inflate(R.layout.promotion_res_item, llPromotion, false);
        ImageView pIcon = (ImageView) view.findViewById(R.id.icon);
        TextView pTextDescription = (TextView) view.findViewById(R.id.text);

        MemberCard memberCard = item.getMemberCard();
        if (memberCard != null) {
            String sale = "";
            if (!TextUtils.isEmpty(memberCard.Discount)) {
                sale += memberCard.Discount;
            }
            if (!TextUtils.isEmpty(memberCard.To)) {
                if (!TextUtils.isEmpty(sale)) {
                    sale += " - ";
                }
                sale += memberCard.To;
            }

            String ecardDecription = context.getString(R.string.E_CARD_PROMOTION_QUOTE, sale);
            pIcon.setImageResource(R.drawable.ic_promotion_ecard);
            pTextDescription.setText(ecardDecription);
        } else {
            view = null;
        }
        return view;
    }

    private View getBookingView(Context context, Restaurant item, GalleryTemplate galleryTemplate) {
        View view = LayoutInflater.from(context).inflate(R.layout.promotion_res_item, galleryTemplate, false);
        ImageView pIcon = (ImageView) view.findViewById(R.id.icon);
        TextView pTextDescription = (TextView) view.findViewById(R.id.text);
        TableBooking tableBooking = item.getTableBooking();
        if (tableBooking != null) {
            List<Deal> deals = tableBooking.getDeals();
            if (deals != null && deals.size() > 0) {
                pTextDescription.setText(R.string.TABLE_RESERVATION);
            } else {
                view = null;
            }
        } else {
            view = null;
        }
        return view;
    }

    private View getBankCardView(Context context, Restaurant item) {
        View view = LayoutInflater.from(context).inflate(R.layout.promotion_res_item, llPromotion, false);
        ImageView pIcon = (ImageView) view.findViewById(R.id.icon);
        TextView pTextDescription = (TextView) view.findViewById(R.id.text);

        List<BankCard> cardList = item.getBankCards();
        if (cardList != null && cardList.size() > 0) {
            BankCard card = cardList.get(0);
            String bankName = card.getName();
            String discount = card.getDiscount();
            if (TextUtils.isEmpty(discount)) {
                discount = "";
            }

            String bankCardDecription = context.getString(R.string.BANK_CARD_PROMOTION_QUOTE, discount, bankName);
            pTextDescription.setText(bankCardDecription);
            pIcon.setImageResource(R.drawable.ic_promotion_bank_card);
        } else {
            view = null;
        }
        return view;
    }

}
