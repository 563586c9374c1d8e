/*
 * Shows the default list of ResOwnerShip entries in the simple res list base, fetching it with
 * GetListResExpressNowTask when the base asks for data and again when the user taps the error or
 * empty view. Replies fill the inherited mData list that the adapter reads, and a row click hands
 * the entry at that row to the listener set by the parent fragment. Pull-to-refresh is off, so
 * these taps are the only retry paths.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.chooseexpressowner;

import android.os.Bundle;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.models.ResOwnerShip;
import com.pellavio.deliverynow.common.responses.ResOwnerShipResponse;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.views.BaseViewHolder;
import com.pellavio.deliverynow.deliverynow.fragments.BaseListSimpleResFragment;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.chooseexpressowner.tasks.GetListResExpressNowTask;
import com.pellavio.deliverynow.deliverynow.funtions.merchant.listeners.OnClickResMerchantListener;
import com.pellavio.deliverynow.deliverynow.views.ResSimpleHolder;

public class ListResExpressNowFragment extends BaseListSimpleResFragment<ResOwnerShip> {
    private GetListResExpressNowTask getListResExpressNowTask;
    private OnClickResMerchantListener onClickResMerchantListener;

    public static ListResExpressNowFragment newInstance() {
        Bundle args = new Bundle();
        ListResExpressNowFragment fragment = new ListResExpressNowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onBaseBindViewHolder(BaseViewHolder baseHolder, int position) {
        super.onBaseBindViewHolder(baseHolder, position);
        ResSimpleHolder holder = (ResSimpleHolder) baseHolder;
        // The listener field is read at click time rather than bind time, so a listener set later
        // still takes effect; the null check covers taps made before one is set.
        holder.itemView.setOnClickListener( view -> {
            if (onClickResMerchantListener != null){
                onClickResMerchantListener.onClickResOwnerShip(mData.get(position));
            }
        });
    }

    @Override
    protected void loadData() {
        getListOwnerShip();
    }

    @Override
    protected boolean getEnabledRefresh() {
        return false;
    }

    @Override
    public void onErrorViewClicked() {
        // Error and empty taps retry the same way: show the loading view first, then fetch again.
        showLoadingView();
        getListOwnerShip();
    }

    @Override
    public void onEmptyViewClicked() {
        showLoadingView();
        getListOwnerShip();
    }

    public void setOnClickResMerchantListener(OnClickResMerchantListener onClickResMerchantListener) {
        this.onClickResMerchantListener = onClickResMerchantListener;
    }

    private void getListOwnerShip (){
        // The earlier task goes to checkAndCancelTasks before the field is replaced, so at most
        // one fetch is tracked at a time.
        DNUtilFuntions.checkAndCancelTasks(getListResExpressNowTask);

        getListResExpressNowTask = new GetListResExpressNowTask(getActivity(), new OnAsyncTaskCallBack<ResOwnerShipResponse>() {
            @Override
            public void onPostExecute(ResOwnerShipResponse data) {
                // Cleared before the null check; a null response shows the error view so the user
                // can retry.
                mData.clear();
                if (data != null ){
                    // A non-OK status shows the server's error title and message; an OK reply with
                    // zero entries shows the empty view, whose tap fetches again.
                    if (data.isHttpStatusOK()){
                        mData.addAll(data.getResOwnerShips());
                        if (!mData.isEmpty()){
                            hidden();
                        }else{
                            showEmptyView();
                        }
                    }else{
                        showErrorView(data.getErrorTitle(), data.getErrorMsg());
                    }
                }else{
                    showErrorView();
                }
                // This runs on every path so the adapter matches mData, which was cleared at the
                // top even when an error view is shown.
                mAdapter.notifyDataSetChanged();
            }
        });
        getListResExpressNowTask.execute();
    }
}
