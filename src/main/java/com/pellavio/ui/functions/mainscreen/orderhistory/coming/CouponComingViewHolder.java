/*
 * Binds one e-coupon row of the coming list. The holder keeps only the title view and hands the
 * rest of the row to a CouponComingViewPresenter built over the same item view. On each bind,
 * renderData first passes the Program to the presenter, then writes the title, and finally writes
 * the merchant name. Because of that order, the later writes win over what the presenter set.
 */
package com.pellavio.ui.functions.mainscreen.orderhistory.coming;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.ecoupon.model.Merchant;
import com.pellavio.ui.functions.ecoupon.model.Program;
import com.pellavio.ui.functions.mainscreen.orderhistory.viewmodel.CouponItemViewModel;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UIUtil;

public class CouponComingViewHolder extends BaseRvViewHolder<CouponItemViewModel, BaseViewListener, OrderComingViewHolderFactory> {

    /**
     * Created once per holder in initView and reused for every later bind of this row.
     */
    public CouponComingViewPresenter orderComingViewPresenter;
    private TextView tvCouponTitle;

    public CouponComingViewHolder(ViewGroup viewGroup, @LayoutRes int layoutId, OrderComingViewHolderFactory holderFactory) {
        super(viewGroup, layoutId, holderFactory);
    }

    @Override
    protected void initView() {
        tvCouponTitle = (TextView) findViewById(R.id.tvCouponTitle);
        // Built over the itemView this holder already inflated; createView runs right after
        // construction, so the presenter is ready before the first renderData call uses it.
        orderComingViewPresenter = new CouponComingViewPresenter(getViewFactory().getActivity(), itemView);
        orderComingViewPresenter.createView(getViewFactory().getActivity());
    }

    @Override
    protected void renderData(@NonNull CouponItemViewModel couponItemViewModel, int position) {
        Program program = couponItemViewModel.getData();
        orderComingViewPresenter.setProgram(program, position);

        SpannableStringBuilder2 builder = new SpannableStringBuilder2();
        // The prefix is drawn in this fixed colour with style argument 1, the value of
        // Typeface.BOLD that the delivery holder passes by name. The prefix text comes from a
        // different string resource when UIUtil.isIndoServer() is true.
        int colorBold = Color.parseColor("#6ABD45");
        builder.appendMultil(FUtils.getString(UIUtil.isIndoServer() ? R.string.coupon2 : R.string.ECOUPON), colorBold, 1);

        String other = program.getTitle();
        // A null or empty program title leaves just the coloured prefix; otherwise the text reads
        // prefix, " - ", title.
        if (!TextUtils.isEmpty(other)) {
            builder.appendNormal(" - ");
            builder.appendNormal(other);
        }
        tvCouponTitle.setText(builder.build());

        // setProgram already wrote the program title into the name field. This replaces it with
        // the merchant name only when a merchant is present, so with no merchant the title stays.
        Merchant merchant = program.getMerchant();
        if (merchant != null) {
            orderComingViewPresenter.setResName(merchant.getName());
        }
    }
}
