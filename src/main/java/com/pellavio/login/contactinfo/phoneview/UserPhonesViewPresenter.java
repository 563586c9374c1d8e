/*
 * Builds a compact phone section from list_phone_layout. An embedded ListPhonePresenter fills the
 * list container, and a manage row opens the full phone screen. Callers push phones through
 * setListPhone, which the embedded list caps at two. They may also set a listener that replaces
 * the default navigation.
 */
package com.pellavio.login.contactinfo.phoneview;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.model.Phone;
import com.pellavio.login.R;

import java.util.ArrayList;

public class UserPhonesViewPresenter extends BaseViewPresenter {
    private ListPhonePresenter listPhonePresenter;

    private LinearLayout llListPhoneView;
    private RelativeLayout llManageItem;
    private AppCompatImageView icItemMoreAction;
    private TextView txtManager;
    private OnClickManagePhoneListener onClickManagePhoneListener;

    public UserPhonesViewPresenter(FragmentActivity activity) {
        super(activity);
        // Created in the constructor, so it already exists when initUI embeds its view.
        listPhonePresenter = new ListPhonePresenter(activity) {
            @Override
            protected int getLayoutType() {
                return 1;
            }
        };
    }


    @Override
    public int layoutId() {
        return R.layout.list_phone_layout;
    }

    @Override
    public void initUI(View viewRoot) {
        llListPhoneView = findViewById(viewRoot, R.id.l_list_phone_view);
        llManageItem = findViewById(viewRoot, R.id.ll_manage_item);
        icItemMoreAction = findViewById(viewRoot, R.id.ic_item_more_action);
        txtManager = findViewById(viewRoot, R.id.txt_manage_item);

        // The embedded list's view replaces whatever the container held; if createView returns
        // null, the container is left as laid out.
        View listPhoneView = listPhonePresenter.createView(getActivity(), null, llListPhoneView);
        if (listPhoneView != null) {
            llListPhoneView.removeAllViews();
            llListPhoneView.addView(listPhoneView);
        }

        // A set listener takes over the click entirely. Without one, PhoneManagerActivity is
        // started with plain startActivity, so no result comes back through
        // handleResultPhoneManage.
        llManageItem.setOnClickListener(view -> {
            if (onClickManagePhoneListener != null) {
                onClickManagePhoneListener.onClickManagePhone();
            } else {
                Intent intent = new Intent(getActivity(), PhoneManagerActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void initData() {

    }

    /**
     * Delegates to the list presenter, which clears its rows, keeps the first two phones and
     * notifies the adapter.
     */
    public void setListPhone(ArrayList<Phone> listPhone) {
        listPhonePresenter.setListPhone(listPhone);
    }

    public void setOnClickManagePhoneListener(OnClickManagePhoneListener onClickManagePhoneListener) {
        this.onClickManagePhoneListener = onClickManagePhoneListener;
    }

    public static interface OnClickManagePhoneListener {
        void onClickManagePhone();
    }
}
