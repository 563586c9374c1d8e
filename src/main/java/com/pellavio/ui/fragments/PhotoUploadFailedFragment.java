/*
 * Lists failed photo uploads as a grid of square thumbnail tiles, three per row, and lets the user
 * retry or discard each one while showing its upload progress. createView creates an
 * UploaderManager with this fragment as its ThreadPoolCallBack, checks the failed-upload directory
 * and calls initUI. initUI builds the tiles from listPhotoUploadFailed, creates one
 * UploaderRunnable per entry and tags it with that tile's views and the entry itself. The
 * ThreadPoolCallBack methods receive a runnable and find the tile's views again through those tag
 * names. Discarding an entry deletes its XML file and rebuilds the whole grid.
 */
package com.pellavio.ui.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.uploadmanager.ThreadPoolCallBack;
import com.pellavio.common.managers.uploadmanager.UploaderManager;
import com.pellavio.common.managers.uploadmanager.UploaderRunnable;
import com.pellavio.common.model.PhotoPost;
import com.pellavio.common.model.PhotoUploadFail;
import com.pellavio.configs.AppConfigs;
import com.pellavio.id.activity.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class PhotoUploadFailedFragment extends com.pellavio.vn.activity.BaseFragment implements
		ThreadPoolCallBack {

	private GridView gridView;
	/**
	 * Entries shown as tiles. initUI reads them by index, and a tile's remove button takes its
	 * entry out of this list before rebuilding.
	 */
	private List<PhotoUploadFail> listPhotoUploadFailed = new ArrayList<PhotoUploadFail>();
	/**
	 * Created in createView with this fragment as its callback. Every runnable built in initUI is
	 * added to its failed pool and is given it as its manager.
	 */
	private UploaderManager uploadMnager;

	@Override
	protected void createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.photo_upload_failed_screen);
		gridView = (GridView) findViewById(R.id.gridview);
		uploadMnager = new UploaderManager(this);
		File file = new File(AppConfigs.PHOTO_UPLOAD_FAILED_DIR);
		if (file.exists()) {

			File[] subfiles = file.listFiles(new FilenameFilter() {

				@Override
				public boolean accept(File dir, String filename) {
					if (filename.endsWith(".xst")) {
						File f = new File(filename);
					}
					return false;
				}
			});
			for (File f : subfiles) {
			}
			// Tiles are built only when the failed-upload directory exists; otherwise the
			// container keeps whatever the layout defines.
			initUI();
		}
	}

	/**
	 * Rebuilds every tile from scratch: it empties the container, then adds rows whose height is a
	 * third of the screen width. Because it runs again after each removal, each remaining entry
	 * gets a new runnable in the failed pool on every rebuild. The pool size and minimum update
	 * time are set after the tiles are built.
	 */
	private void initUI() {
		LinearLayout photoParentView = (LinearLayout) findViewById(R.id.llGalleryContainer);
		photoParentView.removeAllViews();
		int screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
		int columnWidth = screenWidth / 3;
		// For 7 entries the row loop below runs 7/3 + 1 = 3 times. In the third row, column 0 is
		// index 6, and column 1 reaches index 7 and breaks out.
		int photoCount = listPhotoUploadFailed.size();
		// three photos per row, the last row may be partially filled
		for (int row_id = 0; row_id < photoCount / 3 + (photoCount % 3 > 0 ? 1 : 0); row_id++) {

			LinearLayout photo_row = new LinearLayout(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, screenWidth / 3);
			photo_row.setLayoutParams(params);
			for (int column = 0; column < 3; column++) {
				int itemIndex = row_id * 3 + column;
				if (itemIndex >= photoCount)
					break;
				final PhotoUploadFail photoFailed = listPhotoUploadFailed
						.get(itemIndex);
				FrameLayout mFrameLayout = (FrameLayout) LayoutInflater.from(
						getActivity()).inflate(R.layout.upload_photo_fail_item,
						null, false);
				// On a 1080 px wide screen the column is 360 px, so each tile is a 355 px square
				// inside its 360 px slot.
				int widthItem = screenWidth / 3 - 5;
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						widthItem, widthItem);
				mFrameLayout.setLayoutParams(layoutParams);
				ImageView imgThumbnail = (ImageView) mFrameLayout
						.findViewById(com.pellavio.login.R.id.thumbnail);
				final ProgressBar progressBar = (ProgressBar) mFrameLayout
						.findViewById(com.pellavio.base.R.id.progressBar);
				final ImageView imageView = (ImageView) mFrameLayout
						.findViewById(R.id.imgCheck);
				ImageView btnRemovePhoto = (ImageView) mFrameLayout
						.findViewById(R.id.btnRemovePhoto);
				btnRemovePhoto.setVisibility(View.VISIBLE);
				mFrameLayout.findViewById(R.id.imgCheck).setVisibility(
						View.VISIBLE);
				File fileUpload = new File(photoFailed.getFileUpload());
				PhotoPost photoPost = photoFailed.getPhoto();
				btnRemovePhoto.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The list is changed and the XML file is deleted before initUI runs, so
						// the rebuilt grid no longer contains this entry.
						listPhotoUploadFailed.remove(photoFailed);
						if (photoFailed.getFileXMLUpload().exists()) {
							photoFailed.getFileXMLUpload().delete();
						}
						initUI();
					}
				});
				
				// The runnable is built from the entry's upload URL, file and post, and is
				// registered in the failed pool before any tap starts it.
				final UploaderRunnable thread = new UploaderRunnable(photoFailed.getUrlUpload(), fileUpload,
						photoPost, uploadMnager);
				uploadMnager.addThreadToFailedPool(thread);

				// The bar starts with a maximum of 100 and a red background for the failed state.
				// onStart turns it black, and onUpdate replaces the maximum with the file size.
				progressBar.setMax(100);
				progressBar.setBackgroundColor(Color.RED);
				// These tag names must match the getTag lookups in onStart, onUpdate, onSucceed
				// and onFailed.
				thread.addTag("progressBar", progressBar);
				imageView.setImageResource(R.drawable.ic_retry_upload);
				thread.addTag("imageView", imageView);
				thread.addTag("thumbnail", imgThumbnail);
				// The entry itself is stored, so onSucceed finds it even after a removal has
				// shifted the positions.
				thread.addTag("photoFailed", photoFailed);
				// The tap first removes both click listeners, so another tap cannot start the same
				// runnable a second time. onFailed installs them again.
				imgThumbnail.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						v.setOnClickListener(null);
						imageView.setOnClickListener(null);
						imageView.setVisibility(View.GONE);
						new Thread(thread).start();
					}
				});

				photo_row.addView(mFrameLayout);
			}
			photoParentView.addView(photo_row);
		}
		uploadMnager.setPoolSize(1);
		uploadMnager.setMinTimeUpdate(20);
	}

	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onDestroyFragment() {
	}

	@Override
	public void doLeftElement(UploaderRunnable left_element) {
	}

	/**
	 * Switches to the UI thread, restores the red background and the retry icon, and shares one
	 * listener between the icon and the thumbnail. That listener detaches itself from both views
	 * before restarting the same runnable on a new thread.
	 */
	@Override
	public void onFailed(final UploaderRunnable currentRunnable) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ProgressBar progressBar = (ProgressBar) currentRunnable
						.getTag("progressBar");
				progressBar.setBackgroundColor(Color.RED);
				final ImageView imageView = (ImageView) currentRunnable
						.getTag("imageView");
				final ImageView thumbnail = (ImageView) currentRunnable
						.getTag("thumbnail");
				View.OnClickListener onclick = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						imageView.setOnClickListener(null);
						thumbnail.setOnClickListener(null);
						new Thread(currentRunnable).start();
					}
				};
				imageView.setImageResource(R.drawable.ic_retry_upload);
				imageView.setOnClickListener(onclick);
				thumbnail.setOnClickListener(onclick);

				imageView.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Empties GlobalData.listPhoto only when the manager reports no failed uploads left and the
	 * list is non-null and not empty.
	 */
	@Override
	public void onFinishAll(UploaderRunnable finalThread) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (uploadMnager.getUploadFailedCount() == 0) {
					if (GlobalData.listPhoto != null
							&& GlobalData.listPhoto.size() > 0) {
						GlobalData.listPhoto.clear();
					}
				}
			}
		});
	}

	/**
	 * Switches to the UI thread to hide the retry icon and show the progress bar on a black
	 * background.
	 */
	@Override
	public void onStart(final UploaderRunnable currentThread) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ImageView imageView = (ImageView) currentThread
						.getTag("imageView");
				imageView.setImageResource(R.drawable.uploading_icon);
				imageView.setVisibility(View.GONE);
				ProgressBar progressBar = (ProgressBar) currentThread
						.getTag("progressBar");
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setBackgroundColor(Color.BLACK);
			}
		});
	}

	@Override
	public void onSucceed(final UploaderRunnable currentThread) {
		// The lock is the fragment itself, so success callbacks from several upload threads remove
		// their entries and delete their files one at a time.
		synchronized (PhotoUploadFailedFragment.this) {
			PhotoUploadFail mPhotoUploadFail = (PhotoUploadFail) currentThread
					.getTag("photoFailed");
			GlobalData.getInstance().listPhotoUploadFailed
					.remove(mPhotoUploadFail.getObjectId());
			((View) currentThread.getTag("thumbnail"))
					.setOnClickListener(null);
			// The file name is the failed-upload directory, then the hash code of the upload path
			// string, then ".xst". The same path always produces the same name, so the file
			// deleted here is the one named that way for this upload.
			String pathPhotoUploadFail = AppConfigs.PHOTO_UPLOAD_FAILED_DIR
					+ mPhotoUploadFail.getFileUpload().hashCode() + ".xst";
			File filePhotoUploadFail = new File(pathPhotoUploadFail);
			if (filePhotoUploadFail.exists()) {
				filePhotoUploadFail.delete();
			}

			// Only the view changes go to the UI thread: the bar is filled to its maximum and the
			// checked icon is shown.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ProgressBar progressBar = (ProgressBar) currentThread
							.getTag("progressBar");
					progressBar.setProgress(progressBar.getMax());
					ImageView imageView = (ImageView) currentThread
							.getTag("imageView");
					imageView.setImageResource(R.drawable.photo_chooser_checked_icon);
					imageView.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	/**
	 * For each runnable passed in, sets the bar's maximum to the upload file size cast to int and
	 * its progress to the runnable's current progress, so both use the same unit.
	 */
	@Override
	public void onUpdate(UploaderRunnable... currentUploaders) {
		for (UploaderRunnable thread : currentUploaders) {
			ProgressBar progressBar = (ProgressBar) thread
					.getTag("progressBar");
			progressBar.setMax((int) thread.getUploadFileSize());
			progressBar.setProgress(thread.getProgress());
		}
	}

}
