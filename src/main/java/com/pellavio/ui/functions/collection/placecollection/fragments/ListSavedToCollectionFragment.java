/*
 * Lists collections for the id read from the "resId" argument, paging with
 * GetListSavedToCollectionTask from nextItemId. The task callback handles the response itself
 * instead of going through onDataReceived. On the first OK page it builds a title from the public
 * total and the caller-supplied public plus private count, and hands it to updateTitleListener. It
 * then appends only collections of type "public". The ad tag is null and banner loading does
 * nothing.
 */
package com.pellavio.ui.functions.collection.placecollection.fragments;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.response.CollectionResponse;
import com.pellavio.common.model.CollectionItem;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.collection.BaseCollectionCategoriedFragment;
import com.pellavio.ui.functions.collection.placecollection.listensers.UpdateTitleListSavedListener;
import com.pellavio.ui.tasks.GetListSavedToCollectionTask;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;

import java.net.HttpURLConnection;

public class ListSavedToCollectionFragment extends BaseCollectionCategoriedFragment<CollectionResponse> {

    private GetListSavedToCollectionTask mGetListSavedToCollectionTask;
    private String resId;
    /**
     * Read from "listCountForAllUser"; subtracting the response's totalCount gives the private
     * count shown on the title's second line.
     */
    private int mToTalPublicPrivate;
    private UpdateTitleListSavedListener updateTitleListener;

    public void setUpdateTitleListener(UpdateTitleListSavedListener updateTitleListener) {
        this.updateTitleListener = updateTitleListener;
    }

    @Override
    protected String getAdsTag() {
        return null;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            resId = getArguments().getString("resId");
            mToTalPublicPrivate = getArguments().getInt("listCountForAllUser");
        }
        // Loads as soon as the arguments are read; super.initData is not called.
        loadData();
    }

    @Override
    public void handleDataReceived(CollectionResponse result) {
        // Adds every collection, including non-public ones, after the banner when the list is
        // empty.
        if (data.size() == 0 && groupAdsBanner != null) {
            data.add(groupAdsBanner);
        }
        data.addAll(result.getCollections());
    }

    @Override
    public void getCollectionBanner() {
    }

    @Override
    public void getCategoriedCollection() {
        UtilFuntions.checkAndCancelTasks(mGetListSavedToCollectionTask);
        mGetListSavedToCollectionTask = new GetListSavedToCollectionTask(getActivity(), resId, nextItemId,
                new OnAsyncTaskCallBack<CollectionResponse>() {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onPostExecute(CollectionResponse result) {
                        // Nothing is touched once the activity is gone or finishing.
                        if(getActivity() != null && !getActivity().isFinishing()) {
                            try {
                                beginDataReceived();
                                if (result != null) {
                                    if (result.isHttpStatusOK()) {
                                        if (data.size() == 0 && groupAdsBanner != null) {
                                            data.add(groupAdsBanner);
                                        }
                                        nextItemId = result.getNextItemId();
                                        // The title is built only once, while totalCount is still
                                        // 0. For example, a total of 1200 with mToTalPublicPrivate
                                        // 1250 gives 50 private, so a second line is added. A
                                        // difference of 0 or less adds no line.
                                        if (totalCount == 0) {
                                            totalCount = result.getTotalCount();
                                            String title = getString(R.string.txt_has_been_saved) + " " + UIUtil.convertThousandToK(totalCount) + " " + getString(R.string.TEXT_COLLECTIONS).toLowerCase();
                                            int totalPrivateSave = mToTalPublicPrivate - totalCount;
                                            if (totalPrivateSave > 0) {
                                                title += "\n" + String.format(getString(R.string.FOOTER_ITEM_USER_REVIEW), UIUtil.convertThousandToK(totalPrivateSave)).toLowerCase();
                                            }
                                            if (updateTitleListener != null) {
                                                updateTitleListener.updateTitle(title);
                                            }
                                        }
                                        // currentTotalCount is refreshed on every page, and
                                        // resultCount adds each page's count, including items
                                        // filtered out below.
                                        currentTotalCount = result.getTotalCount();
                                        resultCount += result.getResultCount();
                                        for (CollectionItem item : result.getCollections()) {
                                            // Items whose type is not exactly "public" are
                                            // dropped.
                                            if ("public".equals(item.getType())) {
                                                data.add(item);
                                            }
                                        }
                                        showContentView();
                                    } else {
                                        // A non-OK response passes its HTTP code and error texts
                                        // on, while a null result is treated as HTTP 400 with
                                        // empty texts.
                                        checkAndShowLoadingDataStateView(1, result.getHttpCode(),
                                                result.getErrorTitle(), result.getErrorMsg(), 1);
                                    }
                                } else {
                                    checkAndShowLoadingDataStateView(1, HttpURLConnection.HTTP_BAD_REQUEST, "", "", 1);
                                }
                                finishDataReceived();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        mGetListSavedToCollectionTask.execute();
    }
}
