/*
 * Shows a grid of "more" menu sections as a LinearLayout holding one two-column RecyclerView that
 * never scrolls itself, where campaign sections span the whole row. Callers fill it through
 * notifyData, for example with entries built by createCampaignListSection from the global metadata
 * of the current city, and may later change subtitles with updateSubTitle. ListMoreMenuAdapter
 * renders each ItemSection with either a CampaignItem or an Item holder, and both report taps back
 * to this view's onClickItem through the ItemClick interface with the tapped position. onClickItem
 * switches on the section code to start a screen or action, using the Activity given to
 * setActivity and the category filter from the IHomeFilter given to setHomeFilter; setHomeFilter
 * must be called before any tap, and most branches also rely on setActivity.
 */
package com.pellavio.ui.functions.homescreen.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.common.GlobalData;
import com.pellavio.common.graphics.CircleDrawable;
import com.pellavio.common.model.Campaign;
import com.pellavio.common.model.City;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.DetectShowHideView;
import com.pellavio.common.viewholder.SimpleBaseRvViewHolder;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.activities.ListECardOfferActivity;
import com.pellavio.ui.activities.ListEventActivity;
import com.pellavio.ui.activities.MenuLeftSettingActivity;
import com.pellavio.ui.activities.NewLatestReviewActivity;
import com.pellavio.ui.activities.RecentViewedRestaurantActivity;
import com.pellavio.ui.activities.SendFriendRequestActivity;
import com.pellavio.ui.activities.TopMembersActivity;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.dialogs.savelistcollection.ItemClick;
import com.pellavio.ui.fragments.UserFeedbackFragment;
import com.pellavio.ui.functions.campaign.widget.AutoDetectCampaignShowHideView;
import com.pellavio.ui.functions.ecoupon.couponmarket.CouponMarketScreen;
import com.pellavio.ui.functions.merchanttool.MerchantToolActivity;
import com.pellavio.ui.functions.morescreen.CampaignSection;
import com.pellavio.ui.functions.promotions.PromotionAndEventsActivity;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.ui.functions.section.ItemSection;
import com.pellavio.ui.functions.video.LatestVideoActivity;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.CustomApplication;

import java.util.ArrayList;
import java.util.List;

public class ListMoreMenu extends LinearLayout implements ItemClick {

    /**
     * View type marking a campaign section: onCreateViewHolder builds a CampaignItem for it and
     * the span lookup gives it both columns; every other view type gets a plain Item taking one
     * column.
     */
    public static final int CAMPAIGN_ITEM_TYPE = 1000;
    RecyclerView recyclerView;
    private ListMoreMenuAdapter adapter;
    /**
     * Three dp converted to pixels once; used for the grid's padding, the item decoration and the
     * side padding that updateLineTopBottom keeps.
     */
    private final int padingDefault;
    /**
     * Source of the category filter; onClickItem reads it on every tap before choosing a branch,
     * so it must be set first. Index 0 feeds restype ids and index 1 cuisine ids.
     */
    private IHomeFilter iHomeFilter;
    /**
     * Set through setActivity; the article, bankcard, nearby and default branches read this field
     * directly, the rest go through getActivity, which returns the same value.
     */
    Activity activity;

    /**
     * Sent as the screen name of the analytics event raised when a campaign section is tapped.
     */
    private String screenName = "Home Place Feed";

    /**
     * The one list shared with the adapter and the span lookup; notifyData and updateSubTitle
     * change it in place so both keep seeing the current data.
     */
    private List<ItemSection> sectionList = new ArrayList<>();

    /**
     * Still null while the constructor runs, so the adapter starts without it until the setter
     * forwards a value.
     */
    private DetectShowHideView.OnShowHideListener<Campaign> campaignOnShowHideListener;

    public String getScreenName() {
        return screenName;
    }

    public DetectShowHideView.OnShowHideListener<Campaign> getCampaignOnShowHideListener() {
        return campaignOnShowHideListener;
    }

    /**
     * The adapter copies this listener into each CampaignItem only when it creates that holder, so
     * holders created before this call keep the listener they were built with.
     */
    public void setCampaignOnShowHideListener(DetectShowHideView.OnShowHideListener<Campaign> campaignOnShowHideListener) {
        this.campaignOnShowHideListener = campaignOnShowHideListener;
        if (adapter != null) {
            adapter.setCampaignOnShowHideListener(campaignOnShowHideListener);
        }
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public ListMoreMenu(Context context) {
        this(context, null);
    }

    public ListMoreMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the whole view in code: the RecyclerView gets padding and the item decoration, a
     * two-span grid whose canScrollVertically returns false so the list does not scroll on its
     * own, and an adapter over sectionList, then is added at full width with wrap-content height.
     */
    public ListMoreMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);

        padingDefault = UtilFuntions.convertDipToPixels(3f);
        recyclerView.addItemDecoration(new MenuMoreItemDecoration(padingDefault, context));
        recyclerView.setPadding(padingDefault, padingDefault, padingDefault, padingDefault);
        GridLayoutManager layout = new GridLayoutManager(context, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // Campaign sections take both spans, so each fills a row; everything else takes one.
        // Example: sections [Item, Item, Campaign, Item] give two items in row one, the campaign
        // alone in row two and the last item starting row three. A position past the list size
        // defaults to one span.
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int count = 1;
                if (position < sectionList.size()) {
                    if (sectionList.get(position).getViewType() == CAMPAIGN_ITEM_TYPE) {
                        count = 2;
                    }
                }
                return count;
            }
        });
        recyclerView.setLayoutManager(layout);
        adapter = new ListMoreMenuAdapter(sectionList, this, campaignOnShowHideListener);
        recyclerView.setAdapter(adapter);
        addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Reads the shared list by position and picks the holder type from each section's view type;
     * taps are reported by position to itemClick, which is the ListMoreMenu itself.
     */
    static class ListMoreMenuAdapter extends RecyclerView.Adapter<SimpleBaseRvViewHolder> {
        private List<ItemSection> sectionList;
        private ItemClick itemClick;
        private DetectShowHideView.OnShowHideListener<Campaign> campaignOnShowHideListener;

        public void setCampaignOnShowHideListener(DetectShowHideView.OnShowHideListener<Campaign> campaignOnShowHideListener) {
            this.campaignOnShowHideListener = campaignOnShowHideListener;
        }

        ListMoreMenuAdapter(List<ItemSection> sectionList, ItemClick itemClick,
                            DetectShowHideView.OnShowHideListener<Campaign> campaignOnShowHideListener) {
            this.sectionList = sectionList;
            this.itemClick = itemClick;
            this.campaignOnShowHideListener = campaignOnShowHideListener;
        }

        @Override
        public int getItemViewType(int position) {
            return sectionList.get(position).getViewType();
        }

        @Override
        public SimpleBaseRvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            SimpleBaseRvViewHolder res;
            if (viewType == CAMPAIGN_ITEM_TYPE) {
                res = new CampaignItem(parent, R.layout.simple_auto_detect_show_hide_view_layout, itemClick, campaignOnShowHideListener);
            } else {
                res = new Item(parent, R.layout.home_more_item_layout, itemClick);
            }
            return res;
        }

        @Override
        public void onBindViewHolder(SimpleBaseRvViewHolder holder, int position) {
            holder.bind(sectionList.get(position), position);
        }

        @Override
        public int getItemCount() {
            return sectionList.size();
        }

        /**
         * Holder for campaign sections; its card is inflated into an
         * AutoDetectCampaignShowHideView that gets the campaign and the show-hide listener on each
         * render.
         */
        static class CampaignItem extends SimpleBaseRvViewHolder<ItemSection> implements View.OnClickListener {
            private LinearLayout llIcon;
            private TextView tvTitle, tvSubTitle, txtAlertMessage;
            private AppCompatImageView imgIcon;
            private ItemClick itemClick;
            private AutoDetectCampaignShowHideView campaignShowHideView;
            private DetectShowHideView.OnShowHideListener<Campaign> campaignOnShowHideListener;

            public CampaignItem(ViewGroup parentView, @LayoutRes int resId, ItemClick itemClick,
                                DetectShowHideView.OnShowHideListener<Campaign> campaignOnShowHideListener) {
                super(parentView, resId);
                this.itemClick = itemClick;
                this.campaignOnShowHideListener = campaignOnShowHideListener;
            }

            @Override
            public void onClick(View v) {
                // getLayoutPosition becomes the index into sectionList in onClickItem, so it must
                // match the list the adapter currently shows.
                itemClick.onClickItem(getLayoutPosition());
            }

            @Override
            protected void initView() {
                campaignShowHideView = new AutoDetectCampaignShowHideView(getContext());
                View viewItem = LayoutInflater.from(getContext()).inflate(R.layout.home_campaign_more_item_layout, campaignShowHideView, false);
                imgIcon = (AppCompatImageView) viewItem.findViewById(R.id.imgIcon);
                tvTitle = (TextView) viewItem.findViewById(R.id.tvTitle);
                tvSubTitle = (TextView) viewItem.findViewById(R.id.tvSubTitle);
                txtAlertMessage = (TextView) viewItem.findViewById(R.id.txtAlertMessage);
                llIcon = (LinearLayout) viewItem.findViewById(R.id.llIcon);
                // The wrapper, not the inflated card, goes into itemView, which is cast to
                // ViewGroup, so the layout given to this holder must have a ViewGroup root.
                campaignShowHideView.addView(viewItem);
                ((ViewGroup) itemView).addView(campaignShowHideView);
                itemView.setOnClickListener(this);
            }

            @Override
            protected void renderData(@NonNull ItemSection data, int pos) {
                // Only CampaignSection data is drawn; other data leaves the row's views as they
                // were.
                if (data.getData() instanceof CampaignSection) {
                    CampaignSection campaignSection = (CampaignSection) data.getData();
                    Campaign campaign = campaignSection.getCampaign();
                    if (campaign.getLogo() != null) {
                        // Color.parseColor throws IllegalArgumentException on a colour string it
                        // cannot read; the catch swallows it so only the circle background is
                        // skipped and the logo below still loads. The API level check is there
                        // because View.setBackground exists only from Jelly Bean on.
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && !TextUtils.isEmpty(campaign.getLogo().getBgcolor())) {
                                CircleDrawable circleDrawable = new CircleDrawable(FUtils.getDimensionPixelOffset(R.dimen.size_btn_25),
                                        FUtils.getDimensionPixelOffset(R.dimen.size_btn_25),
                                        Color.parseColor(campaign.getLogo().getBgcolor()));
                                llIcon.setBackground(circleDrawable);
                            }
                        } catch (Exception ignored) {

                        }
                        ImageLoader.getInstance().load(itemView.getContext(), imgIcon, campaign.getLogo(), 200);
                    }
                    // The icon view is made visible even when the campaign has no logo.
                    imgIcon.setVisibility(VISIBLE);
                    tvTitle.setText(data.getData().getName());
                    // Handing over the campaign and listener on every render keeps a recycled
                    // wrapper tied to the campaign now at this position.
                    campaignShowHideView.setData(campaignSection.getCampaign());
                    campaignShowHideView.setOnShowHideListener(campaignOnShowHideListener);
                }
            }
        }

        /**
         * Holder for every non-campaign section, with an icon, a title and an optional subtitle.
         */
        static class Item extends SimpleBaseRvViewHolder<ItemSection> implements View.OnClickListener {
            private TextView tvTitle, tvSubTitle, txtAlertMessage;
            private ImageView imgIcon;
            private ItemClick itemClick;

            public Item(ViewGroup parentView, @LayoutRes int resId, ItemClick itemClick) {
                super(parentView, resId);
                this.itemClick = itemClick;
            }

            @Override
            public void onClick(View v) {
                itemClick.onClickItem(getLayoutPosition());
            }

            @Override
            protected void initView() {
                imgIcon = (ImageView) itemView.findViewById(R.id.imgIcon);
                tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                tvSubTitle = (TextView) itemView.findViewById(R.id.tvSubTitle);
                txtAlertMessage = (TextView) itemView.findViewById(R.id.txtAlertMessage);
                itemView.setOnClickListener(this);
            }

            @Override
            protected void renderData(@NonNull ItemSection data, int pos) {
                // -1 from getIconBySectionCode means the code has no icon, so the image view is
                // hidden instead of given a resource.
                int resIcon = ItemSection.getIconBySectionCode(data.getData().getCode());
                if (resIcon == -1) {
                    imgIcon.setVisibility(GONE);
                } else {
                    imgIcon.setImageResource(resIcon);
                    imgIcon.setVisibility(View.VISIBLE);
                }
                tvTitle.setText(data.getData().getName());

                // The subtitle is the section's cityDefault, which updateSubTitle writes; an empty
                // or null value hides the line.
                if (!TextUtils.isEmpty(data.getData().getCityDefault())) {
                    tvSubTitle.setText(data.getData().getCityDefault());
                    tvSubTitle.setVisibility(VISIBLE);
                } else {
                    tvSubTitle.setVisibility(GONE);
                }

                if (data.getData().isNew()) {
                    txtAlertMessage.setVisibility(GONE);
                } else {
                    txtAlertMessage.setVisibility(GONE);
                }

            }
        }
    }

    /**
     * Builds one full-width campaign section per campaign of the current city. The current city's
     * id is looked up again through getCity to get the city entry holding the campaign list; a
     * missing metadata object, current city or city entry returns an empty list. Each Campaign is
     * wrapped in a CampaignSection with the campaign code and the logo's URL for size 200, or an
     * empty string without a logo, then in an ItemSection with CAMPAIGN_ITEM_TYPE and
     * SectionCode.campaign, which is what gives it two spans and sends its tap to the campaign
     * branch of onClickItem.
     */
    @NonNull
    public static List<ItemSection> createCampaignListSection() {
        List<ItemSection> itemSections = new ArrayList<>();
        SecondaryMetadata secondaryMetadata = GlobalData.getInstance().getSecondaryMetaData();
        if (secondaryMetadata != null) {
            City city = secondaryMetadata.getCurrentCity();
            if (city != null) {
                String currentCityId = city.getId();
                City cityMetadata = secondaryMetadata.getCity(currentCityId);
                if (cityMetadata != null) {
                    List<Campaign> campaigns = cityMetadata.getListCampaigns();
                    for (Campaign item :
                            campaigns) {
                        CampaignSection campaignSection = new CampaignSection();
                        campaignSection.setId(item.getId());
                        campaignSection.setName(item.getName());
                        campaignSection.setCode(ItemSection.SectionCode.campaign.name());
                        campaignSection.setId(item.getId());
                        campaignSection.setUrlPhoto(item.getLogo() != null ? item.getLogo().getBestResourceURLForSize(200) : "");
                        campaignSection.setCampaign(item);
                        ItemSection moreSection = new ItemSection(campaignSection);
                        moreSection.setViewType(CAMPAIGN_ITEM_TYPE);
                        moreSection.sectionCode = ItemSection.SectionCode.campaign;
                        itemSections.add(moreSection);
                    }
                }
            }
        }
        return itemSections;
    }

    public void setHomeFilter(IHomeFilter iHomeFilter) {
        this.iHomeFilter = iHomeFilter;
    }

    /**
     * Replaces the content of the shared list rather than the list itself, then redraws every row;
     * null leaves the grid empty.
     */
    public void notifyData(List<ItemSection> list) {
        sectionList.clear();
        if (list != null) {
            sectionList.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets the subtitle on every section whose code matches, ignoring case, then redraws all rows
     * even when none matched. section_code must not be null, since equalsIgnoreCase is called on
     * it.
     */
    public void updateSubTitle(String section_code, String subtile) {
        for (int i = 0; i < sectionList.size(); i++) {
            if (section_code.equalsIgnoreCase(sectionList.get(i).getData().getCode())) {
                sectionList.get(i).getData().setCityDefault(subtile);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Called by the holders with the tapped layout position. The isInstance check only filters out
     * null entries, as the list holds ItemSection. The category filter is read before the switch,
     * so iHomeFilter is needed for every tap, not just for the branches that use it.
     */
    @Override
    public void onClickItem(int pos) {
        if (ItemSection.class.isInstance(sectionList.get(pos))) {
            ItemSection item = sectionList.get(pos);
            String[] categorFilter = iHomeFilter.getCategorFilter();
            switch (item.sectionCode) {
                case article:
                    if (activity != null) {
                        FoodyAction.openNewActicle(activity);
                    }
                    break;
                case latest_review:
                    getContext().startActivity(new Intent(getActivity(), NewLatestReviewActivity.class));
                    break;
                case collection:
                    FoodyAction.openCollectionActivity(getActivity(), 0);
                    break;
                case event:
                    startActivity(new Intent(getActivity(), ListEventActivity.class));
                    break;
                case promotion:
                    startActivity(new Intent(getActivity(), PromotionAndEventsActivity.class));
                    break;
                case ecard:
                    startActivity(new Intent(getActivity(), ListECardOfferActivity.class));
                    break;
                case bankcard:
                    // A bank-card search scoped to the home filter: hasBankCard set, restype ids
                    // from index 0 and cuisine ids from index 1.
                    SearchFilterPlaceModel filter = new SearchFilterPlaceModel();
                    filter.hasBankCard = true;
                    filter.restypeIds = categorFilter[0];
                    filter.cuisineIds = categorFilter[1];
                    FoodyAction.openOnDemandSearchForPlace(filter, activity);
                    break;
                case recent_view:
                    startActivity(new Intent(getActivity(), RecentViewedRestaurantActivity.class));
                    break;
                case top_member:
                    startActivity(new Intent(getActivity(), TopMembersActivity.class));
                    break;
                case feed_back:
                    startActivity(new Intent(getActivity(), UserFeedbackFragment.class));
                    break;
                case invite_friend:
                    startActivity(new Intent(getActivity(), SendFriendRequestActivity.class));
                    break;
                case set_up:
                    startActivity(new Intent(getActivity(), MenuLeftSettingActivity.class));
                    break;
                case tablenow:
                    FoodyAction.openListPlaceSupportBooking(getActivity());
                    break;
                case deliverynow:
                    FoodyAction.openListPlaceOrderDelivery(getActivity());
                    break;
                case game:
                    // Without a logged-in user the game list is not opened; checkLogin gets an
                    // event naming the current activity class and the play_mini_game action
                    // instead.
                    if (UserManager.getInstance() == null || UserManager.getInstance().getLoginUser() == null) {
                        FoodyAction.checkLogin(getActivity(), new ActionLoginRequestEvent(getActivity().getClass().getName(), ActionLoginRequired.play_mini_game.name()));
                    } else {
                        UtilFuntions.openListGame(getActivity());
                    }
                    break;
                case ecoupon:
                    startActivity(new Intent(getActivity(), CouponMarketScreen.class));
                    break;
                case merchant:
                    startActivity(new Intent(getActivity(), MerchantToolActivity.class));
                    break;
                case nearby:
                    SearchFilterPlaceModel filterNearby = new SearchFilterPlaceModel();
                    filterNearby.restypeIds = categorFilter[0];
                    filterNearby.cuisineIds = categorFilter[1];
                    FoodyAction.openNearByInSearch(filterNearby, activity);
                    break;
                case video:
                    startActivity(new Intent(getActivity(), LatestVideoActivity.class));
                    break;
                case campaign:
                    // The campaign screen opens before the analytics call, and that call sits in
                    // its own try, so a failure there, such as having no current city, cannot stop
                    // the navigation.
                    if (item.getData() instanceof CampaignSection) {
                        CampaignSection campaignSection = (CampaignSection) item.getData();
                        FoodyAction.openCampaignFlash(getActivity(), campaignSection.getId(), null, 0);
                        try {
                            CustomApplication.getInstance().sendEventGoogleAnalytics("Campaign_" +
                                            campaignSection.getId(), "Home_Section_Click",
                                    GlobalData.getInstance().getCurrentCity().getId(), getScreenName());
                        } catch (Exception ignored) {
                        }
                    }
                    break;
                // Codes with no branch show a not-defined alert, but only when an activity has
                // been set; otherwise the tap does nothing.
                default:
                    if (activity != null) {
                        QuickDialogs.showAlert(activity, R.string.MORE_ACTION_NOT_DIFINED);
                    }
                    break;
            }
        }
    }

    /**
     * Starts the screen through this view's context rather than the stored activity.
     */
    private void startActivity(Intent intent) {
        getContext().startActivity(intent);
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Changes only the top and bottom padding, given in dp; the sides stay at the default.
     * Example: (8, 0) gives 8 dp on top, none at the bottom and 3 dp on each side.
     */
    public void updateLineTopBottom(int topDP, int bottomDP) {
        int paddingTop = UtilFuntions.convertDipToPixels(topDP);
        int paddingBottom = UtilFuntions.convertDipToPixels(bottomDP);
        recyclerView.setPadding(padingDefault, paddingTop, padingDefault, paddingBottom);
    }

    /**
     * Supplies the home screen's category filter; onClickItem reads elements 0 and 1 for the
     * bankcard and nearby branches, so the array needs at least two.
     */
    public interface IHomeFilter {
        String[] getCategorFilter();
    }
}
