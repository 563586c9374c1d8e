/*
 * A RecyclerView adapter for photos. Each row shows the image, the poster's avatar and name, and
 * the post date. The image width is computed once in the constructor from the screen width and
 * NUMBER_COLUMN, and every bind requests a resource for that width. The data list is held by
 * reference: setData swaps it and redraws everything, and getData returns that same list. Row
 * clicks go to an optional OnItemClickListener with the position captured at bind time.
 */
package com.pellavio.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;
import com.pellavio.common.utils.CalendarUtils;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.configs.PhotoConfig;
import com.pellavio.listeners.OnItemClickListener;
import com.pellavio.login.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.utils.DeviceUtil;
import com.pellavio.utils.UtilFuntions;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class OtherPhotoAdapter extends RecyclerView.Adapter<OtherPhotoAdapter.PhotoFeedViewHolder> {
    private Context mContext;
    private ArrayList<Photo> mData;
    /**
     * Public and not final, but it is read only in the constructor, so a change affects only
     * adapters created afterwards.
     */
    public static int NUMBER_COLUMN = 2;
    private int mWidthItem;
    private OnItemClickListener mOnItemClickListener;

    public OtherPhotoAdapter(Context context, ArrayList<Photo> data) {
        mContext = context;
        mData = data;
        // The width is one column's share of the screen minus one and a half paddings. Example: a
        // screenWidth of 1080 and a padding of 16 give 540 − 24 = 516. A padding of 15 gives 22.5,
        // which the cast truncates to 22.
        mWidthItem = DeviceUtil.getInstance(context).screenWidth / NUMBER_COLUMN - (int) (context.getResources()
                .getDimensionPixelOffset(R.dimen.padding) * 1.5);
    }

    @Override
    public PhotoFeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext())
                .inflate(com.pellavio.id.activity.R.layout.item_other_photo_row, parent, false);
        PhotoFeedViewHolder holder = new PhotoFeedViewHolder(layoutView);
        return holder;
    }

    @Override
    public void onBindViewHolder(PhotoFeedViewHolder holder, final int position) {
        Photo item = mData.get(position);
        // Requests the resource for the width precomputed in the constructor, so the same size is
        // requested for every row.
        String url = item.getBestResourceURLForSize(mWidthItem);
        ImageLoader.getInstance().load(holder.pImg.getContext(), holder.pImg, url);
        User user = item.getPostUser();
        // A photo without a poster hides the avatar and clears the name a recycled holder may
        // still show.
        if (user != null) {
            holder.pAvatar.setVisibility(View.VISIBLE);
            String avatar = user.getPhoto()
                    .getBestResourceURLForSize(PhotoConfig.SIZE_AVATAR_USER_ITEM);
            ImageLoader.getInstance()
                    .load(holder.pAvatar.getContext(), holder.pAvatar.getRoundImage(),
                            avatar);
            UtilFuntions.checkVerify(holder.pAvatar, user.getStatus());
            // Both the avatar listener and the name are reset on every bind, so a recycled holder
            // never opens or shows an earlier row's user.
            holder.pAvatar.setOnClickListener(v -> FoodyAction
                    .openUser(user.getId(), mContext));
            holder.pUserName.setText(user.getDisplayName());
        } else {
            holder.pAvatar.setVisibility(View.INVISIBLE);
            holder.pAvatar.setOnClickListener(null);
            holder.pUserName.setText("");
        }

        holder.pDate.setText(CalendarUtils.convertDateNew(item.getPostDate()));
        // The position is the bind-time position. If items move without a rebind, the click
        // reports the index they had when bound.
        holder.pItem.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Replaces the list reference and refreshes every row at once, with no per-item change
     * notifications.
     */
    public void setData(ArrayList<Photo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public ArrayList<Photo> getData() {
        return mData;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Looks up each child view once per inflated row. The ids are resolved through more than one R
     * class, and all of them must exist in item_other_photo_row.
     */
    public static class PhotoFeedViewHolder extends RecyclerView.ViewHolder {

        public View pItem;
        public RoundedImageView pImg;
        public RoundedVerified pAvatar;
        public TextView pUserName;
        public TextView pDate;


        public PhotoFeedViewHolder(View view) {
            super(view);
            pItem = view.findViewById(com.pellavio.id.activity.R.id.main_item);
            pImg = (RoundedImageView) view.findViewById(com.pellavio.tablenow.R.id.img);
            pAvatar = (RoundedVerified) view.findViewById(com.pellavio.id.activity.R.id.avatar);
            pUserName = (TextView) view.findViewById(com.pellavio.tablenow.R.id.txt_user_name);
            pDate = (TextView) view.findViewById(com.pellavio.id.activity.R.id.txt_date);
        }
    }
}
