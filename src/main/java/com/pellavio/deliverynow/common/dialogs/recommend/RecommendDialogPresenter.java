/*
 * Inflates the recommend dialog layout, chooses its message text by server region, and forwards OK
 * taps to the listener given at construction.
 */
package com.pellavio.deliverynow.common.dialogs.recommend;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;

public class RecommendDialogPresenter extends BaseViewPresenter {

    public interface OnClickOkListener {
        void onClickOk();
    }

    /**
     * May be null; it is checked on each click, so a tap with no listener does nothing.
     */
    private OnClickOkListener onClickOkListener;

    public RecommendDialogPresenter(@NonNull FragmentActivity activity, OnClickOkListener onClickOkListener) {
        super(activity);
        this.onClickOkListener = onClickOkListener;
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_recommend_dialog;
    }

    @Override
    protected void initUI(View rootView) {
        final TextView txtMsg = findViewById(rootView, R.id.txt_msg);
        // The Thai-server message replaces the default one only when FoodySettings reports a Thai
        // server.
        txtMsg.setText(FoodySettings.getInstance().isThaiServer() ? FUtils.getString(R.string.dn_msg_recommend_th) : FUtils.getString(R.string.dn_msg_recommend));
    }

    @Override
    protected void initEvents() {
        // This lookup passes no root view, unlike the one in initUI, so it goes through a
        // different findViewById overload of the base presenter.
        findViewById(R.id.btn_ok).setOnClickListener(view -> {
            if (onClickOkListener != null) {
                onClickOkListener.onClickOk();
            }
        });
    }

    @Override
    public void initData() {

    }
}
