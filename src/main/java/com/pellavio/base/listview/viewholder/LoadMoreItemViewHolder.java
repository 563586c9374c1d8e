/*
 * Load-more row that shows the model's text and an icon. Whether the icon shows is a per-holder
 * switch, not part of the bound data.
 */
package com.pellavio.base.listview.viewholder;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.R;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewmodel.LoadMoreItemViewModel;

public class LoadMoreItemViewHolder extends BaseRvViewHolder<LoadMoreItemViewModel, BaseViewListener, BaseRvViewHolderFactory> {

    private LinearLayout llItemLoadMore;
    private TextView tvLoadMore;
    private ImageView imgLoadMoreIcon;
    /**
     * This initializer runs after the base constructor and initView, which does no harm here
     * because initView does not read it.
     */
    private boolean isShowIcon=true;

    public LoadMoreItemViewHolder(ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);
    }

    @Override
    protected void initView() {
        llItemLoadMore = (LinearLayout) findViewById(R.id.ll_item_load_more);
        tvLoadMore = (TextView) findViewById(R.id.tv_load_more);
        imgLoadMoreIcon= (ImageView) findViewById(R.id.img_load_more_icon);
    }

    @Override
    protected void renderData(LoadMoreItemViewModel data, int position) {
        // An empty text leaves the TextView as it was, so a recycled holder keeps its earlier text
        // or the layout's default.
        if(!TextUtils.isEmpty(data.getLoadMoreText())){
            tvLoadMore.setText(data.getLoadMoreText());
        }
        if(isShowIcon){
            imgLoadMoreIcon.setVisibility(View.VISIBLE);
        }else{
            imgLoadMoreIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Takes effect at the next bind; it does not change the icon right away.
     */
    public void setShowIcon(boolean isShow){
        this.isShowIcon=isShow;
    }


}
