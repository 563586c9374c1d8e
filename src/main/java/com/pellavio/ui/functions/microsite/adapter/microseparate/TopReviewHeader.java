/*
 * Renders the review summary header for a restaurant: the average score and class, the total
 * review count, and one count for each of four rating levels. The restaurant is passed in through
 * setMainData and read back when bound. One click handler serves all four level rows and the
 * details link, and each tap goes to the listener's top-header handler.
 */
package com.pellavio.ui.functions.microsite.adapter.microseparate;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Restaurant;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.microsite.adapter.SeparaterItemType;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.ui.functions.rcseparate.ISeparaterItem;
import com.pellavio.ui.functions.rcseparate.SeparaterHolder;
import com.pellavio.utils.NumberParseUtils;

public class TopReviewHeader extends SeparaterHolder implements ISeparaterItem<TopReviewHeader.ViewHolder, Restaurant, IMicrosite> {

    private Restaurant restaurant;

    @Override
    public SeparaterItemType getItemType() {
        return SeparaterItemType.topreviewheader;
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, LayoutInflater inflater, IMicrosite event) {

        return new ViewHolder(getViewInstance(R.layout.mc_top_review_header, parent, inflater), event);
    }

    @Override
    public int getBlockId() {
        return 0;
    }

    @Override
    public Restaurant getMainData() {
        return restaurant;
    }

    @Override
    public void setMainData(Restaurant data) {
        this.restaurant = data;
    }

    @Override
    public void onItemEvent(int viewId, IMicrosite iMicroImplEvent) {

    }

    /**
     * One listener serves the details link and all four level rows; onClick tells them apart by
     * view id.
     */
    static class ViewHolder extends SeparaterHolder.ViewHolder<Restaurant> implements View.OnClickListener {

        TextView txtAvgRating;
        TextView txtAvgClass;

        TextView txtExcellentRatingPoint;
        TextView txtGoodRatingPoint;
        TextView txtAverageRatingPoint;
        TextView txtLowRatingPoint;

        View layoutShowRatingDetails;

        TextView txtResReviewCount;

        public ViewHolder(View itemView, IMicrosite iMicroAdapterListener) {
            super(itemView, iMicroAdapterListener);
            txtResReviewCount = (TextView) findId(R.id.txtResReviewCount);
            txtAvgRating = (TextView) findId(R.id.txtAvgRating);
            txtAvgClass = (TextView) findId(R.id.txtAvgClass);

            txtExcellentRatingPoint = (TextView) findId(R.id.txtExcellentRatingPoint);
            txtGoodRatingPoint = (TextView) findId(R.id.txtGoodRatingPoint);
            txtAverageRatingPoint = (TextView) findId(R.id.txtAverageRatingPoint);
            txtLowRatingPoint = (TextView) findId(R.id.txtLowRatingPoint);

            layoutShowRatingDetails = findId(R.id.layoutShowRatingDetails);
            // The details link and the four rows registered below all send their clicks to this
            // holder's onClick.
            layoutShowRatingDetails.setOnClickListener(this);

            setOnClick(R.id.llExellentReview);
            setOnClick(R.id.llGoodReview);
            setOnClick(R.id.llAvgReview);
            setOnClick(R.id.llBadReview);
        }

        private void setOnClick(int id) {
            itemView.findViewById(id).setOnClickListener(this);
        }

        @Override
        public void onBindViewHolder(Restaurant data) {
            // Green is set first on every bind, so a recycled view never keeps red from an earlier
            // low score.
            int greenColor = ContextCompat.getColor(iMicroAdapterListener.getActivity(), com.pellavio.login.R.color.green_rating);
            txtAvgRating.setTextColor(greenColor);
            txtAvgClass.setTextColor(greenColor);
            RatingModel ratingModel = data.getRatingModel();
            // With no rating model, the average and class texts keep whatever they showed before.
            if (ratingModel != null) {
                // Red is used only when the value is not the literal "_._" and parses below 6. For
                // example "5.8" turns red, while "7.2" and "_._" stay green.
                if (!"_._".equals(ratingModel.getAverageRating()) && NumberParseUtils.newInstance().parseDouble(ratingModel.getAverageRating()) < 6) {
                    int redColor = ContextCompat.getColor(iMicroAdapterListener.getActivity(), com.pellavio.base.R.color.red_rating);
                    txtAvgRating.setTextColor(redColor);
                    txtAvgClass.setTextColor(redColor);
                }
                txtAvgRating.setText(ratingModel.getAverageRating());
                txtAvgClass.setText(ratingModel.getAverageClass());
            }

            // The plural form is chosen from the review count, so 1 and 12 may get different
            // words; the number is placed in front.
            String reviewCount = txtResReviewCount.getResources().getQuantityString(R.plurals.TEXT_REVIEW, data.getReviewCount());
            txtResReviewCount.setText(data.getReviewCount() + " " + reviewCount);

            // Adding "" turns each integer count into text, so setText receives a string.
            txtExcellentRatingPoint.setText(data.getExelReviewCount() + "");
            txtGoodRatingPoint.setText(data.getGoodReviewCount() + "");
            txtAverageRatingPoint.setText(data.getAvgReviewCount() + "");
            txtLowRatingPoint.setText(data.getBadReviewCount() + "");
        }

        @Override
        public void onClick(View view) {
            // The four rows map to filters 1 to 4, from excellent to bad, for the review list
            // screen.
            switch (view.getId()) {
                case R.id.llExellentReview:
                    iMicroAdapterListener.getTopViewHeaderImpl().startListReviewActivityWithFilter(1);
                    break;
                case R.id.llGoodReview:
                    iMicroAdapterListener.getTopViewHeaderImpl().startListReviewActivityWithFilter(2);
                    break;
                case R.id.llAvgReview:
                    iMicroAdapterListener.getTopViewHeaderImpl().startListReviewActivityWithFilter(3);
                    break;
                case R.id.llBadReview:
                    iMicroAdapterListener.getTopViewHeaderImpl().startListReviewActivityWithFilter(4);
                    break;

                case R.id.layoutShowRatingDetails:
                    iMicroAdapterListener.getTopViewHeaderImpl().onClick_ShowRatingDetails(view);
                    break;
            }
        }
    }
}
