package com.pellavio.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.common.model.Photo;
import com.pellavio.common.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of a review or check-in as a grid of square thumbnails. At most mMaxPhotoShow photos
 * are shown; when there are more, the last thumbnail shows how many are left and opens them all.
 * The grid uses defaultSpanColumn columns (fewer when there are fewer photos, at most
 * mMaxSpanColumn), or exactly the fixed column count when one is set.
 */
public class PhotoItemView extends LinearLayout {

    protected int mMaxPhotoShow;
    protected int mMaxSpanColumn;
    protected int defaultSpanColumn;
    private int fixSizeColumn;

    private int totalCount;
    private List<Photo> photos = new ArrayList<>();
    private boolean isVideo;
    private OnClickPhotoItemListener onClickPhotoItemListener;

    public PhotoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    public PhotoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public PhotoItemView(Context context) {
        super(context);
        setupView();
    }

    /**
     * Sets the default limits; subclasses change them after calling this.
     */
    public void setupView() {
        setOrientation(VERTICAL);
        mMaxPhotoShow = 4;
        mMaxSpanColumn = 4;
        defaultSpanColumn = 2;
    }

    public void setMaxPhotoShow(int maxPhotoShow) {
        this.mMaxPhotoShow = maxPhotoShow;
        render();
    }

    public void setMaxSpanColumn(int maxSpanColumn) {
        this.mMaxSpanColumn = maxSpanColumn;
        render();
    }

    public void setDefaultSpanColumn(int defaultSpanColumn) {
        this.defaultSpanColumn = defaultSpanColumn;
        render();
    }

    public void setFixSizeColumn(int fixSizeColumn) {
        this.fixSizeColumn = fixSizeColumn;
        render();
    }

    public void setOnClickPhotoItemListener(OnClickPhotoItemListener onClickPhotoItemListener) {
        this.onClickPhotoItemListener = onClickPhotoItemListener;
    }

    /**
     * Shows the photos; totalCount is how many there are in all, which may be more than the list
     * holds.
     */
    public void setData(int totalCount, List<Photo> photos) {
        setData(totalCount, photos, false);
    }

    /**
     * As setData(int, List), for the frames of a video when isVideo is set: a click on one then
     * plays the video.
     */
    public void setData(int totalCount, List<Photo> photos, boolean isVideo) {
        this.photos = photos != null ? photos : new ArrayList<Photo>();
        this.totalCount = Math.max(totalCount, this.photos.size());
        this.isVideo = isVideo;
        render();
    }

    /**
     * Drops the photos shown, e.g. when a recycled row has none, and hides the view.
     */
    public void reset() {
        setData(0, null, false);
    }

    private int getColumnCount(int shown) {
        if (fixSizeColumn > 0) {
            return fixSizeColumn;
        }
        int columns = Math.min(Math.max(defaultSpanColumn, 1), Math.max(mMaxSpanColumn, 1));
        return Math.max(1, Math.min(columns, shown));
    }

    private void render() {
        removeAllViews();
        int shown = Math.min(photos.size(), mMaxPhotoShow > 0 ? mMaxPhotoShow : photos.size());
        if (shown == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int columns = getColumnCount(shown);
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int size = width / columns;
        LinearLayout row = null;
        for (int i = 0; i < shown; i++) {
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            row.addView(createThumb(i, size, i == shown - 1 ? totalCount - shown : 0),
                    new LayoutParams(0, size, 1f));
        }
        // The last row keeps the cell width of the full rows.
        if (row != null) {
            for (int i = row.getChildCount(); i < columns; i++) {
                row.addView(new View(getContext()), new LayoutParams(0, size, 1f));
            }
        }
    }

    private View createThumb(final int position, int size, final int moreCount) {
        FrameLayout frame = new FrameLayout(getContext());
        frame.setPadding(1, 1, 1, 1);
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(Color.LTGRAY);
        frame.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Photo photo = photos.get(position);
        if (photo != null) {
            ImageLoader.getInstance().load(getContext(), imageView, photo, size);
        }
        if (moreCount > 0) {
            TextView txtMore = new TextView(getContext());
            txtMore.setText("+" + moreCount);
            txtMore.setTextColor(Color.WHITE);
            txtMore.setTextSize(20);
            txtMore.setGravity(Gravity.CENTER);
            txtMore.setBackgroundColor(Color.parseColor("#80000000"));
            frame.addView(txtMore, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        frame.setOnClickListener(v -> {
            if (onClickPhotoItemListener == null) {
                return;
            }
            if (moreCount > 0) {
                onClickPhotoItemListener.onClickMore();
            } else if (isVideo || (photos.get(position) != null && photos.get(position).isPhotoVideo())) {
                onClickPhotoItemListener.onClickVideo(position);
            } else {
                onClickPhotoItemListener.onClickPhoto(position);
            }
        });
        return frame;
    }

    /**
     * Told when a thumbnail is clicked: a photo, a video frame, or the one that stands for the
     * photos not shown.
     */
    public interface OnClickPhotoItemListener {

        void onClickPhoto(int position);

        void onClickVideo(int position);

        default void onClickMore() {
        }
    }
}
