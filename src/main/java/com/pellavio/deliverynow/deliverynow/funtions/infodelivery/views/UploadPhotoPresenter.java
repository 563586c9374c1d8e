/*
 * Drives a horizontal, single-row list of photos chosen for upload. setImages turns picked Image
 * objects into UploadPhotoViewModel items that wrap UploadImage, then redraws the list. The
 * presenter passes itself to the factory as the item listener, so taps travel from holder to
 * presenter to the outer listener. Delete is the only tap it acts on itself: it removes the item
 * before forwarding. Refresh is off, and it loads no data of its own.
 */
package com.pellavio.deliverynow.deliverynow.funtions.infodelivery.views;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.presenter.view.BaseListViewPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.dividers.SpacingItemDecoration;
import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;
import com.pellavio.deliverynow.deliverynow.funtions.imagepicker.models.Image;
import com.pellavio.deliverynow.deliverynow.funtions.reportorder.uploadimage.ItemUploadImageListener;
import com.pellavio.deliverynow.deliverynow.funtions.reportorder.uploadimage.UploadImage;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class UploadPhotoPresenter extends BaseListViewPresenter<DNBaseResponse, UploadPhotoFactory, BaseDataInteractor<DNBaseResponse>> implements ItemUploadImageListener {

    private ItemUploadImageListener itemUploadImageListener;

    public UploadPhotoPresenter(FragmentActivity activity, ItemUploadImageListener itemUploadImageListener) {
        super(activity);
        this.itemUploadImageListener = itemUploadImageListener;
    }

    @NonNull
    @Override
    protected UploadPhotoFactory createHolderFactory() {
        return new UploadPhotoFactory(getActivity(), this);
    }

    @Override
    protected int getDefaultNumberColumn() {
        // One column in a horizontal layout means all photos sit in one scrolling row.
        return 1;
    }

    @Override
    protected void handleSuccessDataReceived(DNBaseResponse dataResponse) {

    }

    @Override
    public void onItemClicked(View view, int position, Object model) {

    }

    @Override
    public void initData() {

    }

    @Override
    protected boolean getEnabledRefresh() {
        return false;
    }

    @Override
    public boolean isLayoutHorizontal() {
        return true;
    }

    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        // Spacing between tiles uses the item_offset4 dimension and the current column count.
        return new SpacingItemDecoration(getNumberColumn(), FUtils.getDimensionPixelOffset(R.dimen.item_offset4), false);
    }

    @Override
    public void onClickDelete(UploadImage uploadImage, int position) {
        // The item leaves data and the adapter before the outer listener is told. That listener
        // therefore sees the list without the item, but still receives the old position.
        data.remove(position);
        adapter.notifyItemRemoved(position);
        // Rebinding from the removed position onward refreshes the positions captured in each
        // holder's click handlers. For example, after deleting index 1 of 4 items, the item
        // formerly at index 2 now binds as 1.
        adapter.notifyItemRangeChanged(position, data.size());
        if(itemUploadImageListener != null) itemUploadImageListener.onClickDelete(uploadImage, position);
    }

    @Override
    public void onClickRetry(UploadImage uploadImage, int position) {
        if(itemUploadImageListener != null) itemUploadImageListener.onClickRetry(uploadImage, position);
    }

    @Override
    public void onClickImage(UploadImage uploadImage, int position) {
        if(itemUploadImageListener != null) itemUploadImageListener.onClickImage(uploadImage, position);
    }

    /**
     * Replaces the whole list instead of appending to it. For an empty list the view still
     * switches to content and shows no tiles.
     */
    public void setImages(ArrayList<Image> imgs) {
        this.data.clear();
        this.data.addAll(getPhotoViewModels(imgs));
        notifyDataSetChanged();
        showContentView();
    }

    private ArrayList<UploadPhotoViewModel> getPhotoViewModels(ArrayList<Image> imgs){
        ArrayList<UploadPhotoViewModel> result = new ArrayList<>();
        // When the list is reported empty, the result stays empty, so setImages clears the strip.
        if(!ValidUtil.isListEmpty(imgs)){
            for(Image img: imgs){
                UploadPhotoViewModel photoViewModel = new UploadPhotoViewModel();
                UploadImage uploadImage = new UploadImage(img);
                photoViewModel.setData(uploadImage);
                result.add(photoViewModel);
            }
        }
        return result;
    }
}
