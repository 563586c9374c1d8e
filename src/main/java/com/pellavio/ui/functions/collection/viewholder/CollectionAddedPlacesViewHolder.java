/*
 * Binds the added-places entry of the collection list: a fixed drawable, the collection name and a
 * click that opens the add-places screen. getViewFactory() supplies the activity used for image
 * loading, the count text and the click action. The holder therefore relies on being created
 * through the constructor that takes a factory.
 */
package com.pellavio.ui.functions.collection.viewholder;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.CollectionItem;
import com.pellavio.common.model.User;
import com.pellavio.common.view.ImageViewTrapezoid;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.utils.ImageLoader;
import com.pellavio.utils.UIUtil;

public class CollectionAddedPlacesViewHolder extends BaseRvViewHolder<CollectionItem, BaseViewListener, BaseRvViewHolderFactory> {

    public View pMainItem;
    public ImageViewTrapezoid pImg;
    public TextView pCollectionName;
    public TextView pBy;
    public TextView pTotalResSavedView;


    public CollectionAddedPlacesViewHolder(ViewGroup parentView, @LayoutRes int layoutId) {
        super(parentView, layoutId);
    }

    public CollectionAddedPlacesViewHolder(ViewGroup parentView, @LayoutRes int layoutId, BaseRvViewHolderFactory viewFactory) {
        super(parentView, layoutId, viewFactory);
    }

    @Override
    protected void initView() {
        pMainItem = findViewById(R.id.mainItem);
        pImg = (ImageViewTrapezoid) findViewById(R.id.imgDescription);
        pCollectionName = (TextView) findViewById(R.id.tvCollectionName);
        pTotalResSavedView = (TextView) findViewById(R.id.txt_total_res_saved_view_count);
        pBy = (TextView) findViewById(R.id.txt_by);

        // The creator line is hidden once at inflation, and this holder never shows it again.
        pBy.setVisibility(View.GONE);
        pImg.setTypeRec169();
    }

    @Override
    protected void renderData(CollectionItem data, int position) {
        try {
            pImg.setScaleType(ImageView.ScaleType.CENTER_CROP);

            ImageLoader.getInstance().loadFromResourse(getViewFactory().getActivity(), pImg, R.drawable.ic_created_place);
            pCollectionName.setText(data.getName());

            User user = data.getUser();
            // The subscriber count wins unless it is zero: subscribeCount 3 gives 3, while
            // subscribeCount 0 with userSaved 5 gives 5.
            int totalSave = data.getSubscribeCount() == 0 ? data.getUserSaved() : data.getSubscribeCount();

            // A null user is passed as an empty display name rather than being dereferenced.
            UIUtil.showTotalResSavedCreatorOfCollection(getViewFactory().getActivity(), pTotalResSavedView, data.getTotalChildItem(), totalSave, user != null ? user.getDisplayName() : "", false);
            // The count text is filled above and then hidden straight away, so the row shows only
            // the image and the name.
            pTotalResSavedView.setVisibility(View.GONE);
            // A new listener is set on every bind, replacing the one left by the previous item
            // this holder showed.
            pMainItem.setOnClickListener(v -> {
                FoodyAction.openAddPlaces(getViewFactory().getActivity());
            });
        } catch (Exception e) {
            // Any exception during binding is only printed, and whatever views were set before it
            // keep their new values.
            e.printStackTrace();
        }
    }
}
