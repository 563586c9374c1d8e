/*
 * Shows a restaurant's e-card, bank-card, table-booking and delivery buttons plus a column of
 * campaign rows, and forwards taps to a listener together with the restaurant. setRestaurant
 * drives everything: it stores the restaurant, resets the layout to hidden with all four buttons
 * gone and no campaign rows, then runs one setter per section and finally decides the spacer. Each
 * setter shows its button and fills its text only when the restaurant has data for it (the e-card
 * also needs the e-card service flag). Showing any button, or a non-empty campaign list, turns the
 * whole layout visible, so it stays hidden when nothing applies. Taps are ignored until both a
 * listener and a restaurant are set.
 */
package com.pellavio.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.widget.Space;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.GlobalData;
import com.pellavio.common.base.BaseView;
import com.pellavio.common.model.BankCard;
import com.pellavio.common.model.Campaign;
import com.pellavio.common.model.Delivery;
import com.pellavio.common.model.MemberCard;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.id.activity.R;
import com.pellavio.tablenow.models.TableBooking;
import com.pellavio.ui.functions.campaign.CampaignUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;

public class LayoutButtonECardBankCardTableNow extends BaseView implements View.OnClickListener {

    private View mBtnECard;
    /**
     * Used only as the parent that supplies layout parameters when campaign rows are inflated;
     * rows are never attached to it.
     */
    private ViewGroup vgRoot;
    /**
     * Holds one inflated row per campaign that resolves in the campaign meta; emptied by reset().
     */
    private ViewGroup llResCampaigns;
    private View mBtnBankCard;
    private View mBtnTableNow;
    private View mBtnDeliveryNow;

    private TextView mTextDescripECard;
    private TextView mTextDescripBankCard;
    private TextView mTextDescripTableNow;
    private ImageView mImgBankCard;
    /**
     * Spacer that setRestaurant shows only when there are campaigns and the spacing test passes.
     */
    private Space space1;
    /**
     * Set by setRestaurant and read at tap time, so taps on any button or campaign row are dropped
     * while it is null.
     */
    private Restaurant restaurant;
    private TextView tvDelivery;

    /**
     * Optional; with no listener set, every tap is ignored.
     */
    private ButtonECardBankCardTableNowListener mButtonECardBankCardTableNowListener;

    public LayoutButtonECardBankCardTableNow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public LayoutButtonECardBankCardTableNow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LayoutButtonECardBankCardTableNow(Context context) {
        super(context);
        initView(context);
    }

    @Override public int getLayoutResource() {
        return R.layout.partial_layout_botton_ecard_table_now_bankcard_2;
    }

    @Override public void setupView() {
        mBtnECard = findViewById(R.id.btn_e_card);
        vgRoot = findViewById(R.id.vgRoot);
        llResCampaigns = findViewById(R.id.llResCampaigns);
        mBtnBankCard = findViewById(R.id.btn_bank_card);
        mBtnTableNow = findViewById(R.id.btn_table_now);
        mBtnDeliveryNow = findViewById(R.id.btn_delivery_now);

        mTextDescripECard = findViewId(R.id.text_description_ecard);
        mTextDescripBankCard = findViewId(R.id.text_description_bank_card);
        mTextDescripTableNow = findViewId(R.id.text_description_table_now);
        mImgBankCard = findViewId(R.id.img_bank_card);
        space1 = findViewById(R.id.space1);
        tvDelivery = findViewById(R.id.tvDelivery);

        // All four buttons share this class as their click listener; onClick tells them apart by
        // view id.
        mBtnECard.setOnClickListener(this);
        mBtnBankCard.setOnClickListener(this);
        mBtnTableNow.setOnClickListener(this);
        mBtnDeliveryNow.setOnClickListener(this);

        // The e-card button follows the service flag here, but reset() just below hides it again,
        // so it only reappears once setRestaurant supplies a member card.
        if (GlobalData.getInstance().hasEcardService()) {
            mBtnECard.setVisibility(VISIBLE);
        } else {
            mBtnECard.setVisibility(GONE);
        }

        // Start hidden: the whole layout and every section stay gone until setRestaurant finds
        // data to show.
        reset();
    }

    /**
     * Each case forwards the stored restaurant; taps before setRestaurant or without a listener do
     * nothing.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_e_card:
                if (mButtonECardBankCardTableNowListener != null && restaurant != null) {
                    mButtonECardBankCardTableNowListener.onClickECard(restaurant);
                }
                break;
            case R.id.btn_bank_card:
                if (mButtonECardBankCardTableNowListener != null && restaurant != null) {
                    mButtonECardBankCardTableNowListener.onClickBankCard(restaurant);
                }
                break;
            case R.id.btn_table_now:
                if (mButtonECardBankCardTableNowListener != null && restaurant != null) {
                    mButtonECardBankCardTableNowListener.onClickTableNow(restaurant);
                }
                break;
            case R.id.btn_delivery_now:
                if (mButtonECardBankCardTableNowListener != null && restaurant != null) {
                    mButtonECardBankCardTableNowListener.onClickDeliveryNow(restaurant);
                }
                break;
        }
    }

    /**
     * Hides the whole layout first; the show methods below can only turn it back on, never off, so
     * after setRestaurant it is visible only if some section had data.
     */
    private void reset() {
        setVisibility(View.GONE);
        showBtnECard(false);
        showBtnBankCard(false);
        showBtnTableNow(false);
        showBtnDeliveryNow(false);
        removeAllCampaignViews();
    }

    private void removeAllCampaignViews() {
        llResCampaigns.removeAllViews();
    }

    /**
     * The restaurant must not be null, since its getters are called right away. reset() has to
     * come first: the setters never hide the layout and setCampaigns appends rows, so skipping it
     * would leave sections and rows from the previous restaurant on screen.
     */
    public void setRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;
        reset();
        setBankCard(restaurant.getBankCards());
        // Skipped without the e-card service, so the e-card text is not filled; showBtnECard
        // checks the same flag again.
        if (GlobalData.getInstance().hasEcardService()) {
            setECard(restaurant.getMemberCard());
        }
        setTableNow(restaurant.getTableBooking());
        setDeliveryNow(restaurant.getDelivery());

        setCampaigns(restaurant.getCampaigns());

        // False only when there are no bank cards, no member card, no delivery, and the table
        // booking is absent or has deals. Example: no bank cards, member card or delivery, plus a
        // table booking whose deals list is empty, gives true; the same with one deal gives false.
        boolean isShowSpacing = !(ValidUtil.isListEmpty(restaurant.getBankCards())
                && restaurant.getMemberCard() == null
                && (restaurant.getTableBooking() == null || !ValidUtil.isListEmpty(restaurant.getTableBooking().getDeals()))
                && restaurant.getDelivery() == null);

        // With no campaigns the spacer is gone whatever the spacing test says.
        space1.setVisibility(isShowSpacing && !ValidUtil.isListEmpty(restaurant.getCampaigns()) ? VISIBLE : GONE);
    }

    /**
     * Builds the offer text from the discount range. Examples: min 10, max 20 gives "<offer> 10% -
     * 20%"; min and max both 15 give "<offer> 15%" because equal values print once; min null, max
     * 20 gives "<offer>  - 20%" with only the range part.
     */
    private void setECard(MemberCard memberCard) {
        showBtnECard(memberCard != null);
        if (memberCard != null) {
            boolean sameValue = false;
            if (memberCard.minLevelDiscount != null && memberCard.maxLevelDiscount != null
                    && memberCard.minLevelDiscount.equals(memberCard.maxLevelDiscount)) {
                sameValue = true;
            }
            StringBuilder builder = new StringBuilder();
            builder.append(getContext().getString(R.string.txt_offer) + " ");
            if (memberCard.minLevelDiscount != null) {
                builder.append(memberCard.minLevelDiscount + "%");
            }
            if (memberCard.maxLevelDiscount != null && !sameValue)
                builder.append(" - " + memberCard.maxLevelDiscount + "%");
            mTextDescripECard.setText(builder.toString());
        }
    }

    /**
     * Only the first card's photo is shown. A photo with an empty image list is not loaded.
     * The text gives the total card count, for example "3
     * <text>".
     */
    private void setBankCard(ArrayList<BankCard> bankCards) {
        // A null or empty list only hides the button; the image and text keep whatever was set
        // before.
        showBtnBankCard(bankCards != null && bankCards.size() > 0);
        if (bankCards != null && bankCards.size() > 0) {
            BankCard bankCard = bankCards.get(0);
            if (bankCard.getPhoto() != null && !ValidUtil.isListEmpty(bankCard.getPhoto().getListPhotoImages())) {
                String url = bankCard.getPhoto().getListPhotoImages().get(0).getURL();
                ImageLoader.getInstance().loadNoCrop(mImgBankCard.getContext(), mImgBankCard, url);
            }
            String descrip = bankCards.size() + " " + getContext().getString(R.string.TUTORIAL_4_TEXT1);
            mTextDescripBankCard.setText(descrip);
        }
    }

    /**
     * The text is the booking's total-count text, a space, then the offer string, for example "5
     * <offer text>" when the count text is 5.
     */
    private void setTableNow(TableBooking tableNow) {
        showBtnTableNow(tableNow != null);
        if (tableNow != null) {
            mTextDescripTableNow.setText(getOfferTexts(tableNow));
        }
    }

    /**
     * With promotions, only the first one's plain title is shown, in bold; otherwise the fixed
     * delivery string.
     */
    private void setDeliveryNow(Delivery deliveryNow) {
        showBtnDeliveryNow(deliveryNow != null);
        if (deliveryNow != null) {
            List<Delivery.Promotion> promotions = deliveryNow.getPromotions();
            if (!ValidUtil.isListEmpty(promotions)) {
                tvDelivery.setText(new SpannableStringBuilder2().appendBold(promotions.get(0).getPlainTitle()).build());
            } else {
                tvDelivery.setText(R.string.TEXT_DELIVERY);
            }
        }
    }

    /**
     * Showing needs both the argument and the e-card service flag. Hiding touches only the button;
     * the whole layout is hidden only by reset().
     */
    private void showBtnECard(boolean show) {
        if (show && GlobalData.getInstance().hasEcardService()) {
            mBtnECard.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
        } else {
            mBtnECard.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as the e-card: showing also makes the whole layout visible, hiding touches only
     * this button.
     */
    private void showBtnBankCard(boolean show) {
        if (show) {
            mBtnBankCard.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
        } else {
            mBtnBankCard.setVisibility(View.GONE);
        }
    }

    private void showBtnTableNow(boolean show) {
        if (show) {
            mBtnTableNow.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
        } else {
            mBtnTableNow.setVisibility(View.GONE);
        }
    }

    private void showBtnDeliveryNow(boolean show) {
        if (show) {
            mBtnDeliveryNow.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
        } else {
            mBtnDeliveryNow.setVisibility(View.GONE);
        }
    }

    public void setListener(ButtonECardBankCardTableNowListener listener) {
        this.mButtonECardBankCardTableNowListener = listener;
    }

    private String getOfferTexts(TableBooking table) {
        return table.getTxtTotalCount() + " " + UtilFuntions.getString(R.string.text_offer_text);
    }

    /**
     * Every callback receives the restaurant held at tap time.
     */
    public interface ButtonECardBankCardTableNowListener {
        void onClickECard(Restaurant restaurant);

        void onClickBankCard(Restaurant restaurant);

        void onClickTableNow(Restaurant restaurant);

        void onClickDeliveryNow(Restaurant restaurant);

        void onCampaignClick(Restaurant restaurant, Campaign campaign, String id);
    }

    private void setCampaigns(@NonNull List<Campaign> campaigns) {
        if (!ValidUtil.isListEmpty(campaigns)) {
            // A non-empty list makes the layout visible even if no campaign resolves and no row is
            // added.
            setVisibility(View.VISIBLE);
            for (Campaign campaign : campaigns) {
                // Each campaign is looked up by its id in the current city's campaign meta; from
                // here on the meta object, not the restaurant's own campaign, supplies the logo,
                // name, code and id.
                Campaign campaignMeta = CampaignUtils.findCampaignInMeta(campaign.getId(), GlobalData.getInstance().getCurrentCity().getId());
                if (campaignMeta == null) {
                    continue;
                }
                // vgRoot only supplies layout parameters; attachToRoot is false, so the row is
                // added to llResCampaigns at the end of the loop instead.
                View viewItem = LayoutInflater.from(getContext()).inflate(R.layout.campaign_item_layout, vgRoot, false);
                ViewGroup btnCampaign = viewItem.findViewById(R.id.btn_campaign);
                AppCompatImageView img = viewItem.findViewById(com.pellavio.tablenow.R.id.img);
                AppCompatImageView imgBg = viewItem.findViewById(R.id.imgBg);
                TextView textDescription = viewItem.findViewById(R.id.text_description);

                // Images load only when the meta has a logo. Background: the photo if there is
                // one, else the logo's background color when non-empty; Color.parseColor throws
                // IllegalArgumentException for a string it cannot parse.
                if (campaignMeta.getLogo() != null) {
                    if (campaignMeta.getBgPhoto() != null) {
                        ImageLoader.getInstance().loadUrlWithRoundCorner(getContext(), imgBg, campaignMeta.getBgPhoto(), FUtils.getScreenWidth(), 5, 0);
                    } else if (!TextUtils.isEmpty(campaignMeta.getLogo().getBgcolor())) {
                        ImageLoader.getInstance().loadColorWithRoundCorner(getContext(), imgBg, Color.parseColor(campaignMeta.getLogo().getBgcolor()), 5, 0);
                    }
                    ImageLoader.getInstance().loadNoCrop(getContext(), img, campaignMeta.getLogo().getBestResourceURLForSize(50));
                }

                textDescription.setText(campaignMeta.getName());

                // For this one campaign code, matched case-insensitively, the name is drawn in
                // black.
                if (!TextUtils.isEmpty(campaignMeta.getCode()) && campaignMeta.getCode().equalsIgnoreCase("strongbow")) {
                    textDescription.setTextColor(FUtils.getColor(com.pellavio.base.R.color.black));
                }

                // Reads this.restaurant when tapped, so a row reports whichever restaurant is set
                // at that moment, with the meta campaign and its id.
                btnCampaign.setOnClickListener(v -> {
                    if (mButtonECardBankCardTableNowListener != null && this.restaurant != null) {
                        mButtonECardBankCardTableNowListener.onCampaignClick(this.restaurant, campaignMeta, campaignMeta.getId());
                    }
                });

                llResCampaigns.addView(viewItem);
            }
        } else {
            // Clears any rows; after the reset() in setRestaurant this is already empty.
            removeAllCampaignViews();
        }
    }
}
