/*
 * A section header row that shows the model's text as a title and sends the model's id to the
 * host's view-more action when the title or the "more" label is tapped.
 */
package com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.align;

import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import com.pellavio.payment.R;
import com.pellavio.ui.functions.mainscreen.home.homecategory.HomeCateroryMainViewPresenter;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.IHomePresenterListener;

public class HomeTitleBlockviewHolder extends HomeCateroryMainViewPresenter.ViewHolder<HomeTitleBlockviewHolder.Model> {
    private TextView tvTitle;
    private TextView tvMore;
    private AppCompatImageView imgArrow;

    public HomeTitleBlockviewHolder(View itemView, IHomePresenterListener listener) {
        super(itemView);
        this.listener = listener;
    }

    private IHomePresenterListener listener;

    @Override
    protected void initView() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvMore = (TextView) findViewById(com.pellavio.id.activity.R.id.tvMore);
        imgArrow = (AppCompatImageView) findViewById(com.pellavio.deliverynow.R.id.img_arrow);
    }

    @Override
    public void renderData(@NonNull Model viewHolderModel, int position) {
        tvTitle.setText(viewHolderModel.getData());
        // One listener serves both views and sends this bound model's id, so a null id reaches
        // onViewMore unchanged.
        View.OnClickListener onClickListener = v -> listener.onViewMore(viewHolderModel.id);
        tvMore.setOnClickListener(onClickListener);
        tvTitle.setOnClickListener(onClickListener);

    }

    public static class Model extends HomeCateroryMainViewPresenter.ViewHolderModel<String> {
        /**
         * Key handed to onViewMore; nothing here sets it, so it stays null unless the creator
         * assigns it.
         */
        public String id;
    }
}
