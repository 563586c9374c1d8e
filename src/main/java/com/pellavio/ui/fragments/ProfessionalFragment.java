/*
 * Shows a restaurant's professional photos in a five-column grid, loaded through
 * ProfessionalPhotoCaller. createView reads the restaurant name and address from the intent, fills
 * the header and binds a SimpleAdapter over the data list. While that list is empty it either
 * shows the loading view and calls the API, or shows the error view when offline. updateImage
 * receives each response through the listener interface, keeps nextItemId for the next request,
 * appends one row per photo and refreshes the adapter. Tapping the error or empty view calls the
 * API again.
 */
package com.pellavio.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.pellavio.common.managers.cloudservice.response.RestaurantAlbumPhotoResponse;
import com.pellavio.common.model.Photo;
import com.pellavio.id.activity.R;
import com.pellavio.ui.adapters.SimpleAdapter;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.microsite.MicrositeScreen;
import com.pellavio.ui.functions.microsite.ProfessionalPhotoCaller;
import com.pellavio.ui.functions.photodetail.PhotoSlideDetailActivity;
import com.pellavio.utils.InternetOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProfessionalFragment extends com.pellavio.vn.activity.BaseFragment implements
		ProfessionalPhotoCaller.IProfessionalPhotoListener {

	private GridView mygridView;
	private SimpleAdapter adapter;
    private String resName;
    private String resAdress;
	/**
	 * One map per photo, holding the image URL under IMAGE_PRO and a click listener under
	 * "imageClick". Rows are only ever appended.
	 */
	private List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	/**
	 * Used only as a map key; it just has to match the first entry of the adapter's from array.
	 */
	private final static String IMAGE_PRO = "IAMGE";
	private String idUserReview;
	/**
	 * Stays empty until the first callAPI reads "resId" from the intent; later calls reuse that
	 * value.
	 */
	private String mResId = "";

	/**
	 * Builds a new InternetOptions for the current activity on each call, so the answer reflects
	 * the network state at the moment of asking.
	 */
	public Boolean isConnected() {
		InternetOptions networkChecker = new InternetOptions(getActivity());
		return networkChecker.isConnected();
	}

	
	/**
	 * Fills the header from the resName and resAdress fields, and makes a tap on the title bar
	 * finish this fragment.
	 */
	private void initHeader(){
        findViewById(R.id.llCommentDetailTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	ProfessionalFragment.this.finish();
            }
        });
        ((TextView)findViewById(R.id.txtRestaurantName)).setText(resName);
        ((TextView)findViewById(R.id.txtRestaurantAddress)).setText(resAdress);
        
    }
	

	private String mResName;
	private String mResAddress;

	/**
	 * Reads the name and address from the given intent rather than from the fields, and finds the
	 * views in c's main view. Each view is null-checked, so a layout without part of the header is
	 * skipped. A tap on the title always finishes this fragment, whichever fragment c is.
	 */
	public void initHeader(com.pellavio.vn.activity.BaseFragment c, Intent intent) {
		String resName=intent.getStringExtra("resName");
		String resAdress=intent.getStringExtra("resAddress");
		View llCommentDetailTitle = c.getMainView().findViewById(
				R.id.llCommentDetailTitle);
		TextView txtRestaurantName = (TextView) c.getMainView().findViewById(
				R.id.txtRestaurantName);
		TextView txtRestaurantAddress = (TextView) c.getMainView().findViewById(
				R.id.txtRestaurantAddress);

		if (llCommentDetailTitle != null)
			llCommentDetailTitle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ProfessionalFragment.this.finish();
				}
			});
		if (txtRestaurantName != null)
			txtRestaurantName.setText(resName);

		if (txtRestaurantAddress != null)
			txtRestaurantAddress.setText(resAdress);
	}

	@Override
	protected void createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.prophotos_album);
		
		// The fields are set before the header is filled, keeping them in step with the intent.
		this.resName=getIntent().getStringExtra("resName");
        this.resAdress=getIntent().getStringExtra("resAddress");
        
		initHeader(this, getIntent());
		mygridView = (GridView) findViewById(R.id.gridview);
		// Both keys map to img_gallery_photo, so one image view receives the URL and also the
		// click listener.
		String[] from = { IMAGE_PRO, "imageClick" };
		int[] to = { R.id.img_gallery_photo, R.id.img_gallery_photo };
		adapter = new SimpleAdapter(getActivity(), data, R.layout.gallery_item,
				from, to, 5);
		mygridView.setAdapter(adapter);
		mygridView.setNumColumns(5);
		// data starts as an empty list, so a request is made only when no rows are loaded yet.
		// Otherwise the grid is shown straight away.
		if (data == null || data.isEmpty()) {
			if (isConnected()) {

				findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(
						View.VISIBLE);
				findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.GONE);
				findViewById(com.pellavio.login.R.id.llEmpty).setVisibility(View.GONE);
				mygridView.setVisibility(View.GONE);
				callAPI();
			} else {
				findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(
						View.VISIBLE);
				findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.GONE);
				findViewById(com.pellavio.login.R.id.llEmpty).setVisibility(View.GONE);
				mygridView.setVisibility(View.GONE);
			}
			// Both retry listeners call callAPI directly, without switching the loading view back
			// on.
			findViewById(com.pellavio.login.R.id.genericErrorView).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							callAPI();

						}
					});
			findViewById(com.pellavio.login.R.id.llEmpty).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							callAPI();

						}
					});
		} else {
			showViewContent();
		}
		
		

	}
	

	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onDestroyFragment() {
	}

	@Override
	public void updateImage(RestaurantAlbumPhotoResponse albumPhoto) {
		runOnUiThread(new Runnable() {
			public void run() {
				final ArrayList<Photo> photos = albumPhoto.getListPhotoAlbum();
				// Keeping the next-page id makes the following callAPI continue after this page.
				// The new rows are appended to the existing ones.
				nextItemId=albumPhoto.getNextItemId(); 
				showViewContent();
				// With a 1000 px wide grid, colWd is 200, so each photo is asked for its best URL
				// for 200 px.
				int colWd = mygridView.getWidth() / 5;
				for (final Photo photo : photos) {

					HashMap<String, Object> items = new HashMap<String, Object>();
					items.put(IMAGE_PRO, photo.getBestResourceURLForSize(colWd));
					items.put("imageClick", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// indexOf picks the first photo that is equal to this one, and the
							// slide view opens at that position.
							PhotoSlideDetailActivity.openPhotos(ProfessionalFragment.this.getActivity(), photos, photos.indexOf(photo));
						}
					});
					data.add(items);
				}

				adapter.notifyDataSetChanged();

			}
		});

	}

	private void showViewContent() {
		findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.GONE);
		findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.GONE);
		findViewById(com.pellavio.login.R.id.llEmpty).setVisibility(View.GONE);
		mygridView.setVisibility(View.VISIBLE);
		
	}
	
	
	/**
	 * Action 2 opens the user screen only for request code 188. Action 1 opens MicrositeScreen
	 * with the same extras for any request code. The superclass is called in every case.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			int action = data.getExtras().getInt("action");
			if ((action == 2) && requestCode==188) {

				FoodyAction.openUser(null,getActivity());

			} else if (action == 1) {
				Intent intent = new Intent(getActivity(), MicrositeScreen.class);
				intent.putExtras(data.getExtras());
				startActivity(intent);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	String nextItemId;
	
	/**
	 * Requests the page that starts at nextItemId, which is null on the first call, with the count
	 * passed as the string "1000".
	 */
	private void callAPI() {
		if(mResId=="")
			mResId=getIntent().getStringExtra("resId");
		ProfessionalPhotoCaller proCaller = new ProfessionalPhotoCaller(getActivity(), mResId,
				nextItemId, "1000", this);
		proCaller.execute();
	}
	

}
