/*
 * Shows one tab of the user's coupon programs, filtered by the CouponStatus given to newInstance.
 * Pages of 20 come from GetMyECouponTask, which continues from the mNextItemId cursor, and
 * mTotalCount and mResultCount decide when loading more stops. Each row shows the thumbnail,
 * title, coupon count, merchant, branch count and a validity line. Tapping a row leads to the use
 * or detail screen, depending on the tab's status. While the fragment is resumed,
 * UIUtil.isUpdateTimeMyCoupon is true; onStop sets it back to false.
 */
package com.pellavio.ui.functions.ecoupon.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.model.DateRange;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.configs.PhotoConfig;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.fragments.BaseListFragment;
import com.pellavio.ui.functions.ecoupon.model.CouponStatus;
import com.pellavio.ui.functions.ecoupon.model.ListProgramResponse;
import com.pellavio.ui.functions.ecoupon.model.Program;
import com.pellavio.ui.functions.ecoupon.tasks.GetMyECouponTask;
import com.pellavio.ui.functions.ecoupon.views.MyECouponHolder;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;

import java.util.Calendar;

import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

public class MyECouponFragment extends BaseListFragment<Program> {
    private CouponStatus statusECoupon;
    private GetMyECouponTask getMyECouponTask;
    private boolean isAvailable;

    /**
     * The status is stored under "StatusECoupon" and read back from the arguments in setUpUI.
     */
    public static MyECouponFragment newInstance(CouponStatus statusECoupon) {
        instance = new MyECouponFragment();
        Bundle data = new Bundle();
        data.putSerializable("StatusECoupon", statusECoupon);
        instance.setArguments(data);
        return instance;

    }

    private static MyECouponFragment instance;

    @Override
    protected void setUpUI() {
        super.setUpUI();
        if (getArguments() != null) {
            statusECoupon = (CouponStatus) getArguments().getSerializable("StatusECoupon");
            // isAvailable is worked out once here. It decides whether the use button is shown and
            // how a row click is routed.
            isAvailable = statusECoupon == CouponStatus.available;
        }
    }

    @Override
    protected BaseRvViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_e_coupon, parent, false);
        MyECouponHolder myECouponHolder = new MyECouponHolder(view);
        return myECouponHolder;
    }

    @Override
    protected void onBaseBindViewHolder(BaseRvViewHolder baseHolder, final int position) {
        final Program program = mData.get(position);
        MyECouponHolder holder = (MyECouponHolder) baseHolder;
        String url = program.getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_RES_IMG_COUPON);
        ImageLoader.getInstance().load(holder.imgThumbCoupon.getContext(), holder.imgThumbCoupon, url);
        holder.m3GView.setTargetAndUrl(holder.imgThumbCoupon, url);
        holder.txtTitle.setText(program.getTitle());

        // The button label and the total-count text each have a second variant, chosen when
        // UIUtil.isIndoServer() is true.
        holder.btnUseECoupon.setText(UIUtil.isIndoServer() ? R.string.txt_use_e_coupon2 : R.string.txt_use_e_coupon);
        holder.txtInfo.setText(UtilFuntions.getString(UIUtil.isIndoServer() ? R.string.txt_total_coupon_count2 : R.string.txt_total_coupon_count, program.getMyCoupon().getTotalCount()));

        holder.txtResName.setText(program.getMerchant().getName());

        // The formatted text has "places" replaced with "place" when there are fewer than two
        // branches. For example, 1 branch gives the singular wording and 3 keeps the plural. The
        // swap only happens if the formatted string contains that exact word.
        int totalBranches = program.getMerchant().getBranches().getTotalCount();
        String stringTotalBranches = String.format(getString(R.string.txt_can_be_use_in_places), totalBranches);
        if (totalBranches < 2) {
            stringTotalBranches = stringTotalBranches.replace("places", "place");
        }
        holder.txtAvailableInPlace.setText(stringTotalBranches);

        // The use button appears only on the available tab; on every other tab it is GONE.
        holder.btnUseECoupon.setVisibility(isAvailable ? View.VISIBLE : View.GONE);

        final DateRange dateRange = program.getDateRange();

        // When the program has no DateRange, txtAvailableDay is left as it is.
        if (dateRange != null) {
            final Handler handler = new Handler();
            setTextForDaysValid(holder, dateRange, handler);

        }
        // Tapping the places line opens the branch list for this row's program id.
        holder.txtAvailableInPlace.setOnClickListener((View v) -> {
            String programID = mData.get(position).getId();
            FoodyAction.openMerChantBranches(getActivity(), programID);
        });

        // The available and used tabs open the use-coupon screen, while the expired and pending
        // tabs open the coupon detail. Any other status does nothing.
        holder.itemView.setOnClickListener((View v) -> {
            if (isAvailable) {
                FoodyAction.actionUseECoupon(getActivity(), mData.get(position).getId());
            } else if (statusECoupon == CouponStatus.used) {
                FoodyAction.actionUseECoupon(getActivity(), mData.get(position).getId());
            } else if (statusECoupon == CouponStatus.expired) {
                FoodyAction.openDetailECoupon(getActivity(), mData.get(position).getId());
            } else if (statusECoupon == CouponStatus.pending) {
                FoodyAction.openDetailECoupon(getActivity(), mData.get(position).getId());
            }
        });

    }

    /**
     * The used and expired tabs show a fixed label whatever the dates. Otherwise, while the
     * current date is inside the range, DateRange writes a countdown into txtAvailableDay. Before
     * the range, the text shows the value of getIntervalFromDay in the valid-from string.
     */
    private void setTextForDaysValid(MyECouponHolder holder, DateRange dateRange, Handler handler) {
        if (statusECoupon == CouponStatus.used) {
            String strDaysValid = getString(R.string.txt_tab_used);
            holder.txtAvailableDay.setText(strDaysValid);
        } else if (statusECoupon == CouponStatus.expired) {
            String strDaysValid = getString(R.string.txt_tab_expired);
            holder.txtAvailableDay.setText(strDaysValid);
        } else if (dateRange.isCurrentDateValid()) {
            // Hours, minutes and seconds each print at least two digits, zeros included, separated
            // by ':'. For example, 5 h 3 min 9 s prints as "05:03:09".
            final PeriodFormatter formatTime = new PeriodFormatterBuilder()
                    .appendHours().printZeroIfSupported().minimumPrintedDigits(2).appendSeparator(":")
                    .appendMinutes().printZeroIfSupported().minimumPrintedDigits(2).appendSeparator(":")
                    .appendSeconds().printZeroIfSupported().minimumPrintedDigits(2)
                    .toFormatter();
            dateRange.getIntervalDay(getContext(), holder.txtAvailableDay, formatTime);
            holder.btnUseECoupon.setBackgroundResource(R.drawable.bg_blue_08bb03_radius_3);
            long current = Calendar.getInstance().getTimeInMillis();
            if(dateRange.getTo().getTime()  > current){

            }

        } else {
            String strDaysValid = String.format(getString(R.string.txt_days_valid_from), dateRange.getIntervalFromDay());
            holder.txtAvailableDay.setText(strDaysValid);
            holder.btnUseECoupon.setBackgroundResource(R.drawable.bg_blue_08bb03_radius_3);
        }
    }

    @Override
    protected void loadData() {
        refresh();
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMore(int currentPage) {
        // Another page is requested only while the total reported by the first page is greater
        // than the count loaded so far. For example, with a total of 45, pages of 20 bring the
        // count to 20, 40, then 45, and loading stops there.
        if (mTotalCount > mResultCount) {
            getMyECoupon(statusECoupon, mNextItemId);
        }
    }

    @Override
    public void refresh() {
        // super.refresh() runs before the request, so whatever state it changes is in place when
        // mNextItemId is read.
        super.refresh();
        getMyECoupon(statusECoupon, mNextItemId);
    }

    @Override
    public void onEmptyViewClicked() {
        showLoadingView();
        refresh();
    }

    @Override
    public void onErrorViewClicked() {
        showLoadingView();
        refresh();
    }


    /**
     * With a null status nothing is requested. Otherwise the previous task is cancelled and a page
     * of 20 is asked for, using the status enum's name.
     */
    private void getMyECoupon(CouponStatus statusECoupon, String nextItemId) {
        if (statusECoupon != null) {
            UtilFuntions.checkAndCancelTasks(getMyECouponTask);
            getMyECouponTask = new GetMyECouponTask(getActivity(), statusECoupon.name(), nextItemId, 20, new OnAsyncTaskCallBack<ListProgramResponse>() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onPostExecute(ListProgramResponse response) {
                    hidden();
                    hiddenLoadMore();
                    // On a refresh, the old rows are cleared only when the response arrives, so
                    // they stay visible while loading, and the swipe spinner is stopped.
                    if (isRefresh) {
                        isRefresh = false;
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                        mSwipeRefresh.setRefreshing(false);
                    }
                    if (response != null) {
                        if (response.isHttpStatusOK()) {
                            mNextItemId = response.getNextItemId();
                            // The total is taken from the first successful page only. Later pages
                            // just add their result count to mResultCount.
                            if (mTotalCount == 0) {
                                mTotalCount = response.getTotalCount();
                            }
                            mResultCount += response.getResultCount();

                            mData.addAll(response.getPrograms());
                            mAdapter.notifyDataSetChanged();

                            // If the list is still empty after adding, the text message takes the
                            // place of the list.
                            if (!mData.isEmpty()) {
                                hidden();
                            } else {
                                showNewMessage(getString(R.string.txt_emptymessage_couponhistory));
                            }

                        } else {
                            // Both error paths reset the endless-scroll listener so that a later
                            // scroll can trigger loading again.
                            showErrorView(response.getErrorTitle(), response.getErrorMsg());
                            mEndlessListener.reset();
                        }
                    } else {
                        showErrorView();
                        mEndlessListener.reset();
                    }

                }
            });

            getMyECouponTask.execute();

        }
    }

    /**
     * The base list state is reset, the loading view is hidden, and the message view is shown and
     * brought in front of the list.
     */
    private void showNewMessage(String mess) {
        reset();
        mLoadingDataStateView.hidden();
        TextView tvNewMessage = (TextView) findViewId(R.id.tvNewMessage);
        tvNewMessage.setText(mess);
        tvNewMessage.setVisibility(View.VISIBLE);
        tvNewMessage.bringToFront();
    }

    @Override
    public void hidden() {
        // hidden() also clears and hides the message view, so any load that fills the list removes
        // an earlier empty message.
        super.hidden();
        TextView tvNewMessage = (TextView) findViewId(R.id.tvNewMessage);
        tvNewMessage.setText("");
        tvNewMessage.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        UIUtil.isUpdateTimeMyCoupon = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        UIUtil.isUpdateTimeMyCoupon = true;
    }
}
