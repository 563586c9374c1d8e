/*
 * Single-choice picker for the search type. The caller passes its current choice as a serialized
 * ItemModel under type_search_id, and the list presenter builds one row for each entry of the
 * choose_type_search string array, ticking the row whose id matches. A tap returns that row's
 * ItemModel under the same key with RESULT_OK and closes the screen. itemModels is filled in
 * initData and read in onItemClicked, so a click relies on initData having run.
 */
package com.pellavio.ui.functions.search2;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.presenter.view.BaseListViewPresenter;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.id.activity.R;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseTypeSearchActivity extends BaseActivity<BaseActivity.BaseActivityPresenter> {
    /**
     * Rows in display order; onItemClicked indexes it by adapter position, so its order must match
     * the order handed to the adapter.
     */
    List<ChooseTypeSearchViewHolder.ItemModel> itemModels;

    @Override
    protected String getScreenName() {
        // No screen name is given for this screen.
        return null;
    }

    @NonNull
    @Override
    public BaseActivityPresenter createViewPresenter() {
        return new BaseActivityPresenter(this) {
            @Override
            public void initData() {
                super.initData();

                // The title is set after the base presenter's initData has run.
                ChooseTypeSearchActivity.this.setTitle(R.string.SELECT_SEARCH_TYPE);
            }

            @Override
            protected BaseViewPresenter createMainViewPresenter() {
                return new BaseListViewPresenter(ChooseTypeSearchActivity.this){

                    @NonNull
                    @Override
                    protected BaseRvViewHolderFactory createHolderFactory() {
                        // Every view type gets the same choose_type_search_item row holder.
                        BaseRvViewHolderFactory chooseTypeSearchFactoty = new BaseRvViewHolderFactory(activity) {
                            @Override
                            public BaseRvViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
                                return new ChooseTypeSearchViewHolder(viewGroup, R.layout.choose_type_search_item);
                            }
                        };
                        return chooseTypeSearchFactoty;
                    }

                    @Override
                    protected int getDefaultNumberColumn() {
                        return 1;
                    }

                    @Override
                    protected void handleSuccessDataReceived(CloudResponse data) {
                    }

                    @Override
                    public void onItemClicked(View view, int position, Object data) {
                        Intent intent = new Intent();
                        // The tapped row's model is sent back whole, which putExtra accepts
                        // because ItemModel is Serializable. It uses the same key as the incoming
                        // extra, so the result can be passed back in on the next launch to
                        // pre-tick that row.
                        intent.putExtra("type_search_id",itemModels.get(position));
                        ChooseTypeSearchActivity.this.setResult(Activity.RESULT_OK,intent);
                        ChooseTypeSearchActivity.this.finish();
                    }

                    @Override
                    public void onDataReceived(Object data) {

                    }

                    @Override
                    public void initUI(View viewRoot) {
                        super.initUI(viewRoot);

                    }

                    @Override
                    public void initData() {
                        // Null when the caller sends no previous choice; in that case no row is
                        // ticked.
                        ChooseTypeSearchViewHolder.ItemModel selectedItem  = (ChooseTypeSearchViewHolder.ItemModel) ChooseTypeSearchActivity.this.getIntent().getSerializableExtra("type_search_id");
                        itemModels = new ArrayList<>();
                        String[] searchTypes = ChooseTypeSearchActivity.this.getResources().getStringArray(R.array.choose_type_search);

                        // When ValidUtil reports the array as empty, itemModels stays empty and
                        // nothing is added to the adapter.
                        if(!ValidUtil.isArrayEmpty(searchTypes)) {
                            for (int i = 0; i < searchTypes.length; i++) {
                                ChooseTypeSearchViewHolder.ItemModel itemModel = new ChooseTypeSearchViewHolder.ItemModel();
                                // Ids are 1-based: with three array entries the rows get ids 1, 2
                                // and 3, and an incoming id of 2 ticks the second row.
                                itemModel.id = i + 1;
                                itemModel.text = searchTypes[i];
                                if(selectedItem != null && selectedItem.id == itemModel.id ){
                                    itemModel.checked = true;
                                }
                                itemModels.add(itemModel);
                            }
                            // All rows are added in one call, then a single notify redraws the
                            // list.
                            adapter.addData(itemModels);
                            notifyDataSetChanged();
                        }

                    }
                };
            }
        };
    }
}
