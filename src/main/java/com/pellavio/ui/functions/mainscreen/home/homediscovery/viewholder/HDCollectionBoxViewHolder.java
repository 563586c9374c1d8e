/*
 * Shows a home discovery row of collection entries, which a HomeCollectionBoxViewPresenter loads
 * and draws inside the llListRes container. initView finds the views, hides the row, builds the
 * presenter with a callback and wires the two buttons. On each bind, renderData asks the presenter
 * to reload until a response with HTTP code 200 has been recorded. The callback both stores that
 * code and decides visibility, so the row appears only after a valid response that carries at
 * least one collection item.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.viewholder;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.managers.cloudservice.response.CollectionEntryResponse;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.HomeDiscoveryViewHolderFactory;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.collectionbox.HomeCollectionBoxViewPresenter;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.viewmodel.HDCollectionBoxModel;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

public class HDCollectionBoxViewHolder extends BaseRvViewHolder<HDCollectionBoxModel, BaseViewListener, HomeDiscoveryViewHolderFactory> {

    public static final String TAG = HDFeatureBoxViewHolder.class.getName();

    private HomeCollectionBoxViewPresenter viewPresenter;
    // 100 until the first response arrives, -1 when no response came back
    private int httpCode = 100;

    private RelativeLayout homeCollectionTitle;
    private LinearLayout llCollectionSaved;
    private LinearLayout llListRes;
    private TextView btnMoreCollection;

    public HDCollectionBoxViewHolder(ViewGroup parentView, @LayoutRes int resId, HomeDiscoveryViewHolderFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    /**
     * Collapsing sets GONE and shrinks the layout height to 1, so the row takes almost no space in
     * the list; expanding restores WRAP_CONTENT so the row sizes to its content.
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
        homeCollectionTitle = (RelativeLayout) findViewById(R.id.home_collection_title);
        llCollectionSaved = (LinearLayout) findViewById(R.id.llCollectionSaved);
        llListRes = (LinearLayout) findViewById(R.id.llListRes);
        btnMoreCollection = (TextView) findViewById(R.id.btnMoreCollection);

        // The row starts hidden, and only the presenter callback below can reveal it.
        goneMe(true);

        viewPresenter = new HomeCollectionBoxViewPresenter(getViewFactory().getActivity(), new OnAsyncTaskCallBack<CollectionEntryResponse>() {
            @Override
            public void onPostExecute(CollectionEntryResponse response) {
                if (response != null) {
                    httpCode = response.getHttpCode();
                } else {
                    httpCode = -1;
                }

                // A response that fails CloudUtils.isResponseValid, or that passes but has an
                // empty collectionItems list, hides the row again.
                if (CloudUtils.isResponseValid(response) && !ValidUtil.isListEmpty(response.collectionItems)) {
                    goneMe(false);
                } else {
                    goneMe(true);
                }
            }
        });

        llCollectionSaved.setOnClickListener(v -> FoodyAction.openCollectionActivity(getActivity(), 2));
        btnMoreCollection.setOnClickListener(v -> FoodyAction.openCollectionActivity(getActivity(), 0));

        // The presenter's view takes the place of llListRes, so the loaded entries appear inside
        // this row.
        FUtils.replaceView(llListRes, viewPresenter.createView());
    }

    @Override
    protected void renderData(@NonNull HDCollectionBoxModel hdCollectionBoxModel, int position) {
        // Each bind reloads while the stored code is not 200. For example, the initial 100 or a -1
        // from a missing response triggers refresh, while 200 keeps the loaded content. The null
        // check covers a bind that runs before initView has built the presenter.
        if (httpCode != 200 && (viewPresenter != null)) {
            viewPresenter.refresh();
        }
    }
}
