/*
 * Base for the gallery grid adapters: it holds a list of items of type T, sizes each photo cell as
 * a square one third of the screen wide, and loads images from file paths. pushItems swaps in a
 * new list and calls notifyDataSetChanged so the grid redraws, and getCount treats a null list as
 * empty.
 */
package com.pellavio.common.plugins.oldgallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pellavio.common.base.BaseApp;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.ui.adapters.CustomBaseAdapter;
import com.pellavio.utils.ValidUtil;

import java.io.File;
import java.util.ArrayList;

abstract class GalleryBaseAdapter<T> extends CustomBaseAdapter{
	
	ArrayList<T> itemList;
	LayoutInflater inflater;

	GalleryBaseAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}
	
	void setImageLayout(FrameLayout wrapPhoto,ImageView imgPhoto){
		// A screen width of 1080 gives cells 360 wide and 360 high.
		int width = (int) Math.ceil( BaseApp.getInstance().screenWidth / 3 );
		// This cast needs wrapPhoto to sit in a RelativeLayout, and imgPhoto in a FrameLayout
		// below; any other parent throws ClassCastException.
		RelativeLayout.LayoutParams wParams = (RelativeLayout.LayoutParams)wrapPhoto.getLayoutParams();
		wParams.width = width;
		wParams.height = width;
		wrapPhoto.setLayoutParams(wParams);
		
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imgPhoto.getLayoutParams();
		params.width = width;
		params.height = width;
		imgPhoto.setLayoutParams(params);
	}
	
	/**
	 * Load image.
	 */
	void loadImage(String path, ImageView imageView)
	{
		ImageLoader.getInstance().load(imageView.getContext(), imageView, new File(path));
	}
		
	void referesh(){
		notifyDataSetChanged();
	}
	
	void pushItems(ArrayList<T> items){
		itemList = items;
		referesh();
	}
	
	// ==================================================
	@Override
	public int getCount() {
		return itemList != null ? itemList.size() : 0;
	}

	@Override
	public T getItem(int position) {
		// Returns null when the list is null or empty; past the end, ArrayList.get still throws.
		return !ValidUtil.getInstance().isEmpty(itemList) ? itemList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}
}
