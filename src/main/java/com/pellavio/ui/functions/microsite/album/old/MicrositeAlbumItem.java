/*
 * Adapts a list of string-keyed maps into square thumbnail cells for a scrolling list or grid,
 * each a third of the screen width. Each cell's view holder keeps the wrapper frame and the image
 * view. While the inherited isFlinging flag is set, getView only shows the wrapper and loads
 * nothing. loadItemWhenIdle binds the row later, using the holder stored in the view's tag. A URL
 * found in urlError gets the album background instead of a load. The listener is told when an idle
 * row is bound and when scrolling ends.
 */
package com.pellavio.ui.functions.microsite.album.old;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pellavio.common.base.BaseApp;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.id.activity.R;
import com.pellavio.ui.adapters.CustomBaseAdapter;
import com.pellavio.utils.DebugLog;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MicrositeAlbumItem extends CustomBaseAdapter {

	private LayoutInflater inflater;
	private List<HashMap<String, Object>> itemList;
	private Context context;
	/**
	 * The private getView checks this before loading: a URL found here gets the album background
	 * and no image request.
	 */
	private List<String> urlError;
	private MicrositeAlbumListener impl;

	public MicrositeAlbumItem(Context context, List<HashMap<String, Object>> itemList,MicrositeAlbumListener listener) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.itemList = itemList;
		this.impl =listener;
		this.urlError = new ArrayList<String>();
	}

	public void pushItem() {

	}

	@Override
	public void loadItemWhenIdle(int position, View view) {
		if(impl != null){
			impl.onItemWhenIdle();
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		getView(position, holder);
	}

	@Override
	public int getCount() {
		// ValidUtil decides emptiness, so a null or empty list gives zero rows.
		return ValidUtil.getInstance().isEmpty(itemList) ? 0 : itemList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the map entry, and getItemId does the same.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.image_single_item, parent,
					false);
			holder.wrapPhoto = (FrameLayout) convertView
					.findViewById(R.id.wrap_photo);
			holder.ivPhoto = (ImageView) convertView
					.findViewById(R.id.imgThumbnail);
			setImageLayout(holder.wrapPhoto, holder.ivPhoto);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// During a fling the cell shows only its wrapper, with no load. The real bind waits for
		// loadItemWhenIdle once scrolling settles.
		if (isFlinging) {
			holder.wrapPhoto.setVisibility(View.VISIBLE);
		} else {
			getView(position, holder);
		}
		return convertView;
	}

	/**
	 * Hides the wrapper first; loadImage shows it again. A recycled row whose URL is empty, or
	 * whose entry is null, keeps whatever image it showed before.
	 */
	private void getView(int position, ViewHolder holder) {
		holder.wrapPhoto.setVisibility(View.GONE);
		// getUrl
		HashMap<String, Object> mEntry = itemList.get(position);
		if (mEntry != null) {
			String url = (String) mEntry.get("thumbnail");
			DebugLog.show("V2.6", "URL: " + url);
			// An error-listed URL gets the placeholder background and no call to loadImage, so the
			// wrapper stays hidden from the line above.
			if (urlError.contains(url)) {
				holder.ivPhoto.setBackgroundResource(R.drawable.album_background);
			} else if (!ValidUtil.getInstance().isEmpty(url)) {
				loadImage(url, holder.ivPhoto, holder.wrapPhoto);
			}
		}
	}

	private void setImageLayout(FrameLayout wrapPhoto, ImageView imgPhoto) {
		// Each cell is a square a third of the screen width; for example, a 1080 px screen gives
		// 360 by 360.
		int width = (int) Math
				.ceil(BaseApp.getInstance().screenWidth / 3);
		int height = width;
		// The cast needs the layout params of both views in image_single_item to be
		// FrameLayout.LayoutParams, or it throws ClassCastException.
		FrameLayout.LayoutParams wParams = (FrameLayout.LayoutParams) wrapPhoto
				.getLayoutParams();
		wParams.width = width;
		wParams.height = height;
		wrapPhoto.setLayoutParams(wParams);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imgPhoto
				.getLayoutParams();
		params.width = width;
		params.height = height;
		imgPhoto.setLayoutParams(params);
	}

	private class ViewHolder {
		FrameLayout wrapPhoto;
		ImageView ivPhoto;
	}

	/**
	 * Showing the wrapper here undoes the hide at the start of the private getView, so only rows
	 * that reach a load become visible.
	 */
	void loadImage(final String path, final ImageView img,
			final FrameLayout wrapPhoto) {
		wrapPhoto.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().load(img.getContext(), img, path);
	}
	
	@Override
	public void onScrollEnd() {
		super.onScrollEnd();
		 DebugLog.show("V2.6", "End Scroll");
		 if(impl != null){
			 impl.onScrollEnd();
		 }
	}
}
