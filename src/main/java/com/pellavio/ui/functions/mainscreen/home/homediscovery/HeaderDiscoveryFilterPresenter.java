/*
 * Drives the filter-and-sort header of the discovery home screen. The sort button opens a
 * HomeSortTypeDialog preselected with the current choice. A valid pick updates the button label,
 * stores the choice, passes it to the host and logs an analytics event. The filter button passes
 * clicks to the host only for place or photo sections. showFilterCount switches between the filter
 * icon and a numeric badge.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.view.checklist.ItemCheckListModel;
import com.pellavio.base.view.checklist.OnSingleCheckListListener;
import com.pellavio.base.widget.spinner.CustomSpinnerView;
import com.pellavio.common.model.Property;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.dialog.HomeSortTypeDialog;
import com.pellavio.ui.functions.section.ItemSection;
import com.pellavio.utils.UIUtil;
import com.pellavio.vn.activity.TrackingConstants;

public class HeaderDiscoveryFilterPresenter extends BaseViewPresenter {

    private LinearLayout llHeaderDiscoveryFilter;
    private CustomSpinnerView btnSortType;
    private LinearLayout btnFilter;
    private ImageView iconFilter;
    private TextView tvCountFilter;
    /**
     * Sort option last picked in the dialog or set through setCurrentSortType, and handed to each
     * new dialog; it stays null until one of those happens.
     */
    private ItemCheckListModel<Property> currentSortType;

    /**
     * Host that receives sort changes and filter clicks and reports the current section and sort
     * type.
     */
    @NonNull
    private IMainHomeDiscovery homeDescovery;

    public HeaderDiscoveryFilterPresenter(@NonNull FragmentActivity activity, View viewRoot, @NonNull IMainHomeDiscovery homeDescovery) {
        super(activity, viewRoot);
        this.homeDescovery = homeDescovery;
    }

    @Override
    protected int layoutId() {
        return R.layout.header_home_discovery_filter_layout;
    }

    @Override
    protected void initUI(View viewRoot) {
        llHeaderDiscoveryFilter = viewRoot.findViewById(R.id.llHeaderDiscoveryFilter);
        btnSortType = viewRoot.findViewById(R.id.btnSortType);
        btnFilter = viewRoot.findViewById(R.id.btnFilter);
        iconFilter = viewRoot.findViewById(R.id.iconFilter);
        tvCountFilter = viewRoot.findViewById(R.id.tvCountFilter);

        btnSortType.setOnClickListener(view -> {
            // A new dialog is built on every click, so it always receives the latest
            // currentSortType; the listener must be attached before show().
            final HomeSortTypeDialog homeSortTypeDialog = new HomeSortTypeDialog(getActivity(), currentSortType, homeDescovery);
            homeSortTypeDialog.setCheckListListener(new OnSingleCheckListListener<Property>() {
                @Override
                public void onItemClicked(ItemCheckListModel<Property> itemClicked) {
                    // Picks without data are ignored; a valid pick relabels the button, becomes
                    // the stored choice and is sent to the host with true as the second argument.
                    if (itemClicked != null && itemClicked.getData() != null) {
                        UIUtil.boldText(btnSortType.getTxtHeaderText(), itemClicked.getDescription());
                        currentSortType = itemClicked;
                        homeDescovery.onSortTypeChanged(currentSortType.getData(), true);
                        // Sections other than place_feed log under the food screen name, and
                        // place_feed or a null section logs under the places screen name; for
                        // example, a section with code photo_feed is logged under the food screen
                        // name.
                        if (homeDescovery.getCurrentSection() != null &&
                                !homeDescovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.place_feed.name())) {
                            ApplicationConfigs.getInstance().getBaseApplication()
                                    .sendEventGoogleAnalytics(TrackingConstants.getDiscoveryFoodScreenName(), "SortAction",
                                            itemClicked.getData().getName(), false);
                        } else {
                            ApplicationConfigs.getInstance().getBaseApplication()
                                    .sendEventGoogleAnalytics(TrackingConstants.getDiscoveryPlacesScreenName(), "SortAction",
                                            itemClicked.getData().getName(), false);

                        }
                    }
                }

                // Cancelling the dialog leaves the label and stored sort untouched.
                @Override
                public void onCancelled() {

                }
            });
            homeSortTypeDialog.show();
        });

        btnFilter.setOnClickListener(view -> {
            // Only place_feed and photo_feed sections pass the click on; any other code, or no
            // section, silently ignores it.
            if (homeDescovery.getCurrentSection() != null &&
                    (homeDescovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.place_feed.name())
                            || homeDescovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.photo_feed.name()))) {
                onFilterClicked();
            }
        });

        // The initial label comes from the host's sort type, and only when its name is non-empty;
        // otherwise the layout's own text stays.
        if (homeDescovery.getCurrentSortType() != null && !TextUtils.isEmpty(homeDescovery.getCurrentSortType().getName())) {
            UIUtil.boldText(btnSortType.getTxtHeaderText(), homeDescovery.getCurrentSortType().getName());
        }

        // Starts with no active filters: the icon is visible and the count is hidden.
        showFilterCount(0);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void initData() {

    }


    /**
     * Wraps the property so the next dialog preselects it; unlike a dialog pick, this does not
     * notify the host or log an event, and the label changes only if the header text view exists.
     */
    public void setCurrentSortType(Property currentSortType) {
        this.currentSortType = new ItemCheckListModel<Property>(currentSortType);
        if (btnSortType.getTxtHeaderText() != null) {
            btnSortType.getTxtHeaderText().setText(Html.fromHtml(UIUtil.boldText(currentSortType.getName())));
        }
    }

    public ItemCheckListModel<Property> getCurrentSortType() {
        return currentSortType;
    }

    private void onFilterClicked() {
        homeDescovery.onFilterClicked();
    }

    /**
     * A positive count hides the icon and shows the number, so 3 shows "3"; zero or a negative
     * count brings the icon back and hides the text.
     */
    public void showFilterCount(int count) {
        if (count > 0) {
            iconFilter.setVisibility(View.GONE);
            tvCountFilter.setVisibility(View.VISIBLE);
            tvCountFilter.setText(String.valueOf(count));
        } else {
            iconFilter.setVisibility(View.VISIBLE);
            tvCountFilter.setVisibility(View.GONE);
        }
    }
}
