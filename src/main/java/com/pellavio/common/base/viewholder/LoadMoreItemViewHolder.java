/*
 * Binds a load-more row that shows the model's text and an icon whose visibility comes from a
 * holder-level flag, not from per-item data. The flag starts true in the constructor and
 * setShowIcon changes it. The new value takes effect at the next renderData, so call it before
 * binding or rebind afterwards.
 */
package com.pellavio.common.base.viewholder;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.base.viewmodel.LoadMoreItemViewModel;
import com.pellavio.id.activity.R;

public class LoadMoreItemViewHolder extends BaseRvViewHolder<LoadMoreItemViewModel, BaseViewListener, BaseRvViewHolderFactory> {

    private LinearLayout llItemLoadMore;
    private TextView tvLoadMore;
    private ImageView imgLoadMoreIcon;
    private boolean isShowIcon;

    public LoadMoreItemViewHolder(ViewGroup parent, @LayoutRes int resId) {
        super(parent, resId);
        isShowIcon = true;
    }

    /**
     * Factory that builds the holder with the default item_rv_load_more layout.
     */
    public static LoadMoreItemViewHolder newViewHolder(ViewGroup viewGroup) {
        return new LoadMoreItemViewHolder(viewGroup, R.layout.item_rv_load_more);
    }

    @Override
    protected void initView() {
        llItemLoadMore = (LinearLayout) findViewById(com.pellavio.login.R.id.ll_item_load_more);
        tvLoadMore = (TextView) findViewById(com.pellavio.login.R.id.tv_load_more);
        imgLoadMoreIcon = (ImageView) findViewById(com.pellavio.login.R.id.img_load_more_icon);
    }

    @Override
    protected void renderData(LoadMoreItemViewModel item, int position) {
        // render title
        if (!TextUtils.isEmpty(item.getLoadMoreText())) {
            tvLoadMore.setText(item.getLoadMoreText());
        }
        if (isShowIcon)
            imgLoadMoreIcon.setVisibility(View.VISIBLE);
        else
            imgLoadMoreIcon.setVisibility(View.GONE);


    }

    public void setShowIcon(boolean showIcon) {
        isShowIcon = showIcon;
    }
}
