/*
 * List presenter that shows share targets and runs the share for the one the user taps. initData
 * builds the rows with ShareChooserUtil.buildListAppShare from the allowed share types and the
 * ShareInfo. On a tap it records the item's name as the channel and may first replace the URL with
 * a Branch link or a short link. It then hands the share to ShareChooserUtil.shareWithShareItem
 * and notifies the registered listener. Cloud responses are ignored, so the rows come only from
 * initData.
 */
package com.pellavio.sharemanager.views;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.data.interactor.DataResult;
import com.pellavio.base.data.interactor.OnDataResultListener;
import com.pellavio.base.listener.OnItemRvClickedListener;
import com.pellavio.base.presenter.view.BaseSimpleListViewPresenter;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.sharemanager.ShareChooserUtil;
import com.pellavio.sharemanager.ShareInfo;
import com.pellavio.sharemanager.ShareType;
import com.pellavio.sharemanager.model.ShareItem;
import com.pellavio.utils.FLog;
import com.pellavio.utils.ValidUtil;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

public  abstract class ListShareItemPresenter extends BaseSimpleListViewPresenter<CloudResponse, ShareViewHolderFactory> {
    private ShareInfo shareInfo;
    private ShareType[] arrShareOptions;
    private boolean isLayoutHorizontal;
    /**
     * First tapped item; it is never cleared, so every later tap on this presenter is ignored.
     */
    private ShareItem shareItem;
    private OnItemRvClickedListener itemRvClickedListener;

    public ListShareItemPresenter(@NonNull FragmentActivity activity, @NonNull ShareInfo shareInfo, @NonNull ShareType[] arrShareOptions, boolean isLayoutHorizontal) {
        super(activity);
        this.shareInfo = shareInfo;
        this.arrShareOptions = arrShareOptions;
        this.isLayoutHorizontal = isLayoutHorizontal;
    }

    public OnItemRvClickedListener getItemRvClickedListener() {
        return itemRvClickedListener;
    }

    public void setItemRvClickedListener(OnItemRvClickedListener itemRvClickedListener) {
        this.itemRvClickedListener = itemRvClickedListener;
    }

    @NonNull
    @Override
    protected ShareViewHolderFactory createHolderFactory() {
        return new ShareViewHolderFactory(getActivity(), isLayoutHorizontal);
    }

    @Override
    protected void handleSuccessDataReceived(CloudResponse data) {

    }

    // Only the first clicked share item is handled, so the share intent is not sent twice
    @Override
    public synchronized void onItemClicked(View view, int position, Object dataItem) {
        // Taps on data that is not a ShareItem are ignored.
        if (ShareItem.class.isInstance(dataItem)) {
            if (shareItem == null) {
                shareItem = (ShareItem) dataItem;
                // The share only runs when a listener is set; with none, the item is still
                // recorded, so later taps are ignored as well.
                if (itemRvClickedListener != null){
                    if (shareInfo != null) {
                        if (!ValidUtil.isTextEmpty(shareInfo.getUrl())) {
                            // The channel is the item's display name, set before any link is
                            // generated so the generated link can carry it.
                            shareInfo.setChannel(shareItem.name);
                            if(shareInfo.isUseBranchIO()){
                                // Branch takes priority over the short-link service; if Branch
                                // returns an error the original link is shared, as with the
                                // short-link service.
                                ShareChooserUtil.generateBranchIOShortLink(getActivity(), shareInfo, new Branch.BranchLinkCreateListener() {
                                    @Override
                                    public void onLinkCreate(String url, BranchError error) {
                                        if (error == null) {
                                            FLog.i("MyApp", "got my Branch link to share: " + url);
                                            // On a Branch error the URL is left unchanged and the
                                            // original link is shared.
                                            shareInfo.setUrl(url);
                                        }
                                        ShareChooserUtil.shareWithShareItem(getActivity(), shareInfo, shareItem);
                                    }
                                });
                            } else {
                                if(shareInfo.isGenShortLink()){
                                    OnDataResultListener generateShortLinkListener = new OnDataResultListener() {
                                        @Override
                                        public void handeCallBackDataResult(DataResult result) {
                                            if(result != null && result.isSuccess()){
                                                // A successful result's data is cast to String and
                                                // becomes the shared URL; on failure the original
                                                // URL stays.
                                                shareInfo.setUrl((String) result.getData());
                                            }
                                            ShareChooserUtil.shareWithShareItem(getActivity(), shareInfo, shareItem);
                                        }
                                    };
                                    ShareChooserUtil.generateShortLink(generateShortLinkListener, shareInfo.getUrl(), shareInfo.getApiLink(), activity);
                                } else {
                                    ShareChooserUtil.shareWithShareItem(getActivity(), shareInfo, shareItem);
                                }
                            }
                        } else {
                            // An empty URL skips both link generators and shares right away.
                            ShareChooserUtil.shareWithShareItem(getActivity(), shareInfo, shareItem);
                        }
                    } else {
                        ShareChooserUtil.shareWithShareItem(getActivity(), shareInfo, shareItem);
                    }
                    // In the Branch and short-link branches the share runs later in a callback, so
                    // the listener is told before the share itself starts.
                    itemRvClickedListener.onItemClicked(view, position, shareItem);
                }
            }
        }
    }

    @Override
    public void initData() {
        setData(ShareChooserUtil.buildListAppShare(getActivity(), arrShareOptions, shareInfo));
    }

    @Override
    public int getViewHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Needs the base class's recyclerView to be non-null, that is, the list view must already
        // have been created.
        recyclerView.setBackgroundColor(color);
    }
}
