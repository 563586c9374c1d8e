/*
 * Builds one square cell of a photo grid, a third of the given screen width on each side, that
 * shows either a photo or a view-more tile and reports taps on either. The constructor stores the
 * photo, width, album, listener and flag before running initViews, initEvents and initDatas,
 * because initDatas reads all of them. Both the image and the view-more text send the same three
 * values to the listener, so the receiver tells the cases apart by isViewMore and photo.
 */
package com.pellavio.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.common.model.Photo;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.id.activity.R;

import java.util.ArrayList;

public class GalleryItemView extends LinearLayout implements View.OnClickListener{


    FrameLayout frame_layout_gallary_item;
    ImageView img_gallery_photo;
    TextView text_view_view_more;
    int screenWidth;
    Photo photo;
    ArrayList<Photo> mAlbum;
    OnGalleryItemClickListener mOnGalleryItemClickListener;
    boolean isViewMore;

    public GalleryItemView(Context context) {
        super(context);
    }

    public GalleryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryItemView(Context context, Photo photo,int screenWidth,
                           OnGalleryItemClickListener mOnGalleryItemClickListener,
                           ArrayList<Photo> mAlbum, boolean isViewMore
    ) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.gallery_item_micro_site, this, true);
        this.photo = photo;
        this.screenWidth = screenWidth;
        this.mAlbum = mAlbum;
        this.mOnGalleryItemClickListener = mOnGalleryItemClickListener;
        this.isViewMore =isViewMore;
        initViews();
        initEvents();
        initTexts();
        initDatas();
    }

    private void initViews(){
        frame_layout_gallary_item = (FrameLayout)findViewById(R.id.frame_layout_gallary_item);
        img_gallery_photo = (ImageView)findViewById(R.id.img_gallery_photo);
        text_view_view_more = (TextView)findViewById(R.id.text_view_view_more);
    }

    private void initEvents() {
        img_gallery_photo.setOnClickListener(this);
        text_view_view_more.setOnClickListener(this);
    }

    private void initTexts() {

    }

    /**
     * Sizes the frame, image and text to w / 3 by writing into their existing layout params, e.g.
     * a screenWidth of 1080 gives 360 by 360; integer division drops any remainder, so 1000 gives
     * 333.
     */
    private void initDatas() {

        int w = screenWidth;

        frame_layout_gallary_item.getLayoutParams().width = w / 3;
        frame_layout_gallary_item.getLayoutParams().height = w / 3;


        text_view_view_more.getLayoutParams().width = w / 3;
        text_view_view_more.getLayoutParams().height = w / 3;

        img_gallery_photo.getLayoutParams().width = w / 3;
        img_gallery_photo.getLayoutParams().height = w / 3;
        if (photo != null) {
            // The image is requested at the cell size, so the photo supplies its best fit for w /
            // 3 pixels, with the placeholder colour shown while it loads.
            ImageLoader.getInstance().load(img_gallery_photo.getContext(), img_gallery_photo, com.pellavio.base.R.color.placeholder, photo.getBestImageForSize(w/3).getURL());
        }
        // In the else branch the image visibility is left as the layout sets it; only the
        // view-more text is made visible.
        if (photo != null && !isViewMore) {
            img_gallery_photo.setVisibility(VISIBLE);
            text_view_view_more.setVisibility(GONE);

        } else {
            text_view_view_more.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_gallery_photo:
            case R.id.text_view_view_more:
                if (mOnGalleryItemClickListener != null) {
                    mOnGalleryItemClickListener.onItemClick(photo,mAlbum,isViewMore);
                }
                break;

            default:
                break;
        }
    }


    public interface OnGalleryItemClickListener {
        void onItemClick(Photo photo,ArrayList<Photo> mAlbum,boolean isViewMore);
    }
}
