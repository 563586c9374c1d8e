/*
 * Drives a one-column promotions list backed by PromotionInteractor and PromotionFactory, with a
 * sort header above it. initData triggers the base loadData, which obtains the interactor from
 * createDataInteractor; results come back through handleSuccessDataReceived. Tapping the header's
 * filter row opens a popup built from promotion_header_sort. The chosen position indexes
 * promotion_header_sort_server_code, so the two arrays must list entries in the same order.
 * currentSortIndex and currentSortTypeCode carry the choice between the popup, the header text and
 * the interactor.
 */
package com.pellavio.ui.functions.promotions;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.permission.PermissionUtils;
import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.promotions.model.CategoryPromotion;
import com.pellavio.ui.functions.promotions.model.PromotionAndEvent;
import com.pellavio.ui.functions.promotions.response.PromotionAndEventResponse;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.InternetOptions;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class PromotionAndEventsPresenter extends BaseHFLVRefreshPresenter<PromotionAndEventResponse, PromotionFactory,
        PromotionInteractor> implements View.OnClickListener {

    /**
     * Index 0 selects the first entry of both sort arrays.
     */
    private final int defaultSortIndex = 0;
    /**
     * Indexes promotion_header_sort for the label shown after each load.
     */
    private int currentSortIndex;
    private String currentSortTypeCode;
    /**
     * Kept so that later sort changes reach the same instance. refreshWithFilter uses it directly,
     * relying on createDataInteractor having already run.
     */
    private PromotionInteractor promotionInteractor;

    private PopupMenu popup;

    private View itemPromotionSortHeader;
    private TextView tvPromotionNum;
    private TextView tvFilterDescription;
    private View llFilter;

    public PromotionAndEventsPresenter(FragmentActivity activity) {
        super(activity);
        Resources res = activity.getResources();
        currentSortIndex = defaultSortIndex;
        // Uses the same index as the label array, so the initial request and the initial label
        // describe the same sort.
        currentSortTypeCode = res.getStringArray(R.array.promotion_header_sort_server_code)[currentSortIndex];
    }

    @Override
    @NonNull
    protected PromotionFactory createHolderFactory() {
        return new PromotionFactory(getActivity());
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    protected void handleSuccessDataReceived(PromotionAndEventResponse result) {
        // A non-empty page shows the header and appends its rows; an empty one hides the header
        // and shows the empty view.
        ArrayList<PromotionAndEvent> promotionAndEvents = result.getPromotionAndEvents();
        if (!ValidUtil.isListEmpty(promotionAndEvents)) {
            if (itemPromotionSortHeader != null) {
                itemPromotionSortHeader.setVisibility(View.VISIBLE);
                Resources res = activity.getResources();
                String sortTitle = res.getStringArray(R.array.promotion_header_sort)[currentSortIndex];
                // getQuantityString chooses the plural form from the server's total count and also
                // formats that number in. For example, a total of 1 selects the singular form and
                // 12 the plural form, independent of how many rows this page holds.
                tvPromotionNum.setText(res.getQuantityString(R.plurals.TEXT_PROMOTIONS, result.getTotalCount(),
                        result.getTotalCount()));
                tvFilterDescription.setText(sortTitle);
            }

            // Rows are appended with addAllData rather than replacing what is already listed.
            addPromotionAndEvent(promotionAndEvents);

        } else {
            if (itemPromotionSortHeader != null) {
                itemPromotionSortHeader.setVisibility(View.GONE);
            }
            // The empty view gets a blank title and only the no-promotions message.
            getLoadingStateView().showEmptyView("", FUtils.getString(R.string.txt_no_promotion_yet));
        }
    }

    @Override
    public void onItemClicked(View v, int position, Object data) {
        // Only PromotionAndEvent rows open a detail screen; clicks on any other row data are
        // ignored.
        if (data instanceof PromotionAndEvent) {
            PromotionAndEvent promotionAndEvent = (PromotionAndEvent) data;
            FoodyAction.openPromotionDetail(getActivity(), promotionAndEvent.getId());
        }
    }

    @Override
    public void initData() {
        loadData();
    }

    @Override
    public PromotionInteractor createDataInteractor() {
        // Created only once, so the current sort code is applied here only on first creation.
        // Later changes go through setSortType in refreshWithFilter.
        if (promotionInteractor == null) {
            promotionInteractor = new PromotionInteractor(getViewDataPresenter(), getTaskManager());
            promotionInteractor.setSortType(currentSortTypeCode);
        }
        return promotionInteractor;
    }

    private void addCategoryPromotion(ArrayList<CategoryPromotion> categoryPromotions) {
        if (!ValidUtil.isListEmpty(categoryPromotions)) {
            for (CategoryPromotion categoryPromotion : categoryPromotions) {
                // view type of category rows
                categoryPromotion.setViewType(8);
                addData(categoryPromotion);
                ArrayList<PromotionAndEvent> promotions = categoryPromotion.getPromotionAndEvents();
                if (!ValidUtil.isListEmpty(promotions)) {
                    addAllData(promotions);
                }
            }
        }
    }

    private void addPromotionAndEvent(ArrayList<PromotionAndEvent> promotionAndEvents) {
        if (!ValidUtil.isListEmpty(promotionAndEvents)) {
            addAllData(promotionAndEvents);
        }
    }

    @Override
    protected void addHeaderFooter() {
        // The header views are bound in the callback; until it runs, the header fields stay null.
        addHeaderView(R.layout.item_promotion_sort_header, headerView -> initDialogHeaderUI(headerView));
    }

    private void initDialogHeaderUI(View view) {
        itemPromotionSortHeader = view.findViewById(R.id.item_promotion_sort_header);
        tvPromotionNum = (TextView) view.findViewById(R.id.tv_promotion_num);
        tvFilterDescription = (TextView) view.findViewById(R.id.tv_filter_description);
        llFilter = view.findViewById(R.id.ll_promotion_filter);
        // The presenter itself listens for clicks, and onClick reacts only to this view.
        llFilter.setOnClickListener(this);
    }

    private void showPopupMenu() {
        // The popup is built once and reused. Each item's group, id and order all equal its array
        // index, so getOrder() in the listener gives the index back. For example, the third title
        // has order 2 and maps to server code [2].
        if (popup == null) {
            popup = new PopupMenu(getContext(), llFilter);
            String[] sorts = getContext().getResources().getStringArray(R.array.promotion_header_sort);
            int i = 0;
            for (String sortTitle : sorts) {
                popup.getMenu().add(i, i, i, sortTitle);
                i++;
            }
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    onSortClick(String.valueOf(item.getTitle()), item.getOrder());
                    return true;
                }
            });
        }
        popup.show();
    }

    private void onSortClick(String filterName, int i) {
        Resources res = getActivity().getResources();
        String server_code = res.getStringArray(R.array.promotion_header_sort_server_code)[i];
        // The "nearby" sort needs both the GPS permission and a detectable location. Without the
        // permission it only asks for it, and without a location it prompts to turn GPS on. In
        // both cases nothing is refreshed, so the user must pick the sort again.
        if ("nearby".equalsIgnoreCase(server_code)) {
            if (!PermissionUtils.isGPSPremission(getActivity())) {
                PermissionUtils.marshmallowGPSPremissionCheck(getActivity(), null);
            } else {
                InternetOptions internetOptions = new InternetOptions(getActivity());
                if (!internetOptions.canDetectLocation()) {
                    PermissionUtils.showPopupRequireTurnOnGPS(getActivity(), null);
                } else {
                    refreshWithFilter(i, server_code, filterName);
                }
            }
        } else {
            refreshWithFilter(i, server_code, filterName);
        }
    }

    private void refreshWithFilter(int position, String server_code, String filterName) {
        // The label is updated before the reload. setSortType must run before refresh() so that
        // the new request carries the new sort code and, for "nearby", the coordinates.
        tvFilterDescription.setText(filterName);
        currentSortIndex = position;
        currentSortTypeCode = server_code;
        promotionInteractor.setSortType(currentSortTypeCode);
        refresh();
    }

    @Override
    public void onClick(View v) {
        if (v == llFilter) {
            showPopupMenu();
        }
    }
}
