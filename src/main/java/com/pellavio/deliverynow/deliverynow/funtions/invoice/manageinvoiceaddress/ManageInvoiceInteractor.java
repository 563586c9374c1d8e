/*
 * Loads invoice address pages for the presenter. The first load and load-more both run the same
 * GetInvoiceAddressTask with the inherited nextItemId. The response goes back through
 * getViewDataPresenter().onDataReceived.
 */
package com.pellavio.deliverynow.deliverynow.funtions.invoice.manageinvoiceaddress;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.InvoiceAddressResponse;
import com.pellavio.utils.FUtils;

public class ManageInvoiceInteractor extends BaseDataInteractor<InvoiceAddressResponse> {
    private GetInvoiceAddressTask getInvoiceAddressTask;
    public ManageInvoiceInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager iTaskManager) {
        super(viewDataPresenter,iTaskManager);
    }

    @Override
    public void onRequestData() {
        getInvoiceAddress();
    }

    @Override
    public void onRequestLoadMore() {
        getInvoiceAddress();
    }

    private void getInvoiceAddress(){
        // Hands the previous task, which is null on the first call, to FUtils.checkAndCancelTasks
        // before the field is overwritten with the new one.
        FUtils.checkAndCancelTasks(getInvoiceAddressTask);
        getInvoiceAddressTask = new GetInvoiceAddressTask(getActivity(), nextItemId, new OnAsyncTaskCallBack<InvoiceAddressResponse>() {
            @Override
            public void onPostExecute(InvoiceAddressResponse addressResponse) {
                getViewDataPresenter().onDataReceived(addressResponse);
            }
        });
        getInvoiceAddressTask.execute();
    }
}
