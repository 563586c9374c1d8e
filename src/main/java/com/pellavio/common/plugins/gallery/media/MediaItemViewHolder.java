/*
 * Binds one cell of a media grid: initView looks up the views, makes the image square at the width
 * from getWidthItem and keeps that square as the target size. Each renderData starts a background
 * Load that fetches the item's file through Glide at that size. When a load finishes, it applies
 * the bitmap, video badge, checked state and click handlers. It does this only if it is still the
 * holder's most recent load, so a recycled holder ignores results from items it no longer shows.
 * currentLoad is the state shared between binding and these callbacks.
 */
package com.pellavio.common.plugins.gallery.media;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.plugins.gallery.OnMediaItemListener;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.id.activity.R;
import com.pellavio.utils.DoubleTouchPrevent;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class MediaItemViewHolder extends BaseRvViewHolder<MediaItemViewModel, OnMediaItemListener, MediaViewHolderFactory> {
    private ImageView imageView;
    private LinearLayout llPlayVideo;
    private CheckedTextView checkBoxTextView;
    private ImageLoader.Size size;
    private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000L);
    /**
     * The Load started by the latest renderData; finished loads compare themselves with it to
     * decide whether their result still belongs to this holder.
     */
    private Load currentLoad;

    public MediaItemViewHolder(ViewGroup parentView, @LayoutRes int resId, MediaViewHolderFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {
        checkBoxTextView = (CheckedTextView) itemView.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);
        imageView = (ImageView) itemView.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
        llPlayVideo = (LinearLayout) itemView.findViewById(R.id.llPlayVideo);
        int widthSize = getWidthItem();

        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Height is set equal to the width, so the image area is square whatever the layout's own
        // height was.
        param.height = widthSize;
        imageView.setLayoutParams(param);

        // renderData reads this size, so initView must run before any bind.
        this.size = new ImageLoader.Size(widthSize, widthSize);
    }

    @Override
    protected void renderData(@NonNull final MediaItemViewModel model, final int position) {
        final MediaModel mediaModel = model.getData();
        String path = new File(mediaModel.url).getAbsolutePath();
        Load asyncTask = new Load(getActivity(), path, size.width, size.height) {
            @Override
            protected void onPostExecuteOverride(Bitmap bitmap) {
                super.onPostExecuteOverride(bitmap);
                // A recycled holder may be rebound before this load ends. For example, a bind for
                // item A is followed by a bind for item B, and A's load finishes last; currentLoad
                // is then B's, so A's result is dropped.
                if (MediaItemViewHolder.this.currentLoad != this) {
                    return;
                }
                MediaItemViewHolder.this.imageView.setImageBitmap(bitmap);
                if (mediaModel.isVideo()) {
                    MediaItemViewHolder.this.llPlayVideo.setVisibility(View.VISIBLE);
                } else {
                    MediaItemViewHolder.this.llPlayVideo.setVisibility(View.GONE);
                }
                MediaItemViewHolder.this.checkBoxTextView.setChecked(mediaModel.status);
                // Handlers are attached only once the image arrives, so a freshly bound cell keeps
                // whatever handlers it had until then; position is the one captured at bind time.
                itemView.setOnClickListener(v -> {
                    // The checkbox view, not the tapped row, is passed on, and the click is
                    // forwarded only when a listener exists and the double-touch check passes.
                    if (getEvent() != null && doubleTouchPrevent.check()) {
                        getEvent().onItemClick(MediaItemViewHolder.this.checkBoxTextView, position, mediaModel);
                    }
                });
                itemView.setOnLongClickListener(v -> {
                    if (getEvent() != null) {
                        getEvent().onItemLongClick(v, position, mediaModel);
                    }
                    // Returning true consumes the long press even when no listener is set, so no
                    // normal click follows it.
                    return true;
                });
            }

        };
        // Recorded before execution so the callback's identity check sees this task as current.
        currentLoad = asyncTask;
        asyncTask.executeTaskMultiMode();
    }

    class Load extends BaseAsyncTask<Void, Void, Bitmap> {

        String path;
        int reqWidth, reqHeight;

        public Load(Activity activity, String path, int reqWidth, int reqHeight) {
            super(activity);
            this.path = path;
            this.reqWidth = reqWidth;
            this.reqHeight = reqHeight;
        }

        @Override
        protected Bitmap doInBackgroundOverride(Void... params) {
            Bitmap theBitmap = null;
            try {
                // get() blocks the background thread until Glide has produced a bitmap fitted to
                // reqWidth by reqHeight.
                theBitmap = Glide.with(MediaItemViewHolder.this.getActivity()).load(path).asBitmap().into(reqWidth, reqHeight).get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            // Stays null if the wait is interrupted or the load fails, and that null is then
            // handed to setImageBitmap.
            return  theBitmap;
        }

        // Decodes the file downsampled so it roughly fits reqWidth x reqHeight
        private Bitmap createBitmapWithSize() {
            BitmapFactory.Options ops = new BitmapFactory.Options();
            ops.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, ops);
            int h = ops.outHeight;
            int w = ops.outWidth;
            ops.inPreferredConfig = Bitmap.Config.RGB_565;
            int nh = 1;
            if (h > reqHeight) {
                nh = Math.round((float) h / reqHeight);
            }
            int nw = w / nh;
            if (nw > reqWidth) {
                nh = Math.round((float) w / reqWidth);
            }
            ops.inSampleSize = nh;
            ops.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, ops);
        }


    }
}
