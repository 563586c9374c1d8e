/*
 * Binds one CollectionItem row: avatar, name, place count, an optional "created by" line and a
 * private badge. Row clicks are forwarded to the ICollectionSavedListener set by the factory as
 * onOpenCollection.
 */
package com.pellavio.ui.functions.mainscreen.saved.placesaved.collection;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.CollectionItem;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.login.R;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UIUtil;

public class CollectionSavedViewHolder extends BaseRvViewHolder<CollectionSavedViewModel, ICollectionSavedListener, CollectionSavedViewHolderFactory> {

    private ImageView imgAvatar;
    private ImageView vPrivate;

    private TextView txtTitle;
    private TextView txtSubTitle;
    private TextView txtSavedToCollection;
    /**
     * Set by the factory when the holder is created; the private badge can show only while this is
     * true.
     */
    private boolean isMeType = false;

    public CollectionSavedViewHolder(ViewGroup parentView, @LayoutRes int itemRid, CollectionSavedViewHolderFactory holderFactory) {
        super(parentView, itemRid, holderFactory);
    }

    public void setMeType(boolean meType) {
        isMeType = meType;
    }

    @Override
    protected void initView() {
        imgAvatar = (ImageView) findViewById(R.id.imgAvatar);
        txtTitle = (TextView) findViewById(com.pellavio.payment.R.id.txtTitle);
        vPrivate = (ImageView) findViewById(com.pellavio.id.activity.R.id.vPrivate);
        txtSubTitle = (TextView) findViewById(R.id.txtSubTitle);
        txtSavedToCollection = (TextView) findViewById(com.pellavio.id.activity.R.id.txtSavedToCollection);
    }

    @Override
    protected void renderData(@NonNull CollectionSavedViewModel baseViewModel, final int pos) {
        final CollectionItem collectionItem = baseViewModel.getData();

        // The creator line, with the display name in bold, appears only when the item carries a
        // user.
        if(collectionItem.getUser() != null){
            UIUtil.boldTextSecond(txtSavedToCollection, FUtils.getString(com.pellavio.id.activity.R.string.text_collection_create_by), collectionItem.getUser().getDisplayName());
            txtSavedToCollection.setVisibility(View.VISIBLE);
        }else {
            txtSavedToCollection.setVisibility(View.GONE);
        }

        // The "-1" item gets a built-in icon instead of a loaded photo and skips the badge logic.
        if ("-1".equals(collectionItem.getId())) {
            imgAvatar.setImageResource(com.pellavio.id.activity.R.drawable.ic_created_place);
        } else {
            ImageLoader.getInstance().load(imgAvatar.getContext(), imgAvatar, collectionItem.getPhoto().getPath(200));
            if (isMeType) {
                String type = collectionItem.getType();
                // The badge shows only for a type of exactly "private"; a null, empty or other
                // type hides it.
                if (!TextUtils.isEmpty(type)) {
                    if ("private".equals(type)) {
                        vPrivate.setVisibility(View.VISIBLE);
                    } else {
                        vPrivate.setVisibility(View.GONE);
                    }
                } else {
                    vPrivate.setVisibility(View.GONE);
                }
            } else {
                vPrivate.setVisibility(View.GONE);
            }
        }


        // The plural is chosen from the child count; for example, 3 gives "3 " followed by the
        // plural form for 3.
        int count = collectionItem.getTotalChildItem();
        String str = FUtils.getQuantityString(com.pellavio.id.activity.R.plurals.TEXT_PLACE, count);
        txtTitle.setText(collectionItem.getName());
        txtSubTitle.setText(count + " " +str);

        // The click listener is replaced on every bind so it captures the current item and pos.
        // The null check skips the call when no listener was set.
        itemView.setOnClickListener(v -> {
            if (getEvent() != null) {
                getEvent().onOpenCollection(collectionItem, pos);
            }
        });
    }
}
