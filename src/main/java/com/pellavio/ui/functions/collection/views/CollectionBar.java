/*
 * Tab bar for the collection screens, with a place tab, a photo tab and a search icon. Tab clicks
 * are forwarded as page indices 0 and 1 to the OnPageChange listener. The search icon opens
 * collection search directly, and updatePosition restyles the two tabs when the page changes.
 */
package com.pellavio.ui.functions.collection.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;

public class CollectionBar extends LinearLayout implements View.OnClickListener {
    private ImageView imgvSearch;
    private TextView tvPlaceCollection;
    private TextView tvPhotoCollection;
    /**
     * This must be set through setOnPageChange before a tab is tapped, since onClick calls it
     * without a null check.
     */
    private OnPageChange onPageChange;

    public void setOnPageChange(OnPageChange onPageChange) {
        this.onPageChange = onPageChange;
    }

    public interface OnPageChange {
        void onPageChange(int pageIndex);
    }

    public CollectionBar(Context context) {
        super(context);
        View view = inflate(getContext(), R.layout.tab_collection_bar_layout, this);
        tvPlaceCollection = (TextView) view.findViewById(R.id.tvPlaceCollection);
        tvPhotoCollection = (TextView) view.findViewById(R.id.tvPhotoCollection);
        imgvSearch = (ImageView) view.findViewById(R.id.img_search);
        tvPlaceCollection.setOnClickListener(this);
        tvPhotoCollection.setOnClickListener(this);
        imgvSearch.setOnClickListener(this);

    }


    @Override
    public void onClick(final View v) {

        // Clicks are told apart by view id, and any other id is ignored.
        switch (v.getId()) {
            case R.id.tvPlaceCollection:
                onPageChange.onPageChange(0);
                break;
            case R.id.tvPhotoCollection:
                onPageChange.onPageChange(1);
                break;
            case R.id.img_search:
                FoodyAction.openOnDemandSearchForCollection(getContext());
                break;
            default:
                break;
        }

    }

    /**
     * Only 0 takes the first branch; every other index, including negatives, styles the tabs as in
     * the second branch.
     */
    public void updatePosition(int currentPageIndex) {
        if (currentPageIndex == 0) {
            // With index 0, the photo tab gets the left rounded background and white text, and the
            // place tab turns dark grey on a transparent background.
            tvPhotoCollection.setBackgroundResource(R.drawable.dialog_round_corner_left_boder_bg_2);
            tvPhotoCollection.setTextColor(ContextCompat.getColor(getContext(), com.pellavio.utils.R.color.white));
            tvPlaceCollection.setTextColor(ContextCompat.getColor(getContext(), com.pellavio.login.R.color.dark_grey));
            tvPlaceCollection.setBackgroundColor(Color.TRANSPARENT);
        } else
        {
            // In the mirror case, the place tab gets the right rounded background and white text,
            // and the photo tab is cleared.
            tvPlaceCollection.setBackgroundResource(R.drawable.dialog_round_corner_right_boder_bg_2);
            tvPlaceCollection.setTextColor(ContextCompat.getColor(getContext(), com.pellavio.utils.R.color.white));
            tvPhotoCollection.setTextColor(ContextCompat.getColor(getContext(), com.pellavio.login.R.color.dark_grey));
            tvPhotoCollection.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public ImageView getImgvSearch() {
        return imgvSearch;
    }
}
