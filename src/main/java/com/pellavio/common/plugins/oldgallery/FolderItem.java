/*
 * Grid adapter for folders: each cell shows the folder name, its file total, a cover image and a
 * badge with the size of the folder's selected-files list. The cover uses the thumbnail file when
 * it exists and otherwise the full image path. During a fling, getView fills only the name and
 * total, and loadItemWhenIdle adds the cover and badge later. refereshView lets FolderFragment
 * redraw one cell's badge after picks change.
 */
package com.pellavio.common.plugins.oldgallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.id.activity.R;
import com.pellavio.utils.ValidUtil;

import java.io.File;
import java.util.List;

public class FolderItem extends GalleryBaseAdapter<FolderEntry> {

	private File mFile;
	private FolderEntry mEntry;
	private List<FileEntry> tmpList;

	public FolderItem(Context context) {
		super(context);
	}
	
	/**
	 * A null item means the cell is off screen; its badge is then drawn by getView when it scrolls
	 * back in.
	 */
	void refereshView(int position, View item) {
		if(item != null) {
			RelativeLayout wrapCounter = (RelativeLayout) item.findViewById(R.id.wrap_counter);
			TextView tvCounter = (TextView) item.findViewById(R.id.tv_counter);
			refreshCounter(position, wrapCounter, tvCounter);
		}
	}

	private class ViewHolder {
		ImageView ivPhoto;
		TextView tvName;
		TextView tvTotal;
		RelativeLayout wrapCounter;
		TextView tvCounter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.gallery_folder_item, parent, false);

			FrameLayout wrapPhoto = (FrameLayout) convertView.findViewById(R.id.wrap_photo);
			holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvTotal = (TextView) convertView.findViewById(R.id.tv_total);
			holder.wrapCounter = (RelativeLayout) convertView.findViewById(R.id.wrap_counter);
			holder.tvCounter = (TextView) convertView.findViewById(R.id.tv_counter);
			
			setImageLayout(wrapPhoto, holder.ivPhoto);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		mEntry = itemList.get(position);
		holder.tvName.setText(String.valueOf(mEntry.getName()));
		holder.tvTotal.setText(String.valueOf(mEntry.getTotalFiles()));
		
		if (isFlinging) {
			holder.ivPhoto.setVisibility(View.GONE);
			holder.wrapCounter.setVisibility(View.GONE);
		} else {
			loadView(position, holder, mEntry);
		}

		return convertView;
	}

	@Override
	public void loadItemWhenIdle(int position, View convertView) {
		ViewHolder holder = (ViewHolder) convertView.getTag();
		mEntry = itemList.get(position);
		loadView(position, holder, mEntry);
	}
	
	private void loadView(int position, ViewHolder holder, FolderEntry entry) {
		refreshCounter(position, holder.wrapCounter, holder.tvCounter);
		
		if(entry != null) {
			// A folder with no image path leaves the photo view as it was.
			if(entry.getImagePath() != null) {
				mFile = new File(entry.getThumbPath());
				if(mFile.exists()) {
					holder.ivPhoto.setVisibility(View.VISIBLE);
					loadImage(entry.getThumbPath(), holder.ivPhoto);
				} else {
					// No thumbnail on disk, fall back to the full image
					holder.ivPhoto.setVisibility(View.GONE);
					// The full image stands in when no thumbnail exists on disk.
					thumbVisible(position, holder, entry.getImagePath());
				}
			}
		}
	}
	
	private void thumbVisible(int position, ViewHolder holder, String imagePath) {
		// An empty path loads nothing, and the photo stays hidden from the caller's earlier step.
		if(!ValidUtil.getInstance().isEmpty(imagePath)) {
			holder.ivPhoto.setVisibility(View.VISIBLE);
			loadImage(imagePath, holder.ivPhoto);
		}
	}
	
	/**
	 * The badge shows how many files are in the folder's selected list, so three picks show "3"; a
	 * null or empty list hides it.
	 */
	private void refreshCounter(int position, RelativeLayout wrapCounter, TextView tvCounter) {
		tmpList = getItem(position).getSelectedFiles();
		if(ValidUtil.getInstance().isEmpty(tmpList)) {
			wrapCounter.setVisibility(View.GONE);
		} else {
			wrapCounter.setVisibility(View.VISIBLE);
			tvCounter.setText(String.valueOf(tmpList.size()));
		}
	}
}
