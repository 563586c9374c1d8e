/*
 * Builds the top-member screen: a two-page pager with the weekly list at index 0 and the all-time
 * list at index 1, under a header with a week spinner, an All tab and a user unlock counter. Both
 * fragments get this object as their ITopMemberScreenPresenter. The weekly presenter calls back
 * with the week list, which fills the spinner, and with unlock counts, which update the counter.
 * Header taps and spinner choices switch pages and pass the chosen week to the weekly fragment.
 * The header views are assigned in the addHeaderView callback, so the methods that use them depend
 * on that callback having run.
 */
package com.pellavio.ui.functions.campaign.places.topmember;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.pellavio.base.BaseFragment;
import com.pellavio.base.presenter.BaseHFPagerPresenter;
import com.pellavio.id.activity.R;
import com.pellavio.login.LoginUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;

public class TopMemberScreenPresenter extends BaseHFPagerPresenter implements ITopMemberScreenPresenter {

    private TopMemberListFragment topMemberListFragment;
    private TopWeeklyMemberListFragment topWeeklyMemberListFragment;
    private Spinner spnWeekly;
    private TextView tvAll, tvUserUnlocks;
    private ViewGroup vgWeekly;
    /**
     * Backing list shared with dataAdapter; it is cleared and refilled in place, so the adapter
     * sees new week names after notifyDataSetChanged.
     */
    private List<String> optionWeekly;
    @Nullable
    private AdapterWeekly dataAdapter;
    private String campaignId;

    public TopMemberScreenPresenter(FragmentActivity activity, String campaignId) {
        super(activity);
        this.campaignId = campaignId;
        topMemberListFragment = TopMemberListFragment.newInstance(this, campaignId);
        topWeeklyMemberListFragment = TopWeeklyMemberListFragment.newInstance(this, campaignId);
    }

    @NonNull
    @Override
    protected BaseFragment[] createFragmentArray() {
        // Array order sets the page indices that switchPage and currentPageIndex use: weekly is 0
        // and all-time is 1.
        return new BaseFragment[]{topWeeklyMemberListFragment, topMemberListFragment};
    }

    @Override
    protected boolean isViewPagerSwipeEnabled() {
        // With swiping disabled, pages change only through the header controls.
        return false;
    }

    @Override
    protected void addHeaderFooter() {
        super.addHeaderFooter();
        addHeaderView(R.layout.campaign_top_member_header, headerView -> {
            spnWeekly = (Spinner) headerView.findViewById(R.id.spnWeekly);
            vgWeekly = (ViewGroup) headerView.findViewById(R.id.vgWeekly);
            tvAll = (TextView) headerView.findViewById(R.id.tvAll);
            tvUserUnlocks = (TextView) headerView.findViewById(R.id.tvUserUnlocks);

            tvAll.setOnClickListener(v -> onClickAllTab());
            // Tapping the weekly area re-applies the spinner's current position, so the weekly
            // page comes back even though the spinner selection has not changed.
            vgWeekly.setOnClickListener(v -> selectWeekly(spnWeekly.getSelectedItemPosition()));

            optionWeekly = new ArrayList<>();
            dataAdapter = new AdapterWeekly(getContext(), R.layout.campaign_spinner_view, optionWeekly);
            dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_view);
            spnWeekly.setAdapter(dataAdapter);
            // Every selection change, including one made by setSelection in setUpSpinnerWeekly,
            // goes through selectWeekly.
            spnWeekly.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                    selectWeekly(pos);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // The counter shows "0" until a count arrives.
            tvUserUnlocks.setText(String.format(FUtils.getString(R.string.txt_format_user_check_in_counter), "0"));
        });
    }

    @Override
    public void onTopWeeklyReceived(TopMemberCampaignWeeklyResponse topMemberCampaignWeeklyResponse) {
        List<WeeklyTopMemberModel> weeklyTopMemberModels = topMemberCampaignWeeklyResponse.getWeeklyTopMemberModels();
        // An empty week list leaves the spinner and its selection as they were.
        if (!ValidUtil.isListEmpty(weeklyTopMemberModels)) {
            setUpSpinnerWeekly(weeklyTopMemberModels);
        }
    }

    @Override
    public void refreshFollow() {
        if (currentPageIndex == 0) {
            topMemberListFragment.refresh();
        } else {
            topWeeklyMemberListFragment.refresh();
        }
    }

    @Override
    public void onReceiveUserUnlockCounter(WeeklyTopMemberModel weeklyTopMemberModel, String numberUnlock) {
        // The counter is visible only to a logged-in user on the weekly page, index 0; the text is
        // updated in both cases.
        if (LoginUtils.isLogin() && currentPageIndex == 0) {
            tvUserUnlocks.setVisibility(View.VISIBLE);
        } else {
            tvUserUnlocks.setVisibility(View.GONE);
        }
        tvUserUnlocks.setText(String.format(FUtils.getString(R.string.txt_format_user_check_in_counter), numberUnlock));
    }

    private void onClickAllTab() {
        updateUiTabAll();
        // Index 1 is the all-time list.
        switchPage(1);
    }

    private void updateUiTabAll() {
        tvUserUnlocks.setVisibility(View.GONE);
        tvAll.setSelected(true);

        if (dataAdapter != null) {
            dataAdapter.setSelectedMode(false);
            dataAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The counter is hidden first and shows again only when a count for the newly chosen week
     * arrives through onReceiveUserUnlockCounter.
     */
    public void selectWeekly(int position) {
        tvUserUnlocks.setVisibility(View.GONE);
        switchPage(0);
        updateUiTabWeekly();
        topWeeklyMemberListFragment.selectWeekly(position);
    }

    private void updateUiTabWeekly() {
        tvAll.setSelected(false);
        if (dataAdapter != null) {
            dataAdapter.setSelectedMode(true);
            dataAdapter.notifyDataSetChanged();
        }
    }

    private void setUpSpinnerWeekly(List<WeeklyTopMemberModel> weeklyTopMemberModels) {
        optionWeekly.clear();
        // -1 means no week was marked current, and then the spinner selection is left untouched.
        // Example: for weeks A, B and C where B's range is the current week, the options become
        // [A, B, C] and position 1 is selected.
        int posCurrentWeek = -1;
        for (int i = 0; i < weeklyTopMemberModels.size(); i++) {
            WeeklyTopMemberModel weeklyTopMemberModel = weeklyTopMemberModels.get(i);
            optionWeekly.add(weeklyTopMemberModel.getWeekName());
            // A week without a date range can never be chosen as the current week.
            if (weeklyTopMemberModel.getTimeRange() != null) {
                if (weeklyTopMemberModel.getTimeRange().isCurrentWeek()) {
                    posCurrentWeek = i;
                }
            }
        }
        dataAdapter.notifyDataSetChanged();
        if (posCurrentWeek != -1) {
            spnWeekly.setSelection(posCurrentWeek);
        }
    }


    /**
     * Shows the spinner's closed view in blue while the weekly tab is active and in dark gray
     * otherwise. Drop-down rows come from getDropDownView and the drop-down resource, not from
     * this override.
     */
    public static class AdapterWeekly extends ArrayAdapter<String> {
        private boolean selectedMode = false;

        public AdapterWeekly(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
        }


        public void setSelectedMode(boolean selectedMode) {
            this.selectedMode = selectedMode;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            // The colour is applied only when the inflated view is a TextView; any other view is
            // returned unchanged.
            if (view instanceof TextView) {
                if (selectedMode) {
                    ((TextView) view).setTextColor(FUtils.getColor(com.pellavio.base.R.color.dialog_button_pressed_blue));
                } else {
                    ((TextView) view).setTextColor(Color.DKGRAY);
                }
            }
            return view;
        }
    }
}
