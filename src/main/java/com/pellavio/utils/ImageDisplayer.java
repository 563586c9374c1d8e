/*
 * Background task that shows a remote or local image at full screen width in an ImageView, with an
 * optional progress bar and percent label. For URLs starting with "http", it reuses or downloads a
 * file in the activity cache named after the URL's hash code. The download streams into a .part
 * file that is renamed when complete, reporting progress as a percentage. Any other string is
 * treated as a local file path. On completion it hides the progress views and calls onSuccess. It
 * then either passes an IO error message to onError, or reads the image bounds, sizes the view to
 * the screen width keeping the aspect ratio, and loads the file through ImageLoader.
 */
package com.pellavio.utils;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellavio.base.task.BaseAsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public abstract class ImageDisplayer extends BaseAsyncTask<Void, Integer, File> {
	/**
	 * Set to the shown file only after its bounds are decoded; null before that or when display
	 * fails.
	 */
	private File tempFile;
	private Activity rootAct;

	private String fileUrl;
	private ProgressBar progressBar;
	private TextView textViewPercent;
	private String error;
	private ImageView imageView;
	
	@SuppressWarnings("unused")
	private boolean isCancelPicaso = false;
	private int imageDisplayWidth = -1;
	private int imageDisplayHeight = -1;

	public ImageDisplayer(Activity act, String fileUrl, ProgressBar pb, ImageView imageView) {
		super(act);
		this.fileUrl = fileUrl;
		this.progressBar = pb;
		this.rootAct = act;
		this.imageView = imageView;
	}
	
	/**
	 * Same as the other constructor, plus a label that shows the loading text and then the
	 * percentage.
	 */
	public ImageDisplayer(Activity act, String fileUrl, ProgressBar pb, TextView tv, ImageView imageView) {
		super(act);
		this.fileUrl = fileUrl;
		this.progressBar = pb;
		this.rootAct = act;
		this.imageView = imageView;
		this.textViewPercent = tv;
	}

	public String getFileUrl() {
		return fileUrl;
	}
	
	@Override
	protected void onCancelled() {
		// This deletes the partial download from the activity cache directory.
		File file = new File(rootAct.getCacheDir(), fileUrl.hashCode()
				+ ".jpg.part");
		if (file.exists())
			file.delete();
	}
	
	@Override
	protected void onCancelled(File result) {
		super.onCancelled(result);
	}

	@Override
	protected File doInBackgroundOverride(Void... params) {
		InputStream input = null;
		OutputStream output = null;
		File file=null;
		try {		
			if(fileUrl.startsWith("http")) {
				// The cache name is the URL's hash code, so one URL maps to one file; the download
				// is written to a part file and renamed only once complete.
				file = new File(rootAct.getCacheDir(), fileUrl.hashCode()
			+ ".jpg");
				
				// A complete cached copy is returned at once, with no network access and no
				// progress updates.
				if (file.exists()) {
					return file;
				}
			URL url = new URL(fileUrl);
			URLConnection connection = url.openConnection();
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.connect();
			// this will be useful so that you can show a typical 0-100%
			// progress bar
			int fileLength = connection.getContentLength();
			// download the file
			 input = new BufferedInputStream(
					url.openStream());
			 File partFile = new File(rootAct.getCacheDir(), fileUrl.hashCode()
			+ ".jpg.part");
			 output = new FileOutputStream(partFile);
			byte data[] = new byte[1024];
			long total = 0;
			int count;
			while ((count = input.read(data)) != -1) {
				// Progress is the share of Content-Length read so far, e.g. 512 of 2048 bytes
				// gives 512*100/2048 = 25; total is a long, so multiplying by 100 cannot overflow
				// for large files.
				total += count;
				// publishing the progress....
				publishProgress((int) (total * 100 / fileLength));
				output.write(data, 0, count);
			}
			output.flush();
			output.close();
			input.close();
			// Renaming only after every byte is written means the cached .jpg is only ever a full
			// download, so the existence check above can return it directly.
			partFile.renameTo(file);
			System.gc();
			}else{
				// Non-http strings are used directly as a file path; whether that file exists is
				// checked only when the result is shown.
				file=new File(fileUrl);
			}
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			error = e.getMessage();
		} catch (OutOfMemoryError e) {
			// No error message is recorded here, so onError is not called and the post step only
			// logs that the file is missing.
			return null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(final Integer... values) {

		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (ImageDisplayer.this.progressBar != null) {
					ImageDisplayer.this.progressBar.setMax(100);
					// values[0] is the percentage passed to publishProgress, so the bar's maximum
					// is fixed at 100.
					ImageDisplayer.this.progressBar.setProgress(values[0]);
				}
				if (ImageDisplayer.this.textViewPercent != null) {
					ImageDisplayer.this.textViewPercent.setText(String.valueOf(values[0]) + "%");
				}
			}
		});

	}

	@Override
	protected void onPreExecuteOverride() {
		if (textViewPercent != null) {
			// The loading text stays until the first progress update replaces it with a
			// percentage.
			textViewPercent.setText(rootAct.getString(com.pellavio.login.R.string.TEXT_LOADING));
		}
	}

	public File getTempFile() {
		return tempFile;
	}
	
	public int getDisplayImageWidth(){
		return imageDisplayWidth;
	}
	
	public int getDisplayImageHeight(){
		return imageDisplayHeight;
	}

	@Override
	protected void onPostExecuteOverride(final File result) {
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(progressBar!= null)
					progressBar.setVisibility(View.GONE);
				if (textViewPercent != null) {
					textViewPercent.setVisibility(View.GONE);
				}			
				// onSuccess runs whenever the task finishes, before the error check, so it is also
				// called when onError follows.
				ImageDisplayer.this.onSuccess();	
							
				if (error != null) {
					onError(error);
				} else {
					// result is null when the download failed without an IOException.
					if (result != null && result.exists()) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						// Bounds-only decoding fills outWidth and outHeight without loading the
						// pixels.
						options.inJustDecodeBounds = true;
						try {
							BitmapFactory.decodeStream(new FileInputStream(result), null, options);
							int screenWidth = DeviceUtil.getInstance(rootAct).getScreenSize().screenWidth;	
							float ratio;
							float imageWidth = options.outWidth;
							float imageHeight = options.outHeight;
							int newImageWidth = screenWidth;
							// The view width is the screen width, and the height scales by the
							// same ratio: a 540x360 image on a 1080-wide screen gives a ratio of
							// 2.0 and a 1080x720 view.
							ratio = newImageWidth / imageWidth;
							int newImageHeight = (int) (imageHeight * ratio);				
		
							tempFile = result;
					        
							FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
									newImageWidth,
									newImageHeight
							);
							layoutParams.gravity = Gravity.CENTER;
							imageView.setLayoutParams(layoutParams);
							
							// The loader is asked to resize to the same computed size that the
							// view was given.
							com.pellavio.common.utils.ImageLoader.getInstance().loadResize(imageView.getContext(), new com.pellavio.common.utils.ImageLoader.Size(newImageWidth, newImageHeight), imageView, result);
							
						} catch (OutOfMemoryError exp) {
							System.gc();
						}	catch(Exception e){
							e.printStackTrace();
						}
					} else {
						// The URL is used as the log tag; apart from onSuccess, no callback
						// reports this case.
						Log.d(fileUrl, "File not existed");
					}
				}
			}
		});

	}

	/**
	 * Called on every completion, success or failure, after the progress views are hidden.
	 */
	public abstract void onSuccess();

	/**
	 * Receives the IOException message from the download; it is not called for other failures.
	 */
	public abstract void onError(String msg);

}
