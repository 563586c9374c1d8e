/*
 * Drives the swipe-to-refresh list of saved delivery addresses. It creates the
 * ManageAddressInteractor that fetches the pages, turns each received DeliverAddress into an
 * ItemAddressModel row, and reacts to row actions. A delete is confirmed first and then handed to
 * the interactor. On success the interactor publishes an event that returns through onFoodyEvent
 * as refresh(), so the list is reloaded rather than patched locally. The presenter is registered
 * with DefaultEventManager in initUI and unregistered in destroy. Tapping the body of a row opens
 * the address editor.
 */
package com.pellavio.deliverynow.deliverynow.funtions.manageaddress;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.presenter.view.BaseSwipeHFLVRefreshPresenter;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.TransformUtil;
import com.pellavio.deliverynow.deliverynow.events.UpdateListAddressDeliveryEvent;
import com.pellavio.deliverynow.deliverynow.response.DeliveryAddressResponse;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.utils.FUtils;

public class ManageAddressPresenter
        extends BaseSwipeHFLVRefreshPresenter<DeliveryAddressResponse, ManageAddressFactory, ManageAddressInteractor>
        implements FoodyEventHandler, ItemAddressHolder.OnClickActionItemAddressListener{

    public ManageAddressPresenter(FragmentActivity a) {
        super(a);
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        // isInstance also accepts subclasses of UpdateListAddressDeliveryEvent; every other event
        // type is ignored.
        if(UpdateListAddressDeliveryEvent.class.isInstance(ev)){
            refresh();
        }
    }

    @Override
    public void initUI(View viewRoot) {
        super.initUI(viewRoot);
        setBackgroundResource(R.color.white);
        getViewDataPresenter().setNestedScrollingEnabled(false);
        DefaultEventManager.getInstance().register(this);
    }

    @NonNull
    @Override
    protected ManageAddressFactory createHolderFactory() {
        return new ManageAddressFactory(getActivity(), this);
    }

    @Override
    protected int getDefaultNumberColumn() {
        // A single column gives a plain vertical list with one address per row.
        return 1;
    }

    @Override
    protected void handleSuccessDataReceived(DeliveryAddressResponse data) {
        // The cast in transform assumes getDeliverAddresses holds only DeliverAddress objects; any
        // other element would throw ClassCastException.
        addAllData(TransformUtil.transformList(data.getDeliverAddresses(), new TransformUtil.ITransformClass() {
            @Override
            public Object transform(Object deliverAddress) {
                return new ItemAddressModel((DeliverAddress) deliverAddress);
            }
        }));
    }

    @Override
    public void onItemClicked(View view, int recyclerViewPosition, Object item) {

    }

    @Override
    public void initData() {
        loadData();
    }

    @Nullable
    @Override
    public ManageAddressInteractor createDataInteractor() {
        return new ManageAddressInteractor(getViewDataPresenter(), getTaskManager());
    }


    @Override
    public void destroy() {
        super.destroy();
        DefaultEventManager.getInstance().unregister(this);
    }



    @Override
    public void onClickDelete(DeliverAddress deliverAddress , int position) {
        // The swiped row is closed before the null check, so it closes even when no confirmation
        // dialog follows.
        closeItem(position);
        if(deliverAddress !=null){
            showConfirmRemoveAddress(deliverAddress.getId());
        }
    }

    @Override
    public void onItemViewClick(DeliverAddress deliverAddress) {
        if(deliverAddress!=null){
            DNFoodyAction.openEditAddress(getActivity(),deliverAddress);
        }
    }

    private void showConfirmRemoveAddress(final String addressID){
        String strOK = FUtils.getString(R.string.dn_L_ACTION_OK);
        String strClose = FUtils.getString(R.string.dn_L_ACTION_CANCEL);
        String msg = FUtils.getString(R.string.dn_msg_confirm_remove_address);
        // The dialog has an empty title. OK starts the removal and then dismisses; Cancel only
        // dismisses. The visible list does not change here until the removal event triggers a
        // refresh.
        AlertDialogUtils.showAlert(getActivity(), "", msg, strOK, strClose, (dialog, which) -> {
            getDataInteractor().removeDeliveryAddressTask(addressID);
            dialog.dismiss();
        }, (dialog, which) -> {
            dialog.dismiss();
        });
    }

}
