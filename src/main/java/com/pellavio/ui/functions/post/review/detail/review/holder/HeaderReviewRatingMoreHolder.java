/*
 * Shows up to three optional facts about a review's visit: how many people came, the cost and the
 * comeback value, each read from a PairIDName on the Review. Each fact follows the same rule. When
 * the pair exists and its value is non-empty, the text is set and the view is shown. Otherwise the
 * view is hidden, which also clears a row left over from a recycled holder. The three TextViews
 * are looked up in initView.
 */
package com.pellavio.ui.functions.post.review.detail.review.holder;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.PairIDName;
import com.pellavio.common.model.Review;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.post.review.detail.factory.UserActionDetailFactory;
import com.pellavio.ui.functions.post.review.detail.review.model.ReviewDetailRatingMoreModel;
import com.pellavio.utils.UtilFuntions;

public class HeaderReviewRatingMoreHolder extends BaseRvViewHolder<ReviewDetailRatingMoreModel, BaseViewListener, BaseRvViewHolderFactory> {

    private TextView txtNumberOfPeopleCome;
    private TextView txtPrice;
    private TextView txtComeback;

    public HeaderReviewRatingMoreHolder(ViewGroup parentView, @LayoutRes int resId, UserActionDetailFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {
        txtNumberOfPeopleCome = (TextView) findViewById(R.id.txtNumberOfPeopleCome);
        txtPrice = (TextView) findViewById(R.id.txtPrice);
        txtComeback = (TextView) findViewById(R.id.txtComeback);
    }

    @Override
    protected void renderData(@NonNull ReviewDetailRatingMoreModel data, int position) {
        Review reviewDetail = data.getData();

        PairIDName personCount = reviewDetail.getPersonCount();
        if (personCount != null && !TextUtils.isEmpty(personCount.getValue())) {
            // The value comes first, then one space and a localized label, so a value of "4" gives
            // "4" followed by a space and the label.
            txtNumberOfPeopleCome.setText(String.format("%s %s", personCount.getValue(), UtilFuntions.getString(R.string.COMMENT_DETAIL_ACTIVITY_PEOPLENUM)));
            txtNumberOfPeopleCome.setVisibility(View.VISIBLE);
        } else {
            txtNumberOfPeopleCome.setVisibility(View.GONE);
        }

        PairIDName cost = reviewDetail.getCost();
        // Cost is shown as the bare value with no label added.
        if (cost != null && !TextUtils.isEmpty(cost.getValue())) {
            TextView txtPrice = (TextView) findViewById(R.id.txtPrice);
            txtPrice.setText(cost.getValue());
            this.txtPrice.setVisibility(View.VISIBLE);
        } else {
            this.txtPrice.setVisibility(View.GONE);
        }

        PairIDName comeback = reviewDetail.getComeback();
        if (comeback != null && !TextUtils.isEmpty(comeback.getValue())) {
            // Same layout as the people count: the value, a space, then a localized label.
            txtComeback.setText(comeback.getValue() + " " + UtilFuntions.getString(R.string.MICROSCREENACTIVITY_BACK));
            txtComeback.setVisibility(View.VISIBLE);
        } else {
            txtComeback.setVisibility(View.GONE);
        }
    }
}
