/*
 * Grid adapter for the selected-images screen. Each cell inflates gallery_selected_item, sizes its
 * photo frame through setImageLayout, loads the thumbnail and carries a delete button. Cells are
 * reused through a ViewHolder kept in the view's tag. Every bind stores the cell's position as the
 * button's tag, so one shared click listener can report the position and view id to the
 * SelectedListener given in the constructor.
 */
package com.pellavio.common.plugins.oldgallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.pellavio.id.activity.R;
import com.pellavio.utils.DebugLog;

class SelectedItem extends GalleryBaseAdapter<GalleryEntry> {

	private GalleryEntry mEntry;
	private SelectedListener impl;

	SelectedItem(Context context, SelectedListener impl) {
		super(context);
		this.impl = impl;
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The position tag is set on every getView call, so a recycled cell reports its
			// current position, not the one it was first made for.
			int position = (Integer) v.getTag();

			if (impl != null) {
				impl.onClick(position, v.getId());
			}
		}
	};

	private class ViewHolder {
		ImageView ivPhoto;
		ImageButton ibDelete;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		// Only new views are inflated and wired to the click listener; recycled ones reuse the
		// holder from their tag.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.gallery_selected_item,
					parent, false);
			FrameLayout wrapPhoto = (FrameLayout) convertView
					.findViewById(R.id.wrap_photo);
			holder.ivPhoto = (ImageView) convertView
					.findViewById(R.id.iv_photo);
			holder.ibDelete = (ImageButton) convertView
					.findViewById(R.id.ib_delete);
			holder.ibDelete.setOnClickListener(clickListener);
			setImageLayout(wrapPhoto, holder.ivPhoto);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Set outside the inflate branch so that recycled cells update their position too.
		holder.ibDelete.setTag(position);

		mEntry = itemList.get(position);

		DebugLog.show("THUME: " + mEntry.getThumbPath());

		loadImage(mEntry.getThumbPath(), holder.ivPhoto);
		return convertView;
	}

	/**
	 * Nothing is deferred until scrolling is idle; thumbnails load directly in getView.
	 */
	@Override
	public void loadItemWhenIdle(int position, View convertView) {

	}

}
