/*
 * Drives a one-column list of ResOwnerShip entries without pull-to-refresh and loads it through
 * ListResExpressNowInteractor as soon as initData runs. A successful reply goes as a raw list to
 * an optional OnGetListResExpressNowListener, then each entry is wrapped into an ItemResExpressNow
 * for the adapter. A non-200 status sends null to that listener instead. Through the holder
 * factory the presenter is its own row-click listener, and it turns a clicked row into a
 * DeliverAddress for an optional outside listener.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.chooseexpressowner.listresexpressnow;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listener.OnItemRvClickedListener;
import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.ResOwnerShip;
import com.pellavio.deliverynow.common.responses.ResOwnerShipResponse;
import com.pellavio.deliverynow.common.utils.TransformUtil;

import java.util.List;

public class ListResExpressNowPresenter extends BaseHFLVRefreshPresenter<ResOwnerShipResponse, ListResExpressNowHolderFactory, BaseDataInteractor<ResOwnerShipResponse>> implements OnItemRvClickedListener {
    /**
     * Receives the DeliverAddress built in onItemClicked, not the raw row.
     */
    private OnItemRvClickedListener<DeliverAddress> itemClickedListener;
    private OnGetListResExpressNowListener onGetListResExpressNowListener;


    public ListResExpressNowPresenter(FragmentActivity activity) {
        super(activity);
    }



    @Override
    public void initUI(View view) {
        super.initUI(view);
        setBackgroundResource(R.drawable.dn_bg_white_border_radius_3);
    }

    @Override
    public boolean getEnabledRefresh() {
        return false;
    }

    @NonNull
    @Override
    protected ListResExpressNowHolderFactory createHolderFactory() {
        return new ListResExpressNowHolderFactory(getActivity(), this);
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    protected void handleSuccessDataReceived(ResOwnerShipResponse data) {
        if (onGetListResExpressNowListener != null) {
            // The listener gets the raw list before the rows are added to the adapter.
            onGetListResExpressNowListener.onResultResExpressNow(data.getResOwnerShips());
        }

        // Each ResOwnerShip becomes one ItemResExpressNow, so a reply with three owners adds three
        // rows.
        List<ItemResExpressNow> listResExpressNow = TransformUtil.transformList(data.getResOwnerShips(), new TransformUtil.ITransformClass() {
            @Override
            public Object transform(Object o) {
                return new ItemResExpressNow((ResOwnerShip) o);
            }
        });
        addAllData(listResExpressNow);
    }

    @Override
    public void handleStatusResponse(int code, String title, String msg) {
        // The base handles display first; the listener then gets null only for a non-200 code, so
        // a caller can tell a failure (null) from a success (the list).
        super.handleStatusResponse(code, title, msg);

        if (onGetListResExpressNowListener!=null && code != 200) {
            onGetListResExpressNowListener.onResultResExpressNow(null);
        }
    }

    @Override
    public void onItemClicked(View view, int position, Object data) {
        // The isInstance check drops clicks whose data is not an ItemResExpressNow, including
        // null, so the cast below cannot throw.
        if (ItemResExpressNow.class.isInstance(data)) {
            ItemResExpressNow resExpressNow = (ItemResExpressNow) data;

            // Copies the owner's id, address, position, contact, phone and COD fee into a new
            // DeliverAddress and flags it as coming from the merchant list; the view and position
            // pass through unchanged.
            DeliverAddress item = new DeliverAddress();
            item.setId(resExpressNow.getData().getId());
            item.setName(resExpressNow.getData().getAddress());
            item.setAddress(resExpressNow.getData().getAddress());
            item.setPosition(resExpressNow.getData().getPosition());
            item.setContactName(resExpressNow.getData().getContactName());
            item.setPhone(resExpressNow.getData().getPhone());
            item.setCodFee(resExpressNow.getData().getCodFee());
            item.setFromListMerchant(true);

            if (itemClickedListener != null) {
                itemClickedListener.onItemClicked(view, position, item);
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Loading starts right after base init, so the fetch begins without a separate load call.
        loadData();
    }

    @Override
    public BaseDataInteractor<ResOwnerShipResponse> createDataInteractor() {
        // The interactor gets this presenter's view data presenter, so the task's reply comes back
        // through that presenter's onDataReceived.
        return new ListResExpressNowInteractor(getViewDataPresenter(), getTaskManager());
    }

    public void setOnGetListResExpressNowListener(OnGetListResExpressNowListener onGetListResExpressNowListener) {
        this.onGetListResExpressNowListener = onGetListResExpressNowListener;
    }

    public void setItemClickedListener(OnItemRvClickedListener<DeliverAddress> itemClickedListener) {
        this.itemClickedListener = itemClickedListener;
    }
}
