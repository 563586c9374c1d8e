/*
 * Draws one collection card with a poster image, the collection name and a subtitle of place
 * count, subscriber count and owner name, and it reports taps on the whole card. The
 * three-argument constructor does all the work in a fixed order: it inflates the layout into this
 * view, looks up the children, fills the texts, picks the image, loads it, and then attaches the
 * click handler. initDefault must run before initDatas because it sets imgItem.
 */
package com.pellavio.ui.functions.homescreen.collection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.common.model.CollectionItem;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.id.activity.R;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;

public class CollectionChild extends RelativeLayout {
    CollectionItem collectionItem;
    OnCollectionItemListener mOnCollectionItemListener;
    ImageView home_new_ui_image_view_poster;
    TextView home_new_ui_text_view_title;
    TextView home_new_ui_text_view_sub_title;
    RelativeLayout home_new_ui_linear_layout_parent;
    View home_new_ui_text_view_header_rate;
    ImageResource imgItem;
    View view;
    int itemWidth = 0;

    /**
     * Sets no item, listener or child views, so the init methods below cannot work on an instance
     * built this way.
     */
    public CollectionChild(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollectionChild(Context context, CollectionItem collectionItem, OnCollectionItemListener mOnCollectionItemListener) {
        super(context);
        this.collectionItem = collectionItem;
        this.mOnCollectionItemListener = mOnCollectionItemListener;
        int padding = UtilFuntions.convertDipToPixels(4);
        setPadding(padding, padding, padding, padding);
        // With a non-null root, inflate adds the layout to this view and returns that root. So
        // view is this card, and the click handler covers all of it.
        view = inflate(getContext(), R.layout.home_new_ui_collection_item_of_child_mini, this);
        initViews();
        initTexts();
        initDefault();
        initDatas();
        initEvents();
    }

    private void initViews() {
        home_new_ui_image_view_poster = (ImageView) findViewById(R.id.home_new_ui_image_view_poster);
        home_new_ui_text_view_title = (TextView) findViewById(R.id.home_new_ui_text_view_title);
        home_new_ui_text_view_sub_title = (TextView) findViewById(R.id.home_new_ui_text_view_sub_title);
        home_new_ui_linear_layout_parent = (RelativeLayout) findViewById(R.id.home_new_ui_linear_layout_parent);
        home_new_ui_text_view_header_rate = findViewById(R.id.home_new_ui_text_view_header_rate);
        home_new_ui_text_view_header_rate.setVisibility(GONE);
    }

    private void initDefault() {
        // Picks the stored image variant for a requested size of 200; initDatas reads imgItem.
        imgItem = collectionItem.getPhoto().getBestImageForSize(200);
    }

    private void initTexts() {
        // The plural form of the place word is chosen from the raw child count, while the number
        // shown goes through convertThousandToK.
        String totalRes = UIUtil.convertThousandToK(collectionItem.getTotalChildItem());
        String totalSub = UIUtil.convertThousandToK(collectionItem.getSubscribeCount());
        String place = totalRes + " " + getResources().getQuantityString(R.plurals.TEXT_PLACE, collectionItem.getTotalChildItem()) + " - " + totalSub + " " + getResources().getString(R.string.TEXT_SUBSCRIBED).toLowerCase() + " - " + collectionItem.getUser().getDisplayName();
        home_new_ui_text_view_title.setText(collectionItem.getName());
        home_new_ui_text_view_sub_title.setText(place);
    }

    private void initDatas() {
        ImageLoader.getInstance().load(home_new_ui_image_view_poster.getContext(), home_new_ui_image_view_poster, imgItem.getURL());
    }

    private void initEvents() {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so the listener passed to the constructor must not
                // be null.
                mOnCollectionItemListener.onClick(collectionItem);
            }
        });
    }

    public interface OnCollectionItemListener {
        void onClick(CollectionItem collection);

        void onViewMore();
    }
}
