/*
 * Shows a home discovery row of restaurants that a HomeFeatureBoxViewPresenter loads and draws
 * inside llListRes. initView hides the row, creates the presenter with a callback and inserts its
 * view. The callback records the response's HTTP code and makes the row visible only when the
 * response is valid and its restaurants list is non-empty. renderData triggers a presenter refresh
 * on each bind until code 200 has been stored.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.viewholder;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.managers.cloudservice.response.RestaurantEntryResponse;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.HomeDiscoveryViewHolderFactory;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.featurebox.HomeFeatureBoxViewPresenter;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.viewmodel.HDFeatureBoxModel;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

public class HDFeatureBoxViewHolder extends BaseRvViewHolder<HDFeatureBoxModel, BaseViewListener, HomeDiscoveryViewHolderFactory> {
    public static final String TAG = HDFeatureBoxViewHolder.class.getName();

    private HomeFeatureBoxViewPresenter viewPresenter;
    // 100 until the first response arrives, -1 when no response came back
    private int httpCode = 100;
    private LinearLayout llListRes;

    public HDFeatureBoxViewHolder(ViewGroup parentView, @LayoutRes int resId, HomeDiscoveryViewHolderFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    /**
     * Hiding sets GONE plus a layout height of 1, and showing sets VISIBLE plus WRAP_CONTENT, so a
     * hidden row takes almost no space in the list.
     */
    private void goneMe(boolean isGone) {
        if (isGone) {
            itemView.setVisibility(View.GONE);
            itemView.getLayoutParams().height = 1;
        } else {
            itemView.setVisibility(View.VISIBLE);
            itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    @Override
    protected void initView() {
        llListRes = (LinearLayout) findViewById(R.id.llListRes);

        // The row stays hidden until a valid response with restaurants arrives.
        goneMe(true);

        viewPresenter = new HomeFeatureBoxViewPresenter(getViewFactory().getActivity(), new OnAsyncTaskCallBack<RestaurantEntryResponse>() {
            @Override
            public void onPostExecute(RestaurantEntryResponse response) {
                if (response != null) {
                    httpCode = response.getHttpCode();
                } else {
                    httpCode = -1;
                }

                if (CloudUtils.isResponseValid(response) && !ValidUtil.isListEmpty(response.restaurants)) {
                    goneMe(false);
                } else {
                    goneMe(true);
                }
            }
        });

        FUtils.replaceView(llListRes, viewPresenter.createView());
    }

    @Override
    protected void renderData(@NonNull HDFeatureBoxModel hdFeatureBoxModel, int position) {
        // For example, the initial 100 or a -1 from a null response causes a refresh; once 200 is
        // stored, later binds keep what the presenter already shows.
        if (httpCode != 200 && (viewPresenter != null)) {
            viewPresenter.refresh();
        }
    }
}
