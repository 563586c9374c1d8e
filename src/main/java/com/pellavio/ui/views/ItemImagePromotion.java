/*
 * Shows one promotion image at nearly the full screen width, taken either from a local gallery
 * file or from a remote Photo. Clicks on the thumbnail and on the delete icon go to abstract
 * callbacks that a subclass implements. Each data constructor inflates item_image_promotion and
 * then runs initViews, initEvents and a data method, in that order, because the last two use the
 * holder that initViews fills. Each instance sets only one of galleryEntry and photo, and the
 * other stays null.
 */
package com.pellavio.ui.views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.PromotionItem;
import com.pellavio.common.model.User;
import com.pellavio.common.plugins.oldgallery.GalleryEntry;
import com.pellavio.common.utils.Callback;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.utils.UtilFuntions;

import java.io.File;
import java.io.FileInputStream;

public abstract class ItemImagePromotion extends RelativeLayout implements View.OnClickListener {

    /**
     * Set only by the gallery-entry constructor and read only in the failure path of
     * initDataGalleryEntry; the Photo constructor leaves it null.
     */
    private Context mContext;
    private int screenWidth;

    /**
     * View Holder Pattern
     */
    private ViewHolder mViewHolder;
    /**
     * Nơi chứa giá trị ảnh để update
     */
    private GalleryEntry galleryEntry;
    private Photo photo;
    private PromotionItem mPromotionItem;

    /**
     * Inflates no layout and leaves mViewHolder null, as does the attribute-set constructor, so
     * getViewHolder then returns null.
     */
    public ItemImagePromotion(Context ctx) {
        super(ctx);
    }

    public ItemImagePromotion(Context ctx, AttributeSet attributeSet) {
        super(ctx, attributeSet);
    }

    /**
     * Local-file variant: photo and mPromotionItem stay null here.
     */
    public ItemImagePromotion(Context ctx, GalleryEntry photo, int screenWidth) {
        super(ctx);

        ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_image_promotion, this, true);
        this.mContext = ctx;
        this.galleryEntry = photo;
        this.screenWidth = screenWidth;

        initViews();
        initEvents();
        initDataGalleryEntry();
    }

    /**
     * Remote variant: promotionItem must be non-null because the load callback reads its owner,
     * and mContext stays null here.
     */
    public ItemImagePromotion(Context ctx, Photo photo, PromotionItem promotionItem, int screenWidth) {
        super(ctx);

        ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_image_promotion, this, true);
        this.photo = photo;
        this.mPromotionItem = promotionItem;
        this.screenWidth = screenWidth;

        initViews();
        initEvents();
        initDataPhoto();
    }

    private void initViews() {
        mViewHolder = new ViewHolder();

        mViewHolder.relImage = (RelativeLayout) findViewById(R.id.relImage);
        mViewHolder.imgThumbnail = (ImageView) findViewById(R.id.imgThumbnail);
        mViewHolder.imgDelete = (ImageView) findViewById(R.id.imgDelete);
        mViewHolder.imgSuccess = (ImageView) findViewById(R.id.imgSuccess);
        mViewHolder.progressBar = (ProgressBar) findViewById(com.pellavio.base.R.id.progressBar);
    }

    private void initEvents() {
        mViewHolder.relImage.setOnClickListener(this);
        mViewHolder.imgThumbnail.setOnClickListener(this);
        mViewHolder.imgDelete.setOnClickListener(this);
    }

    private void initDataGalleryEntry() {
        String strUrl = galleryEntry.getPath();
        File file = new File(strUrl);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With this flag, decodeStream fills only outWidth and outHeight without allocating a
        // bitmap.
        options.inJustDecodeBounds = true;

        try {

            mViewHolder.imgThumbnail.setBackgroundColor(getResources().getColor(com.pellavio.base.R.color.placeholder));

            BitmapFactory.decodeStream(new FileInputStream(file), null, options);
            // The thumbnail height is two thirds of the screen width less 20 dp; e.g. a 1080 px
            // screen on which the 20 dp converts to 60 px gives a width of 1020 and a height of
            // 680.
            int newWidth = screenWidth - UtilFuntions.convertDipToPixels(getContext(), 20);
            int width = options.outWidth;
            int height = options.outHeight;
            int newHeight = height * newWidth / width;


            mViewHolder.imgThumbnail.getLayoutParams().height = newWidth * 2 / 3;

            ImageLoader.getInstance().load(
                    mViewHolder.imgThumbnail.getContext(),
                    mViewHolder.imgThumbnail,
                    com.pellavio.base.R.color.placeholder,
                    new File(this.galleryEntry.getPath())
            );
        } catch (Exception e) {
            // Any exception, such as FileInputStream failing on a missing path, still loads the
            // same file but uses a fixed height of 200 dp instead.
            ImageLoader.getInstance().load(
                    mViewHolder.imgThumbnail.getContext(),
                    mViewHolder.imgThumbnail,
                    com.pellavio.base.R.color.placeholder,
                    new File(this.galleryEntry.getPath())
            );

            mViewHolder.imgThumbnail.getLayoutParams().height = UtilFuntions.convertDipToPixels(mContext, 200);
            e.printStackTrace();
        }

    }

    private void initDataPhoto() {
        int newWidth = screenWidth - UtilFuntions.convertDipToPixels(getContext(), 20);
        ImageResource imageResource = photo.getBestImageForSize(newWidth);
        int newHeight = (int) imageResource.getHeight() * newWidth / (int) imageResource.getWidth();
        mViewHolder.imgThumbnail.getLayoutParams().height = newWidth * 2 / 3;

        ImageLoader.getInstance().load(
                mViewHolder.imgThumbnail.getContext(),
                mViewHolder.imgThumbnail,
                imageResource.getURL(),
                new Callback() {
                    @Override
                    public void onSuccess() {
                        // Runs only after the remote image loads: the delete icon becomes visible
                        // when a user is logged in and that user's id equals the promotion owner's
                        // id; otherwise its visibility stays as the layout set it, and onError
                        // changes nothing.
                        User ownerUser = mPromotionItem.getUser();
                        LoginUser mLoginUser = UserManager.getInstance().getLoginUser();
                        if (mLoginUser != null
                                && ownerUser != null
                                && mLoginUser.getId().equals(ownerUser.getId())) {
                            mViewHolder.imgDelete.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });


    }


    /**
     * Get View Holder
     *
     * @return View Holder
     */
    public ViewHolder getViewHolder() {
        return mViewHolder;
    }

    @Override
    public void onClick(View v) {
        // Both overloads of each callback are called in turn, and one of them receives null
        // because an instance holds only a gallery entry or only a photo, so implementations must
        // ignore the null argument. Clicks on relImage match no case and are dropped.
        switch (v.getId()) {
            case R.id.imgThumbnail:
                onItemClick(this, galleryEntry);
                onItemClick(this, photo);
                break;
            case R.id.imgDelete:
                onDeleteClick(this, galleryEntry);
                onDeleteClick(this, photo);
                break;
        }
    }

    public abstract void onItemClick(View v, GalleryEntry photo);

    public abstract void onItemClick(View v, Photo photo);

    public abstract void onDeleteClick(View v, GalleryEntry photo);

    public abstract void onDeleteClick(View v, Photo photo);

    /**
     * Object chứa các view của item
     */
    public class ViewHolder {
        public ProgressBar progressBar;
        public RelativeLayout relImage;
        public ImageView imgThumbnail, imgDelete, imgSuccess;
    }

}
