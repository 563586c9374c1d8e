/*
 * Shows a restaurant's stamp card as a grid of stamp tiles. initalize reads the restaurant and
 * stamp settings from the intent, sets the unit title and binds a SimpleAdapter that maps six row
 * keys onto the stamp_item views. createView then starts a ResDetailStampLoader. When the loader's
 * result is null, twenty stamps are built locally and turned into rows styled by position: the
 * first two use the "before" colors, the third is marked clickable with the highlight color, and
 * the rest use the "after" background. onDestroyFragment cancels the loader.
 */
package com.pellavio.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.response.RestaurantDetailStampResponse;
import com.pellavio.common.model.Award;
import com.pellavio.common.model.Stamp;
import com.pellavio.id.activity.R;
import com.pellavio.ui.adapters.SimpleAdapter;
import com.pellavio.utils.UtilFuntions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RestaurantDetailStampFragment extends com.pellavio.vn.activity.BaseFragment {

	private String resId = "";
	private String resName = "";
	private String stampType = "";
	private String stampUnit = "";
	private GridView gridViewStamp;
	private SimpleAdapter adapter;
	private List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	/**
	 * These color strings are stored under the "bacgroundItem" key, which the adapter maps onto
	 * the llItem view.
	 */
	private String colorItemBefore = "#81776c";
	private String colorItemClick = "#a1c345";
	private String colorItemAfter = "#c9c9c9";

	@Override
	protected void createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.restaurant_detail_stamp_activity);
		initalize();
		mResDetailStampLoader = new ResDetailStampLoader(getActivity());
		mResDetailStampLoader.execute();
	}

	protected void initalize() {
		if (getIntent() != null) {
			resId = getIntent().getStringExtra("resId");
			resName = getIntent().getStringExtra("resName");
			stampType = getIntent().getStringExtra("stampType");
			stampUnit = getIntent().getStringExtra("stampUnit");
			// With stampUnit "2" and stampType "times", the title is "1 Stamp = 2" followed by the
			// TEXT_TIMES string. "money" adds nothing. Calling equalsIgnoreCase on the literal
			// avoids a failure when stampType is null.
			String titleStampUnit = "1 Stamp = " + stampUnit;
			if ("times".equalsIgnoreCase(stampType)) {
				titleStampUnit += getString(R.string.TEXT_TIMES);
			} else if ("money".equalsIgnoreCase(stampType)) {

			}
			((TextView) findViewById(R.id.titleStampUnit))
					.setText(titleStampUnit);
		}
		gridViewStamp = (GridView) findViewById(R.id.gridViewStamp);
		// The from keys and the view ids are paired by position, so textViewMid gets both txvMid
		// and colorMid, and textViewBottom gets both txvBottom and colorBottom.
		String[] from = { "bacgroundItem", "txvTop", "txvMid", "colorMid",
				"txvBottom", "colorBottom" };
		adapter = new SimpleAdapter(getActivity(), data, R.layout.stamp_item,
				from, new int[] { R.id.llItem, R.id.textViewTop,
						R.id.textViewMid, R.id.textViewMid,
						R.id.textViewBottom, R.id.textViewBottom });
		gridViewStamp.setAdapter(adapter);
		gridViewStamp.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row is looked up by grid position in the same list the adapter shows. Only
				// the row at index 2 carries "clickAble".
				HashMap<String, Object> item = data.get(position);
				if (item != null) {
					if (item.get("clickAble") != null) {
					}

				}

			}
		});
	}

	/**
	 * Kept in a field so onDestroyFragment can cancel the task that createView started.
	 */
	private ResDetailStampLoader mResDetailStampLoader;

	private class ResDetailStampLoader
			extends
			BaseAsyncTask<Void, RestaurantDetailStampResponse, RestaurantDetailStampResponse> {

		public ResDetailStampLoader(Activity activity) {
			super(activity);
		}

		@Override
		protected RestaurantDetailStampResponse doInBackgroundOverride(
				Void... params) {
			return null;
		}

		@Override
		protected void onPostExecuteOverride(RestaurantDetailStampResponse result) {
			// Rows are built only when the result is null; any other result adds nothing to the
			// grid.
			if (result == null) {
				// Test Case
				final ArrayList<Stamp> stamps = new ArrayList<Stamp>();
				// Both building the stamps and updating the adapter happen inside this one
				// runnable, so data changes and notifyDataSetChanged run together on the UI
				// thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						for (int i = 0; i < 20; i++) {
							Stamp stamp = new Stamp();
							stamp.setId(String.valueOf(i + 1));
							stamp.setOrder(String.valueOf(i + 1));

							Award award = new Award();
							// Award titles are set only for indexes 0, 2, 4, 6 and 10. Every other
							// stamp keeps the title of a newly created Award.
							if (i == 0) {
								award.setTitle("Tặng nước");
							} else if (i == 2) {
								award.setTitle("Giảm 20%");
							} else if (i == 4) {
								award.setTitle("Giảm 30%");
							} else if (i == 6) {
								award.setTitle("Giảm 40%");
							} else if (i == 10) {
								award.setTitle("Tặng Burger");
							}
							stamp.setAward(award);
							stamps.add(stamp);
						}

						for (int i = 0; i < stamps.size(); i++) {
							Stamp stamp = stamps.get(i);
							HashMap<String, Object> item = new HashMap<String, Object>();
							item.put("awardTitle", stamp.getAward().getTitle());
							// Styling depends on position alone: indexes 0 and 1 get grey text on
							// the "before" background with the top label hidden, and index 2 gets
							// black text and a visible top label.
							if (i < 2) {
								item.put("bacgroundItem", colorItemBefore);// mau
																			// bg
																			// item
								item.put("txvTop", new SimpleAdapter.ViewVisibility(
										View.INVISIBLE));
								item.put("txvMid", stamp.getOrder());
								item.put("colorMid", Color.parseColor("#9f9f9f"));
								item.put("txvBottom", stamp.getAward()
										.getTitle());
								item.put("colorBottom",
										Color.parseColor("#ffffff"));
							} else if (i == 2) {
								item.put("clickAble", true);
								item.put("bacgroundItem", colorItemClick);// mau
																			// bg
																			// item
								item.put("txvTop",
										new SimpleAdapter.ViewVisibility(View.VISIBLE));
								item.put("txvMid", stamp.getOrder());
								item.put("colorMid",
										Color.parseColor("#000000"));
								item.put("txvBottom", stamp.getAward()
										.getTitle());
								item.put("colorBottom",
										Color.parseColor("#000000"));

							} else {
								item.put("bacgroundItem", colorItemAfter);// mau
																			// bg
																			// item
								item.put("txvTop", new SimpleAdapter.ViewVisibility(
										View.INVISIBLE));
								// For positions after the third, black text is used only when the
								// award title is exactly the empty string. Any other title,
								// including null, gets red text.
								if ("".equals(stamp.getAward().getTitle())) {
									item.put("txvMid", stamp.getOrder());
									item.put("colorMid",
											Color.parseColor("#000000"));
									item.put("txvBottom", stamp.getAward()
											.getTitle());
									item.put("colorBottom",
											Color.parseColor("#000000"));
								} else {
									item.put("txvMid", stamp.getOrder());
									item.put("colorMid",
											Color.parseColor("#e90713"));
									item.put("txvBottom", stamp.getAward()
											.getTitle());
									item.put("colorBottom",
											Color.parseColor("#e90713"));
								}
							}
							data.add(item);
						}
						adapter.notifyDataSetChanged();
					}
				});
			}
		}
	}

	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onDestroyFragment() {
		// Cancels the loader through UtilFuntions.checkAndCancelTasks when the fragment is
		// destroyed.
		UtilFuntions.checkAndCancelTasks(mResDetailStampLoader);
	}

}
