/*
 * A bottom dialog that shows a group order's code and a shareable short link, and lets the user
 * copy either one or open the share flow. While the main view is built, it fills in the code and
 * asks for a short link asynchronously. When the link arrives, it updates the link text and the
 * shared ShareInfo. Click handling reads back from the same views and fields, so copy and share
 * use whatever state has been filled in by the time of the click.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.BaseDialog;
import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.manager.ShareManager;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder.ManagerGroupOrderAction;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.sharemanager.ShareChooserUtil;
import com.pellavio.sharemanager.ShareInfo;
import com.pellavio.sharemanager.utils.UserCopyToast;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;

public class MyGroupOrderDialog extends BaseDialog<BaseHFCommonPresenter> implements View.OnClickListener {
    private boolean isFromRes ;
    /**
     * Only stores the arguments; the views that use groupOrder and resDelivery are built later, in
     * the presenter's initUI.
     */
    public MyGroupOrderDialog (FragmentActivity baseFragmentActivity, GroupOrder groupOrder, ResDelivery resDelivery, boolean isFromRes) {
        super(baseFragmentActivity);
        this.groupOrder = groupOrder;
        this.resDelivery = resDelivery;
        this.isFromRes = isFromRes;
    }

    GroupOrder groupOrder;
    ResDelivery resDelivery;

    TextView txtGroupOrderId;
    ImageView btnCopyGroupOrderId;
    TextView txtGroupOrderLink;
    ImageView btnCopyGroupOrderLink;
    TextView btnInviteGroupMember;
    TextView btnShare;
    String groupLink;

    @Override
    public CharSequence getTitle() {
        return FUtils.getString(R.string.dn_txt_my_order_group_code);
    }

    @Override
    protected int getLayoutStyle() {
        return 2;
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
                // The header layout is passed to the base dialog's initDialogHeaderUI, which
                // presumably renders the title from getTitle.
                addHeaderView(R.layout.header_fragment_dialog_vat_invoice_info, view -> initDialogHeaderUI(view));
            }

            @Override
            protected BaseViewPresenter createMainViewPresenter() {
                return new BaseViewPresenter(getActivity()) {
                    @Override
                    protected int layoutId() {
                        return R.layout.dn_dialog_my_group_order;
                    }

                    @Override
                    protected void initUI(View rootView) {
                        txtGroupOrderId = (TextView) findViewById(R.id.txt_group_order_id);
                        btnCopyGroupOrderId = (ImageView) findViewById(R.id.btn_copy_group_order_id);

                        txtGroupOrderLink = (TextView) findViewById(R.id.txt_group_order_link);
                        btnCopyGroupOrderLink = (ImageView) findViewById(R.id.btn_copy_group_order_link);

                        btnInviteGroupMember = (TextView) findViewById(R.id.btn_invite_group_member);
                        btnShare = (TextView) findViewById(R.id.btn_share);

                        // The copy-code handler reads the code back from this text view rather
                        // than from groupOrder.
                        txtGroupOrderId.setText(groupOrder.getCode());
                        // shareInfo must be set here, before the click listeners are registered in
                        // initEvents. Otherwise tapping share would pass null to shareGroupOrder.
                        shareInfo = ShareManager.buildDataGroupOrderId(groupOrder, resDelivery);
                        // Once the short link is ready, show it and share it as-is
                        ShareChooserUtil.generateBranchIOShortLink(getActivity(), shareInfo
                                , (url, error) -> {
                                    // On error, nothing changes. The link view keeps its layout
                                    // text, and shareInfo keeps the settings built above, so
                                    // copying the link copies that text.
                                    if (error == null) {
                                        groupLink = url;
                                        txtGroupOrderLink.setText(groupLink);
                                        // These settings are written inside the callback, so a
                                        // share started before the link arrives uses the settings
                                        // from buildDataGroupOrderId.
                                        shareInfo.setUrl(url);
                                        shareInfo.setGenShortLink(false);
                                        shareInfo.setUseBranchIO(false);
                                    }
                                });
                    }

                    @Override
                    protected void initEvents() {
                        // The icon and its text view go to the same branch in onClick, so tapping
                        // either one copies.
                        btnCopyGroupOrderId.setOnClickListener(MyGroupOrderDialog.this);
                        txtGroupOrderId.setOnClickListener(MyGroupOrderDialog.this);
                        btnCopyGroupOrderLink.setOnClickListener(MyGroupOrderDialog.this);
                        txtGroupOrderLink.setOnClickListener(MyGroupOrderDialog.this);
                        btnShare.setOnClickListener(MyGroupOrderDialog.this);
                    }

                    @Override
                    public void initData() {

                    }
                };
            }
        };
    }
    /**
     * This is assigned in initUI and later read by sharedGroupOrder; it is null before the main
     * view is built.
     */
    ShareInfo shareInfo;


    @Override
    public void onClick(View v) {
        // Views are compared by reference. A click from any view not listed here does nothing.
        if (v == btnCopyGroupOrderId || v == txtGroupOrderId) {
            // The value is trimmed, so surrounding whitespace in the shown code is never copied.
            String code = txtGroupOrderId.getText().toString().trim();
            FUtils.copyContent2Clipboard(getContext(), code);
            UserCopyToast.show(getActivity(), null);
            // The dialog closes after each successful copy; the return skips the checks below.
            dismiss();
            return;
        }
        if (v == btnCopyGroupOrderLink || v == txtGroupOrderLink) {
            String link = txtGroupOrderLink.getText().toString().trim();
            FUtils.copyContent2Clipboard(getContext(), link);
            UserCopyToast.show(getActivity(), null);
            dismiss();
            return;
        }
        if (v == btnShare) {
            // The dialog is dismissed right after share starts, so the analytics callback can run
            // after the dialog is gone.
            sharedGroupOrder();
            dismiss();
        }
    }

    private void sharedGroupOrder() {
        ManagerGroupOrderAction
                .newInstance(getActivity(), groupOrder, -1)
                .shareGroupOrder(shareInfo, shareItem -> {
                    // Analytics errors are caught and logged so that a tracking failure cannot
                    // break the share callback.
                    try {
                        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getMenuGroupOrderDeliveryScreenName()
                                , "ShareOrder"
                                , shareItem.name
                                , false);
                    } catch (Exception e) {
                        FLog.e(e);
                    }
                });
    }

}
