/*
 * Binds restaurant search results into a RecyclerView where each Restaurant entry sets its row
 * type: an ads banner, a load-more row, a footer for adding a new place, or a normal result card.
 * Normal cards show photo, name, address, counts, rating, distance, and up to four promotion lines
 * built from member card, table booking, delivery and bank card data. showLoadMore removes the
 * tracked load-more entry before appending a new one at the end of mData and stores its index in
 * mIndexLoadMore. Card clicks go to the inherited item listener and footer clicks to
 * OnClickFooterAddNewPlaceListener.
 */
package com.pellavio.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.GlobalData;
import com.pellavio.common.base.viewholder.BannerViewHolder;
import com.pellavio.common.base.viewholder.LoadMoreViewHolder;
import com.pellavio.common.model.BankCard;
import com.pellavio.common.model.Delivery;
import com.pellavio.common.model.GroupAdsBanner;
import com.pellavio.common.model.MemberCard;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.views.BannerView;
import com.pellavio.configs.PhotoConfig;
import com.pellavio.constants.Constants;
import com.pellavio.id.activity.R;
import com.pellavio.tablenow.models.Deal;
import com.pellavio.tablenow.models.TableBooking;
import com.pellavio.utils.InternetOptions;
import com.pellavio.utils.UIUtil;
import com.pellavio.vn.activity.CustomApplication;

import java.util.ArrayList;
import java.util.List;

public class SearchRestaurantAdapter extends BaseSwipeAdapter<Restaurant> {
    private SearchRestaurantAdapter.OnClickFooterAddNewPlaceListener mOnClickFooterAddNewPlaceListener;
    /**
     * Set only through setContext and used only for the banner divider color. When it is null, a
     * fixed literal color is used instead.
     */
    private Context context;


    public interface OnClickFooterAddNewPlaceListener {
        void onClickFooterAddNewPlace();
    }

    public SearchRestaurantAdapter(ArrayList<Restaurant> data) {
        super(data);
    }

    @Override
    public int getItemViewType(int position) {
        Restaurant res = mData.get(position);

        // Checks run in order, so a banner entry stays a banner even with an empty id. After that,
        // an empty or null id means load_more, the id "0" means footer, and anything else is a
        // normal card.
        int viewType = res.isAdsBanner() ? Constants.ItemViewType.banner.ordinal()
                : TextUtils.isEmpty(mData.get(position).getId()) ? Constants.ItemViewType.load_more.ordinal()
                : "0".equals(mData.get(position).getId()) ? Constants.ItemViewType.footer.ordinal()
                : Constants.ItemViewType.normal.ordinal();
        return viewType;
    }

    @Override
    protected BaseRvViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        int bodyId = R.layout.restaurant_search_result_item;
        View view = LayoutInflater.from(parent.getContext()).inflate(bodyId, parent, false);
        return new SearchRestaurantAdapter.ResViewHolder(view);
    }

    @Override
    protected void onBindNormalViewHolder(BaseRvViewHolder baseHolder, final int position) {
        Restaurant item = mData.get(position);
        SearchRestaurantAdapter.ResViewHolder holder = (SearchRestaurantAdapter.ResViewHolder) baseHolder;

        // Both branches set a background, so a holder reused from an ad row does not keep the ad
        // color.
        holder.pBgAd.setBackgroundColor(!item.isAds() ? Color.TRANSPARENT
                : CustomApplication.getInstance().getResources().getColor(com.pellavio.base.R.color.color_search_ads));
        UIUtil.showHightLightRestaurant(holder.pResHighlight, item);
        UIUtil.showIconCloseRestaurant(holder.pResClose, item);

        // getBestResourceURLForSize picks the URL for PhotoConfig.SIZE_PHOTO_RES_ITEM, and the
        // shared ImageLoader loads it using the image view's own context.
        String url = item.getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_PHOTO_RES_ITEM);
        ImageLoader.getInstance().load(holder.pResImage.getContext(), holder.pResImage, url);

        holder.pResName.setText(item.getName());
        holder.pResAddr.setText(item.getAddress());
        holder.pResCategories.setText(item.getCategories());
        holder.pReviewCount.setText(UIUtil.convertThousandToK(item.getReviewCount()));
        holder.pPhotoCount.setText(UIUtil.convertThousandToK(item.getPhotoCount()));

        UIUtil.showRattingRestaurant(holder.pRatting, item.getRatingModel());

        // Distance is shown only when a location is known and location detection is available.
        // caculateDistance runs first, then getDistanceText supplies the text. Otherwise the text
        // is cleared so a reused holder shows no old distance.
        if (GlobalData.getInstance().getMyLocation() != null && new InternetOptions(holder.pCurrentDistance.getContext()).canDetectLocation()) {
            item.caculateDistance(GlobalData.getInstance().getMyLocation());
            holder.pCurrentDistance.setText(item.getDistanceText());
        } else {
            holder.pCurrentDistance.setText("");
        }

        // The saved-to-collection icon is set both ways for the same reuse reason.
        holder.icSavedToCollection.setVisibility(item.isHaveCllectionSaved() ? View.VISIBLE : View.GONE);

        // Add On Click Listener to MainItem
        holder.pMainItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });


        // The divider is hidden when the row above is a banner. For example, a card at 3 under a
        // banner at 2 gets no divider. Positions 0 and 1 leave the divider as the layout or an
        // earlier bind left it.
        if (position - 1 > 0) {
            holder.pDivider.setVisibility(getItemViewType(position - 1) != Constants.ItemViewType.banner.ordinal() ? View.VISIBLE : View.GONE);
        }
        int attachPromotion = attachPromotion(holder.llPromotion, item);
        // The line under the card is hidden when no promotion view was added.
        holder.promotionLine.setVisibility(attachPromotion <= 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected BaseRvViewHolder onCreateLoadMoreViewHolder(ViewGroup parent, int viewType) {
        return new LoadMoreViewHolder(parent, R.layout.load_more_item);
    }

    /**
     * here is the custom banner view
     */
    @Override
    protected BaseRvViewHolder onCreateBannerViewHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(parent, R.layout.banner_layout);
    }

    @Override
    protected void onBindBannerViewHolder(BaseRvViewHolder baseHolder, int position) {
        Restaurant item = mData.get(position);
        BannerViewHolder holder = (BannerViewHolder) baseHolder;
        // Each bind sets the banner's type, divider color and source again and restarts scrolling.
        holder.bannerView.setAdsType(BannerView.AdsType.Search_Banner);
        holder.bannerView.setDividerColor(context == null ? Color.parseColor("#f5f6f7") : context.getResources().getColor(com.pellavio.base.R.color.line_gray));
        // The banner view takes a list, so this entry's single banner is wrapped in a one-element
        // list.
        ArrayList<GroupAdsBanner> groupAdsBanners = new ArrayList<>();
        groupAdsBanners.add(item.getAdsBanner());
        holder.bannerView.setSource(groupAdsBanners).startScroll();
    }

    @Override
    protected BaseRvViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        // The footer reuses LoadMoreViewHolder with the item_footer_search layout. Its only
        // behavior is the click set in onBindFooterViewHolder.
        return new LoadMoreViewHolder(parent, R.layout.item_footer_search);
    }

    @Override
    protected void onBindFooterViewHolder(BaseRvViewHolder baseHolder, int position) {
        // The listener field is read at click time, so a listener set after the footer appears
        // still receives the click.
        baseHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickFooterAddNewPlaceListener != null) {
                    mOnClickFooterAddNewPlaceListener.onClickFooterAddNewPlace();
                }
            }
        });
    }

    public static class ResViewHolder extends BaseRvViewHolder {
        public View pMainItem;
        public View pBgAd;

        public ImageView pResImage;
        public ImageView pResHighlight;
        public ImageView pResClose;
        public TextView pResName;
        public TextView pResAddr;
        public TextView pResCategories;
        public TextView pReviewCount;
        public TextView pPhotoCount;
        public TextView pSaleOff;
        public TextView pRatting;
        public TextView pCurrentDistance;
        public View pDivider;
        public LinearLayout llPromotion;
        public View promotionLine;
        public ImageView icSavedToCollection;

        public ResViewHolder(View view) {
            super(view);
            //init view holder
            pMainItem = view.findViewById(R.id.linear_layout_restaurant_item);
            pBgAd = view.findViewById(R.id.ll_bg_ad);
            pResImage = (ImageView) view.findViewById(R.id.resImage);
            pResHighlight = (ImageView) view.findViewById(R.id.resHighlight);
            pResClose = (ImageView) view.findViewById(R.id.resClose);
            pResName = (TextView) view.findViewById(R.id.resName);
            pResAddr = (TextView) view.findViewById(com.pellavio.tablenow.R.id.resAddr);
            pResCategories = (TextView) view.findViewById(R.id.resCategories);
            pReviewCount = (TextView) view.findViewById(R.id.txtReviewCount);
            pPhotoCount = (TextView) view.findViewById(R.id.txtPhotoCount);
            pSaleOff = (TextView) view.findViewById(R.id.txtSaleOff);
            pRatting = (TextView) view.findViewById(R.id.home_restaurant_mark_button);
            pCurrentDistance = (TextView) view.findViewById(R.id.txtCurrentDistance);
            pDivider = view.findViewById(R.id.divider);
            llPromotion = (LinearLayout) view.findViewById(R.id.llPromotion);
            promotionLine = view.findViewById(R.id.line);
            icSavedToCollection = (ImageView) view.findViewById(R.id.ic_saved_to_collection);

        }

        @Override
        protected void initView() {

        }

        @Override
        protected void renderData(@NonNull Object item, int position) {

        }
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return 0;
    }

    private int attachPromotion(LinearLayout llPromotion, Restaurant restaurant) {
        // Old promotion views are removed first because the layout belongs to a reused holder.
        // Each builder returns null when its data is missing. The rest are added in the fixed
        // order member card, booking, delivery, bank card, so the returned count is 0 to 4.
        llPromotion.removeAllViews();
        Context context = llPromotion.getContext();
        View bankCardView = getBankCardView(context, restaurant);
        View memberCardView = getMemberCardView(context, restaurant);
        View deliveryView = getDeliveryView(context, restaurant);
        View bookingView = getBookingView(context, restaurant);

        if (memberCardView != null) {
            llPromotion.addView(memberCardView);
        }

        if (bookingView != null) {
            llPromotion.addView(bookingView);
        }

        if (deliveryView != null) {
            llPromotion.addView(deliveryView);
        }

        if (bankCardView != null) {
            llPromotion.addView(bankCardView);
        }
        return llPromotion.getChildCount();
    }

    private View getDeliveryView(Context context, Restaurant restaurant) {
        // The view is inflated with no parent and dropped, with null returned, when the restaurant
        // has no delivery data. Its text is a fixed string resource.
        View view = LayoutInflater.from(context).inflate(R.layout.promotion_res_item, null);
        ImageView icon = (ImageView) view.findViewById(com.facebook.R.id.icon);
        TextView textView = (TextView) view.findViewById(com.facebook.R.id.text);

        Delivery delivery = restaurant.getDelivery();
        if (delivery != null) {
            String deliveryQuote = context.getString(R.string.DELIVERY_PROMOTION_QUOTE);
            icon.setImageResource(R.drawable.ic_promotion_delivery);
            textView.setText(deliveryQuote);
        } else {
            view = null;
        }
        return view;
    }

    private View getMemberCardView(Context context, Restaurant restaurant) {
        View view = LayoutInflater.from(context).inflate(R.layout.promotion_res_item, null);
        ImageView icon = (ImageView) view.findViewById(com.facebook.R.id.icon);
        TextView textView = (TextView) view.findViewById(com.facebook.R.id.text);

        MemberCard memberCard = restaurant.getMemberCard();
        if (memberCard != null) {
            // Builds the discount text from Discount and To. "10%" and "20%" give "10% - 20%";
            // only one of them gives that one alone, and neither gives an empty string. The result
            // fills the E_CARD_PROMOTION_QUOTE format.
            String pecentString = "";
            if (!TextUtils.isEmpty(memberCard.Discount)) {
                pecentString += memberCard.Discount;
            }
            if (!TextUtils.isEmpty(memberCard.To)) {
                if (!TextUtils.isEmpty(pecentString)) {
                    pecentString += " - ";
                }
                pecentString += memberCard.To;
            }
            String ecardDecription = context.getString(R.string.E_CARD_PROMOTION_QUOTE, pecentString);
            icon.setImageResource(R.drawable.ic_promotion_ecard);
            textView.setText(ecardDecription);
        } else {
            view = null;
        }
        return view;
    }

    private View getBookingView(Context context, Restaurant restaurant) {
        View view = LayoutInflater.from(context).inflate(R.layout.promotion_res_item, null);
        ImageView icon = (ImageView) view.findViewById(com.facebook.R.id.icon);
        TextView textView = (TextView) view.findViewById(com.facebook.R.id.text);

        TableBooking booking = restaurant.getTableBooking();
        if (booking != null) {
            List<Deal> deals = booking.getDeals();
            // Only the first deal is shown, with its offer text when present and its title
            // otherwise. A booking with no deals gives null, the same as no booking.
            if (deals != null && deals.size() > 0) {
                Deal deal = deals.get(0);
                icon.setImageResource(R.drawable.ic_promotion_table);
                if(!TextUtils.isEmpty(deal.getOfferText())){
                    textView.setText(deal.getOfferText());
                }
                else{
                    textView.setText(deal.getTitle());
                }
            } else {
                return null;
            }
        } else {
            view = null;
        }
        return view;
    }

    private View getBankCardView(Context context, Restaurant restaurant) {
        View view = LayoutInflater.from(context).inflate(R.layout.promotion_res_item, null);
        ImageView icon = (ImageView) view.findViewById(com.facebook.R.id.icon);
        TextView textView = (TextView) view.findViewById(com.facebook.R.id.text);

        List<BankCard> bankCards = restaurant.getBankCards();

        // Only the first bank card is shown. An empty or null discount is passed as "", so the
        // format never receives null for the discount.
        if (bankCards != null && bankCards.size() > 0) {
            BankCard bankCard = bankCards.get(0);
            String name = bankCard.getName();
            String bankPecent = bankCard.getDiscount();
            if (TextUtils.isEmpty(bankPecent)) {
                bankPecent = "";
            }
            String bankCardDecription = context.getString(R.string.BANK_CARD_PROMOTION_QUOTE, bankPecent, name);
            textView.setText(bankCardDecription);
            icon.setImageResource(R.drawable.ic_promotion_bank_card);
        } else {
            view = null;
        }

        return view;
    }

    @Override
    public void showLoadMore(boolean isComputingLayout) {
        // The tracked load-more entry is removed first. Its removal is announced only when
        // hiddenLoadMore actually removed it and RecyclerView is not computing a layout, because
        // RecyclerView rejects adapter notifications during layout.
        int oldIndexLoadMore = mIndexLoadMore;
        hiddenLoadMore();
        if (oldIndexLoadMore != -1 && mIndexLoadMore == -1 && !isComputingLayout) {
            notifyItemRemoved(oldIndexLoadMore);
        }
        // A bare Restaurant marks the row, and hiddenLoadMore later removes it only if
        // getItemViewType classes it as load_more. Example: with 10 entries and a load-more row at
        // 9, the old row is removed (9 left) and notified as removed at 9. A new row is then
        // appended and notified as inserted at 9, and mIndexLoadMore becomes 9.
        Restaurant itemLoadMore = new Restaurant();
        mData.add(itemLoadMore);
        if (!isComputingLayout) {
            notifyItemInserted(mData.size() - 1);
        }
        mIndexLoadMore = mData.size() - 1;
    }

    @Override
    public void hiddenLoadMore() {
        // Removal happens only when the stored index is still inside the list and holds the
        // load-more row; the removal is not notified to the list here.
        if (mIndexLoadMore != -1 && mData.size() > mIndexLoadMore && getItemViewType(mIndexLoadMore) == Constants.ItemViewType.load_more.ordinal()) {
            mData.remove(mIndexLoadMore);
            mIndexLoadMore = -1;
        }
    }

    public void setOnClickFooterAddNewPlaceListener(SearchRestaurantAdapter.OnClickFooterAddNewPlaceListener listener) {
        mOnClickFooterAddNewPlaceListener = listener;
    }
    public void setContext(Context context){
        this.context= context;

    }
}
