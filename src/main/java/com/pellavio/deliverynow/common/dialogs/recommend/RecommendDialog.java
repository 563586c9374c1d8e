/*
 * Shows a dialog whose content and buttons come from RecommendDialogPresenter, sized to a fraction
 * of the screen width. The dialog passes itself to the presenter as the OK listener, so tapping OK
 * dismisses it.
 */
package com.pellavio.deliverynow.common.dialogs.recommend;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.pellavio.base.BaseDialog;
import com.pellavio.utils.FUtils;

public class RecommendDialog extends BaseDialog<RecommendDialogPresenter> implements RecommendDialogPresenter.OnClickOkListener {

    public static RecommendDialog newInstance(final FragmentActivity activity) {
        final RecommendDialog dialog = new RecommendDialog(activity);
        return dialog;
    }

    public RecommendDialog(FragmentActivity context) {
        super(context);
    }


    @Override
    @NonNull
    public RecommendDialogPresenter createViewPresenter() {
        return new RecommendDialogPresenter(getActivity(), this);
    }

    @Override
    protected int getWidth() {
        // Takes 70% of the screen width, truncated; for example, 1080 px gives 756 px.
        final int screenWidth = (int) (FUtils.getScreenWidth() * 0.7);
        return screenWidth;
    }

    @Override
    public void onClickOk() {
        dismiss();
    }

}
