/*
 * Grid adapter for a folder's files: each cell shows a thumbnail and, for picked files, its pick
 * number. While the grid flings, getView hides the photo and badge, and loadItemWhenIdle fills the
 * cell later. A cell whose thumbnail file is missing is queued in thumbs by position. The first
 * such miss starts a chain through loadImage that loads queued cells and then moves on to another
 * queued position. refereshView redraws only the badges of the visible cells after pick numbers
 * change.
 */
package com.pellavio.common.plugins.oldgallery;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.id.activity.R;
import com.pellavio.utils.DebugLog;

import java.io.File;

public class FileItem extends GalleryBaseAdapter<FileEntry> {

	private File mFile;
	/**
	 * Scratch entry shared by several methods; every bind or refresh overwrites it.
	 */
	private FileEntry mEntry;
	private GridView mGridView;
	
	/**
	 * Set while a chain of missing thumbnails is being loaded, so misses during it are only queued.
	 */
	private boolean processing = false;
	/**
	 * Holders of cells whose thumbnail file was missing, keyed by adapter position; SparseArray
	 * keeps the keys sorted.
	 */
	private SparseArray<ViewHolder> thumbs = new SparseArray<ViewHolder>();
	private ThumbAsyncTask task;

	public FileItem(Context context, GridView gridView) {
		super(context);
		this.mGridView = gridView;
	}
	
	/**
	 * Child i is paired with adapter position firstVisible + i. For example, positions 12 to 20
	 * give count 8 and nine children, 0 to 8.
	 */
	void refereshView() {
		if(mGridView != null) {
			int firstVisible = mGridView.getFirstVisiblePosition();
			int lastVisible = mGridView.getLastVisiblePosition();
			int count = lastVisible - firstVisible;
			DebugLog.showError("firstVisible: " + firstVisible + " => lastVisible: " + lastVisible
					+ " => count: " + count);
			for(int i = 0; i <= count; i++) {
				View item = mGridView.getChildAt(i);
				int next = (firstVisible + i);
				if(item != null) {
					RelativeLayout wrapCounter = (RelativeLayout) item.findViewById(R.id.wrap_counter);
					TextView tvCounter = (TextView) item.findViewById(R.id.tv_counter);
					
					mEntry = itemList.get(next);
					DebugLog.show(i + ".ENTRY: " + next + " => " + mEntry.getSelectedIndex());
					refreshCounter(wrapCounter, tvCounter, mEntry.getSelectedIndex());
				} else {
					DebugLog.show("NULL?? " + next + " => " + item);
				}
			}
		}
	}
	
	/**
	 * An index of 0 or less hides the badge and resets its text to "0".
	 */
	private void refreshCounter(RelativeLayout wrapCounter, TextView tvCounter, int selectedIndex) {
		DebugLog.show("RUN HERE? => " + selectedIndex);
		if(selectedIndex > 0) {
			wrapCounter.setVisibility(View.VISIBLE);
			tvCounter.setText(String.valueOf(selectedIndex));
		} else {
			wrapCounter.setVisibility(View.GONE);
			tvCounter.setText(String.valueOf(0));
		}
	}

	/**
	 * Used while binding a cell; the badge shows the entry's index only when that index is
	 * positive.
	 */
	private void refreshCounter(int position, RelativeLayout wrapCounter, TextView tvCounter, FileEntry entry) {
		if(mEntry.getSelectedIndex() > 0) {
			wrapCounter.setVisibility(View.VISIBLE);
			tvCounter.setText(String.valueOf(entry.getSelectedIndex()));
		} else {
			wrapCounter.setVisibility(View.GONE);
		}
	}

	private class ViewHolder {
		ImageView ivPhoto;
		RelativeLayout wrapCounter;
		TextView tvCounter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.gallery_file_item, parent, false);

			FrameLayout wrapPhoto = (FrameLayout) convertView.findViewById(R.id.wrap_photo);
			holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.wrapCounter = (RelativeLayout) convertView.findViewById(R.id.wrap_counter);
			holder.tvCounter = (TextView) convertView.findViewById(R.id.tv_counter);
			
			setImageLayout(wrapPhoto, holder.ivPhoto);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// isFlinging comes from the base adapter; skipped cells are bound later through
		// loadItemWhenIdle.
		if (isFlinging) {
			holder.ivPhoto.setVisibility(View.GONE);
			holder.wrapCounter.setVisibility(View.GONE);
		} else {
			getView(position, holder);
		}

		return convertView;
	}
	

	/**
	 * Binds a cell that getView left blank during a fling, using the holder stored in the view's
	 * tag.
	 */
	@Override
	public void loadItemWhenIdle(int position, View convertView) {
		ViewHolder holder = (ViewHolder) convertView.getTag();
		getView(position, holder);
	}
	
	private void getView(int position, ViewHolder holder) {
		mEntry = itemList.get(position);
		refreshCounter(position, holder.wrapCounter, holder.tvCounter, mEntry);
		
		mFile = new File(mEntry.getThumbPath());
		if(mFile.exists()) {
			holder.ivPhoto.setVisibility(View.VISIBLE);
			loadImage(mEntry.getThumbPath(), holder.ivPhoto);
		} else {
			// Queued before the chain starts, so loadImage can find and remove this position.
			thumbs.append(position, holder);
			holder.ivPhoto.setVisibility(View.GONE);
			if(!processing) {
				processing = true;
				thumbVisible(position, holder);
				processing = false;
			}
		}
	}
	
	private void thumbVisible(int position, ViewHolder holder) {
		mEntry = itemList.get(position);
		loadImage(position, mEntry.getThumbPath(), holder);
	}
	
	/**
	 * Does nothing while flinging. It removes the position from the queue first, so no position is
	 * loaded twice. If the position is still on screen, it loads it and then continues with the
	 * queued position right after it, or else with the highest queued one. For example, with {3,
	 * 5, 9} queued, loading 4 continues with 5 and loading 6 continues with 9.
	 */
	private void loadImage(int position, String thumbPath, ViewHolder holder) {
		if(!isFlinging) {
			if(holder != null) {
				holder.ivPhoto.setVisibility(View.VISIBLE);
			}
			int first = mGridView.getFirstVisiblePosition();
			int last = mGridView.getLastVisiblePosition();
			
			thumbs.remove(position);
			if((first <= position) && (last >= position)) {
				if(holder != null) {
					loadImage(thumbPath, holder.ivPhoto);
				}
				DebugLog.show("AAAA: " + thumbs.size() + " => first: " + first + " => last: " + last);
				// Continue with the pending thumbnail after this position, else the last pending one
				int size = thumbs.size();
				if(size > 0) {
					int key = 0;
					for(int i = 0; i < size; i++) {
						key = thumbs.keyAt(i);
						if(key == (position + 1)) {
							break;
						}
					}
					if(key == 0) {
						key = thumbs.keyAt(size - 1);
					}
					thumbVisible(key, thumbs.get(key));
				}
			} else {
				// The position has scrolled off screen, so the chain jumps to the last visible
				// position. That holder may be null, and then only its queue removal and the
				// continuation run.
				DebugLog.show("BBBB: " + thumbs.size() + " => first: " + first + " => last: " + last);
				if(thumbs.size() > 0) {
					thumbVisible(last, thumbs.get(last));
				}
			} 
		}
	}
}
