/*
 * Shows e-card, bank-card, table-booking and delivery buttons and a column of campaign rows, with
 * each section filled by its own public setter rather than from one restaurant object. Callers
 * drive the order: reset() hides the layout, all four buttons and all campaign rows, then each
 * setter shows its section when given data, and showing any button or a non-empty campaign list
 * makes the whole layout visible. showSpacing decides the spacer from a full restaurant, and each
 * campaign row is wrapped in a show/hide detecting view that reports to the listener set through
 * setCampaignOnShowHideListener. Taps reach the click listener with no restaurant attached.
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
import com.pellavio.common.view.DetectShowHideView;
import com.pellavio.id.activity.R;
import com.pellavio.tablenow.models.TableBooking;
import com.pellavio.ui.functions.campaign.CampaignUtils;
import com.pellavio.ui.functions.campaign.widget.AutoDetectCampaignShowHideView;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;

public class LayoutButtonECardBankCardTableNow2 extends BaseView implements View.OnClickListener {

    private View mBtnECard;
    /**
     * Used only as the parent that supplies layout parameters when campaign rows are inflated;
     * rows are never attached to it.
     */
    private ViewGroup vgRoot;
    /**
     * Holds one wrapped row per resolved campaign; emptied by reset() or by setCampaigns with an
     * empty list.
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
     * Spacer driven only by showSpacing; reset() does not touch it.
     */
    private Space space1;
    private TextView tvDelivery;
    /**
     * Handed to each campaign wrapper when setCampaigns builds it, so it must be set before that
     * call; setting it later does not reach rows already built.
     */
    private DetectShowHideView.OnShowHideListener<Campaign> campaignOnShowHideListener;

    /**
     * Optional; with no listener set, every tap is ignored.
     */
    private ButtonECardBankCardTableNowListener mButtonECardBankCardTableNowListener;

    public LayoutButtonECardBankCardTableNow2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public LayoutButtonECardBankCardTableNow2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LayoutButtonECardBankCardTableNow2(Context context) {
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
        // so it only reappears through showBtnECard(true) or setECard.
        if (GlobalData.getInstance().hasEcardService()) {
            mBtnECard.setVisibility(VISIBLE);
        } else {
            mBtnECard.setVisibility(GONE);
        }

        // Start hidden until a setter finds data to show.
        reset();
    }

    /**
     * Callbacks carry no data, so the listener has to track which restaurant the layout is
     * showing.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_e_card:
                if (mButtonECardBankCardTableNowListener != null) {
                    mButtonECardBankCardTableNowListener.onClickECard();
                }
                break;
            case R.id.btn_bank_card:
                if (mButtonECardBankCardTableNowListener != null) {
                    mButtonECardBankCardTableNowListener.onClickBankCard();
                }
                break;
            case R.id.btn_table_now:
                if (mButtonECardBankCardTableNowListener != null) {
                    mButtonECardBankCardTableNowListener.onClickTableNow();
                }
                break;
            case R.id.btn_delivery_now:
                if (mButtonECardBankCardTableNowListener != null) {
                    mButtonECardBankCardTableNowListener.onClickDeliveryNow();
                }
                break;
        }
    }

    /**
     * Call this before the setters when the data changes: they only ever turn the layout on, never
     * off, and setCampaigns appends rows.
     */
    public void reset() {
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
     * Builds the offer text from the discount range. Examples: min 10, max 20 gives "<offer> 10% -
     * 20%"; min and max both 15 give "<offer> 15%" because equal values print once; min null, max
     * 20 gives "<offer>  - 20%" with only the range part. Without the e-card service the button
     * stays hidden but the text is still set.
     */
    public void setECard(MemberCard memberCard) {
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
     * Only the first card's photo is shown; a photo with an empty image list is not loaded. The
     * text gives the total card count, for example "3 <text>".
     */
    public void setBankCard(ArrayList<BankCard> bankCards) {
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
    public void setTableNow(TableBooking tableNow) {
        showBtnTableNow(tableNow != null);
        if (tableNow != null) {
            mTextDescripTableNow.setText(getOfferTexts(tableNow));
        }
    }

    /**
     * With promotions, only the first one's plain title is shown, in bold; otherwise the fixed
     * delivery string.
     */
    public void setDeliveryNow(Delivery deliveryNow) {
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
    public void showBtnECard(boolean show) {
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
    public void showBtnBankCard(boolean show) {
        if (show) {
            mBtnBankCard.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
        } else {
            mBtnBankCard.setVisibility(View.GONE);
        }
    }

    public void showBtnTableNow(boolean show) {
        if (show) {
            mBtnTableNow.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
        } else {
            mBtnTableNow.setVisibility(View.GONE);
        }
    }

    public void showBtnDeliveryNow(boolean show) {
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
     * The restaurant must not be null. The test is false only when there are no bank cards, no
     * member card, no delivery, and the table booking is absent or has deals; the service flag is
     * not checked, so a member card alone counts. Example: no bank cards, member card or delivery
     * with a booking whose deals list is empty gives true, with one deal false.
     */
    public void showSpacing(Restaurant restaurant) {
        boolean isShowSpacing = !(ValidUtil.isListEmpty(restaurant.getBankCards())
                && restaurant.getMemberCard() == null
                && (restaurant.getTableBooking() == null || !ValidUtil.isListEmpty(restaurant.getTableBooking().getDeals()))
                && restaurant.getDelivery() == null);

        // With no campaigns the spacer is gone whatever the spacing test says.
        space1.setVisibility(isShowSpacing && !ValidUtil.isListEmpty(restaurant.getCampaigns()) ? VISIBLE : GONE);
    }

    /**
     * Ids that do not resolve to a campaign meta entry are skipped. Calling this again without
     * reset() adds more rows on top of the old ones.
     */
    public void setCampaigns(@NonNull List<Campaign> campaigns) {
        if (!ValidUtil.isListEmpty(campaigns)) {
            // A non-empty list makes the layout visible even if no campaign resolves and no row is
            // added.
            setVisibility(View.VISIBLE);
            for (Campaign campaign : campaigns) {
                // Which meta entry an id resolves to depends on the current city; from here on the
                // meta object, not the passed-in campaign, supplies the logo, name, code and id.
                Campaign campaignMeta = CampaignUtils.findCampaignInMeta(campaign.getId(), GlobalData.getInstance().getCurrentCity().getId());
                if (campaignMeta == null) {
                    continue;
                }
                // Each row gets its own show/hide detecting wrapper carrying the meta campaign and
                // the listener value held right now; the wrapper, not the inflated row, goes into
                // llResCampaigns.
                AutoDetectCampaignShowHideView campaignShowHideView = new AutoDetectCampaignShowHideView(getContext());
                // vgRoot only supplies layout parameters; attachToRoot is false, so the row is
                // added to the wrapper below instead.
                View viewItem = LayoutInflater.from(getContext()).inflate(R.layout.campaign_item_layout, vgRoot, false);
                ViewGroup btnCampaign = viewItem.findViewById(R.id.btn_campaign);
                AppCompatImageView img = viewItem.findViewById(com.pellavio.tablenow.R.id.img);
                AppCompatImageView imgBg = viewItem.findViewById(R.id.imgBg);
                TextView textDescription = viewItem.findViewById(R.id.text_description);
                campaignShowHideView.setData(campaignMeta);
                campaignShowHideView.setOnShowHideListener(campaignOnShowHideListener);
                // Images load only when the meta has a logo. Background: the photo if there is
                // one, else the logo's background color when non-empty; Color.parseColor throws
                // IllegalArgumentException for a string it cannot parse. The logo is asked for its
                // best URL at size 50.
                if (campaignMeta.getLogo() != null) {
                    if (campaignMeta.getBgPhoto() != null) {
                        ImageLoader.getInstance().loadUrlWithRoundCorner(getContext(), imgBg, campaignMeta.getBgPhoto(), FUtils.getScreenWidth(), 5, 0);
                    } else if (!TextUtils.isEmpty(campaignMeta.getLogo().getBgcolor())) {
                        ImageLoader.getInstance().loadColorWithRoundCorner(getContext(), imgBg, Color.parseColor(campaignMeta.getLogo().getBgcolor()), 5, 0);
                    }
                    ImageLoader.getInstance().loadNoCrop(getContext(), img, campaignMeta.getLogo().getBestResourceURLForSize(50));
                }

                // For this one campaign code, matched case-insensitively, the name is drawn in
                // black.
                if (!TextUtils.isEmpty(campaignMeta.getCode()) && campaignMeta.getCode().equalsIgnoreCase("strongbow")) {
                    textDescription.setTextColor(FUtils.getColor(com.pellavio.base.R.color.black));
                }

                textDescription.setText(campaignMeta.getName());
                // Reports the meta campaign and its id; no restaurant is passed.
                btnCampaign.setOnClickListener(v -> {
                    if (mButtonECardBankCardTableNowListener != null) {
                        mButtonECardBankCardTableNowListener.onCampaignClick(campaignMeta, campaignMeta.getId());
                    }
                });

                campaignShowHideView.addView(viewItem);
                llResCampaigns.addView(campaignShowHideView);
            }
        } else {
            // Unlike the other setters, an empty list here also clears rows without needing
            // reset().
            removeAllCampaignViews();
        }
    }

    public DetectShowHideView.OnShowHideListener<Campaign> getCampaignOnShowHideListener() {
        return campaignOnShowHideListener;
    }

    /**
     * Only rows built after this call get the new listener.
     */
    public void setCampaignOnShowHideListener(DetectShowHideView.OnShowHideListener<Campaign> campaignOnShowHideListener) {
        this.campaignOnShowHideListener = campaignOnShowHideListener;
    }

    /**
     * Only onCampaignClick carries data: the meta campaign and its id.
     */
    public interface ButtonECardBankCardTableNowListener {
        void onClickECard();

        void onClickBankCard();

        void onClickTableNow();

        void onClickDeliveryNow();

        void onCampaignClick(Campaign campaign, String id);
    }
}
