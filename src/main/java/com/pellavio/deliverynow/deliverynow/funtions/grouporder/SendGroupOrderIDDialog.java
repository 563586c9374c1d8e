/*
 * A dialog titled with the send-order-ID string, sized to part of the screen height. It builds a
 * header, an empty-handler footer and a main body supplied by ListGroupMemberOrderIDPresenter.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.pellavio.base.BaseDialog;
import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.utils.FUtils;

public class SendGroupOrderIDDialog extends BaseDialog<BaseHFCommonPresenter> {

    public SendGroupOrderIDDialog(FragmentActivity baseFragmentActivity ) {
        super(baseFragmentActivity);
    }

    @Override
    public CharSequence getTitle() {
        return ""+ FUtils.getString(R.string.dn_txt_send_order_id);
    }

    @Override
    protected int getHeight() {
        // Height is 60% of the screen, truncated to an int; for example, 1999 px gives 1199.4, so
        // 1199 px.
        return (int) (FUtils.getScreenHeight() * 0.6);
    }


    @Override
    protected int getViewBackgroundResource() {
        return R.color.transparent;
    }

    @NonNull
    @Override
    public BaseHFCommonPresenter createViewPresenter() {
        return new BaseHFCommonPresenter(getActivity()) {

            @Override
            protected void addHeaderFooter() {
                addHeaderView(R.layout.header_fragment_dialog_vat_invoice_info, view -> initDialogHeaderUI(view));
                // The footer layout is only inflated; its callback does no setup.
                addFooterView(R.layout.dn_group_order_footer_send_order_id, view -> {
                });
            }

            @Override
            protected BaseViewPresenter createMainViewPresenter() {
                // The list content and its behaviour come entirely from this presenter; the dialog
                // only supplies the frame around it.
                return new ListGroupMemberOrderIDPresenter(getActivity());
            }
        };
    }
}
