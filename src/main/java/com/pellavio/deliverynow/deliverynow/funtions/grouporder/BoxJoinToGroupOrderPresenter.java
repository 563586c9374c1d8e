/*
 * Shows a box where the user types a group-order code and joins that group. A tap on the join
 * button or an editor action checks login, then joinGroup sends the code through
 * JoinGroupOrderInteractor. The callback opens the host menu, opens the member menu, or shows an
 * alert. If login is needed first, the presenter registers with DefaultEventManager in its
 * constructor and, through onFoodyEvent, retries the join once a matching login event arrives.
 * destroy unregisters it.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.listeners.TextWatcher2;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;
import com.pellavio.deliverynow.login.ActionLoginRequired;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.login.UserManager;
import com.pellavio.utils.FUtils;

public class BoxJoinToGroupOrderPresenter extends BaseViewPresenter implements FoodyEventHandler {
    private TextView btnJoin;
    private EditText edtJoin;
    /**
     * Created once per presenter, so each join request goes through the same interactor, which
     * keeps one task at a time.
     */
    private JoinGroupOrderInteractor myGroupOrderJoinInteractor;
    /**
     * Holds the raw text of the last code sent to the interactor.
     */
    private String orderCode;
    private String orderId;

    public BoxJoinToGroupOrderPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
        myGroupOrderJoinInteractor = new JoinGroupOrderInteractor(getActivity());
        DefaultEventManager.getInstance().register(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_box_join_to_group_order;
    }

    @Override
    protected void initUI(View view) {
        edtJoin = (EditText) findViewById(R.id.edt_join);
        btnJoin = (TextView) findViewById(R.id.btn_join);
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        // Only ActionLoginRequestEvent is handled, and only when it carries the
        // login_to_get_history tag that checkLogin attaches and the user is now logged in; then
        // the pending join runs again.
        if (ActionLoginRequestEvent.class.isInstance(ev)) {
            ActionLoginRequestEvent actionLoginRequestEvent = (ActionLoginRequestEvent) ev;
            if (ActionLoginRequired.login_to_get_history.name().equals(actionLoginRequestEvent.getWhat()) && UserManager.getInstance().isLoggedIn()) {
                joinGroup();
            }
        }
    }

    @Override
    protected void initEvents() {
        btnJoin.setOnClickListener(v -> {
            if (checkLogin()) {
                joinGroup();
            }
        });
        edtJoin.addTextChangedListener(new TextWatcher2() {
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtJoin.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            boolean handled = false;
            // Accepts Done, IME_NULL (sent for an Enter key press) and unspecified actions, so a
            // keyboard without a Done key can still submit.
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL ||
                    actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                if (checkLogin()) {
                    joinGroup();
                }
                // The keyboard is hidden and the action consumed whether or not checkLogin allowed
                // the join.
                UIUtil.hideKeyboard(getContext(), edtJoin);
                handled = true;
            }
            return handled;
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void destroy() {
        super.destroy();
        DefaultEventManager.getInstance().unregister(this);
    }

    /**
     * Re-reads the hint and button label from string resources so both follow the current
     * language.
     */
    public void onChangeLanguage() {
        edtJoin.setHint(FUtils.getString(R.string.dn_txt_group_order_code));
        btnJoin.setText(FUtils.getString(R.string.dn_txt_join));
    }

    private void joinGroup() {
        // The emptiness check uses trimmed text, so a field of only spaces shakes instead of
        // sending a request.
        if (TextUtils.isEmpty(edtJoin.getText().toString().trim())) {
            edtJoin.requestFocus();
            UIUtil.shakeView(getContext(), edtJoin);
        } else {
            // The code sent is the untrimmed text: for " AB12 " the check passes and " AB12 " is
            // sent with its spaces.
            orderCode = edtJoin.getText().toString();
            myGroupOrderJoinInteractor.joinGroupOrder(orderCode, new OnAsyncTaskCallBack<GroupOrderResponse>() {
                @Override
                public void onPostExecute(GroupOrderResponse response) {
                    // Both the group order and its ResDelivery may be null; either null leads to
                    // the alert. For example, a host with a ResDelivery gets the host menu, a
                    // non-host with a ResDelivery gets the member menu, and anything without a
                    // ResDelivery gets the alert.
                    if (CloudUtils.isResponseValid(response)) {
                        ResDelivery resDelivery = null;
                        if (response.getGroupOrder() != null) {
                            resDelivery = response.getGroupOrder().getResDelivery();
                        }
                        boolean isHost = false;
                        if (response.getGroupOrder() != null) {
                            isHost = response.getGroupOrder().isHostUser();
                        }
                        if (isHost && resDelivery != null) {
                            DNFoodyAction.openMenuGroupOrderDeliveryNow(getActivity(), resDelivery, false);
                        } else if (resDelivery != null) {
                            // Members also receive the whole group order, while the host path
                            // passes only ResDelivery.
                            DNFoodyAction.openMenuGroupOrderMemberDeliveryNow(getActivity(), response.getGroupOrder(), resDelivery, false);
                        } else {
                            AlertDialogUtils.showAlert(getActivity(), FUtils.getString(R.string.dn_txt_can_not_find_order_or_order_finish));
                        }
                    } else {
                        AlertDialogUtils.showAlert(getActivity(), FUtils.getString(R.string.dn_txt_can_not_find_order_or_order_finish));
                    }
                }
            });
        }
    }

    /**
     * The request event is tagged login_to_get_history, the same tag onFoodyEvent waits for.
     * DNFoodyAction.checkLogin decides, with that event, whether joining may go ahead now.
     */
    private boolean checkLogin() {
        ActionLoginRequestEvent actionLoginRequestEvent = new ActionLoginRequestEvent(ActionLoginRequired.login_to_get_history.name());
        return DNFoodyAction.checkLogin(getActivity(), actionLoginRequestEvent);
    }

    /**
     * Puts the code in the field and clicks the button, so the join takes the same path as a user
     * tap, login check included.
     */
    public void performJoinGroupOrder(String id, String code) {
        edtJoin.setText(code);
        btnJoin.performClick();
    }
}
