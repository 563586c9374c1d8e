/*
 * Shows a user's uploaded stickers as an expandable list of month groups, with one tab per sticker
 * type. ViewPT reads the user id from the intent, and a data interactor builds a
 * StickerManagerLoader from the current user id, cursor and tab type. It routes the parsed
 * response back into ViewPT, where filter marks headers, sets alternating bold rows and fills each
 * group's counts before the rows are added. Tab changes and login events call refresh, which
 * repeats the request with the current stickerType. HeaderHolder and ContentHolder, created by
 * MyFactory, draw the month summaries and the single uploads.
 */
package com.pellavio.ui.functions.userprofile.stickermanger;

import android.graphics.drawable.GradientDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.BaseViewListener;
import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.expandable.ChildrenItem;
import com.pellavio.base.listview.expandable.GroupItem;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.presenter.BaseHFExpandableLVRefreshPresenter;
import com.pellavio.base.presenter.view.BaseExpandableLVPresenter;
import com.pellavio.base.presenter.view.BaseRefreshViewPresenter;
import com.pellavio.base.presenter.view.BaseViewDIPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.GlobalData;
import com.pellavio.common.utils.CalendarUtils;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.LoginStatusEvent;
import com.pellavio.id.activity.R;
import com.pellavio.login.LoginUtils;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.ecoupon.couponmarket.TabRound;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StickerManagerScreen extends BaseActivity<StickerManagerScreen.ViewPT> {
    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected CharSequence getActivityTitle() {
        return getString(R.string.STICKER_MANAGEMENT);
    }

    @Override
    @NonNull
    public ViewPT createViewPresenter() {
        return new ViewPT(this);
    }

    /**
     * The presenter behind the screen. stickerType is shared state: onTabRound writes it, and the
     * data interactor reads it each time it builds a loader.
     */
    class ViewPT extends BaseHFExpandableLVRefreshPresenter<StickerRespose, BaseRvViewHolderFactory, BaseDataInteractor<StickerRespose>>
            implements FoodyEventHandler, TabRound.ITabRound {

        private String userId;
        private TabRound tabBarView;
        private boolean isRefresh;
        /**
         * Starts with the same label that onTabRound gives position 0, so the first request asks
         * for the Foody list.
         */
        private String stickerType = "Foody";


        ViewPT(FragmentActivity activity) {
            super(activity);
        }

        @Nullable
        @Override
        protected BaseDividerItemDecoration createItemDecoration() {
            return null;
        }

        @Override
        protected void addHeaderFooter() {
            super.addHeaderFooter();
            // Inflated without a parent, because the view is handed straight to addHeaderView,
            // which places it in the list.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.sticker_manager_layout_v2, null);
            tabBarView = (TabRound) view.findViewById(R.id.sticker_manager_tab_bar);
            addHeaderView(view, v -> {

            });
            boolean isDeliveryVisible = GlobalData.getInstance().hasDeliveryService();
            // The Foody tab is always added. The other tabs appear only on the Vietnam server,
            // where the whole bar is visible. Without delivery service there are only two tabs,
            // so onTabRound maps position 1 to "SuggestDelivery".
            tabBarView.addTab(FUtils.getString(R.string.txt_foody));
            if (isVn()) {
                tabBarView.setVisibility(View.VISIBLE);
                if (isDeliveryVisible) {
                    tabBarView.addTab(FUtils.getString(R.string.txt_delivery));
                }
                tabBarView.addTab(FUtils.getString(R.string.SUGGEST_DELIVERY));
            } else {
                tabBarView.setVisibility(View.GONE);
            }

            // The listener is attached only after all tabs are added, so every position reported
            // to onTabRound refers to the final tab list.
            tabBarView.resetState();
            tabBarView.setiTabRound(this);
        }

        private boolean isVn() {
            return FoodySettings.getInstance().isVietNamServer();
        }


        @Override
        public void initData() {
            super.initData();
            // The user id must be set before refresh, because the loader built by the request
            // reads it. Event registration follows so that later login changes trigger a reload.
            userId = StickerManagerScreen.this.getIntent().getStringExtra("userId");
            refresh();
            DefaultEventManager.getInstance().register(this);
        }

        @Override
        public BaseDataInteractor<StickerRespose> createDataInteractor() {
            // Both the first request and load-more go through build, so each page uses whatever
            // stickerType and cursor hold at that moment.
            return new BaseDataInteractor<StickerRespose>(getViewDataPresenter(), getTaskManager()) {
                @Override
                public void onRequestData() {
                    build();
                }

                private void build() {
                    // The previous loader is passed to checkAndCancelTasks before the field is
                    // overwritten, since the reference is lost once a new loader replaces it.
                    UtilFuntions.checkAndCancelTasks(stickerManagerLoader);
                    stickerManagerLoader = new StickerManagerLoader(getActivity(), userId, nextItemId, stickerType);
                    stickerManagerLoader.setCallBack(new OnAsyncTaskCallBack<StickerRespose>() {
                        @Override
                        public void onPostExecute(StickerRespose stickerRespose) {
                            // Results go to ViewPT's onDataReceived, which eventually reaches
                            // handleSuccessDataReceived for a successful response.
                            ViewPT.this.onDataReceived(stickerRespose);
                        }
                    });
                    ViewPT.this.getTaskManager().executeTaskMultiMode(stickerManagerLoader);
                }


                @Override
                public void onRequestLoadMore() {
                    // The base load-more step runs first, and then a loader is built with the
                    // interactor's nextItemId.
                    super.onRequestLoadMore();
                    build();
                }
            };
        }

        /**
         * Holds the loader most recently built, so that the next build can hand it to
         * checkAndCancelTasks.
         */
        StickerManagerLoader stickerManagerLoader;


        @Override
        public void onRequiredLoginViewClicked(int viewType) {
            if (!LoginUtils.isLogin()) {
                FoodyAction.openLogin(getActivity());
            }
        }

        @Override
        @NonNull
        protected BaseRefreshViewPresenter<BaseExpandableLVPresenter<StickerRespose, BaseRvViewHolderFactory, BaseDataInteractor<StickerRespose>>,
                StickerRespose, BaseDataInteractor<StickerRespose>> createMainViewPresenter() {
            // A refresh view presenter that sends its layout, data and click callbacks back to
            // ViewPT, so the list behaviour is defined in one place.
            return new BaseRefreshViewPresenter(getActivity()) {
                @NonNull
                @Override
                protected BaseViewDIPresenter createViewDataPresenter() {
                    return ViewPT.this.createViewDataPresenter();
                }

                @Override
                public boolean getEnabledRefresh() {
                    return ViewPT.this.getEnabledRefresh();
                }

                @Override
                public boolean hasSwipeRefreshLayout() {
                    return ViewPT.this.hasSwipeRefreshLayout();
                }

                @Override
                protected int getLayoutType() {
                    return ViewPT.this.getLayoutType();
                }

                public void onDataReceived(StickerRespose result) {
                    ViewPT.this.onDataReceived(result);
                }

                @Override
                public void onRequiredLoginViewClicked(int type) {
                    ViewPT.this.onRequiredLoginViewClicked(type);
                }

                @Override
                public void onEmptyViewClicked(int type) {
                    ViewPT.this.onEmptyViewClicked(type);
                }

                @Override
                public void onAddNewPlace(int type) {
                    ViewPT.this.onAddNewPlace(type);
                }

                @Override
                public boolean isNeedLoginToSee() {
                    // The list is only shown to logged-in users; otherwise the require-login view
                    // is used.
                    return true;
                }

                @Override
                public void onErrorViewClicked(int type) {
                    // A click on the error view retries through the base class only when the user
                    // is logged in. Otherwise the login view is shown and the login screen opens,
                    // and the LoginStatusEvent that follows a login triggers refresh.
                    if (LoginUtils.isLogin()) {
                        super.onErrorViewClicked(type);
                    } else {
                        showRequireLoginView();
                        FoodyAction.openLogin(getActivity());
                    }
                }

                @Override
                public void showErrorView() {
                    super.showErrorView();
                }

                @Override
                public void showRequireLoginView() {
                    // The background color is set before the base class shows the view, so the
                    // view is shown with this color.
                    getLoadDataStateViewPresenter().setBackgroundColor(FUtils.getColor(com.pellavio.login.R.color.gray_dddddd));
                    super.showRequireLoginView();
                }
            };
        }

        @Override
        @NonNull

        protected BaseRvViewHolderFactory createHolderFactory() {
            return new MyFactory(activity);
        }

        @Override
        protected int getDefaultNumberColumn() {
            return 1;
        }

        @Override
        public void onItemClicked(View view, int indexGroup, Object data) {
        }

        @Override
        public void onExpand(int indexGroup, boolean isExpand) {
        }

        @Override
        public void onTabRound(int pos) {
            // Position 0 is Foody, 1 is DeliveryNow when that tab exists, and every other position
            // is SuggestDelivery. StickerManagerLoader then maps these labels to request values.
            if (pos == 0)
                stickerType = "Foody";
            else if (pos == 1 && GlobalData.getInstance().hasDeliveryService())
                stickerType = "DeliveryNow";
            else stickerType = "SuggestDelivery";

            // Reloads the list from the start with the newly chosen type.
            refresh();
        }

        @Override
        public void beginDataReceived(StickerRespose result, boolean isRefresh) {
            // Stores whether this batch comes from a refresh before the base class processes the
            // result.
            this.isRefresh = isRefresh;
            super.beginDataReceived(result, isRefresh);
        }

        @Override
        protected void handleSuccessDataReceived(StickerRespose data) {
            // A missing or empty group list adds nothing, so the rows already shown stay as they
            // are.
            List<GroupItem<GroupSticker>> groupStickers = data.getGroupStickers();
            if (!ValidUtil.isListEmpty(groupStickers)) {
                groupStickers = filter(groupStickers);
                addAllData(groupStickers);
            }
        }

        /**
         * Changes the given groups in place and returns the same list. Child rows at odd indexes
         * are bold: with three children, index 0 is normal, 1 is bold and 2 is normal. Each
         * group's counts are computed here so the header has them when it is drawn.
         */
        private List<GroupItem<GroupSticker>> filter(List<GroupItem<GroupSticker>> listGroupSticker) {
            if (!ValidUtil.isListEmpty(listGroupSticker)) {
                for (GroupItem<GroupSticker> groupSticker : listGroupSticker) {
                    List<ChildrenItem> listDish = groupSticker.getChildrenItems();
                    if (!ValidUtil.isListEmpty(listDish)) {
                        for (int i = 0; i < listDish.size(); i++) {
                            ChildrenItem dish = listDish.get(i);
                            dish.setBold(i % 2 != 0);
                        }
                    }
                    // header view type, see MyFactory
                    groupSticker.setViewType(8);
                    // The three passes run over the same children, and each pass resets its own
                    // count, so running filter again on a group gives the same numbers.
                    groupSticker.getData().calculateApproved(groupSticker.getChildrenItems());
                    groupSticker.getData().calculateDenied(groupSticker.getChildrenItems());
                    groupSticker.getData().calculatePending(groupSticker.getChildrenItems());
                }
            }
            return listGroupSticker;
        }


        @Override
        public void onFoodyEvent(FoodyEvent event) {
            // Only a change to logged in reloads the list. A logout event causes no reload.
            if (event instanceof LoginStatusEvent) {
                if (LoginUtils.isLogin()) {
                    refresh();
                }
            }
        }

    }

    /**
     * Draws a month header: three lines of status counts and a month/year label built from the
     * group's date string.
     */
    static class HeaderHolder extends BaseRvViewHolder<GroupItem<GroupSticker>, BaseViewListener, MyFactory> {

        TextView txvEventMonth, tvMore;

        public HeaderHolder(ViewGroup parent, @LayoutRes int layoutId, MyFactory holderFactory) {
            super(parent, layoutId, holderFactory);
        }

        @Override
        protected void initView() {
            txvEventMonth = itemView.findViewById(R.id.txvEventMonth);
            tvMore = itemView.findViewById(R.id.tvMore);
        }

        @Override
        protected void renderData(@NonNull GroupItem<GroupSticker> item, int position) {
            GroupSticker groupSticker = item.getData();
            StringBuilder result = new StringBuilder();
            // For 2 approved, 0 denied and 1 pending, the text is "2 " plus the approved label, a
            // new line, "0 " plus the denied label, a new line, and "1 " plus the pending label.
            result.append(groupSticker.getApprovedByType())
                    .append(" ").append(getViewFactory().textApproved)
                    .append('\n')
                    .append(groupSticker.getDeniedByType())
                    .append(" ").append(getViewFactory().textDenied)
                    .append('\n')
                    .append(groupSticker.getPendingByType())
                    .append(" ").append(getViewFactory().textPending);
            tvMore.setText(result);

            // If the date string does not convert, the date is null and the calendar keeps the
            // current time, so the header shows the current month.
            Date date = UtilFuntions.convertStrToShortMonthYear(groupSticker.getDate());
            Calendar calendar = Calendar.getInstance();
            if (date != null)
                calendar.setTime(date);
            // Calendar months are zero-based, so index 2 is shown as 3.
            txvEventMonth.setText(FUtils.getString(R.string.MONTH_GEN) + " " + (calendar.get(Calendar.MONTH) + 1) + '/' + (calendar.get(Calendar.YEAR)));
        }
    }

    /**
     * Draws one uploaded sticker: its status badge, place name and address, upload date and photo
     * count, and a marker for suggest-delivery stickers.
     */
    static class ContentHolder extends BaseRvViewHolder<ChildrenItem<Sticker>, BaseViewListener, MyFactory>
            implements View.OnClickListener {

        TextView resName;
        TextView resAddress;
        TextView txtPendingPoint;
        TextView bottom_menu;
        ImageView ic_suggest_deli;

        public ContentHolder(ViewGroup parent, @LayoutRes int layoutId, MyFactory holderFactory) {
            super(parent, layoutId, holderFactory);
        }


        @Override
        public void onClick(View v) {
        }


        @Override
        protected void initView() {
            resName = itemView.findViewById(R.id.resName);
            resAddress = itemView.findViewById(R.id.resAddress);
            txtPendingPoint = itemView.findViewById(R.id.txtPendingPoint);
            bottom_menu = itemView.findViewById(R.id.bottom_menu);
            ic_suggest_deli = findViewById(R.id.ic_suggest_deli_sticker);
            // These listeners do nothing, and each renderData call replaces them with a listener
            // that opens the place page.
            resName.setOnClickListener(this);
            resAddress.setOnClickListener(this);
        }

        @Override
        protected void renderData(@NonNull ChildrenItem<Sticker> item, int position) {
            Sticker sticker = item.getData();
            // Dark grey is kept for "pending" and for any other status. Matching here is
            // case-sensitive, unlike the counts in GroupSticker.
            int colorId = com.pellavio.login.R.color.dark_grey;
            if ("approved".equals(sticker.getStatus())) {
                colorId = com.pellavio.login.R.color.green_rating;
                bottom_menu.setText(getViewFactory().textApproved2);
            } else if ("denied".equals(sticker.getStatus())) {
                colorId = com.pellavio.base.R.color.red_rating;
                bottom_menu.setText(getViewFactory().textDenied2);
            } else
                bottom_menu.setText(getViewFactory().textPending2);
            // The badge background must be a GradientDrawable, or the cast throws. Its color is
            // then set to match the status.
            GradientDrawable cc = (GradientDrawable) bottom_menu.getBackground();
            cc.setColor(FUtils.getColor(colorId));
            resName.setText(sticker.getResName());
            resAddress.setText(sticker.getResAdd());
            txtPendingPoint.setText(CalendarUtils.convertDateDDMMYYYYHHMM(sticker.getDate(), true) + " - " + sticker.getPhotoCount() + " " + FUtils.getString(R.string.TEXT_PHOTOS));
            // The lambda captures this row's sticker, so a holder reused for another row opens
            // that row's place.
            View.OnClickListener onClickListener = v -> FoodyAction.openMicrosite(sticker.getResId(), getContext());
            resName.setOnClickListener(onClickListener);
            resAddress.setOnClickListener(onClickListener);
            txtPendingPoint.setOnClickListener(onClickListener);
            // Holders are reused, so the marker is hidden first and shown again only for stickers
            // of type "SuggestDelivery".
            ic_suggest_deli.setVisibility(View.GONE);
            if (sticker.getStickerType().equals("SuggestDelivery")) {
                ic_suggest_deli.setVisibility(View.VISIBLE);
            }
        }
    }
}
