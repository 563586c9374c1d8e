/*
 * Shows one square photo cell in a grid of numCol columns, filled either from a remote Photo or
 * from a PhotoContent that holds a local path or a web address. Each data constructor inflates
 * comment_detail_photo_row_photo_item, finds the views, then sizes and loads the thumbnail. The
 * three-argument constructors fix numCol at 3. Unlike the other item views, it sets no click
 * listeners and divides the full screen width with no margin subtracted.
 */
package com.pellavio.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.utils.From;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.post.model.PhotoContent;

import java.io.File;

public class ItemImageUploadPhoto extends RelativeLayout {
    /**
     * Divisor for the cell side, so it must not be zero or the sizing divisions throw
     * ArithmeticException; only the data constructors overwrite this default.
     */
    int numCol = 3;
    private int screenWidth;
    private Photo photo;
    private PhotoContent mPhotoPost;
    /**
     * View Holder Pattern
     */
    private ViewHolder mViewHolder;

    /**
     * Inflates nothing and leaves mViewHolder null, as does the attribute-set constructor.
     */
    public ItemImageUploadPhoto(Context ctx) {
        super(ctx);
    }

    public ItemImageUploadPhoto(Context ctx, AttributeSet attributeSet) {
        super(ctx, attributeSet);
    }

    public ItemImageUploadPhoto(Context ctx, Photo photo, int screenWidth, int numCol) {
        super(ctx);

        ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.comment_detail_photo_row_photo_item, this, true);
        this.photo = photo;
        this.screenWidth = screenWidth;
        this.numCol = numCol;
        initViews();
        initDataPhoto();
    }

    /**
     * PhotoContent variant: photo stays null, and initDataIPhotoPost chooses the image path.
     */
    public ItemImageUploadPhoto(Context ctx, PhotoContent photo, int screenWidth, int numCol) {
        super(ctx);

        ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.comment_detail_photo_row_photo_item, this, true);
        this.mPhotoPost = photo;
        this.screenWidth = screenWidth;
        this.numCol = numCol;
        initViews();
        initDataIPhotoPost();
    }

    public ItemImageUploadPhoto(Context ctx, Photo photo, int screenWidth) {
        this(ctx, photo, screenWidth, 3);
    }

    public ItemImageUploadPhoto(Context ctx, PhotoContent photo, int screenWidth) {
        this(ctx, photo, screenWidth, 3);
    }

    private void initViews() {
        mViewHolder = new ViewHolder();

        mViewHolder.relImage = (FrameLayout) findViewById(R.id.relImage);
        mViewHolder.imgThumbnail = (ImageView) findViewById(com.pellavio.login.R.id.thumbnail);
        mViewHolder.imgDelete = (ImageView) findViewById(R.id.btnRemovePhoto);
        mViewHolder.imgSuccess = (ImageView) findViewById(R.id.imgCheck);
        mViewHolder.progressBar = (ProgressBar) findViewById(com.pellavio.base.R.id.progressBar);
    }

    private void initDataGalleryEntry() {
        int newWidth = screenWidth;


        mViewHolder.imgThumbnail.getLayoutParams().width = newWidth / numCol;
        mViewHolder.imgThumbnail.getLayoutParams().height = newWidth / numCol;

        mViewHolder.imgThumbnail.setBackgroundResource(com.pellavio.base.R.color.placeholder);

        ImageLoader.getInstance().load(
                mViewHolder.imgThumbnail.getContext(),
                mViewHolder.imgThumbnail,
                com.pellavio.base.R.color.placeholder,
                new File(this.mPhotoPost.getUrl())
        );

    }

    private void initDataPhoto() {
        int newWidth = screenWidth;
        // The resource is requested for the cell width, not the full screen; e.g. a 1080 px screen
        // with 3 columns asks for 360 px and sizes the cell 360 by 360.
        ImageResource imageResource = photo.getBestImageForSize(newWidth / numCol);
        mViewHolder.imgThumbnail.getLayoutParams().width = newWidth / numCol;
        mViewHolder.imgThumbnail.getLayoutParams().height = newWidth / numCol;

        ImageLoader.getInstance().loadUrlWithOptions(
                mViewHolder.imgThumbnail.getContext(),
                mViewHolder.imgThumbnail,
                imageResource.getURL(),
                0,
                null,
                null,
                null
        );
    }

    private void initDataIPhotoPost() {
        int newWidth = screenWidth;

        mViewHolder.imgThumbnail.getLayoutParams().width = newWidth / numCol;
        mViewHolder.imgThumbnail.getLayoutParams().height = newWidth / numCol;

        mViewHolder.imgThumbnail.setBackgroundResource(com.pellavio.base.R.color.placeholder);

        String path = "file://" + mPhotoPost.getUrl();
        if (mPhotoPost.getImageFromType() == From.INTERNET) {
            path = mPhotoPost.getUrl();
        }
        ImageLoader.getInstance().loadUrlWithOptions(
                mViewHolder.imgThumbnail.getContext(),
                mViewHolder.imgThumbnail,
                path,
                0,
                null,
                null,
                null
        );
    }

    /**
     * Get View Holder
     *
     * @return View Holder
     */
    public ViewHolder getViewHolder() {
        return mViewHolder;
    }

    /**
     * Object chứa các view của item
     */
    public class ViewHolder {
        public ProgressBar progressBar;
        public FrameLayout relImage;
        public ImageView imgThumbnail, imgDelete, imgSuccess;
    }
}
