/*
 * Lists the shippers for the id passed to newInstance and reports a tapped shipper to an
 * OnClickShipperListener. A fixed delivery-now-center entry is always placed first. loadData, and
 * taps on the error or empty view, all call getListOwnerShip, which cancels any running
 * GetListShipperTask and starts a new one. Row views come from a CommonCheckedHolderFactory that
 * builds ShipperHolder rows and passes their clicks back to onItemClick.
 */
package com.pellavio.deliverynow.deliverynow.funtions.accountsetting;

import android.os.Bundle;
import android.view.ViewGroup;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.factoryviewholder.BaseViewHolderFactory;
import com.pellavio.deliverynow.common.listeners.OnItemClickListener;
import com.pellavio.deliverynow.common.models.Shipper;
import com.pellavio.deliverynow.common.responses.ShipperResponse;
import com.pellavio.deliverynow.common.ui.fragments.BaseListCheckedFragment;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.views.itemchecked.CommonCheckedHolderFactory;
import com.pellavio.deliverynow.common.views.itemchecked.CommonItemCheckedHolder;
import com.pellavio.deliverynow.deliverynow.funtions.accountsetting.tasks.GetListShipperTask;
import com.pellavio.deliverynow.deliverynow.funtions.accountsetting.views.ShipperHolder;

public class ListShipperFragment extends BaseListCheckedFragment<ShipperResponse> implements OnItemClickListener<Shipper> {
    /**
     * Read from the arguments in setUpUI and null when there are none. It is passed as-is to every
     * fetch.
     */
    private String resId;
    private OnClickShipperListener onClickShipperListener;
    private GetListShipperTask getListShipperTask;

    @Override
    protected boolean getEnabledRefresh() {
        return false;
    }

    public static ListShipperFragment newInstance(String resId){
        Bundle bundle=new Bundle();
        bundle.putString(Constants.EXTRA_RES_ID,resId);
        ListShipperFragment f=new ListShipperFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected void setUpUI(Bundle savedInstance) {
        super.setUpUI(savedInstance);
        if(getArguments()!=null){
            resId=getArguments().getString(Constants.EXTRA_RES_ID);
        }
    }

    @Override
    protected BaseViewHolderFactory getBaseViewHolderFactory() {
        // The factory gets this fragment as its click listener, so each ShipperHolder forwards
        // taps to onItemClick.
        return new CommonCheckedHolderFactory<Shipper>(getActivity(),this){
            @Override
            protected CommonItemCheckedHolder getItemCheckedHolder(ViewGroup parent, int viewType,OnItemClickListener<Shipper> onItemClickListener) {
                return new ShipperHolder(parent,onItemClickListener);
            }
        };
    }

    @Override
    public void onItemClick(Shipper data, int position) {
        if(onClickShipperListener!=null){
            onClickShipperListener.onClickShipper(data);
        }
    }

    @Override
    protected void loadData() {
        getListOwnerShip(resId);
    }

    @Override
    public void onErrorViewClicked() {
        // The loading view is shown here before refetching; the result callback ends by calling
        // hidden().
        showLoadingView();
        getListOwnerShip(resId);
    }

    @Override
    public void onEmptyViewClicked() {
        showLoadingView();
        getListOwnerShip(resId);
    }

    @Override
    protected boolean showBtnCancel() {
        return false;
    }

    public void setOnClickShipperListener(OnClickShipperListener onClickShipperListener) {
        this.onClickShipperListener = onClickShipperListener;
    }

    public interface  OnClickShipperListener{
        void onClickShipper(Shipper shipper);
    }

    /**
     * Only the latest task is kept in getListShipperTask, so a retry tapped during a running fetch
     * replaces that fetch instead of adding a second result.
     */
    private void getListOwnerShip(String resId) {
        DNUtilFuntions.checkAndCancelTasks(getListShipperTask);
        getListShipperTask = new GetListShipperTask(getActivity(), resId, new OnAsyncTaskCallBack<ShipperResponse>() {
            @Override
            public void onPostExecute(ShipperResponse response) {
                // The list is rebuilt on each result: cleared, then the default center entry, then
                // the server shippers. With a null or non-OK response the list still holds exactly
                // one row, the default entry.
                data.clear();
                //add delivery now center
                data.add(Shipper.shipperDefault(getString(R.string.dn_txt_delivery_now_center)));
                if (response != null && response.isHttpStatusOK()) {
                    data.addAll(response.getShippers());
                }
                notifyDataSetChanged();
                hidden();
            }
        });
        getListShipperTask.execute();
    }
}
