/*
 * Binds the call-center footer row by reading the support number from the global app data, then
 * either hiding the footer or filling it with the formatted support text. The view model itself is
 * not read.
 */
package com.pellavio.tablenow.functions.detailresbooking.holder;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.TNGlobalData;
import com.pellavio.tablenow.functions.detailresbooking.viewmodel.DividerRvViewModel;
import com.pellavio.utils.FUtils;

public class DividerHoldel extends BaseRvViewHolder<DividerRvViewModel, BaseViewListener, MicrositeHolderFactory> {


    private TextView tvCallFooter;
    private String callNumber;

    public DividerHoldel(ViewGroup parentView, @LayoutRes int resId, MicrositeHolderFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {
        tvCallFooter = (TextView) findViewById(R.id.tv_call_footer);
    }

    @Override
    protected void renderData(@NonNull DividerRvViewModel dividerRvViewModel, int position) {
        // The number is fetched again on every bind, so a change in the global data shows on the
        // next rebind.
        callNumber = TNGlobalData.getInstance().getTableNowCallCenter();
        if (TextUtils.isEmpty(callNumber)) {
            tvCallFooter.setVisibility(View.GONE);
        } else {
            // The number fills the format argument of the txt_call_support string resource.
            tvCallFooter.setText(FUtils.getString(R.string.txt_call_support, callNumber));
        }
    }
}
