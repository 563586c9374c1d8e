/*
 * Shows one selected gallery image as a square thumbnail at a given list position, and reports
 * taps on the image or on the remove control to abstract callbacks together with that position.
 * The data constructor inflates image_thumbnail and then finds the views, wires the listeners, and
 * sizes and loads the image, in that order, because the later steps rely on the holder that is
 * filled first.
 */
package com.pellavio.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pellavio.common.plugins.oldgallery.GalleryEntry;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.id.activity.R;
import com.pellavio.utils.UtilFuntions;

import java.io.File;

public abstract class ItemImageThumbSelected extends RelativeLayout implements View.OnClickListener {
    private GalleryEntry photo;
    private int position;
    private int screenWidth;

    /**
     * Neither this nor the attribute-set constructor inflates a layout or creates the holder, so
     * only instances built with a gallery entry show anything.
     */
    public ItemImageThumbSelected(Context ctx) {
        super(ctx);
    }

    public ItemImageThumbSelected(Context ctx, AttributeSet attributeSet) {
        super(ctx, attributeSet);
    }

    public ItemImageThumbSelected(Context ctx, GalleryEntry photo, int screenWidth, int position) {
        super(ctx);

        ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.image_thumbnail, this, true);
        this.photo = photo;
        this.position = position;
        this.screenWidth = screenWidth;

        initViews();
        initEvents();
        initDatas();
    }


    //region Start Declare View
    private ViewHolder mViewHolder;

    private class ViewHolder {
        private RelativeLayout mainItem;
        private ImageView imageThumbnail;
        private View imgRemovePhoto;
    }
    //endregion  End Declare View

    //region Start Init Views
    private void initViews() {
        //region Start create ViewHolder and find views
        mViewHolder = new ViewHolder();
        mViewHolder.mainItem = (RelativeLayout) findViewById(R.id.llImage);
        mViewHolder.imageThumbnail = (ImageView) findViewById(R.id.imageThumbnail);
        mViewHolder.imgRemovePhoto = findViewById(R.id.imgRemovePhoto);
        //endregion
    }
    //endregion  End Init Views

    //region Start Init Events
    private void initEvents() {
        //region Start init events
        mViewHolder.mainItem.setOnClickListener(this);
        mViewHolder.imageThumbnail.setOnClickListener(this);
        mViewHolder.imgRemovePhoto.setOnClickListener(this);
        //endregion
    }//endregion  End Init Events

    //region Start Init Datas
    private void initDatas() {
        //region Start init datas
        int newWidth = screenWidth - UtilFuntions.convertDipToPixels(getContext(), 20);
        // Each side is a third of the screen width less 20 dp; e.g. a 1080 px screen on which 20
        // dp is 60 px gives 1020 / 3 = 340 px for both the container and the image.
        mViewHolder.mainItem.getLayoutParams().width = newWidth / 3;
        mViewHolder.mainItem.getLayoutParams().height = newWidth / 3;
        mViewHolder.imageThumbnail.getLayoutParams().width = newWidth / 3;
        mViewHolder.imageThumbnail.getLayoutParams().height = newWidth / 3;

        // Loads from the entry's local file path; unlike ItemImagePromotion, no placeholder
        // resource is passed.
        ImageLoader.getInstance().load(
                mViewHolder.imageThumbnail.getContext(),
                mViewHolder.imageThumbnail,
                new File(this.photo.getPath())
        );
        //endregion
    }
    //endregion  End Init Datas

    @Override
    public void onClick(View v) {
        // Taps on mainItem reach this listener but match no case, so only the thumbnail and the
        // remove control trigger callbacks.
        switch (v.getId()) {
            case R.id.imageThumbnail:
                onItemClick(this, photo, position);
                break;

            case R.id.imgRemovePhoto:
                onRemoveClick(this, photo, position);
                break;
        }
    }

    public abstract void onItemClick(View v, GalleryEntry photo, int position);

    public abstract void onRemoveClick(View v, GalleryEntry photo, int position);
}
