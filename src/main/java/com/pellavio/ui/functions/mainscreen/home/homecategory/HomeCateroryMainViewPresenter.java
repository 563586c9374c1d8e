/*
 * Drives the home screen's scrolling list. A single models list of typed ViewHolderModel rows
 * backs both the Adapter and the 12-column grid's span lookup, so each change to it is followed by
 * an adapter notify. initUI builds a fixed skeleton: the user header, the search bar and five
 * block anchors. refresh then asks HomePresenter for each block's data. Its callbacks
 * (onNearMeResult, onDeliveryResult and the rest) swap a title, result and divider triple in right
 * after the matching anchor. Event-bus messages, city changes and pull-to-refresh all lead back to
 * refresh, and taps on rows come back through the IHomePresenterListener methods.
 */
package com.pellavio.ui.functions.mainscreen.home.homecategory;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;
import com.pellavio.common.managers.cloudservice.response.DiscoverEntryResponse;
import com.pellavio.common.managers.cloudservice.response.SearchResultRestaurantResponse;
import com.pellavio.common.model.City;
import com.pellavio.common.model.HomeBackground;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.services.CountryService;
import com.pellavio.common.model.services.ECouponService;
import com.pellavio.common.model.services.POSService;
import com.pellavio.common.permission.PermissionUtils;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.eventmanager.events.LocationChangedEvent;
import com.pellavio.eventmanager.events.LoginStatusEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.events.ChangeDomainEvent;
import com.pellavio.id.activity.R;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.UserManager;
import com.pellavio.login.cloud.response.UserProfileResponse;
import com.pellavio.login.events.UserInfoUpdatedEvent;
import com.pellavio.login.events.UserLogoutEvent;
import com.pellavio.tablenow.models.TableReservation;
import com.pellavio.tablenow.models.services.TableNowService;
import com.pellavio.tablenow.responses.TableReservationResponse;
import com.pellavio.tooltip.Tooltip;
import com.pellavio.tracking.AppsFlyerTracker;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dividers.SCommonItemDecoration;
import com.pellavio.ui.functions.choosecity.ChooseCityAndCountryFixedDialog;
import com.pellavio.ui.functions.choosecity.DetectAndCheckPermissionLocationPresenter;
import com.pellavio.ui.functions.mainscreen.home.IHomeScreenPresenter;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.HomePresenter;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.IHomePresenterListener;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.align.AlignViewHolder;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.align.HomeTitleBlockviewHolder;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.category.HomeCategoryItemViewHolder2;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.category.HomeCategoryItemViewModel2;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.delivery.HomeBlockDeliveryHolder;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.header.viewholder.HomeHeaderViewHolder;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.latestactivity.HomeLastActivityBlockViewHolder;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.nearby.viewholder.HomeNearMeTurnLocationHolder;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.nearby.viewholder.HomeNearbyBlockViewHolder;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.network.NetworkStatusModel;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.network.NetworkStatusViewHolder;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.searchbar.HomeSearchbarViewHolder;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.seftorder.HomeSelfBlockViewHolder;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.table.HomeBlockTableHolder;
import com.pellavio.ui.functions.microsite.floating.FloatingImpl;
import com.pellavio.ui.functions.microsite.floating.IFloating;
import com.pellavio.ui.functions.posbooking.browse.ListResPosResponse;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.ui.functions.section.ItemSection;
import com.pellavio.ui.functions.uiux.view.RecyclerViewImpl;
import com.pellavio.utils.DoubleTouchPrevent;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.InternetOptions;
import com.pellavio.utils.TransformUtil;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import com.pellavio.vn.activity.CustomApplication;
import com.pellavio.vn.activity.MainActivity;
import com.pellavio.vn.activity.TrackingConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the fragment-level presenter, the HomePresenter result sink, the listener handed to
 * every row holder through the Adapter, and the swipe-to-refresh listener. This is why one
 * instance both fills the list and reacts to clicks inside it.
 */
public class HomeCateroryMainViewPresenter extends BaseViewPresenter implements IHomeCateroryMainViewPresenter,
        FoodyEventHandler, HomePresenter.IHomePresenter, IHomePresenterListener,
        SwipeRefreshLayout.OnRefreshListener {
    private TextView tvFillter;
    /**
     * Eight density-independent pixels converted to pixels once, then used as both the horizontal
     * and vertical spacing of the category tiles.
     */
    int dpi8 = FUtils.dpToPx(8);


    /**
     * The header row. Its data is the suggested delivery address string set by
     * onSuggestDeliveryAddress; it stays empty until that callback runs.
     */
    ViewHolderModel<String> userBlockModel = new ViewHolderModel();

    AppCompatImageView imgBackground;


    private TextView edtSearch;
    private ViewGroup flHomeRootView;
    private RecyclerView recyclerView;
    private ConstraintLayout ctCategory;
    private View overlayView;

    /**
     * Width handed to row holders through getItemDealWidth. It is 37.5% of the screen width, so a
     * 1080 px wide screen gives 405.
     */
    private int itemDealWidth;

    /**
     * Holds the same models list instance as this presenter, not a copy. Any add or remove here
     * must be followed by notifyDataSetChange before the next layout pass.
     */
    private Adapter adapter;

    private GridLayoutManager gridLayoutManager;

    private View llSearchBox;


    /**
     * Kept in a field so onActivityResult can forward results to the dialog while it is on screen.
     */
    private ChooseCityAndCountryFixedDialog chooseCityDialog;
    /**
     * Created lazily by getPermissionLocationPresenter. It may still be null in destroy and
     * onActivityResult, which is why both check it first.
     */
    DetectAndCheckPermissionLocationPresenter locationPresenter;

    private RecyclerViewImpl recyclerViewImpl;
    private SwipeRefreshLayout swipeLayout;

    private IFloating iFloating;
    /**
     * The search bar row. Its data is the current city name, which updateCityName keeps in step
     * with the pinned city label.
     */
    ViewHolderModel<String> searchbarModel = new ViewHolderModel();

    /**
     * Five permanent anchor rows, one per result block, in display order. They are never removed.
     * Each block's rows are inserted directly after its anchor, whose position is found with
     * models.indexOf at the time a response arrives.
     */
    ViewHolderModel nearbyAlign = new AlignViewHolder.Moldel(0, FoodyRvViewHolderType.HOME_ALIGN_ITEM);
   ViewHolderModel deliAlign = new AlignViewHolder.Moldel(0, FoodyRvViewHolderType.HOME_ALIGN_ITEM);
   ViewHolderModel tableAlign = new AlignViewHolder.Moldel(0, FoodyRvViewHolderType.HOME_ALIGN_ITEM);
   ViewHolderModel seftOrderAlign = new AlignViewHolder.Moldel(0, FoodyRvViewHolderType.HOME_ALIGN_ITEM);
   ViewHolderModel latestAlign = new AlignViewHolder.Moldel(0, FoodyRvViewHolderType.HOME_ALIGN_ITEM);


    /**
     * Slots into blockAlignWrappers. categoryIndex is 5, the last of the array's six entries, so
     * the array size must grow if another block is added.
     */
    private int nearbyIndex = 0;
    private int deliIndex = 1;
    private int tableIndex = 2;
    private int selforderIndex = 3;
    private int latestIndex = 4;
    private int categoryIndex = 5;
    /**
     * Consulted only by openDeliveryBrowse, so a second tap that check() rejects does not open the
     * delivery screen twice.
     */
    private DoubleTouchPrevent doubleTouchPrevent=new DoubleTouchPrevent(1000);
    private  Handler mHandler=new Handler();
    /**
     * Every row of the list in display order. It is shared with the Adapter and read by the span
     * lookup, so its order is exactly what the user sees.
     */
    private List<ViewHolderModel> models = new ArrayList<>();

    // Category items share the 12-column row (at most 4 per row); every other item spans the full width.
    GridLayoutManager.SpanSizeLookup spanSizeLookup=new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            // Full width by default: 12 of the 12 grid columns, one item per row.
            int spanSize=12;
            // HOME_CATEGORY_ITEM marks a category tile. The grid has 12 columns and each tile takes 12 / n
            // of them, with n being the number of categories capped at 4. Example: 3 categories
            // give a span of 4 each, so one row holds all three; 6 categories give a span of 3, so
            // they wrap into rows of 4 and 2.
            if(models.get(position).getType()==FoodyRvViewHolderType.HOME_CATEGORY_ITEM){
                // Used when categoryModels has not been set yet. 12 / 1 gives a full-width tile.
                spanSize=1;

                if(categoryModels!=null){
                    spanSize=categoryModels.size();
                }
                // Caps tiles per row at four. Five categories give 12 / 4 = 3 columns each, so
                // they wrap as four and one.
                if(spanSize>4){
                    spanSize=4;
                }
                spanSize=12/spanSize;
            }
            return spanSize;
        }
    };






    /**
     * Block keys. They become the title model's id and the NetworkStatusModel id. onError matches
     * them ignoring case, while onViewMore matches them exactly, so a key must keep the same
     * spelling in both places.
     */
    private String nearby = "NEARBY";
    private String latest = "LATEST";
    private String deli = "DELI";
    private String table = "TABLE";
    private String selforder = "SELFORDER";
    private String category = "category";
    /**
     * One wrapper per block, indexed by the *Index fields and filled in initListData. Only each
     * wrapper's resultModel changes afterwards.
     */
    private BlockAlignWrapper[] blockAlignWrappers = new BlockAlignWrapper[6];

    /**
     * Created in initUI, so initData, refresh and every callback that calls it must run after
     * initUI.
     */
    private HomePresenter homePresenter;

    /**
     * Null when the single-argument constructor is used and setHomeScreenPresenter is never
     * called. openHomeScreen then falls back to picking a home tab itself.
     */
    private IHomeScreenPresenter homeScreenPresenter;

    public HomeCateroryMainViewPresenter(FragmentActivity activity) {
        super(activity);
    }

    public HomeCateroryMainViewPresenter(FragmentActivity activity, IHomeScreenPresenter homeScreenPresenter) {
        super(activity);
        this.homeScreenPresenter = homeScreenPresenter;
    }

    public void setHomeScreenPresenter(IHomeScreenPresenter homeScreenPresenter) {
        this.homeScreenPresenter = homeScreenPresenter;
    }

    @Override
    protected int layoutId() {
        return R.layout.main_screen_home_category_layout;
    }

    @Override
    protected void initUI(View v) {
        // The 'hashowed' flag in the 'hometipnearby' preferences records whether the nearby
        // tooltip overlay has been dismissed.
        boolean showedTooltip = getActivity().getSharedPreferences("hometipnearby",Context.MODE_PRIVATE)
                .getBoolean("hashowed", false);
        if (!showedTooltip && homeScreenPresenter != null) {
            homeScreenPresenter.getMainScreenView();
        }

        tvFillter = (TextView) v.findViewById(R.id.tvFillter);
        edtSearch = (TextView) v.findViewById(com.pellavio.login.R.id.edt_search);
        llSearchBox = v.findViewById(R.id.llSearchBox);
        ctCategory = (ConstraintLayout) v.findViewById(R.id.ctCategory);

        recyclerView = (RecyclerView) v.findViewById(com.pellavio.login.R.id.recycler_view);
        swipeLayout = (SwipeRefreshLayout) v.findViewById(com.pellavio.login.R.id.swipe_layout);

        // A vertical list with four spans is requested here. setLayoutManager below replaces
        // whatever manager the recycler has at that point, so the list is laid out on the
        // 12-column grid.
        RecyclerViewImpl.Builder builder=new RecyclerViewImpl.Builder();
        builder.setRecyclerView(recyclerView);
        builder.setCallback(null);
        builder.setContext(getContext()).setOrientation(RecyclerView.VERTICAL)
        .setSpanCount(4);

        recyclerViewImpl=builder.build();

        initFloatingView();


        flHomeRootView = (ViewGroup) v.findViewById(R.id.flHomeRootView);

        itemDealWidth = (int) (FUtils.getScreenWidth() * 0.375);

        // HomePresenter reports back through the IHomePresenter methods of this class. The Adapter
        // gets this class as the listener its row holders call.
        homePresenter = new HomePresenter(activity, getTaskManager(),this);
        adapter = new Adapter(models, this);

        // 12 columns divide evenly by one, two, three and four tiles (spans 12, 6, 4 and 3), which
        // is what spanSizeLookup relies on.
        gridLayoutManager=new GridLayoutManager(getContext(),12);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        int ver=dpi8;
        int hor= dpi8;


        SparseArray<SCommonItemDecoration.ItemDecorationProps> propsSparseArray  = new SparseArray<>();
        SCommonItemDecoration.ItemDecorationProps  itemDecorationProps = new SCommonItemDecoration.ItemDecorationProps(hor,ver,true,true);
        // Only category tiles get the 8dp spacing; every other row has no decoration.
        propsSparseArray.put(FoodyRvViewHolderType.HOME_CATEGORY_ITEM,itemDecorationProps);




        recyclerView.addItemDecoration(new SCommonItemDecoration(propsSparseArray));

        // The lookup reads models and categoryModels at layout time, so both must be updated
        // before the adapter is notified.
        gridLayoutManager.setSpanSizeLookup(spanSizeLookup);


        // The skeleton is built before registering for events, so a location or login event
        // handled afterwards finds the anchors already in models.
        initListData();
        DefaultEventManager.getInstance().register(this);
        loadBackground();
        swipeLayout.setOnRefreshListener(this);

        // With no current city, the pinned label gets neither text nor a click listener here. The
        // city chooser is then reached only through the search bar row.
        City city=GlobalData.getInstance().getCurrentCity();
        if(city!=null){
            tvFillter.setText(city.getName());
            tvFillter.setOnClickListener(v1 -> {
                openChooseCityDialog();
            });
        }

        // The search text is only a button: a tap switches the main screen to its search tab
        // instead of taking input here.
        edtSearch.setOnClickListener(v1 -> {
            openTabSearch();

        });
    }

    /**
     * On every scroll, the floating helper decides whether the pinned search box and the pinned
     * category strip should show at the top. The same IFloating instance is returned by
     * getFloating.
     */
    private void initFloatingView() {
        iFloating=new FloatingImpl();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                llSearchBox.setVisibility(iFloating.canShowOnTop("searchbox")?View.VISIBLE:View.GONE);
                ctCategory.setVisibility(iFloating. canShowOnTop("category") ? View.VISIBLE:View.GONE);

            }
        });
    }


    /**
     * Builds the fixed skeleton of the list: the header, the search bar, then the
     * five block anchors in display order. Result blocks are inserted later, next to their
     * anchors, as responses arrive.
     */
    private void initListData() {

        // Only the category wrapper gets the literal title "Category". The other titles come from
        // string resources.
        blockAlignWrappers[nearbyIndex] = getBlockAlignWrapper(FUtils.getString(R.string.home_nearby), nearby);
        blockAlignWrappers[deliIndex] = getBlockAlignWrapper(FUtils.getString(R.string.top_delivery), deli);
        blockAlignWrappers[tableIndex] = getBlockAlignWrapper(FUtils.getString(R.string.top_reservation), table);
        blockAlignWrappers[selforderIndex] = getBlockAlignWrapper(FUtils.getString(R.string.top_selforder), selforder);
        blockAlignWrappers[latestIndex] = getBlockAlignWrapper(FUtils.getString(R.string.latest_activity), latest);
        blockAlignWrappers[categoryIndex] = getBlockAlignWrapper("Category", category);

        // A 15 dp white spacer placed under the category tiles by onCategory. It is kept in a
        // field so it can be removed again when categories are reloaded.
        lineWhiteCategory=  getLine(FUtils.dpToPx(15), FUtils.getColor(com.pellavio.utils.R.color.white));
       userBlockModel.setType(FoodyRvViewHolderType.HOME_USER_ITEM);
        models.add(userBlockModel);


        searchbarModel.setType(FoodyRvViewHolderType.HOME_SEARCH_BAR_ITEM);
        City city=GlobalData.getInstance().getCurrentCity();
        if(city!=null){
            searchbarModel.setData(city.getName());
        }
        models.add(searchbarModel);

        // Anchors are appended in display order. Each response inserts its block after its own
        // anchor, so the blocks appear in this order whatever order the responses arrive in.
        models.add(nearbyAlign);
        models.add(deliAlign);
        models.add(tableAlign);
        models.add(seftOrderAlign);
        models.add(latestAlign);


        // Without location permission or a way to detect location, a turn-on-location prompt
        // takes the place where the nearby results would go.
        initNearByTurnOnLocationView(models.indexOf(nearbyAlign)+1);
    }

    /**
     * If GPS permission is missing or location cannot be detected, the nearby block is filled with
     * a turn-on-location prompt as its result row. The next onNearMeResult removes that prompt
     * together with the rest of the triple, because it is the wrapper's current resultModel.
     */
    private void initNearByTurnOnLocationView(int index) {
        boolean locationPermission= PermissionUtils.isGPSPremission(activity);
        InternetOptions internetOptions=new InternetOptions(activity);
        if(!locationPermission || !internetOptions.canDetectLocation()){
            HomeNearMeTurnLocationHolder.ViewModel turnLocationViewModel=new HomeNearMeTurnLocationHolder.ViewModel();
            turnLocationViewModel. setType(FoodyRvViewHolderType.HOME_NEARBY_TURN_LOC_ITEM);

            blockAlignWrappers[nearbyIndex].resultModel = turnLocationViewModel;
            add(blockAlignWrappers[nearbyIndex],index);

        }
    }


    /**
     * Each block gets its own gray 8 dp divider and title model, created once. Only resultModel is
     * swapped on each response, so remove can find the old rows by identity.
     */
    private BlockAlignWrapper getBlockAlignWrapper(String title, String id) {
        BlockAlignWrapper blockAlignWrapper = new BlockAlignWrapper();
        int lineHeight = FUtils.dpToPx(8);
        blockAlignWrapper.lineModel = getLine(lineHeight);
        blockAlignWrapper.titleModel = addBlockTitle(title, id);
        return blockAlignWrapper;
    }

    /**
     * Created on first use. Its success callback stores the fix in GlobalData and reads it back,
     * and only a non-null location starts the near-me load and the delivery address suggestion.
     * onTurnOnLocation, refresh and the nearby retry in onError all go through this method, so
     * they share one instance.
     */
    public DetectAndCheckPermissionLocationPresenter getPermissionLocationPresenter() {
        if(locationPresenter == null){
            locationPresenter = new DetectAndCheckPermissionLocationPresenter<DetectAndCheckPermissionLocationPresenter.IDetectAndCheckPermissionLocation>(activity, null) {
                @Override
                public void onLocationChangedSuccess(Location location) {
                    GlobalData.getInstance().setMyLocation(location);
                    Location myLocation = GlobalData.getInstance().getMyLocation();
                    if (myLocation != null) {
                        homePresenter.loadResNearMe(myLocation);
                        homePresenter.getSuggestDeliveryAddress();
                    }
                }


            };
        }

        return locationPresenter;
    }


    /**
     * The id is the block key (for example NEARBY), and the data is the visible title text.
     */
    private HomeTitleBlockviewHolder.Model addBlockTitle(String text, String id) {
        HomeTitleBlockviewHolder.Model title = new HomeTitleBlockviewHolder.Model();
        title.id = id;
        title.setType(FoodyRvViewHolderType.HOME_TITLE_BLOCK_ITEM);
        title.setData(text);
        return title;
    }

    /**
     * Loads the home background from the secondary metadata. A gradient is built only when both
     * the start and end colors are non-empty, and the photo URL is the best image for the screen
     * width. Color.parseColor throws on a malformed color; that and any other exception here is
     * logged and the background is left as it was.
     */
    private void loadBackground() {
        imgBackground = (AppCompatImageView) findViewById(R.id.imgBackground);
        try {
            if (GlobalData.getInstance().getSecondaryMetaData() != null &&
                    GlobalData.getInstance().getSecondaryMetaData().getSystemParam() != null && GlobalData.getInstance().getSecondaryMetaData().getSystemParam().getHomeBackground() != null) {
                HomeBackground homeBackground = GlobalData.getInstance().getSecondaryMetaData().getSystemParam().getHomeBackground();
                GradientDrawable gd = null;
                // If either color is missing, gd stays null and only the image URL, possibly null
                // as well, is passed to the loader.
                if (!TextUtils.isEmpty(homeBackground.getStartColor()) && !TextUtils.isEmpty(homeBackground.getEndColor())) {
                    int[] colors = new int[2];
                    colors[0] = Color.parseColor(homeBackground.getStartColor());
                    colors[1] = Color.parseColor(homeBackground.getEndColor());
                    gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                }
                String imageUrl = null;
                if (homeBackground.getPhoto() != null) {
                    ImageResource bestImage = homeBackground.getPhoto().getBestImageForSize(UtilFuntions.getScreenWidth());
                    imageUrl = bestImage.getURL();
                }

                ImageLoader.getInstance().loadNoCrop(getContext(), imgBackground, imageUrl, gd, null);

            }

        } catch (Exception ex) {
            FLog.e(Log.getStackTraceString(ex));
        }
    }


    @Override
    protected void initEvents() {

    }


    @Override
    protected void setUpDefault() {
        super.setUpDefault();
    }

    /**
     * Unregisters from the event bus so events stop reaching this presenter after it is gone. The
     * location presenter is torn down only if it was ever created.
     */
    @Override
    public void destroy() {
        super.destroy();
        DefaultEventManager.getInstance().unregister(this);
        if (locationPresenter!=null) {
            locationPresenter.onDestroy();
        }
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {

        // A location or domain change updates the city label, when a city is set, and then reloads
        // every block for the new place.
        if (LocationChangedEvent.class.isInstance(ev) || ChangeDomainEvent.class.isInstance(ev)) {
            City city=GlobalData.getInstance().getCurrentCity();
            if(city!=null){
            updateCityName(city.getName());
            }
            refresh();
        } else if (LoginStatusEvent.class.isInstance(ev) || UserLogoutEvent.class.isInstance(ev) || UserInfoUpdatedEvent.class.isInstance(ev)) {
            loadUserInfo();
            notifyDataSetChange();
        } else if (ev instanceof ActionLoginRequestEvent) {
            ActionLoginRequestEvent event = (ActionLoginRequestEvent) ev;
            // Only the open_review_detail action with a String payload is handled. Any other
            // login-request event is ignored.
            if (ActionLoginRequired.open_review_detail.name().equals(event.getWhat()) && event.getData() != null && event.getData() instanceof String) {
                FoodyAction.openReviewDetailWithLogin(getActivity(), (String) event.getData(), "HomeScreen");
            }
        }
    }

    /**
     * When nobody is logged in, this restores the saved user from the cache, so the header can
     * still show it.
     */
    private void loadUserInfo() {
        if (!LoginUtils.isLogin()) {
            UserManager.getInstance().getLoginUserFromCache(CustomApplication.getInstance());
        }
    }

    @Override
    public void initData() {
        refresh();

    }

    /**
     * Fires the block loads without clearing the list. Each block keeps its old rows until its own
     * callback replaces them. Delivery, self-order and reservation loads start only when the
     * matching service is available; discovery, categories and location detection always start.
     * The nearby load comes from the location callback, not from here.
     */
    @Override
    public void refresh() {
        if(GlobalData.getInstance().hasDeliveryService())
        homePresenter.getDeliveryDeal();
        if(GlobalData.getInstance().hasPOSService())
        homePresenter.loadListResPos();

        if(GlobalData.getInstance().hasTableNowService())
        homePresenter.getBookingDeal();

        homePresenter.getPlaceDiscovery();
        homePresenter.getCategory();
        getPermissionLocationPresenter().onActionDetect();

        loadUserInfo();


    }

    @Override
   public void openChooseCityDialog() {
        chooseCityDialog = new ChooseCityAndCountryFixedDialog(activity, GlobalData.getInstance().getCurrentCity());
        chooseCityDialog.setCountry(GlobalData.getInstance().getCurrentCountry());
        // Choosing only a country updates it but reloads nothing. A chosen city becomes the
        // default, updates both city labels and triggers refresh.
        chooseCityDialog.setCountryAndcityListener((v, which, countryCityPair) -> {
            if (countryCityPair.first != null) {
                GlobalData.getInstance().setCurrentCountry(countryCityPair.first);
            }
            if (countryCityPair.second != null) {
                GlobalData.getInstance().changeDefaultCity(countryCityPair.second);

                String cityName= countryCityPair.second.getName();
                updateCityName(cityName);
                refresh();
            }

        });
        chooseCityDialog.show();
        // This analytics event is sent when the dialog opens, with the city name current at that
        // moment, before any new choice.
        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getHomeCategoryScreenName(), "ChangeCity", CommonGlobalData.getInstance().getCurrentCityName(), false);

    }

    /**
     * This does not notify the adapter itself. The search bar row shows the new name on the next
     * notifyDataSetChange, which each result callback issues.
     */
    private void updateCityName(String cityName) {
        searchbarModel.setData(cityName);
        tvFillter.setText(cityName);
    }
    @Override
    public int getItemDealWidth() {
        return itemDealWidth;
    }





    @Override
   public void openTabSearch() {
        MainActivity.getInstance().switchTabSearch(null);
        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getHomeCategoryScreenName(), "Search", CommonGlobalData.getInstance().getCurrentCityName(), false);
    }

    /**
     * With a home screen presenter, it switches to the place or photo screen. Otherwise it picks
     * the tab itself: a default home mode of Photo (any case) gives the photo feed, and any other
     * non-empty mode gives the place feed. With no mode set, it uses the saved 'tabindex' from the
     * 'homescreen' preferences, defaulting to the place feed.
     */
    @Override
    public void openHomeScreen() {
        if (homeScreenPresenter != null) {
            homeScreenPresenter.switchHomePlacePhotoScreen();
        } else {
            int selectedTabIndex = ItemSection.SectionCode.place_feed.ordinal();
            String homeMode = CommonGlobalData.getInstance().getDefaultHomeMode();
            if (!TextUtils.isEmpty(homeMode)) {
                if (homeMode.equalsIgnoreCase("Photo")) {
                    selectedTabIndex = ItemSection.SectionCode.photo_feed.ordinal();
                } else {
                    selectedTabIndex = ItemSection.SectionCode.place_feed.ordinal();
                }
            } else {
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("homescreen", Context.MODE_PRIVATE);
                selectedTabIndex = sharedPreferences.getInt("tabindex", ItemSection.SectionCode.place_feed.ordinal());
            }
            MainActivity.getInstance().switchTabHome(selectedTabIndex);
        }
    }

    @Override
    public void openDeliveryBrowse() {
        // Only the delivery screen is guarded against rapid repeat taps; the other browse actions
        // open on every call.
        if(doubleTouchPrevent.check()) {
            FoodyAction.openHomeDelivery(getActivity());
        }
    }

    @Override
    public void openTableNowBrowse() {
        FoodyAction.openListPlaceSupportBooking(getActivity());

    }

    @Override
    public void openPosBrowse() {
        FoodyAction.openListPlaceSupportPos(getActivity());

    }

    @Override
    public void openCouponBrowse() {
        FoodyAction.openECouponMarket(getActivity());
    }

    private void showHomeNearByTooltip(View view) {
      boolean  showedTooltip = getActivity().getSharedPreferences("hometipnearby", Context.MODE_PRIVATE).getBoolean("hashowed", false);
        Tooltip.remove(getActivity(), 111);
        if (homeScreenPresenter != null && homeScreenPresenter.getMainScreenView() != null) {
            if (!showedTooltip) {
                if (homeScreenPresenter.getMainScreenView().getCurrentPageIndex() == 0
                        && homeScreenPresenter.getCurrentPageIndex() == 0) {
                    homeScreenPresenter.getMainScreenView().onShowMenuBar(false);
                    showOverlay();
                    int widthView = FUtils.getScreenWidth();
                    HomeNearByTipView tipView = new HomeNearByTipView(getActivity());
                    tipView.setTextDesc(FUtils.getString(R.string.txt_home_tip_near_by));
                    tipView.setMaxWidth((int) (widthView * 0.7));
                    Tooltip.Builder builder = new Tooltip.Builder(111).withCustomView(tipView)
                            .anchor(view, Tooltip.Gravity.TOP).activateDelay(800).withStyleId(R.style.toolTipStyle3).maxWidth((int) (widthView * 0.7)).withArrow(true).withOverlay(true)
                            .text(FUtils.getString(R.string.txt_home_tip_near_by));
                    Tooltip.TooltipView tooltipView = Tooltip.make(getActivity(), builder.build());
                    tooltipView.show();
                } else {
                    homeScreenPresenter.getMainScreenView().onShowMenuBar(true);
                }


            } else {
                homeScreenPresenter.getMainScreenView().onShowMenuBar(true);

            }

        }
    }

    /**
     * Results go to the city dialog only while it is showing. The location presenter receives
     * every result once it exists, so it can react to permission or settings screens it started.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (chooseCityDialog != null && chooseCityDialog.isShowing()) {
            chooseCityDialog.onActivityResult(requestCode, resultCode, data);
        }
        if(locationPresenter!=null){
            locationPresenter.onActivityResult(requestCode,resultCode,data);
        }
    }

    private void hideOverlayView() {
        if (overlayView != null && flHomeRootView.indexOfChild(overlayView) != -1) {
            flHomeRootView.removeView(overlayView);
        }
    }

    private void showOverlay() {
        if (overlayView == null) {
            overlayView = new View(activity);
            overlayView.setBackgroundResource(com.pellavio.base.R.color.transparent_black_80);
            flHomeRootView.addView(overlayView);
            overlayView.setOnClickListener(v -> {
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("hometipnearby", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("hashowed", true);
                editor.commit();
                Tooltip.remove(getActivity(), 111);
                hideOverlayView();
                if (homeScreenPresenter != null && homeScreenPresenter.getMainScreenView() != null) {
                    homeScreenPresenter.getMainScreenView().onShowMenuBar(true);
                }
            });

        } else {
            overlayView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Like the other block callbacks: the insert index is taken from the anchor before the old
     * triple is removed. This stays correct because those rows sit after the anchor. A valid,
     * non-empty response shows a list row. A valid but empty response hides the block entirely;
     * the status model is built but thrown away. An invalid response shows an error status row as
     * the block's result.
     */
    @Override
    public void onLatestActivityResult(DiscoverEntryResponse discoverEntryResponse) {
        int index = models.indexOf(latestAlign) + 1;
        ViewHolderModel model = null;
        boolean addBlock = true;
        remove(blockAlignWrappers[latestIndex]);
        if (CloudUtils.isResponseValid(discoverEntryResponse)) {
            List<Restaurant> restaurants = discoverEntryResponse.getRestaurants();
            if (!ValidUtil.isListEmpty(restaurants)) {
                // Each restaurant is wrapped in its own untyped model. The outer model carrying
                // the whole list is the only row added to models.
                List<ViewHolderModel<Restaurant>> resDeliModels = TransformUtil.transformList(restaurants,
                        data -> {
                            return new ViewHolderModel<>(data);
                        });


                model = new ViewHolderModel<>(resDeliModels);

                model.setType(FoodyRvViewHolderType.HOME_LATEST_ACTIVITY_ITEM);
            } else {

                model = addNetworkStatus(latest, discoverEntryResponse, index);
                addBlock = false;
            }
        } else {
            model = addNetworkStatus(latest, discoverEntryResponse, index);
        }
        // When addBlock is false, resultModel keeps its previous value. Removing it again later is
        // harmless, since it is no longer in models.
        if (addBlock) {


            blockAlignWrappers[latestIndex].resultModel = model;
            add(blockAlignWrappers[latestIndex], index);
        }

        notifyDataSetChange();

    }

    /**
     * A full rebind. The block callbacks insert and remove several rows at once, so no single-item
     * notify is attempted.
     */
    private void notifyDataSetChange() {

        adapter.notifyDataSetChanged();
    }

    /**
     * Same flow as onLatestActivityResult, for reservation deals, shown as a HOME_RESERVATION_ITEM
     * row.
     */
    @Override
    public void onTableResult(TableReservationResponse tableReservationResponse) {
        int index = models.indexOf(tableAlign) + 1;
        ViewHolderModel model = null;
        boolean addBlock = true;
        remove(blockAlignWrappers[tableIndex]);
        if (CloudUtils.isResponseValid(tableReservationResponse)) {
            List<TableReservation> restaurants = tableReservationResponse.getTableReservations();
            if (!ValidUtil.isListEmpty(restaurants)) {
                List<ViewHolderModel<TableReservation>> resDeliModels = TransformUtil.transformList(restaurants,
                        data -> {
                            return new ViewHolderModel<>(data);
                        });


                model = new ViewHolderModel<>(resDeliModels);

                model.setType(FoodyRvViewHolderType.HOME_RESERVATION_ITEM);
            } else {

                model = addNetworkStatus(table, tableReservationResponse, index);
                addBlock = false;
            }
        } else {
            model = addNetworkStatus(table, tableReservationResponse, index);
        }
        if (addBlock) {


            blockAlignWrappers[tableIndex].resultModel = model;
            add(blockAlignWrappers[tableIndex], index);
        }
        notifyDataSetChange();
    }

    /**
     * Same flow as onLatestActivityResult, except that restaurants first go through
     * addAndMargeBranch and are then capped at 20. For example, 35 merged entries show 20 and 7
     * show all 7.
     */
    @Override
    public void onDeliveryResult(ListResDeliveryResponse deliveryDealResponse) {
        int index = models.indexOf(deliAlign) + 1;
        ViewHolderModel model = null;
        boolean addBlock = true;
        remove(blockAlignWrappers[deliIndex]);
        if (CloudUtils.isResponseValid(deliveryDealResponse)) {
            ArrayList<ResDelivery> restaurants = deliveryDealResponse.getResDeliveries();
            if (!ValidUtil.isListEmpty(restaurants)) {
                List<ResDelivery> restaurantDeliveries = homePresenter.addAndMargeBranch(restaurants);
                // subList returns a view on the merged list rather than a new list, and the
                // wrapping below reads it immediately.
                List<ResDelivery> filterResDeliveries=restaurantDeliveries.subList(0,Math.min(20,restaurantDeliveries.size()));
                List<ViewHolderModel<ResDelivery>> resDeliModels = TransformUtil.transformList(filterResDeliveries,
                        data -> {
                            return new ViewHolderModel<>(data);
                        });

                model = new ViewHolderModel<>(resDeliModels);

                model.setType(FoodyRvViewHolderType.HOME_DELI_ITEM);
            } else {
                model = addNetworkStatus(deli, deliveryDealResponse, index);
                addBlock = false;
            }
        } else {
            model = addNetworkStatus(deli, deliveryDealResponse, index);

        }
        if (addBlock) {
            blockAlignWrappers[deliIndex].resultModel = model;
            add(blockAlignWrappers[deliIndex], index);
        }
        notifyDataSetChange();

    }

    /**
     * Same flow as onLatestActivityResult. Removing the old triple here also removes the
     * turn-on-location prompt, so any response, good or bad, replaces it.
     */
    @Override
    public void onNearMeResult(SearchResultRestaurantResponse searchResultRestaurantResponse) {

        int index = models.indexOf(nearbyAlign) + 1;
        ViewHolderModel model = null;
        boolean addBlock = true;
        remove(blockAlignWrappers[nearbyIndex]);
        if (CloudUtils.isResponseValid(searchResultRestaurantResponse)) {
            List<Restaurant> restaurants = searchResultRestaurantResponse.getRestaurants();
            if (!ValidUtil.isListEmpty(restaurants)) {
                List<ViewHolderModel<Restaurant>> resDeliModels = TransformUtil.transformList(restaurants,
                        data -> {
                            return new ViewHolderModel<>(data);
                        });


                model = new ViewHolderModel<>(resDeliModels);

                model.setType(FoodyRvViewHolderType.HOME_NEARBY_ITEM);
            } else {

                model = addNetworkStatus(nearby, searchResultRestaurantResponse, index);
                addBlock = false;
            }
        } else {
            model = addNetworkStatus(nearby, searchResultRestaurantResponse, index);
        }
        if (addBlock) {
            blockAlignWrappers[nearbyIndex].resultModel = model;
            add(blockAlignWrappers[nearbyIndex], index);
        }

        notifyDataSetChange();
    }

    /**
     * Same flow as onLatestActivityResult, for self-order restaurants, shown as a
     * HOME_SELF_ORDER_ITEM row.
     */
    @Override
    public void onSelfOrderResult(ListResPosResponse listResPosResponse) {
        int index = models.indexOf(seftOrderAlign) + 1;
        ViewHolderModel model = null;
        boolean addBlock = true;
        remove(blockAlignWrappers[selforderIndex]);
        if (CloudUtils.isResponseValid(listResPosResponse)) {
            List<Restaurant> restaurants = listResPosResponse.getRestaurants();
            if (!ValidUtil.isListEmpty(restaurants)) {
                List<ViewHolderModel<Restaurant>> resDeliModels = TransformUtil.transformList(restaurants,
                        data -> {
                            return new ViewHolderModel<>(data);
                        });


                model = new ViewHolderModel<>(resDeliModels);

                model.setType(FoodyRvViewHolderType.HOME_SELF_ORDER_ITEM);
            } else {

                model = addNetworkStatus(selforder, listResPosResponse, index);
                addBlock = false;
            }
        } else {
            model = addNetworkStatus(selforder, listResPosResponse, index);
        }
        if (addBlock) {
            blockAlignWrappers[selforderIndex].resultModel = model;
            add(blockAlignWrappers[selforderIndex], index);
        }
        notifyDataSetChange();
    }

    private void add(BlockAlignWrapper blockAlignWrapper, int index) {
        models.add(index, blockAlignWrapper.lineModel);
        models.add(index, blockAlignWrapper.resultModel);
        models.add(index, blockAlignWrapper.titleModel);
    }

    /**
     * Removes by object, first match only. Rows not in the list, such as a block never shown, are
     * skipped silently, and a null resultModel is skipped outright.
     */
    private void remove(BlockAlignWrapper blockAlignWrapper) {
        models.remove(blockAlignWrapper.lineModel);
        if (blockAlignWrapper.resultModel != null) {
            models.remove(blockAlignWrapper.resultModel);
        }

        models.remove(blockAlignWrapper.titleModel);

    }

    /**
     * The white spacer built in initListData, removed and put back each time categories load.
     */
    AlignViewHolder.Moldel lineWhiteCategory;
    /**
     * The tiles currently in models. It is also read by spanSizeLookup to size each tile, so it
     * must change together with models.
     */
    private List<HomeCategoryItemViewModel2> categoryModels;

    /**
     * Old tiles and the white spacer are always removed first. When the new list is non-empty, it
     * is inserted right after the search bar. All inserts use the same index, so the final order
     * is tiles, white spacer, then the category wrapper's gray divider. The pinned category strip
     * is then refilled from the same list.
     */
    @Override
    public void onCategory(List<HomeCategoryItemViewModel2> viewModel2List) {
        if (!ValidUtil.isListEmpty(categoryModels)) {
            models.removeAll(categoryModels);
        }
        models.remove(lineWhiteCategory);

        categoryModels = viewModel2List;
        if (!ValidUtil.isListEmpty(categoryModels)) {
            int index = models.indexOf(searchbarModel) + 1;
            // Takes the category divider out first, so a second load does not leave two copies.
            remove(blockAlignWrappers[categoryIndex]);
            models.add(index, blockAlignWrappers[categoryIndex].lineModel);
            models.add(index, lineWhiteCategory);
            models.addAll(index, categoryModels);
            updateCategoryPinView(categoryModels);

        }

        notifyDataSetChange();
    }

    /**
     * Supplies the header row's text and redraws at once.
     */
    @Override
    public void onSuggestDeliveryAddress(String address) {
        userBlockModel.setData(address);
        notifyDataSetChange();
    }

    /**
     * Fills the pinned strip's children, which this casts to ImageView, with the icon for each
     * service, in list order. Example: 3 services and 5 children means children 0 to 2 get icons
     * and become visible, and children 3 and 4 are hidden. A tap runs the same onCategoryClick as
     * the list tile.
     */
    private void updateCategoryPinView(List<HomeCategoryItemViewModel2> viewModel2List) {
        int childCount = ctCategory.getChildCount();
        int size = Math.min(viewModel2List.size(), childCount);
        for (int i = 0; i < size; i++) {
            ImageView childAt = (ImageView) ctCategory.getChildAt(i);
            CountryService service = viewModel2List.get(i).getData();
            int id = 0;
            if (DeliveryService.class.isInstance(service)) {
                id = R.drawable.vc_delivery_icon;
            } else if (TableNowService.class.isInstance(service)) {
                id = R.drawable.vc_tablenow_icon;
            } else if (POSService.class.isInstance(service)) {
                id = R.drawable.vc_selforder;
            } else if (ECouponService.class.isInstance(service)) {
                // The coupon service gets the voucher icon when UIUtil.isIndoServer() is true and
                // the coupon icon otherwise.
                if (UIUtil.isIndoServer()) {
                    id = R.drawable.vc_voucher_icon;
                } else {
                    id = R.drawable.vc_coupon_icon;
                }
            } else {
                id = R.drawable.vc_foody_icon;
            }
            childAt.setImageResource(id);
            childAt.setVisibility(View.VISIBLE);
            childAt.setOnClickListener(view -> {
                onCategoryClick(service);
            });
        }
        if (childCount > size) {
            for (int i = size; i < childCount; i++) {
                View childAt = ctCategory.getChildAt(i);
                childAt.setVisibility(View.GONE);

            }
        }
    }

    /**
     * A divider in the default gray line color. The given height in pixels becomes the model's
     * data.
     */
    private AlignViewHolder.Moldel getLine(Integer lineHeight) {
        return getLine(lineHeight, FUtils.getColor(com.pellavio.base.R.color.line_gray));
    }

    @NonNull
    private AlignViewHolder.Moldel getLine(Integer lineHeight, int color) {
        AlignViewHolder.Moldel alignGrayOfBottomCategory = new AlignViewHolder.Moldel();
        alignGrayOfBottomCategory.setType(FoodyRvViewHolderType.HOME_ALIGN_ITEM);
        alignGrayOfBottomCategory.setData(lineHeight);
        alignGrayOfBottomCategory.setColor(color);
        return alignGrayOfBottomCategory;
    }

    private ViewHolderModel<NetworkStatusModel> addNetworkStatus(@NonNull String id, int statusCode) {
        ViewHolderModel<NetworkStatusModel> statusModel = new ViewHolderModel<>();
        NetworkStatusModel status = new NetworkStatusModel();
        statusModel.setType(FoodyRvViewHolderType.HOME_STATUS_ITEM);
        status.setStausCode(statusCode);
        status.setId(id);
        statusModel.setData(status);
        return statusModel;
    }

    /**
     * With a null response, the status carries http code 0 and no title or message. Otherwise it
     * copies the response's error title, message and http code. The id tells onError which block
     * to reload.
     */
    private ViewHolderModel<NetworkStatusModel> addNetworkStatus(@NonNull String id, CloudResponse cloudResponse, int index) {
        ViewHolderModel<NetworkStatusModel> statusModel = new ViewHolderModel<>();
        NetworkStatusModel status = new NetworkStatusModel();
        statusModel.setType(FoodyRvViewHolderType.HOME_STATUS_ITEM);
        int httpCode = 0;
        if (cloudResponse != null) {
            status.setTitle(cloudResponse.getErrorTitle());
            status.setMassage(cloudResponse.getErrorMsg());
            httpCode = cloudResponse.getHttpCode();
        }
        status.setHttpCode(httpCode);
        status.setId(id);
        statusModel.setData(status);
        return statusModel;
    }

    /**
     * Switches the row to its loading state and redraws it at once, then re-requests only the
     * block named by the status id. A nearby retry goes through location detection instead of a
     * direct load, so it depends on a new fix arriving.
     */
    @Override
    public void onError(ViewHolderModel<NetworkStatusModel> model) {
        NetworkStatusModel networkStatus = model.getData();
        String id = networkStatus.getId();
        networkStatus.setStausCode(NetworkStatusModel.codeLoading());
        notifyDataSetChange();
        if (nearby.equalsIgnoreCase(id)) {
            getPermissionLocationPresenter().onActionDetect();
        } else if (deli.equalsIgnoreCase(id)) {
            homePresenter.getDeliveryDeal();
        } else if (latest.equalsIgnoreCase(id)) {
            homePresenter.getPlaceDiscovery();
        } else if (table.equalsIgnoreCase(id)) {
            homePresenter.getBookingDeal();
        } else if (selforder.equalsIgnoreCase(id)) {
            homePresenter.loadListResPos();

        }
    }

    @Override
    public IFloating getFloating() {
        return iFloating;
    }

    /**
     * Matches the block key exactly, so each title's 'more' action opens that block's full list. A
     * key that matches nothing does nothing.
     */
    @Override
    public void onViewMore(String id) {
        if (deli.equals(id)) {
            openDeliveryBrowse();
        } else if (table.equals(id)) {
            openTableNowBrowse();
        }
        if (nearby.equals(id)) {
            openNearby();
        }
        if (selforder.equals(id)) {
            openPosBrowse();
        }

        if (latest.equals(id)) {
            openHomeScreen();
        }
    }

    @Override
    public void onCategoryItem(ViewHolderModel<CountryService> model) {

        onCategoryClick(model.getData());

    }

    /**
     * Chooses the screen by the service's class. Anything that is not delivery, table, self-order
     * or coupon opens the home feed. Every branch ends with an analytics event named after the
     * chosen screen, and delivery also sends a separate tracking event carrying the city name.
     */
    private void onCategoryClick(CountryService model) {
        String tEvent = null;
        if (DeliveryService.class.isInstance(model)) {
            openDeliveryBrowse();
            tEvent = "Delivery";
            Map<String, Object> properties = new HashMap<>();
            properties.put("city", CommonGlobalData.getInstance().getCurrentCityName());
            AppsFlyerTracker.trackEvent("af_home_delivery", properties);
        } else if (TableNowService.class.isInstance(model)) {
            openTableNowBrowse();
            tEvent = "Reservation";
        } else if (POSService.class.isInstance(model)) {
            openPosBrowse();
            tEvent = "SelfOrder";
        } else if (ECouponService.class.isInstance(model)) {
            openCouponBrowse();
            tEvent = "Coupon";
        } else {
            openHomeScreen();
            tEvent = "Discovery";
        }
        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getHomeCategoryScreenName(), tEvent, CommonGlobalData.getInstance().getCurrentCityName(), false);

    }

    @Override
    public void onOpenRestaurant(String resId) {
        FoodyAction.openMicrosite(resId, activity);
    }

    @Override
    public void openNearby() {
        SearchFilterPlaceModel filterNearby = new SearchFilterPlaceModel();
        // An empty filter model opens the nearby search with no extra filters.
        FoodyAction.openNearByInSearch(filterNearby, activity);

        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getHomeCategoryScreenName(), "Nearby", CommonGlobalData.getInstance().getCurrentCityName(), false);
    }

    @Override
    public void onTurnOnLocation() {
        getPermissionLocationPresenter().onActionDetect();

    }

    /**
     * The spinner is stopped right away rather than when the block loads finish; the blocks update
     * on their own as their callbacks arrive. The profile reload only triggers a redraw when it
     * completes.
     */
    @Override
    public void onRefresh() {

        refresh();
        swipeLayout.setRefreshing(false);
        UserManager.getInstance().loadUserProfile(activity, false, new OnAsyncTaskCallBack<UserProfileResponse>() {
            @Override
            public void onPostExecute(UserProfileResponse result) {
                notifyDataSetChange();
            }
        });
    }

    /**
     * One list row: type picks the holder in the Adapter and the span in the grid, and data is
     * what that holder renders. The single-argument constructor leaves type at 0; models built
     * that way are used only as items inside a block's list.
     */
    public static class ViewHolderModel<D> {
        private int type;
        public D data;


        public ViewHolderModel(D data, int type) {
            this.data = data;
            this.setType(type);
        }

        public ViewHolderModel(D data) {
            this.data = data;
        }

        public ViewHolderModel() {
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public D getData() {
            return data;
        }

        public void setData(D data) {
            this.data = data;
        }
    }

    /**
     * Base for the row holders. initView runs from the superclass constructor, before a subclass's
     * own field initializers, so an override must not rely on those fields.
     */
    public static abstract class ViewHolder<D extends ViewHolderModel> extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        protected void initView() {
        }

        protected <V extends View> V findViewById(@IdRes int id) {
            return itemView.findViewById(id);
        }

        public abstract void renderData(@NonNull D t, int position);


    }

    /**
     * Maps each row's type to a holder and layout. Every model added to the list must carry one of
     * the types handled here, because any other type leaves onCreateViewHolder returning null.
     */
    public static class Adapter extends RecyclerView.Adapter<ViewHolder> {

        private IHomePresenterListener listener;

        private List<ViewHolderModel> models;


        public Adapter(List<ViewHolderModel> models, IHomePresenterListener listener) {
            this.models = models;
            this.listener = listener;
        }

        @Override
        public int getItemViewType(int position) {
            return models.get(position).getType();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder mViewHolder = null;
            if (FoodyRvViewHolderType.HOME_USER_ITEM == viewType) {
                View view = LayoutInflater.from(listener.getContext()).inflate(R.layout.main_screen_home_header, parent, false);
                mViewHolder = new HomeHeaderViewHolder(view, listener);
            } else if (FoodyRvViewHolderType.HOME_SEARCH_BAR_ITEM == viewType) {
                View view = LayoutInflater.from(listener.getContext()).inflate(R.layout.main_screen_home_searchbar, parent, false);
                mViewHolder = new HomeSearchbarViewHolder(view, listener);
            } else if (FoodyRvViewHolderType.HOME_CATEGORY_ITEM == viewType) {
                View view = LayoutInflater.from(listener.getActivity()).inflate(R.layout.main_screen_home_item_category_item_layout2, parent, false);
                mViewHolder = new HomeCategoryItemViewHolder2(view, listener);
            } else if (FoodyRvViewHolderType.HOME_DELI_ITEM == viewType) {
                View view = LayoutInflater.from(listener.getContext()).inflate(R.layout.home_restaurant_block, parent, false);
                mViewHolder = new HomeBlockDeliveryHolder(view, listener);
            } else if (FoodyRvViewHolderType.HOME_NEARBY_ITEM == viewType) {
                View view = LayoutInflater.from(listener.getContext()).inflate(R.layout.home_restaurant_block, parent, false);
                mViewHolder = new HomeNearbyBlockViewHolder(view, listener);
            } else if (FoodyRvViewHolderType.HOME_RESERVATION_ITEM == viewType) {
                View view = LayoutInflater.from(listener.getContext()).inflate(R.layout.home_restaurant_block, parent, false);
                mViewHolder = new HomeBlockTableHolder(view, listener);
            } else if (FoodyRvViewHolderType.HOME_SELF_ORDER_ITEM == viewType) {
                View view = LayoutInflater.from(listener.getContext()).inflate(R.layout.home_restaurant_block, parent, false);
                mViewHolder = new HomeSelfBlockViewHolder(view, listener);
            } else if (FoodyRvViewHolderType.HOME_LATEST_ACTIVITY_ITEM == viewType) {
                View view = LayoutInflater.from(listener.getContext()).inflate(R.layout.home_restaurant_block, parent, false);
                mViewHolder = new HomeLastActivityBlockViewHolder(view, listener);
            } else if (FoodyRvViewHolderType.HOME_STATUS_ITEM == viewType) {
                View view = LayoutInflater.from(listener.getContext()).inflate(R.layout.network_status_item, parent, false);
                mViewHolder = new NetworkStatusViewHolder(view, listener);
            } else if (FoodyRvViewHolderType.HOME_ALIGN_ITEM == viewType) {
                View view = new LinearLayout(listener.getContext());
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(layoutParams);

                mViewHolder = new AlignViewHolder(view);
            } else if (FoodyRvViewHolderType.HOME_TITLE_BLOCK_ITEM == viewType) {
                View view = LayoutInflater.from(listener.getContext()).inflate(R.layout.home_title_block_item, parent, false);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(layoutParams);
                mViewHolder = new HomeTitleBlockviewHolder(view, listener);
            } else if (FoodyRvViewHolderType.HOME_NEARBY_TURN_LOC_ITEM == viewType) {
                View view = LayoutInflater.from(listener.getContext()).inflate(R.layout.home_nearby_require_gps_layout2, parent, false);
                mViewHolder = new  HomeNearMeTurnLocationHolder(view, listener);
            }

            return mViewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Passes the row model as it stands. The holder chosen by its type is responsible for
            // reading that model's data.
            holder.renderData(models.get(position), position);
        }

        @Override
        public int getItemCount() {
            return models.size();
        }
    }

    /**
     * The three rows of one block. Line and title are fixed when the wrapper is built, while
     * resultModel is replaced on each response and may be null before the first one.
     */
    private static class BlockAlignWrapper {
        ViewHolderModel lineModel;
        ViewHolderModel resultModel;
        ViewHolderModel titleModel;
    }



}
