/*
 * Fills a grid of photo and video thumbnails, leaving everything except the media cells to the
 * NetworkViewStateAdapter base. Each cell has a fixed height of a third of the width passed in and
 * hides the layout's remove button. Video items get a play overlay. Taps go back through IPhoto by
 * layout position. The media list is kept by reference, so items the owner adds appear after it
 * calls notifyDataSetChanged.
 */
package com.pellavio.ui.functions.userprofile.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pellavio.common.model.IMedia;
import com.pellavio.common.model.Photo;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.utils.Mobile3GView;
import com.pellavio.id.activity.R;
import com.pellavio.ui.base.NetworkViewStateAdapter;
import com.pellavio.ui.functions.userprofile.fragment.photo.IPhoto;

import java.util.List;

public class AlbumAdapter extends NetworkViewStateAdapter {

	/**
	 * This is the caller's own list, not a copy; itemCount and binding read it live.
	 */
	private List<? extends IMedia> photoList;
	LayoutInflater layoutInflater;
	int itemWD;

	private Context albumDetailActivity;
	IPhoto iPhoto;

	public AlbumAdapter(Context albumDetailActivity, List<? extends IMedia> photoList, int widthDevide, IPhoto iPhoto, INetWorkViewStateListener iNetworkViewState) {
		super(albumDetailActivity, iNetworkViewState);
		this.albumDetailActivity = albumDetailActivity;
		this.photoList = photoList;
		this.iPhoto = iPhoto;
		// Integer division, so a width of 1080 gives 360 and 1081 also gives 360. The value serves
		// as the cell height and the size passed to getBestResourceURLForSize.
		itemWD = widthDevide / 3;
		layoutInflater = LayoutInflater.from(albumDetailActivity);
	}

	@Override
	public int itemCount() {
		return photoList.size();
	}

	@Override
	protected int getOtherItemViewType(int position) {
		// Every media position uses the same view type, 0.
		return 0;
	}

	@Override
	protected ViewHolder createOtherViewHolder(ViewGroup parent, LayoutInflater layoutInflater, int viewType) {
		View imageViewSquare = layoutInflater.inflate(R.layout.photo_removeable_item_padding, parent, false);
		ViewHolder viewHolder = new ViewHolder(imageViewSquare, iPhoto, itemWD);
		return viewHolder;
	}

	@Override
	protected void onBindOtherViewHolder(NetworkViewStateAdapter.ViewHolder baseHolder, int position, int type) {
		// Elements are declared as IMedia but read as Photo, so an element of any other type
		// throws ClassCastException here.
		Photo photo = (Photo) photoList.get(position);

		ViewHolder holder = ((ViewHolder) baseHolder);
		ImageLoader.getInstance().load(
				holder.imageView.getContext(), holder.imageView, photo.getBestResourceURLForSize(itemWD));
		String typePhoto = photo.getPhotoType();
		// The match ignores case, so "video" and "VIDEO" both show the play overlay; a null or
		// other type hides it.
		boolean isShowVideo = typePhoto != null && "video".equalsIgnoreCase(typePhoto);

		holder.llPlayVideo.setVisibility(isShowVideo ? View.VISIBLE : View.GONE);
		// The Mobile3GView gets the same image view and URL that the loader was given above.
		holder.m3GView.setTargetAndUrl(holder.imageView, photo.getBestResourceURLForSize(itemWD));
	}

	static class ViewHolder extends NetworkViewStateAdapter.ViewHolder implements View.OnClickListener {
		ImageView imageView;
		View llPlayVideo;

		private IPhoto iPhoto;
		private Mobile3GView m3GView;

		public ViewHolder(View itemView, IPhoto iPhoto, int itemWD) {
			super(itemView);
			this.iPhoto = iPhoto;
			imageView = (ImageView) itemView.findViewById(com.pellavio.deliverynow.R.id.imageView);
			llPlayVideo = itemView.findViewById(R.id.llPlayVideo);
			// The layout has a remove button that this grid always hides.
			itemView.findViewById(R.id.btnRemovePhoto).setVisibility(View.GONE);
			itemView.setOnClickListener(this);
			llPlayVideo.setOnClickListener(this);
			m3GView = (Mobile3GView)itemView.findViewById(R.id.m3GView);

			// The width fills the span and the height is fixed at itemWD. In a three-column grid
			// as wide as the value passed in, this makes each cell roughly square.
			itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemWD));
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.llPlayVideo :
					// The layout position is sent to the owner, which uses it as an index into its
					// media list.
					iPhoto.onOpenVideo(getLayoutPosition());
					break;
				// A tap anywhere else on the cell, the cell itself included, opens the photo.
				default :
					iPhoto.onOpenPhoto(getLayoutPosition());
			}

		}
	}
}
