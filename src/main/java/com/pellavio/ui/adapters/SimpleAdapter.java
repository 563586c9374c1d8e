/*
 * Turns a list of string-keyed maps into list rows. Each row layout is inflated, then every view
 * id in the "to" array receives the map value stored under the matching "from" key, and the types
 * of the value and the view decide how it is applied. Rows whose map holds the item-type key with
 * one of two separator markers are inflated from their own separator layouts and bound with their
 * own key and id arrays. String image values go through setViewImage, which picks a resource id, a
 * blank image, a scroll placeholder or an ImageLoader call based on the view id and a cell width
 * computed from the screen width. A built-in filter snapshots the full data on first use and
 * replaces mData with the matching rows.
 */
package com.pellavio.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.R;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.ui.activities.MyTypeface;
import com.pellavio.utils.UtilFuntions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleAdapter extends BaseAdapter implements Filterable {
	private boolean enableLog = false;
	/**
	 * Rows currently shown. getCount, getItem and both bind methods read it, and publishResults
	 * replaces it with the filtered list.
	 */
	protected List<? extends Map<String, Object>> mData;
	/**
	 * Every constructor sets this and mDropDownResource to the same layout, and
	 * setDropDownViewResource changes both together.
	 */
	private int mResource;
	private int mDropDownResource;
	protected String[] mFrom;
	protected int[] mTo;
	private ViewBinder mViewBinder;
	/**
	 * Set only once, on the first filtering call, from whatever mData held at that moment. setData
	 * does not touch it, so later filters still start from that first snapshot.
	 */
	protected ArrayList<Map<String, Object>> mUnfilteredData;
	private SimpleFilter mFilter;

	private LayoutInflater mInflater;
	/**
	 * Map key that marks a separator row; its value is compared case-insensitively with the two
	 * marker strings below.
	 */
	private final String ITEM_TYPE = "item_type";
	private final String TYPE_SEPARATOR = "separator1";
	private final String TYPE_SEPARATOR2 = "separator2";

	/**
	 * Parallel arrays: layoutParams[i] is applied to the view with id ids[i] on each freshly
	 * inflated regular row, so layoutParams must be at least as long as ids.
	 */
	private int[] ids;
	private ViewGroup.LayoutParams[] layoutParams;

	/**
	 * Keyed by view id. Having an entry moves setViewImage onto the sized branch instead of the
	 * per-id switch.
	 */
	private HashMap<Integer, ImageSize> mapImageSizeOnload = new HashMap<Integer, ImageSize>();
	private Context mContext;
	private int screenWidth;
	/**
	 * Side length in pixels for square image cells. For example, a 1080 px wide screen divided
	 * into 3 columns gives 360.
	 */
	private int itemWidth;

	/**
	 * A width or height of -1, or any other non-positive value, makes setViewImage skip loading
	 * for views registered with this size.
	 */
	public static class ImageSize {
		public int width = -1;
		public int height = -1;

		public ImageSize(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}

	/**
	 * Row value for a ProgressBar that sets both max and progress. On any other view type it is
	 * silently ignored.
	 */
	public static class ProgressValue {
		private int max;
		private int progress;

		public ProgressValue(int max, int progress) {
			super();
			this.max = max;
			this.progress = progress;
		}

		public int getMax() {
			return max;
		}

		public int getProgress() {
			return progress;
		}

		public void setMax(int max) {
			this.max = max;
		}

		public void setProgress(int progress) {
			this.progress = progress;
		}
	}

	/**
	 * Wraps one of the View visibility constants; the bind methods apply it to a view of any type.
	 */
	public static class ViewVisibility {
		int viewVisibility = View.VISIBLE;

		public ViewVisibility(int visible) {
			super();
			this.viewVisibility = visible;
		}

		public boolean isVisible() {
			return viewVisibility == View.VISIBLE;
		}

		public int getVisibility() {
			return viewVisibility;
		}
	}

	/**
	 * Row value that enables or disables the target view, whatever the view's type.
	 */
	public static class ViewEnable {
		boolean enable;

		public ViewEnable(boolean venable) {
			super();
			this.enable = venable;
		}

		public boolean isEnable() {
			return enable;
		}
	}

	/**
	 * Register this before rows are bound. It is keyed on the view id, so it affects that id in
	 * every row.
	 */
	public void setResizePreLoadImageView(int resId, ImageSize imgSize) {
		mapImageSizeOnload.put(resId, imgSize);
	}

	private final int MAX_CACHE_SIZE = 5 * 1024 * 1024;// 5 Mb

	public void setData(List<? extends Map<String, Object>> data) {
		mData = data;
	}

	public SimpleAdapter(Context context,
			List<? extends Map<String, Object>> data, int resource,
			String[] from, int[] to) {
		mContext = context;
		mData = data;
		mDropDownResource = resource;
		mResource = resource;
		mFrom = from;
		mTo = to;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		// The default cell width assumes three columns.
		itemWidth = screenWidth / 3;
	}

	public void shutdownPicasso() {
	}

	public SimpleAdapter(Context context,
			List<? extends Map<String, Object>> data, int resource,
			String[] from, int[] to, int resitem) {
		mContext = context;
		mData = data;
		mDropDownResource = resource;
		mResource = resource;
		mFrom = from;
		mTo = to;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		// resitem is the column count; a zero value throws ArithmeticException from the integer
		// division.
		itemWidth = screenWidth / resitem;
	}

	public SimpleAdapter(Context context,
			List<? extends Map<String, Object>> data, int resource,
			String[] from, int[] to, int resitem, int offset) {
		mContext = context;
		mData = data;
		mDropDownResource = resource;
		mResource = resource;
		mFrom = from;
		mTo = to;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		// Division happens before the subtraction. For example, 1080 / 3 = 360, minus the offset
		// dp converted to pixels.
		itemWidth = screenWidth / resitem
				- UtilFuntions.convertDipToPixels(mContext, offset);
	}

	/**
	 * Adds a separator layout with its own key and id arrays; the cell width assumes four columns.
	 */
	public SimpleAdapter(Context context,
			List<? extends Map<String, Object>> data, int resource,
			String[] from, int[] to, int separatorResource, String[] sfrom,
			int[] sto) {
		mContext = context;
		mData = data;
		mDropDownResource = resource;
		mResource = resource;
		mFrom = from;
		mTo = to;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mSeparatorResource = separatorResource;
		mToSeparator = sto;
		mFromSeparator = sfrom;
		screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		itemWidth = screenWidth / 4;
	}

	/**
	 * Separator settings stay at their defaults under constructors that don't take them, so data
	 * with separator markers needs a constructor that sets the matching layout and arrays.
	 */
	private int[] mToSeparator;
	private String[] mFromSeparator;
	private String[] mFromSeparator2;
	private int[] mToSeparator2;
	private int mSeparatorResource2;
	private int mSeparatorResource;

	/**
	 * Supports both separator kinds: rows marked separator1 use the first layout and arrays, rows
	 * marked separator2 use the second.
	 */
	public SimpleAdapter(Context context,
			List<? extends Map<String, Object>> data, int resource,
			String[] from, int[] to, int separatorResource, String[] sfrom,
			int[] sto, int separator2, String[] fromSeparater2,
			int[] toSeparator2) {
		mContext = context;
		mData = data;
		mDropDownResource = resource;
		mResource = resource;
		mFrom = from;
		mTo = to;
		this.mFromSeparator2 = fromSeparater2;
		this.mToSeparator2 = toSeparator2;
		this.mSeparatorResource2 = separator2;

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mSeparatorResource = separatorResource;
		mToSeparator = sto;
		mFromSeparator = sfrom;
		screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		itemWidth = screenWidth / 4;
	}

	/**
	 * Combines a separator layout with per-id layout overrides for regular rows.
	 */
	public SimpleAdapter(Context context,
			List<? extends Map<String, Object>> data, int resource,
			String[] from, int[] to, int separatorResource, String[] sfrom,
			int[] sto, int[] ids, ViewGroup.LayoutParams[] llparams) {
		mContext = context;
		mData = data;
		mDropDownResource = resource;
		mResource = resource;
		mFrom = from;
		mTo = to;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mSeparatorResource = separatorResource;
		mToSeparator = sto;
		mFromSeparator = sfrom;
		screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		itemWidth = screenWidth / 4;
		this.ids = ids;
		this.layoutParams = llparams;
	}

	public SimpleAdapter(Context context,
			List<? extends Map<String, Object>> data, int resource,
			String[] from, int[] to, int[] ids, ViewGroup.LayoutParams[] llparams) {
		mContext = context;
		mData = data;
		mDropDownResource = resource;
		mResource = resource;
		mFrom = from;
		mTo = to;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.ids = ids;
		this.layoutParams = llparams;
		screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		itemWidth = screenWidth / 4;
	}

	/**
	 * Only rows inflated after this call see the change; reused rows keep the params they were
	 * given earlier.
	 */
	public void setResIdCanModify(int[] ids) {
		this.ids = ids;
	}

	public void setResLayoutCanModify(ViewGroup.LayoutParams[] llparams) {
		this.layoutParams = llparams;
	}

	/**
	 * Uses the same value-to-view dispatch as bindView, driven by the given separator arrays. It
	 * has no MyTypeface case and throws for a view that matches no branch, where bindView leaves
	 * such a view alone.
	 */
	private void bindViewSeparator(int position, View view, String from[],
			int to[]) {
		final Map<String, ?> dataSet = mData.get(position);

		if (dataSet == null) {
			return;
		}

		final ViewBinder binder = mViewBinder;
		final String[] from1 = from;
		final int[] to1 = to;
		// The loop length comes from the id array, so the key array must be at least as long.
		final int count = to1.length;

		for (int i = 0; i < count; i++) {
			final View v = view.findViewById(to1[i]);
			if (v != null) {
				final Object data = dataSet.get(from1[i]);
				// toString may return null, so the empty-string fallback is repeated below.
				String text = data == null ? "" : data.toString();
				if (text == null) {
					text = "";
				}

				boolean bound = false;
				// A binder that returns true takes over the view completely and skips the built-in
				// handling.
				if (binder != null) {
					bound = binder.setViewValue(v, data, text);

				}

				if (!bound) {
					// Wrapper types are tested before the view type, so ProgressValue, ViewEnable,
					// ViewVisibility and click listeners work on any kind of view.
					if (data instanceof ProgressValue) {
						if (v instanceof ProgressBar) {
							((ProgressBar) v)
									.setMax(((ProgressValue) data).getMax());
							((ProgressBar) v)
									.setProgress(((ProgressValue) data)
											.getProgress());
						}
					} else if (data instanceof ViewEnable) {
						v.setEnabled(((ViewEnable) data).isEnable());
					} else if (data instanceof ViewVisibility) {
						ViewVisibility visible = (ViewVisibility) data;
						v.setVisibility(visible.getVisibility());
					} else if (data instanceof View.OnClickListener) {
						View.OnClickListener onclick = (View.OnClickListener) data;
						v.setOnClickListener(onclick);
					} else if (v instanceof Checkable) {

						// A Checkable view takes a Boolean. A Checkable that is also a TextView,
						// such as a CheckBox, shows any other value as text; any other Checkable
						// throws.
						if (data instanceof Boolean) {

							((Checkable) v).setChecked((Boolean) data);

						} else if (v instanceof TextView) {
							if (data instanceof Spanned) {
								((TextView) v).setText((Spanned) data);
							} else {
								setViewText((TextView) v, text);
							}
						} else {
							throw new IllegalStateException(
									v.getClass().getName()
											+ " should be bound to a Boolean, not a "
											+ (data == null ? "<unknown type>"
													: data.getClass()));
						}

					} else if (v instanceof RoundedVerified) {
						// String and Integer values go to the inner round image. A STATUS value
						// sets the badge, and any other value is ignored.
						if (data instanceof String) {

							setViewImage(((RoundedVerified) v).getRoundImage(),
									(String) data);

						} else if (data instanceof Integer) {
							setViewImage(((RoundedVerified) v).getRoundImage(),
									((Integer) (data)));
						} else if (data instanceof RoundedVerified.STATUS) {
							((RoundedVerified) v)
									.setStatusIcon((RoundedVerified.STATUS) data);
						}
					} else if (v instanceof ViewGroup) {
						// For containers, an Integer is a background resource, a Boolean true
						// enables the view, a string starting with '#' is parsed as a color
						// (Color.parseColor throws on a bad format), and layout params replace the
						// current ones; other strings are ignored.
						if (data instanceof Integer) {
							v.setBackgroundResource((Integer) data);
						} else if (data instanceof Boolean) {
							boolean disableView = (Boolean) data;
							v.setEnabled(disableView);
						} else if (data instanceof String) {
							if (data.toString().startsWith("#")) {
								v.setBackgroundColor(Color.parseColor(data
										.toString()));
							}
						} else if (data instanceof ViewGroup.MarginLayoutParams) {
							v.setLayoutParams((ViewGroup.MarginLayoutParams) data);
						} else if (data instanceof AbsListView.LayoutParams) {
							v.setLayoutParams((AbsListView.LayoutParams) data);
						}
					} else if (v instanceof TextView) {
						// Note: keep the instanceof TextView check at the
						// bottom of these
						// ifs since a lot of views are TextViews (e.g.
						// CheckBoxes).
						if (data instanceof Integer) {
							((TextView) v).setTextColor(((Integer) data));
						} else if (data instanceof Spanned) {
							((TextView) v).setText((Spanned) data);
						} else {
							// Any other value, including null (which arrives here as empty text),
							// is shown through its string form.
							setViewText((TextView) v, text);
						}
					} else if (v instanceof ImageView) {

						// For images, layout params resize the view, an Integer is a drawable
						// resource, and anything else is sent as text to setViewImage.
						if (data instanceof ViewGroup.MarginLayoutParams) {
							v.setLayoutParams((ViewGroup.MarginLayoutParams) data);
						} else if (data instanceof AbsListView.LayoutParams) {
							v.setLayoutParams((AbsListView.LayoutParams) data);
						} else if (data instanceof Integer) {
							setViewImage((ImageView) v, ((Integer) data));
						} else {
							setViewImage((ImageView) v, text);
						}
					} else {
						// Separator layouts may contain only the view kinds handled above.
						throw new IllegalStateException(
								v.getClass().getName()
										+ " is not a "
										+ " view that can be bounds by this SimpleAdapter");
					}
				}
			}
		}
	}

	/**
	 * Called only when a separator2 root is itself a TextView, which is what makes the cast safe.
	 * Subclasses can override it to restyle that divider.
	 */
	protected void setStyleDevider(View v) {
		v.setBackgroundColor(Color.parseColor("#F9F9F9"));
		((TextView) v).setTextColor(Color.parseColor("#222222"));
	}

	@Override
	public int getItemViewType(int position) {
		// Returns the single default type, so separators and regular rows share one recycle pool;
		// createViewFromResource uses view tags to keep them apart.
		return super.getItemViewType(position);
	}

	private View createViewFromResource(int position, View convertView,
			ViewGroup parent, int resource) {
		View v;

		// A position past the end, for example after a filter shrank mData, gets an empty
		// placeholder view instead of an IndexOutOfBoundsException.
		if (position >= mData.size()) {
			v = new View(mContext);
			return v;
		}

		// Separator rows are always inflated fresh and tagged, and are never built from
		// convertView.
		if (mData.get(position).get(ITEM_TYPE) != null) {
			if (mData.get(position).get(ITEM_TYPE).toString()
					.equalsIgnoreCase(TYPE_SEPARATOR)) {
				v = mInflater.inflate(mSeparatorResource, parent, false);
				v.setTag("devider");
				bindViewSeparator(position, v, mFromSeparator, mToSeparator);
				return v;
			} else if (mData.get(position).get(ITEM_TYPE).toString()
					.equalsIgnoreCase(TYPE_SEPARATOR2)) {
				v = mInflater.inflate(mSeparatorResource2, parent, false);
				v.setTag("devider2");
				if (v instanceof TextView) {
					setStyleDevider(v);
				}
				bindViewSeparator(position, v, mFromSeparator2, mToSeparator2);
				return v;
			}
		}

		// Only untagged recycled views are reused. For example, a recycled view tagged "devider"
		// passed in for a regular row causes a fresh inflation.
		if (convertView != null && convertView.getTag() == null) {
			v = convertView;
		} else {
			v = mInflater.inflate(resource, parent, false);

			// Each id must exist in the inflated layout, because findViewById's result is used
			// without a null check.
			for (int i = 0; ids != null && i < ids.length; i++) {
				int id = ids[i];
				View adjustView = v.findViewById(id);
				adjustView.setLayoutParams(layoutParams[i]);
			}
		}

		// Reused views are bound again, so every mapped view is overwritten with the current row's
		// values; a missing key binds as null, which shows as empty text.
		bindView(position, v);

		return v;
	}

	/**
	 * Fills the regular row views from mFrom and mTo. A TextView also accepts a MyTypeface, and
	 * views of an unhandled type are left as they are rather than throwing.
	 */
	private void bindView(int position, View view) {
		final Map<String, ?> dataSet = mData.get(position);

		if (dataSet == null) {
			return;
		}

		final ViewBinder binder = mViewBinder;
		final String[] from = mFrom;
		final int[] to = mTo;
		final int count = to.length;

		for (int i = 0; i < count; i++) {
			final View v = view.findViewById(to[i]);
			if (v != null) {
				final Object data = dataSet.get(from[i]);
				String text = data == null ? "" : data.toString();
				if (text == null) {
					text = "";
				}

				boolean bound = false;
				if (binder != null) {
					bound = binder.setViewValue(v, data, text);

				}

				if (!bound) {
					if (data instanceof ProgressValue) {
						if (v instanceof ProgressBar) {
							((ProgressBar) v)
									.setMax(((ProgressValue) data).getMax());
							((ProgressBar) v)
									.setProgress(((ProgressValue) data)
											.getProgress());
						}
					} else if (data instanceof ViewEnable) {
						v.setEnabled(((ViewEnable) data).isEnable());
					} else if (data instanceof ViewVisibility) {
						ViewVisibility visible = (ViewVisibility) data;
						v.setVisibility(visible.getVisibility());
					} else if (data instanceof View.OnClickListener) {
						View.OnClickListener onclick = (View.OnClickListener) data;
						v.setOnClickListener(onclick);
					} else if (v instanceof Checkable) {

						if (data instanceof Boolean) {

							((Checkable) v).setChecked((Boolean) data);

						} else if (v instanceof TextView) {
							if (data instanceof Spanned) {
								((TextView) v).setText((Spanned) data);
							} else {
								setViewText((TextView) v, text);
							}
						} else {
							throw new IllegalStateException(
									v.getClass().getName()
											+ " should be bound to a Boolean, not a "
											+ (data == null ? "<unknown type>"
													: data.getClass()));
						}

					} else if (v instanceof RoundedVerified) {
						if (data instanceof String) {

							setViewImage(((RoundedVerified) v).getRoundImage(),
									(String) data);

						} else if (data instanceof Integer) {
							setViewImage(((RoundedVerified) v).getRoundImage(),
									((Integer) (data)));
						} else if (data instanceof RoundedVerified.STATUS) {
							((RoundedVerified) v)
									.setStatusIcon((RoundedVerified.STATUS) data);
						}
					} else if (v instanceof ViewGroup) {
						if (data instanceof Integer) {
							v.setBackgroundResource((Integer) data);
						} else if (data instanceof Boolean) {
							boolean disableView = (Boolean) data;
							v.setEnabled(disableView);
						} else if (data instanceof String) {
							if (data.toString().startsWith("#")) {
								v.setBackgroundColor(Color.parseColor(data
										.toString()));
							}
						} else if (data instanceof ViewGroup.MarginLayoutParams) {
							v.setLayoutParams((ViewGroup.MarginLayoutParams) data);
						} else if (data instanceof AbsListView.LayoutParams) {
							v.setLayoutParams((AbsListView.LayoutParams) data);
						}
					} else if (v instanceof TextView) {
						// Note: keep the instanceof TextView check at the
						// bottom of these
						// ifs since a lot of views are TextViews (e.g.
						// CheckBoxes).
						if (data instanceof Integer) {
							((TextView) v).setTextColor(((Integer) data));
						} else if (data instanceof Spanned) {
							((TextView) v).setText((Spanned) data);
						} else if (data instanceof MyTypeface) {
							MyTypeface typeface = (MyTypeface) data;
							// BOLD gives bold text and every other constant gives normal text; the
							// null family keeps the view's default typeface.
							if (typeface == MyTypeface.BOLD) {
								((TextView) v).setTypeface(null, Typeface.BOLD);
							} else {
								((TextView) v)
										.setTypeface(null, Typeface.NORMAL);
							}
						} else {
							setViewText((TextView) v, text);
						}
					} else if (v instanceof ImageView) {

						if (data instanceof ViewGroup.MarginLayoutParams) {
							v.setLayoutParams((ViewGroup.MarginLayoutParams) data);
						} else if (data instanceof AbsListView.LayoutParams) {
							v.setLayoutParams((AbsListView.LayoutParams) data);
						} else if (data instanceof Integer) {
							setViewImage((ImageView) v, ((Integer) data));
						} else {
							setViewImage((ImageView) v, text);
						}
					}
				}
			}
		}
	}

	@Override
	public int getCount() {
		// Null data counts as an empty list.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent,
				mDropDownResource);
	}

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new SimpleFilter();
		}
		return mFilter;
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so an item's id changes when filtering reorders or removes
		// rows.
		return position;
	}

	/**
	 * Each call returns a new map that holds only the marker. Callers add the separator's own keys
	 * to it before inserting it into the data.
	 */
	public HashMap<String, Object> getSeparator() {
		HashMap<String, Object> mapSeparator = new HashMap<String, Object>();
		mapSeparator.put(ITEM_TYPE, TYPE_SEPARATOR);
		return mapSeparator;
	}

	public HashMap<String, Object> getSeparator2() {
		HashMap<String, Object> mapSeparator = new HashMap<String, Object>();
		mapSeparator.put(ITEM_TYPE, TYPE_SEPARATOR2);
		return mapSeparator;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent, mResource);
	}

	public ViewBinder getViewBinder() {
		return mViewBinder;
	}

	/**
	 * Changes both the normal and the drop-down layout, but only for rows inflated afterwards.
	 */
	public void setDropDownViewResource(int resource) {
		this.mDropDownResource = resource;
		this.mResource = resource;
	}

	public void setEnableLog(boolean enable) {
		this.enableLog = enable;
	}

	public void setViewBinder(ViewBinder viewBinder) {
		// The binder is consulted first for every mapped view on every bind.
		mViewBinder = viewBinder;
	}

	/**
	 * Return true when the view has been handled; false falls through to the built-in type
	 * dispatch.
	 */
	public interface ViewBinder {
		boolean setViewValue(View view, Object data, String textRepresentation);
	}

	/**
	 * Called by bindView() to set the image for an ImageView but only if there
	 * is no existing ViewBinder or if the existing ViewBinder cannot handle
	 * binding to an ImageView.
	 * 
	 * This method is called instead of
	 * {@link #setViewImage(ImageView, String)} if the supplied data is an int
	 * or Integer.
	 * 
	 * @param v
	 *            ImageView to receive an image
	 * @param value
	 *            the value retrieved from the data
	 */
	public void setViewImage(ImageView v, int value) {
		v.setImageResource(value);
	}

	private boolean picassoShutdown = false;
	private boolean scrolling = false;
	private boolean skipMemCache = false;

	/**
	 * While true, string image values are not loaded and get a plain color drawable, so those rows
	 * show that placeholder until they are bound again.
	 */
	public void setScrolling(boolean scroll) {
		scrolling = scroll;
	}

	public void setViewImage(ImageView v, String value) {
		if (picassoShutdown) {
			picassoShutdown = false;
		}

		// A numeric string is treated as a drawable resource id; for example, "123" calls
		// setImageResource(123).
		try {
			v.setImageResource(Integer.parseInt(value));
			return;
		} catch (NumberFormatException nfe) {
			// Integer.parseInt(null) also throws NumberFormatException, so a null value ends up
			// here and clears the image, click listener and clickability.
			if (value == null || value.trim().length() == 0) {
				v.setOnClickListener(null);
				v.setImageResource(android.R.color.transparent);
				v.setClickable(false);
				return;
			}
		}

		if (scrolling) {
			v.setImageDrawable(new ColorDrawable(Color.parseColor("#eeeeee")));
			return;
		}

		// Applies to every remaining value, local paths included; for example, "a b.jpg" becomes
		// "a%20b.jpg".
		value = value.replaceAll(" ", "%20");

		// A registered size takes priority over the per-id switch. If its width or height is not
		// positive, nothing is loaded and the view keeps whatever it showed before.
		if (mapImageSizeOnload.containsKey(v.getId())) {
			ImageSize imageSize = mapImageSizeOnload.get(v.getId());
			if (imageSize.width > 0 && imageSize.height > 0) {
				// The "http" prefix test also matches "https"; any other value is opened as a
				// File.
				if (value.startsWith("http")) {
					ImageLoader.getInstance().load(mContext, v, value);

				} else {
					ImageLoader.getInstance()
							.load(mContext, v, new File(value));
				}

			}

		} else {
			// Each case chooses between a URL string and a File with the placeholder color, and
			// some cases also force a square size from itemWidth.
			switch (v.getId()) {
			// For this id, the value is always treated as a local file path.
			case com.pellavio.id.activity.R.id.imgThumbnailGallery:
				ImageLoader.getInstance().load(mContext, v,
						com.pellavio.base.R.color.placeholder, new File(value));
				break;
			case com.pellavio.id.activity.R.id.img_gallery_photo:
				// Forces a square cell, for example 360 by 360 on a 1080 px screen with three
				// columns; the value is always loaded as a string.
				v.getLayoutParams().width = itemWidth;
				v.getLayoutParams().height = itemWidth;
				ImageLoader.getInstance().load(mContext, v,
						com.pellavio.base.R.color.placeholder, value);
				break;
			case com.pellavio.id.activity.R.id.avatar:
			// These ids load without a placeholder, using the view's own context.
			case R.id.image:
				ImageLoader.getInstance().load(v.getContext(), v, value);
				break;
			case com.pellavio.id.activity.R.id.imvEvent:
				if (value.startsWith("http")) {
					ImageLoader.getInstance().load(mContext, v,
							com.pellavio.base.R.color.placeholder, value);

				} else {
					ImageLoader.getInstance().load(mContext, v,
							com.pellavio.base.R.color.placeholder, new File(value));
				}
				break;
			case com.pellavio.id.activity.R.id.resImage:
			case com.pellavio.id.activity.R.id.videoThumbnail:
			case com.pellavio.id.activity.R.id.imgResAvatar:

				if (value.startsWith("http")) {
					ImageLoader.getInstance().load(mContext, v,
							com.pellavio.base.R.color.placeholder, value);

				} else {
					ImageLoader.getInstance().load(mContext, v,
							com.pellavio.base.R.color.placeholder, new File(value));
				}
				break;
			case com.pellavio.id.activity.R.id.imvLatestArticle:
				v.getLayoutParams().width = itemWidth;
				v.getLayoutParams().height = itemWidth;
				if (value.startsWith("http")) {
					ImageLoader.getInstance().load(mContext, v,
							com.pellavio.base.R.color.placeholder, value);
				} else {
					ImageLoader.getInstance().load(mContext, v,
							com.pellavio.base.R.color.placeholder, new File(value));
				}
				break;
			case com.pellavio.id.activity.R.id.imgPhoto:
				v.getLayoutParams().width = itemWidth;
				v.getLayoutParams().height = itemWidth;
				if (value.startsWith("http")) {
					// skipMemCache is read only here.
					if (skipMemCache) {
						ImageLoader.getInstance().load(mContext, v,
								com.pellavio.base.R.color.placeholder, value);
					} else {
						ImageLoader.getInstance().load(mContext, v,
								com.pellavio.base.R.color.placeholder, value);
					}
				} else {
					ImageLoader.getInstance().load(mContext, v,
							com.pellavio.base.R.color.placeholder, new File(value));
				}
				break;
			default:
				// Any other id uses the same URL-or-file rule with the placeholder color.
				if (value.startsWith("http")) {
					ImageLoader.getInstance().load(mContext, v,
							com.pellavio.base.R.color.placeholder, value);
				} else {
					ImageLoader.getInstance().load(mContext, v,
							com.pellavio.base.R.color.placeholder, new File(value));
				}
				break;
			}

		}

	}

	/**
	 * Called by bindView() to set the text for a TextView but only if there is
	 * no existing ViewBinder or if the existing ViewBinder cannot handle
	 * binding to a TextView.
	 * 
	 * @param v
	 *            TextView to receive text
	 * @param text
	 *            the text to be set for the TextView
	 */
	public void setViewText(TextView v, String text) {
		v.setText(text);
	}

	/**
	 * Filter used to filter the data set of this adapter
	 */
	private class SimpleFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			if (mUnfilteredData == null) {
				mUnfilteredData = new ArrayList<Map<String, Object>>(mData);
			}

			// An empty prefix returns the snapshot list itself, not a copy.
			if (prefix == null || prefix.length() == 0) {
				ArrayList<Map<String, Object>> list = mUnfilteredData;
				results.values = list;
				results.count = list.size();
			} else {
				String prefixString = prefix.toString().toLowerCase();

				ArrayList<Map<String, Object>> unfilteredValues = mUnfilteredData;
				int count = unfilteredValues.size();

				ArrayList<Map<String, ?>> newValues = new ArrayList<Map<String, ?>>(
						count);

				for (int i = 0; i < count; i++) {
					Map<String, ?> item = unfilteredValues.get(i);
					if (item != null) {
						// The loop is bounded by mTo's length but indexes mFrom, so the two arrays
						// must be the same length.
						int len = mTo.length;
						fields: for (int j = 0; j < len; j++) {
							if (item.get(mFrom[j]) instanceof String) {
								String fieldValue = (String) item.get(mFrom[j]);
								// Splitting on single spaces means runs of spaces produce empty
								// words, which cannot match a non-empty prefix.
								String[] words = fieldValue.split(" ");
								int wordCount = words.length;

								for (int k = 0; k < wordCount; k++) {
									String word = words[k];
									if (word.toLowerCase().startsWith(
											prefixString)) {
										newValues.add(item);
										// The labeled break adds each item at most once, even when
										// several fields match.
										break fields;
									}
								}
							}
						}
					}
				}

				results.values = newValues;
				results.count = newValues.size();
			}

			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// After an empty prefix, mData becomes the same list object as mUnfilteredData, so
			// later edits to one show up in the other.
			mData = (List<Map<String, Object>>) results.values;
			// With no matches the list is invalidated rather than merely notified.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}

	public void setSkipMemCache(boolean enable) {
		skipMemCache = enable;
	}

	/**
	 * Returns the square cell width in pixels that this adapter applies to gallery, photo and
	 * article images.
	 */
	public int getItemWidth() {
		return itemWidth;
	}

}
