/*
 * Lists restaurants near a coordinate passed in the fragment arguments and leaves out the
 * restaurant whose id is passed as resId. A header row of domain tabs picks the category group,
 * and a dialog then picks a sub-type. setUpUI reads the arguments and adds the header, and
 * setUpData builds one tab per domain. A tab tap sets currentDomain, categoryGroup and type, then
 * refreshes. getNearByPlaces sends categoryGroup, type and the mNextItemId page cursor in a
 * GetNearByPlacesTask, and its callback appends each returned page to mData.
 */
package com.pellavio.ui.fragments;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.listener.OnItemRvClickedListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.response.RestaurantAroundResponse;
import com.pellavio.common.model.Domain;
import com.pellavio.common.model.Property;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.configs.PhotoConfig;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.ShowPropertyDialog;
import com.pellavio.ui.tasks.GetNearByPlacesTask;
import com.pellavio.ui.views.viewholders.ResViewHolder;
import com.pellavio.utils.DeviceUtils;
import com.pellavio.utils.InternetOptions;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class NearByPlacesFragment extends BaseListHeaderAndFooterFragment<Restaurant> implements OnItemRvClickedListener<Property> {

    private GetNearByPlacesTask getNearByPlacesTask;
    /**
     * categoryGroup and type are the filter sent with every request; a null type asks for the
     * whole domain, and resId is both sent to the task and stripped from each result page.
     */
    private String resId, categoryGroup, type, resName, resAddress;
    /**
     * Rebuilt each time a dialog opens: index 0 is a synthetic Property for the domain itself,
     * followed by the domain's types, so dialog positions match indices here.
     */
    private ArrayList<Property> resTypes;
    private ShowPropertyDialog showPropertyDialog;
    private List<Domain> domains;
    private LatLng latLng;
    private Domain currentDomain;
    private LinearLayout llHeaderSort;
    /**
     * Index of the highlighted tab in lstTitleSort and lstDownFilter; it stays 0 when no tab
     * matches the current domain.
     */
    private int currentSelected;
    /**
     * Filled in step with lstDownFilter by initItemHeader in domain order, so index i in both
     * lists is tab i.
     */
    private ArrayList<TextView> lstTitleSort = new ArrayList<>();
    private ArrayList<ImageView> lstDownFilter = new ArrayList<>();

    @Override
    protected void setUpUI() {
        super.setUpUI();
        addHeaderView(R.layout.header_near_by_place);
        // Without arguments latLng stays null, and getNearByPlaces then never starts a task.
        if (getArguments() != null) {
            double lat = getArguments().getDouble("resLat");
            double lng = getArguments().getDouble("resLng");
            latLng = new LatLng(lat, lng);
            resId = getArguments().getString("resId");
            resName = getArguments().getString("resName");
            resAddress = getArguments().getString("resAddress");
        }
        llHeaderSort = (LinearLayout) findViewId(R.id.ll_header_sort);
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        domains = GlobalData.getInstance().getCurrentCountry().getListDomain();
        currentDomain = GlobalData.getInstance().getCurrentDomain();
        if (currentDomain != null) {
            categoryGroup = currentDomain.getId();
        }
        // With no domains the tab row is hidden. Otherwise each tab gets a fixed width.
        if (ValidUtil.isListEmpty(domains)) {
            hideHeaderView();
        } else {
            int widthItem;
            int screenWidth = DeviceUtils.getInstance().getScreenSize().screenWidth;
            // At most four tabs share the screen width: on a 1080 px screen, 6 domains give 270 px
            // each and 3 domains give 360 px each.
            if (domains.size() > 4)
                widthItem = screenWidth / 4;
            else
                widthItem = screenWidth / domains.size();

            for (int i = 0; i < domains.size(); i++) {
                final Domain domain = domains.get(i);
                final int position = i;
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent, so the size comes from the LayoutParams passed to
                // addView below.
                final View itemHeader = inflater.inflate(R.layout.layout_item_sort_header, null);
                initItemHeader(itemHeader, domain, position);
                llHeaderSort.addView(itemHeader, new ViewGroup.LayoutParams(widthItem, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }


    /**
     * Adds the tab's views to the parallel lists before the null check, so positions stay aligned
     * even for a null domain. The tab matching currentDomain gets the highlight colour and becomes
     * currentSelected.
     */
    private void initItemHeader(View itemHeader, Domain domain, final int position) {
        final TextView tvNameSort = (TextView) itemHeader.findViewById(R.id.tv_name_sort);
        final ImageView ivDownFilter = (ImageView) itemHeader.findViewById(R.id.iv_down_filter);
        lstTitleSort.add(tvNameSort);
        lstDownFilter.add(ivDownFilter);
        if (domain != null) {
            tvNameSort.setText(domain.getName());

            if (currentDomain != null && currentDomain.getId().equals(domain.getId())) {
                tvNameSort.setTextColor(ContextCompat.getColor(getContext(), com.pellavio.base.R.color.dialog_line_separator));
                ivDownFilter.setColorFilter(ContextCompat.getColor(getContext(), com.pellavio.base.R.color.dialog_line_separator));
                currentSelected = position;
            }

            itemHeader.setOnClickListener(v -> {
                // Taps are ignored while a sort dialog is already showing.
                if (showPropertyDialog == null || !showPropertyDialog.isShowing()) {
                    currentDomain = domain;
                    categoryGroup = currentDomain.getId();
                    // Clearing type and refreshing before the dialog opens loads the whole domain
                    // at once; a choice in the dialog then narrows it.
                    type = null;
                    refresh();
                    setupSelectedTitle(position);
                    // Handles the same steps as onItemClicked and also renames the tab to the
                    // chosen property. Choosing index 0, the domain root, restores the domain
                    // name, and refreshData clears type.
                    openDialogSort(domain, (view, selectedPosition, property) -> {
                        if (showPropertyDialog != null) {
                            showPropertyDialog.dismiss();
                        }
                        if (property != null) {
                            tvNameSort.setText(property.getName());
                            refreshData(property);
                        }
                        // Marks only the chosen position as selected, so the next dialog built
                        // over this list reflects the last choice.
                        if (resTypes != null) {
                            for (int i = 0; i < resTypes.size(); i++) {
                                if (i == selectedPosition) {
                                    resTypes.get(i).setSelected(true);
                                } else
                                    resTypes.get(i).setSelected(false);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Reuses one list instance and refills it on each call. The root entry is always added, so the
     * dialog is always created and shown.
     */
    private void openDialogSort(Domain domain, OnItemRvClickedListener<Property> propertyOnItemRvClickedListener) {
        if (resTypes == null) {
            resTypes = new ArrayList<>();
        }
        Property root = new Property();
        root.setId(domain.getId());
        root.setName(domain.getName());
        resTypes.clear();
        resTypes.add(root);
        resTypes.addAll(domain.getResTypes());
        if (!ValidUtil.isListEmpty(resTypes)) {
            showPropertyDialog = new ShowPropertyDialog(getActivity(), resTypes, propertyOnItemRvClickedListener, domain.getName());
            showPropertyDialog.show();
        }
    }

    @Override
    protected BaseRvViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.restaurant_item, parent, false);
        return new ResViewHolder(view);
    }

    @Override
    protected void onBaseBindViewHolder(BaseRvViewHolder baseHolder, final int position) {
        Restaurant item = mData.get(position);
        ResViewHolder holder = (ResViewHolder) baseHolder;
        UIUtil.showHightLightRestaurant(holder.pResHighlight, item);
        UIUtil.showIconCloseRestaurant(holder.pResClose, item);
        // Each row shows the photo URL sized for PhotoConfig.SIZE_PHOTO_RES_ITEM, plus name,
        // address, categories, review count, photo count, sale, rating and distance.
        String url = item.getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_PHOTO_RES_ITEM);
        ImageLoader.getInstance().load(holder.pResImage.getContext(), holder.pResImage, url);
        holder.pResName.setText(item.getName());
        holder.pResAddr.setText(item.getAddress());
        holder.pResCategories.setText(item.getCategories());
        holder.pReviewCount.setText(UIUtil.countWithWord(holder.pReviewCount.getContext(), item.getReviewCount(), R.plurals.TEXT_REVIEW));
        UIUtil.showTotalPhoto(holder.pPhotoCount.getContext(), holder.pPhotoCount, item.getPhotoCount());
        UIUtil.showSaleOffRestaurant(holder.pSaleOff.getContext(), holder.pSaleOff, item);
        UIUtil.showRattingRestaurant(holder.pRatting, item.getRatingModel());
        // Distance is computed only when a location is known and detection is possible; otherwise
        // the text is blanked, which also hides the location icon below.
        if (GlobalData.getInstance().getMyLocation() != null && new InternetOptions(holder.pCurrentDistance.getContext()).canDetectLocation()) {
            item.caculateDistance(GlobalData.getInstance().getMyLocation());
            holder.pCurrentDistance.setText(item.getDistanceText());
        } else {
            holder.pCurrentDistance.setText("");
        }
        holder.pImgLocation.setVisibility(!TextUtils.isEmpty(item.getDistanceText()) ? View.VISIBLE : View.INVISIBLE);
        // The click reads mData at the bound position when it fires and opens that restaurant's
        // microsite.
        holder.pMainItem.setOnClickListener(v -> FoodyAction.openMicrosite(mData.get(position).getId(), getActivity()));
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMore(int currentPage) {
        // Pages are requested only while the server total exceeds the rows received: with a total
        // of 45 and 40 received, one more page is fetched, and at 45 of 45 nothing is requested.
        if (mTotalCount > mResultCount) {
            showLoadMore();
            getNearByPlaces(latLng);
        }
    }

    @Override
    public void onErrorViewClicked() {
        showLoadingView();
        refresh();
    }

    @Override
    public void onEmptyViewClicked() {
        showLoadingView();
        refresh();
    }

    @Override
    protected void loadData() {
        showLoadingView();
        refresh();
    }

    @Override
    public void refresh() {
        // Calls the base refresh first, then fetches with the current filter and mNextItemId.
        super.refresh();
        getNearByPlaces(latLng);
    }

    private void getNearByPlaces(LatLng latLng) {
        if (latLng != null) {
            // Any previous task goes to UtilFuntions.checkAndCancelTasks before the new one
            // replaces the field.
            UtilFuntions.checkAndCancelTasks(getNearByPlacesTask);
            getNearByPlacesTask = new GetNearByPlacesTask(getActivity(), categoryGroup, type, latLng.latitude, latLng.longitude, mNextItemId, new OnAsyncTaskCallBack<RestaurantAroundResponse>() {
                @Override
                public void onPreExecute() {

                }

                @SuppressWarnings("unchecked")
                @Override
                public void onPostExecute(RestaurantAroundResponse result) {
                    hiddenLoadMore();
                    if (loadingDataStateView.isShown()) {
                        loadingDataStateView.hidden();
                    }
                    // On a refresh the old rows are cleared only when the new page arrives, so the
                    // list stays filled while loading.
                    if (isRefresh) {
                        isRefresh = false;
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                        mSwipeRefresh.setRefreshing(false);
                    }
                    if (result != null) {
                        if (result.isHttpStatusOK()) {
                            mNextItemId = result.getNextItemId();
                            // The total is taken from the first successful response only.
                            // mResultCount adds the server's count for each page, before the
                            // current restaurant is removed.
                            if (mTotalCount == 0) {
                                mTotalCount = result.getTotalCount();
                            }
                            mResultCount += result.getResultCount();
                            List<Restaurant> temp = result.getListRestaurantItem();
                            try {
                                // Removes at most the first row whose id equals resId, so the
                                // current restaurant does not list itself; any exception during
                                // the scan is logged, and the page is still appended.
                                for (int i = 0; i < temp.size(); i++) {
                                    if (temp.get(i).getId().equals(resId)) {
                                        temp.remove(i);
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.d("NearByPlacesFragment", "error: removed current microsite");
                            }
                            mData.addAll(temp);
                            mAdapter.notifyDataSetChanged();
                            // An empty list after appending shows the no-nearby-places message.
                            if (!mData.isEmpty()) {
                                hidden();
                            } else {
                                showEmptyView();
                                setEmptyTitle(getString(R.string.USERDETAILACTIVITY_NOPLACESNEARBY));
                            }

                        } else {
                            // show error
                            showErrorView(result.getErrorTitle(), result.getErrorMsg());
                            mEndlessListener.reset();
                        }
                    } else {
                        showEmptyView();
                        mEndlessListener.reset();
                    }
                }
            }, resId);

            getNearByPlacesTask.execute();
        }
    }


    /**
     * Same steps as the tab dialog callback, without renaming the tab.
     */
    @Override
    public void onItemClicked(View view, int position, Property property) {
        if (showPropertyDialog != null) {
            showPropertyDialog.dismiss();
        }
        if (property != null) {
            refreshData(property);
        }
        if (resTypes != null) {
            for (int i = 0; i < resTypes.size(); i++) {
                if (i == position) {
                    resTypes.get(i).setSelected(true);
                } else
                    resTypes.get(i).setSelected(false);
            }
        }
    }

    /**
     * A property id different from the domain id is taken as a sub-type filter; otherwise the root
     * entry was chosen and the filter widens to the whole domain. Nothing happens while
     * currentDomain is null.
     */
    private void refreshData(Property property) {
        if (currentDomain != null) {
            if (property.getId() != currentDomain.getId()) {
                type = property.getId();
            } else {
                categoryGroup = currentDomain.getId();
                type = null;
            }
            // reset is called before the loading view is shown and refresh runs.
            reset();
            loadingDataStateView.showLoadingView();
            refresh();
        }
    }

    /**
     * Recolours the tapped tab and its arrow with the highlight colour and restores the previous
     * tab's colour. For example, with currentSelected 0, tapping tab 2 highlights 2, restores 0
     * and sets currentSelected to 2. It does nothing when there are no tabs or the same tab is
     * tapped.
     */
    public void setupSelectedTitle(int position) {
        if (!ValidUtil.isListEmpty(lstTitleSort) && currentSelected != position) {
            TextView titleSelected = lstTitleSort.get(position);
            TextView preTitleSelected = lstTitleSort.get(currentSelected);
            ImageView ivSortSelected = lstDownFilter.get(position);
            ImageView ivPreSelected = lstDownFilter.get(currentSelected);
            if (titleSelected != null) {
                titleSelected.setTextColor(ContextCompat.getColor(getContext(), com.pellavio.base.R.color.dialog_line_separator));
                ivSortSelected.setColorFilter(ContextCompat.getColor(getContext(), com.pellavio.base.R.color.dialog_line_separator));
                if (preTitleSelected != null) {
                    preTitleSelected.setTextColor(ContextCompat.getColor(getContext(), com.pellavio.base.R.color.home_new_filter_text));
                    ivPreSelected.setColorFilter(ContextCompat.getColor(getContext(), com.pellavio.base.R.color.home_new_filter_text));
                }
                currentSelected = position;
            }
        }
    }
}
