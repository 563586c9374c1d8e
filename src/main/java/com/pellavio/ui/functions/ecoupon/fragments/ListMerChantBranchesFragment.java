/*
 * Lists the places where a coupon program is accepted and opens the one the user taps. loadData
 * reads the program id from the arguments and starts GetMerChantBranchesTask. On an OK response
 * its restaurants are appended to mData and the adapter is notified. A tapped row opens that
 * restaurant's microsite and finishes the host activity. Pull-to-refresh is turned off.
 */
package com.pellavio.ui.functions.ecoupon.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.response.DiscoverEntryResponse;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.configs.PhotoConfig;
import com.pellavio.constants.Constants;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.fragments.BaseListFragment;
import com.pellavio.ui.functions.ecoupon.tasks.GetMerChantBranchesTask;
import com.pellavio.ui.views.viewholders.PlacesAcceptECouponHolder;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;

public class ListMerChantBranchesFragment extends BaseListFragment<Restaurant> {

    /**
     * No arguments are set here. The caller must supply a bundle with EXTRA_PROGRAM_COUPON_ID, or
     * loadData passes a null program id to the task.
     */
    public static ListMerChantBranchesFragment newInstance() {
        ListMerChantBranchesFragment instance = new ListMerChantBranchesFragment();

        return instance;
    }

    private GetMerChantBranchesTask getMerChantBranchesTask;
    private String programId;

    @Override
    protected boolean getEnabledRefresh() {
        return false;
    }

    @Override
    protected BaseRvViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_places_accept_e_coupon, parent, false);
        PlacesAcceptECouponHolder holderPlaceAccept = new PlacesAcceptECouponHolder(view);
        return holderPlaceAccept;
    }

    @Override
    protected void onBaseBindViewHolder(BaseRvViewHolder baseHolder, final int position) {
        final Restaurant merchant = mData.get(position);
        PlacesAcceptECouponHolder holder = (PlacesAcceptECouponHolder) baseHolder;
        // Each row gets the small item photo size, name, full address and a rating badge built
        // from the average rating.
        String url = merchant.getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_PHOTO_RES_ITEM_SMALL);
        ImageLoader.getInstance().load(holder.imgRes.getContext(), holder.imgRes, url);
        holder.txtResName.setText(merchant.getName());
        holder.txtResAddress.setText(merchant.getFullAddress());
        UIUtil.showRattingResBg(holder.textRating, merchant.getRatingModel().getAverageRating());

        // The click reads mData at the bound position. Finishing the activity afterwards means
        // Back from the microsite skips this list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FoodyAction.openMicrosite(mData.get(position).getId(), getActivity());
                getActivity().finish();
            }
        });
    }

    @Override
    protected void loadData() {
        if (getArguments() != null) {
            programId = getArguments().getString(Constants.EXTRA_PROGRAM_COUPON_ID);
        }
        setGetMerChantBranches(programId);
    }


    /**
     * The previous task is cancelled before a new one is made. Results are added to the existing
     * rows, not swapped in for them. A null response changes nothing on screen, and a non-OK one
     * shows the error view with the server's title and message.
     */
    private void setGetMerChantBranches(String mProgramId) {
        UtilFuntions.checkAndCancelTasks(getMerChantBranchesTask);
        getMerChantBranchesTask = new GetMerChantBranchesTask(getActivity(), mProgramId, new OnAsyncTaskCallBack<DiscoverEntryResponse>() {
            @Override
            public void onPostExecute(DiscoverEntryResponse response) {
                if (response != null) {
                    if (response.isHttpStatusOK()) {
                        hidden();
                        ListMerChantBranchesFragment.this.mData.addAll(response.getRestaurants());
                        ListMerChantBranchesFragment.this.mAdapter.notifyDataSetChanged();
                    } else {
                        showErrorView(response.getErrorTitle(), response.getErrorMsg());
                    }
                }
            }
        });

        getMerChantBranchesTask.execute();
    }


}
