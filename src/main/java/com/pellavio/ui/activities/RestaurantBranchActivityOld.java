/*
 * Shows the branches of one brand in three tabs that share a single ListView and a map container:
 * branches filtered by city, a map of branches, and members who like the brand. Background tasks
 * call CloudService and turn each returned model into a HashMap row. SimpleAdapter binds each
 * row's string keys to views through parallel from and to arrays, and the shared list and its
 * header are then refreshed. currentTab decides which adapter the list shows and how the header
 * reads, and per-tab loading flags stop a tab from starting a second fetch while one runs. Follow
 * actions stored in member rows either run a network task or, with no login, start sign-in under
 * request 180 and save the pending action name, which onActivityResult picks up again after login.
 */
package com.pellavio.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.BranchDetailResponse;
import com.pellavio.common.managers.cloudservice.response.RestaurantAroundResponse;
import com.pellavio.common.managers.cloudservice.response.UserLikeResBrandResponse;
import com.pellavio.common.managers.sharemanager.ShareManager;
import com.pellavio.common.model.BrandDetail;
import com.pellavio.common.model.City;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.MemberCard;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.User;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.login.R;
import com.pellavio.login.UserManager;
import com.pellavio.sharemanager.ShareChooserUtil;
import com.pellavio.tracking.AppsFlyerTracker;
import com.pellavio.ui.activities.login.SignInFoodyActivity;
import com.pellavio.ui.adapters.SimpleAdapter;
import com.pellavio.ui.adapters.SimpleAdapter.ViewVisibility;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.post.uploadphoto.UploadPhotoCompatActivity;
import com.pellavio.ui.quickactions.QuickActionMenuForRestaurantItem;
import com.pellavio.ui.views.NiceSupportMapFragment;
import com.pellavio.ui.views.OnInfoWindowElemTouchListener;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.BaseActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handles its own tab and city-header clicks through onClick and row taps through onItemClick, so
 * every listener registered with this refers back to the same tab state.
 */
@Deprecated
public class RestaurantBranchActivityOld extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	/**
	 * Holds the current member-page task so that a new page request can cancel it through
	 * checkAndCancelTasks before starting another.
	 */
	private UserLikeBrandLoader userLikeBrandLoader;
	/**
	 * Binds dataListResBrand rows to restaurant_item_nearby views; the member tab uses
	 * adapterFriendLike on the same ListView instead.
	 */
	private SimpleAdapter adapterBrand;

	private ListView lvBrand;

	/**
	 * Read from the starting intent's "brandId" extra; every CloudService request on this screen
	 * is keyed by it.
	 */
	private String brandId;
	private ImageView resImage;
	private NiceSupportMapFragment mMapFragment;
	/**
	 * Set only inside the getMapAsync callback and reset to null in onResume, so marker drawing
	 * waits until a fresh map has arrived.
	 */
	private GoogleMap googleMap;
	/**
	 * Shown only on the map tab; the list tabs hide it and show lvBrand instead.
	 */
	private FrameLayout mapContainer;

	// tab fixed
	private View tabFixed;
	private View tabFloat;

	/**
	 * First list header. On scroll, its window y position minus tab_height is stored in
	 * headerPosition.
	 */
	private View header0;
	private int tab_height; // status bar height
	/**
	 * Set only by the member loader; it gates the scroll-triggered paging so that only one page
	 * request is in flight from scrolling.
	 */
	private boolean isLoading = false;
	private ImageView mImgDiretion;
	/**
	 * Holds one of the three TAB_ constants and starts on the branch list.
	 */
	private int currentTab = 0;

	BrandDetail brandDetail = null;

	/**
	 * Tab indices used by selectTab, the icon switch, the header text and the adapter choice; the
	 * member loader also compares currentTab against the literal 2.
	 */
	private static final int TAB_LIST_BRAND = 0;
	private static final int TAB_MAP_RANCHES = 1;
	private static final int TAB_LIST_MEMBER = 2;

	/**
	 * When true, the next successful city load clears the old branch rows before appending; it is
	 * set when a new city is chosen.
	 */
	private boolean isBrandRefresh = false;
	/**
	 * True from the city loader's pre-execute until its post-execute, so tab switches leave the
	 * header alone while a load is running.
	 */
	private boolean isBrandLoadding = false;
	/**
	 * Paging cursor for branches, replaced from each response and reset to "0" when the city
	 * changes.
	 */
	private String nextItemIdBrand;
	private int totalCountBrand;
	private int resultCountBrand;

	/**
	 * Stops the map tab from starting another all-branch request while one is running.
	 */
	private boolean isMapLoading = false;

	private int headerPosition = 0;
	/**
	 * Maps a marker id to its row data; together with restaurantMap (resId to marker) it is
	 * rebuilt on every marker pass.
	 */
	private HashMap<String, HashMap<String, Object>> markerMap = new HashMap<String, HashMap<String, Object>>();
	private HashMap<String, Marker> restaurantMap = new HashMap<String, Marker>();
	/*
	 * ARRAY DATA
	 */
	private List<HashMap<String, Object>> dataListResBrand = new ArrayList<HashMap<String, Object>>();
	/**
	 * Rows for the map tab, filled once by RestaurantBranchesLoaderAll; the map tab only requests
	 * data while this list is empty.
	 */
	private List<HashMap<String, Object>> dataListMapBrand = new ArrayList<HashMap<String, Object>>();
	/**
	 * Member rows for adapterFriendLike, appended one page at a time.
	 */
	private List<HashMap<String, Object>> dataUserLike = new ArrayList<HashMap<String, Object>>();

	/**
	 * Kept so that onDestroy can cancel a city load that is still running.
	 */
	private RestaurantBranchesLoaderByCity branchesLoader;
	private SimpleAdapter adapterFriendLike;
	/**
	 * Row and user of the last follow or unfollow action, kept so the same action can be rebuilt
	 * after login returns with request 180.
	 */
	private HashMap<String, Object> mItemClicked;
	private User mUserClicked;
	// Member

	private boolean isMemberRefresh = false;
	private boolean isMemberLoadding = false;
	/**
	 * Paging cursor sent with each member request; it starts at "0" and is replaced by each
	 * response's next item id.
	 */
	private String nextItemIdMember = "0";
	/**
	 * Paging continues while resultCountMember is below this; for example with a total of 45 and
	 * two pages of 20, 40 is less than 45, so reaching the bottom loads a third page.
	 */
	private int totalCountMember;
	private int resultCountMember;
	private String totalBranch = "0";

	/**
	 * Camera to restore when the marker at lastPosition is drawn again; both are cleared after
	 * every successful load.
	 */
	private CameraPosition lastCameraPosition;

	// view city ward header
	private View city_header;
	/**
	 * Fallback city used when GlobalData has no current city.
	 */
	private String cityId = "217";

	private int totalCountUser = 0;

	HashMap<String, ArrayList<HashMap<String, Object>>> sectionData = new HashMap<String, ArrayList<HashMap<String, Object>>>();

	private OnInfoWindowElemTouchListener infoButtonListener;
	private LatLng lastPosition = null;
	private int screenWidth;
	/**
	 * Once any loader has shown its closing error dialog, later errors show nothing more, so at
	 * most one such dialog appears.
	 */
	private boolean isShowDialog = false;
	/**
	 * -1 means no saved position; otherwise the member list jumps to this position after a page
	 * loads on the member tab.
	 */
	private int lastItemMemberVisit = -1;

	/**
	 * Shows the loading bar and replaces the map fragment on every call. The async callback stores
	 * the new map and draws whatever dataListMapBrand holds at that moment; if that list is still
	 * empty, the map loader draws the markers when its data arrives.
	 */
	@SuppressLint("ValidFragment")
	private void setupMapView()
	{
		findViewById(R.id.genericLoadingBar).setVisibility(View.VISIBLE);
		findViewById(R.id.llEmpty).setVisibility(View.GONE);

		mMapFragment = new NiceSupportMapFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(com.pellavio.id.activity.R.id.mapContainer, mMapFragment).commit();
		mMapFragment.getMapAsync(map ->
		{
			googleMap = map;
			addAnnotationForRestaurantList(dataListMapBrand);
		});
	}

	@SuppressLint("DefaultLocale")
	private void addAnnotationForRestaurantList(
			List<HashMap<String, Object>> listRes)
	{
		// Does nothing before a map exists; the map-ready callback calls this again.
		if (this.googleMap != null)
		{
			// Clears the map and both lookups first so that repeated passes do not stack duplicate
			// markers.
			this.googleMap.clear();
			markerMap.clear();
			restaurantMap.clear();

			// Only incremented in the initial-focus branch, so only the first row drawn while
			// lastPosition is null gets the avatar, the info window and the zoom.
			int index = 0;

			for (HashMap<String, Object> resItem : listRes)
			{
				MarkerOptions markerOpts = new MarkerOptions();

				// A row whose latitude, longitude, name, address or resId is null throws here and
				// is skipped. If resId is the null field, its marker is already on the map but is
				// left out of both lookups.
				try
				{
					double resLat = ((Double) resItem.get("resLat"))
							.doubleValue();
					double resLng = ((Double) resItem.get("resLng"))
							.doubleValue();
					LatLng resPosition = new LatLng(resLat, resLng);
					markerOpts.position(resPosition);
					// A missing or blank type becomes "1" before it is parsed into the icon
					// choice.
					String resType = "";
					if (resItem.get("resType") != null)
					{
						resType = resItem.get("resType").toString();
					}
					if (resType == null || resType.trim().length() == 0)
					{
						resType = "1";
					}
					// The icon depends on both the parsed type id and the row's hasECard flag.
					markerOpts
							.icon(BitmapDescriptorFactory
									.fromResource(UtilFuntions
											.getMapDrawableForResType(
													NumberParseUtils
															.newInstance()
															.parseInt(
																	resType),
													(Boolean) resItem
															.get("hasECard"))));
					markerOpts.title(resItem.get("resName").toString());
					markerOpts.snippet(resItem.get("resAddress").toString());
					final Marker marker = googleMap.addMarker(markerOpts);

					// Redraws the previously selected marker: its avatar is loaded and the info
					// window opens on success or on error, so it appears either way, and the saved
					// camera is restored over 100 ms.
					if (lastPosition != null
							&& marker.getPosition().equals(lastPosition))
					{
						String url = resItem.get("resAvatar").toString();
						ImageLoader.getInstance().load(
								mImgDiretion.getContext(), mImgDiretion,
								url, new com.pellavio.common.utils.Callback()
								{

									@Override
									public void onSuccess()
									{
										marker.showInfoWindow();
									}

									@Override
									public void onError()
									{
										marker.showInfoWindow();
									}
								});
						googleMap.animateCamera(CameraUpdateFactory
								.newCameraPosition(lastCameraPosition),
								100, null);
					}
					else
					{
						// With no previous selection, the first drawn marker gets focus and the
						// camera zooms to level 12 on it.
						if (lastPosition == null && index == 0)
						{

							String url = resItem.get("resAvatar")
									.toString();
							ImageLoader.getInstance().load(
									mImgDiretion.getContext(), mImgDiretion,
									url, new com.pellavio.common.utils.Callback()
									{

										@Override
										public void onSuccess()
										{
											marker.showInfoWindow();
										}

										@Override
										public void onError()
										{
											marker.showInfoWindow();
										}
									});
							googleMap.animateCamera(CameraUpdateFactory
									.newLatLngZoom(marker.getPosition(),
											12), 100, null);
							index++;
						}
					}

					// Records both lookups only after the marker has been added without error.
					markerMap.put(marker.getId(), resItem);
					restaurantMap.put(resItem.get("resId").toString(),
							marker);
				}
				catch (NullPointerException e)
				{

				}
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// The city chooser opens only from the branch tab, because cities filter branches and
			// not members.
			case com.pellavio.id.activity.R.id.llCityHeader:
				if (currentTab == TAB_LIST_BRAND)
				{
					FoodyAction.openChooseCityScreen(this);
				}
				break;
			// Re-shows the city header only when no branch load is running; otherwise the loader's
			// finish updates the header itself.
			case com.pellavio.id.activity.R.id.llListRanchesRes:
				selectTab(TAB_LIST_BRAND);
				if (!isBrandLoadding)
				{
					city_header.findViewById(com.pellavio.id.activity.R.id.llHeaderCity).setVisibility(
							View.VISIBLE);
					updateHeader();
				}
				notifyDataSetChange();
				break;
			case com.pellavio.id.activity.R.id.llMapRanchesRes:
				selectTab(TAB_MAP_RANCHES);
				notifyDataSetChange();
				break;
			// Swaps the adapter before updating the header, and skips the header update while a
			// member page is still loading.
			case com.pellavio.id.activity.R.id.llListMember:
				selectTab(TAB_LIST_MEMBER);
				notifyDataSetChange();
				if (!isMemberLoadding)
				{
					updateHeader();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Selecting the map tab without Google Play services shows an alert and returns early, leaving
	 * the icons and currentTab unchanged. Otherwise the icons and empty text are updated before
	 * currentTab changes, and then the tab's views are shown.
	 */
	private void selectTab(int index)
	{
		if (index == TAB_MAP_RANCHES)
		{
			int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(
					this);
			if (status != ConnectionResult.SUCCESS)
			{
				showAlert(com.pellavio.tablenow.R.string.GOOGLE_MAP_REQUIRED);
				return;
			}
		}
		updateStastusIconTab(index);
		updateContentIFEmpty(index);
		this.currentTab = index;
		switch (currentTab)
		{
			case TAB_LIST_BRAND:
				showTabListRanchesRes();
				break;
			case TAB_MAP_RANCHES:
				showTabMapBrandRes();
				break;
			case TAB_LIST_MEMBER:
				showTabListMember();
				break;
			default:
				break;
		}
	}

	/**
	 * Hides the empty text, then shows it again only for a list tab whose data is empty; the map
	 * tab always leaves it hidden. On the member tab the message is set every time, but it becomes
	 * visible only when there are no rows.
	 */
	private void updateContentIFEmpty(int index)
	{
		city_header.findViewById(com.pellavio.id.activity.R.id.txtEmpty).setVisibility(View.GONE);
		switch (index)
		{
			case TAB_LIST_BRAND:
				if (dataListResBrand != null && dataListResBrand.size() == 0)
				{
					city_header.findViewById(com.pellavio.id.activity.R.id.txtEmpty).setVisibility(
							View.VISIBLE);
					((TextView) city_header.findViewById(com.pellavio.id.activity.R.id.txtEmpty))
							.setText(getResources()
									.getString(com.pellavio.id.activity.R.string.MSG_NO_BRANCHES));
				}
				break;
			case TAB_LIST_MEMBER:
				if (dataUserLike != null && dataUserLike.size() == 0)
				{
					city_header.findViewById(com.pellavio.id.activity.R.id.txtEmpty).setVisibility(
							View.VISIBLE);
				}
				((TextView) city_header.findViewById(com.pellavio.id.activity.R.id.txtEmpty))
						.setText(getResources().getString(
								com.pellavio.id.activity.R.string.TEXT_NO_MEMBERS_INTERESTED));
				break;
			default:
				break;
		}
	}

	/**
	 * Resets all three icons to their unselected images first, so exactly the chosen tab ends up
	 * highlighted.
	 */
	private void updateStastusIconTab(int indexSelected)
	{
		((ImageView) findViewById(com.pellavio.id.activity.R.id.iconListRanch))
				.setImageResource(com.pellavio.id.activity.R.drawable.ic_profile_list_unselect);
		((ImageView) findViewById(com.pellavio.id.activity.R.id.iconMap))
				.setImageResource(com.pellavio.id.activity.R.drawable.ic_profile_location_unselect);
		((ImageView) findViewById(com.pellavio.id.activity.R.id.iconListMember))
				.setImageResource(com.pellavio.id.activity.R.drawable.ic_followers_noactive);
		switch (indexSelected)
		{
			case TAB_LIST_BRAND:
				((ImageView) findViewById(com.pellavio.id.activity.R.id.iconListRanch))
						.setImageResource(com.pellavio.id.activity.R.drawable.ic_profile_list_selected);
				break;
			case TAB_MAP_RANCHES:
				((ImageView) findViewById(com.pellavio.id.activity.R.id.iconMap))
						.setImageResource(com.pellavio.id.activity.R.drawable.ic_profile_location_selected);
				break;
			case TAB_LIST_MEMBER:
				((ImageView) findViewById(com.pellavio.id.activity.R.id.iconListMember))
						.setImageResource(com.pellavio.id.activity.R.drawable.ic_followers_active);
				break;
			default:
				break;
		}
	}

	/**
	 * Fetches the first member page only when nothing is loaded and no load is running, so
	 * returning to the tab reuses the rows it already has. The city title and arrow are hidden
	 * because members are not filtered by city.
	 */
	private void showTabListMember()
	{
		findViewById(R.id.genericLoadingBar).setVisibility(View.GONE);
		lvBrand.setVisibility(View.VISIBLE);
		mapContainer.setVisibility(View.GONE);
		if (!isMemberLoadding && dataUserLike.size() == 0)
		{
			UtilFuntions.checkAndCancelTasks(userLikeBrandLoader);
			userLikeBrandLoader = new UserLikeBrandLoader(this);
			userLikeBrandLoader.execute();
		}
		city_header.findViewById(com.pellavio.id.activity.R.id.list_header_title).setVisibility(
				View.GONE);
		city_header.findViewById(com.pellavio.id.activity.R.id.imgDropdownArrow)
				.setVisibility(View.GONE);
	}

	/**
	 * Rebuilds the map fragment on each visit but requests data only once, while dataListMapBrand
	 * is still empty and no map load is running.
	 */
	private void showTabMapBrandRes()
	{
		lvBrand.setVisibility(View.GONE);
		mapContainer.setVisibility(View.VISIBLE);
		setupMapView();
		if (!isMapLoading && dataListMapBrand.isEmpty())
		{
			new RestaurantBranchesLoaderAll(this).execute();
		}
	}

	/**
	 * Brings back the city title, the arrow and the count text that the member tab hides.
	 */
	private void showTabListRanchesRes()
	{

		lvBrand.setVisibility(View.VISIBLE);
		mapContainer.setVisibility(View.GONE);
		city_header.findViewById(com.pellavio.id.activity.R.id.list_header_title).setVisibility(
				View.VISIBLE);
		city_header.findViewById(com.pellavio.id.activity.R.id.imgDropdownArrow).setVisibility(
				View.VISIBLE);
		city_header.findViewById(com.pellavio.id.activity.R.id.txtInfor).setVisibility(View.VISIBLE);

		if (headerPosition > 0)
		{
		}
	}

	/**
	 * Saved whenever a list tab stops scrolling and restored after each adapter swap.
	 */
	private Parcelable listViewState;

	public void restoreListViewState()
	{
		/* Restore the previously serialized state of the list view. */
		if (listViewState != null)
		{
			lvBrand.onRestoreInstanceState(listViewState);
		}
	}

	/**
	 * Any tab other than the branch list, the map tab included, gets the member adapter.
	 */
	private void notifyDataSetChange()
	{
		if (currentTab == TAB_LIST_BRAND)
		{
			lvBrand.setAdapter(adapterBrand);
			restoreListViewState();
			adapterBrand.notifyDataSetChanged();
		}
		else
		{

			lvBrand.setAdapter(adapterFriendLike);
			restoreListViewState();
			adapterFriendLike.notifyDataSetChanged();
		}
	}

	/**
	 * On the branch tab the info text is the total count plus a lowercased plural; for example a
	 * total of 3 gives "3 " followed by the plural form chosen for 3. On the member tab the count
	 * is joined to the string resource with no separator in between.
	 */
	private void updateHeader()
	{
		if (currentTab == TAB_LIST_BRAND)
		{
			if (dataListResBrand.size() > 0)
			{
				city_header.findViewById(com.pellavio.id.activity.R.id.llHeaderCity).setVisibility(
						View.VISIBLE);
				city_header.findViewById(com.pellavio.id.activity.R.id.txtInfor).setVisibility(
						View.VISIBLE);

				city_header.findViewById(com.pellavio.id.activity.R.id.txtEmpty).setVisibility(
						View.GONE);
			}
			else
			{
				city_header.findViewById(com.pellavio.id.activity.R.id.txtEmpty).setVisibility(
						View.VISIBLE);
				((TextView) city_header.findViewById(com.pellavio.id.activity.R.id.txtEmpty))
						.setText(getResources()
								.getString(com.pellavio.id.activity.R.string.MSG_NO_BRANCHES));
			}
			String infor = totalCountBrand
					+ " "
					+ getResources()
							.getQuantityString(com.pellavio.id.activity.R.plurals.TEXT_PLACE,
									totalCountBrand).toLowerCase();
			((TextView) city_header.findViewById(com.pellavio.id.activity.R.id.txtInfor)).setText(infor);
		}
		else
		{
			// Clears the member count while a page is loading; the visibility branches below still
			// run.
			if (isMemberLoadding)
			{
				((TextView) city_header.findViewById(com.pellavio.id.activity.R.id.txtInfor))
						.setText("");
			}
			if (dataUserLike.size() > 0)
			{
				city_header.findViewById(com.pellavio.id.activity.R.id.llHeaderCity).setVisibility(
						View.VISIBLE);
				city_header.findViewById(com.pellavio.id.activity.R.id.txtInfor).setVisibility(
						View.VISIBLE);
				((TextView) city_header.findViewById(com.pellavio.id.activity.R.id.txtInfor))
						.setText(totalCountMember
								+ getResources().getString(
										com.pellavio.id.activity.R.string.TEXT_MEMBERS_INTERESTED));
				city_header.findViewById(com.pellavio.id.activity.R.id.txtEmpty).setVisibility(
						View.GONE);
			}
			else
			{
				city_header.findViewById(com.pellavio.id.activity.R.id.llHeaderCity).setVisibility(
						View.GONE);
				city_header.findViewById(com.pellavio.id.activity.R.id.txtEmpty).setVisibility(
						View.VISIBLE);
				((TextView) city_header.findViewById(com.pellavio.id.activity.R.id.txtEmpty))
						.setText(getResources().getString(
								com.pellavio.id.activity.R.string.TEXT_NO_MEMBERS_INTERESTED));
			}
		}
	}

	/**
	 * pos counts the three header views added in createView, so they are subtracted first; with
	 * pos 3 the row index is 0. A negative index means a header was tapped and nothing opens, and
	 * taps on the map tab do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
	{
		try
		{
			int i = pos - lvBrand.getHeaderViewsCount();
			if (currentTab == TAB_LIST_BRAND)
			{
				if (i >= 0 && dataListResBrand.get(i).get("resId") != null)
				{
					String resId = dataListResBrand.get(i).get("resId")
							.toString();
					FoodyAction.openMicrosite(resId, this);
				}
			}
			else
			{
				if (currentTab == TAB_LIST_MEMBER)
				{
					if (i >= 0 && dataUserLike.get(i).get("userId") != null)
					{
						String userId = dataUserLike.get(i)
								.get("userId").toString();
						FoodyAction.openUser(userId, this);
					}
				}
			}
		}
		catch (IndexOutOfBoundsException ex)
		{
			// A position past the end of the current tab's data is logged and ignored.
			ex.printStackTrace();
		}

	}

	private void showViewContent()
	{
		findViewById(com.pellavio.id.activity.R.id.lvBrand).setVisibility(View.VISIBLE);
		findViewById(R.id.genericErrorView).setVisibility(View.GONE);
		findViewById(R.id.genericLoadingBar).setVisibility(View.GONE);
		findViewById(R.id.llEmpty).setVisibility(View.GONE);
	}

	/**
	 * Shows the full error panel, whose tap retries the city load, only when no branch rows exist;
	 * with rows on screen it only shows an alert, so the loaded list stays in place.
	 */
	private void showViewError(String title, String msg)
	{
		findViewById(com.pellavio.id.activity.R.id.lvBrand).setVisibility(View.GONE);
		if (dataListResBrand.isEmpty())
		{
			findViewById(R.id.genericErrorView).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.txtErrorTitle)).setText(title);
			((TextView) findViewById(R.id.txtErrorMessage)).setText(msg);
			findViewById(R.id.genericErrorView).setOnClickListener(
					new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							branchesLoader = new RestaurantBranchesLoaderByCity(
									RestaurantBranchActivityOld.this);
							branchesLoader.execute();
						}
					});
		}
		else
		{
			showAlert(msg);
		}
		findViewById(R.id.genericLoadingBar).setVisibility(View.GONE);
		findViewById(R.id.llEmpty).setVisibility(View.GONE);
	}

	private void showViewLoading()
	{
		findViewById(R.id.genericErrorView).setVisibility(View.GONE);
		findViewById(R.id.llEmpty).setVisibility(View.GONE);
		findViewById(R.id.genericLoadingBar).setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the list, the error panel and the loading bar, and shows only the empty view.
	 */
	private void showViewEmpty()
	{
		findViewById(com.pellavio.id.activity.R.id.lvBrand).setVisibility(View.GONE);
		findViewById(R.id.genericErrorView).setVisibility(View.GONE);
		findViewById(R.id.genericLoadingBar).setVisibility(View.GONE);
		findViewById(R.id.llEmpty).setVisibility(View.VISIBLE);
	}

	/**
	 * Cancels the city loader when it has not finished and shuts down image loading in both
	 * adapters before the base class is torn down.
	 */
	@Override
	public void onDestroy()
	{
		if (branchesLoader != null
				&& branchesLoader.getStatus() != AsyncTask.Status.FINISHED)
		{
			branchesLoader.cancel(true);
		}
		if (adapterBrand != null)
		{
			adapterBrand.shutdownPicasso();
		}
		if (adapterFriendLike != null)
		{
			adapterFriendLike.shutdownPicasso();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		createView();
	}

	/**
	 * Both adapters are built before the list uses them, and all three headers are added before
	 * setAdapter, as older ListView versions require.
	 */
	protected void createView()
	{
		setContentViewWithAction(com.pellavio.id.activity.R.layout.new_screen_other_branches,
				0);
		setTitle(com.pellavio.id.activity.R.string.BRANCHES);

		// The starting intent must carry extras. brandId itself may still be null, in which case
		// BrandDetailLoader skips its request.
		brandId = getIntent().getExtras().getString("brandId");
		// Always "0" here, since the branch list is empty when the screen is created.
		totalBranch = Integer.toString(dataListResBrand.size());
		screenWidth = getScreenWidth();
		City currentCity = GlobalData.getInstance().getCurrentCity();
		if (currentCity == null)
		{

			cityId = "217";
		}
		else
		{
			this.cityId = currentCity.getId();
		}
		// init data
		// =========================Breach init======================
		lvBrand = (ListView) findViewById(com.pellavio.id.activity.R.id.lvBrand);
		// from and to are parallel by index. "resAvgRatingPoint" and "colorReviewAvgRating" both
		// bind to home_restaurant_mark_button, and "saleOffForMembership" and "saleOffVisible"
		// both bind to txtSaleOff.
		String[] from = new String[] { "resName", "resAvatar", "resAddress",
				"resLikeCount", "resReviewCount", "resAvgRatingPoint",
				"resCard", "saleOffForMembership", "saleOffVisible",
				"quickMenuAction", "colorReviewAvgRating", "resHighlight",
				"resCategories", "resPhotoCount" };

		this.adapterBrand = new SimpleAdapter(this, dataListResBrand,
				com.pellavio.id.activity.R.layout.restaurant_item_nearby, from, new int[] {
						com.pellavio.id.activity.R.id.resName, com.pellavio.id.activity.R.id.resImage,
						com.pellavio.tablenow.R.id.resAddr,
						com.pellavio.id.activity.R.id.txtLikeCount, com.pellavio.id.activity.R.id.txtReviewCount,
						com.pellavio.id.activity.R.id.home_restaurant_mark_button,
						com.pellavio.id.activity.R.id.imgPromotion,
						com.pellavio.id.activity.R.id.txtSaleOff, com.pellavio.id.activity.R.id.txtSaleOff,
						com.pellavio.id.activity.R.id.quickOptionMenu,
						com.pellavio.id.activity.R.id.home_restaurant_mark_button,
						com.pellavio.id.activity.R.id.resHighlight, com.pellavio.id.activity.R.id.resCategories,
						com.pellavio.id.activity.R.id.txtPhotoCount });
		// =========================User like brand init======================
		String[] from_1 = new String[] { "avatar", "userBirthday", "photoCount",
				"reviewCount", "friendStatus", "btnFriendVisible", "verify",
				"actionFollow" };
		this.adapterFriendLike = new SimpleAdapter(this, dataUserLike,
				com.pellavio.id.activity.R.layout.friend_item, from_1, new int[] {
						com.pellavio.id.activity.R.id.avatar,
						com.pellavio.id.activity.R.id.txtFriendName, com.pellavio.id.activity.R.id.txtPhotoCount,
						com.pellavio.id.activity.R.id.txtReviewCount, com.pellavio.id.activity.R.id.btnFriendAction,
						com.pellavio.id.activity.R.id.btnFriendAction, com.pellavio.id.activity.R.id.avatar,
						com.pellavio.id.activity.R.id.btnFriendAction });

		lvBrand.setOnItemClickListener(this);

		// header0, tabFixed and city_header become the three list headers whose count onItemClick
		// subtracts.
		this.header0 = getLayoutInflater().inflate(com.pellavio.id.activity.R.layout.ranches_header,
				null);
		resImage = (ImageView) header0.findViewById(com.pellavio.id.activity.R.id.resImage);

		tab_height = FoodyAction.getStatusBarHeight(this);
		tabFixed = getLayoutInflater().inflate(com.pellavio.id.activity.R.layout.ranches_tabs, null);
		lvBrand.addHeaderView(header0);
		lvBrand.addHeaderView(tabFixed);
		city_header = getLayoutInflater().inflate(com.pellavio.id.activity.R.layout.list_header_ranch,
				null);
		city_header.findViewById(com.pellavio.id.activity.R.id.llCityHeader).setOnClickListener(this);
		if (currentCity != null)
		{
			((TextView) city_header.findViewById(com.pellavio.id.activity.R.id.list_header_title))
					.setText(currentCity.getName());
		}
		lvBrand.addHeaderView(city_header);
		lvBrand.setAdapter(adapterBrand);
		restoreListViewState();

		// Tracks header position and saved list state for the list tabs, and pages in more members
		// when the bottom is reached.
		lvBrand.setOnScrollListener(new AbsListView.OnScrollListener()
		{

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				if (currentTab == TAB_LIST_BRAND
						|| currentTab == TAB_LIST_MEMBER)
				{
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
					{
						// Saves the scroll state only when scrolling stops, so an adapter swap can
						// restore it.
						listViewState = lvBrand.onSaveInstanceState();
						int[] loc = new int[2];
						header0.getLocationInWindow(loc);
						headerPosition = loc[1] - tab_height;
						tabFixed.getLocationInWindow(loc);

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
								|| tabFixed.getTop() > 10)
						{
						}

					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount)
			{
				// totalItemCount includes the headers. Ten visible items starting at 0 out of a
				// total of 10 count as the bottom. The paging check does not look at currentTab.
				int latestInScreen = firstVisibleItem + visibleItemCount;
				if (latestInScreen == totalItemCount
						&& resultCountMember < totalCountMember
						&& !isLoading)
				{
					UtilFuntions.checkAndCancelTasks(userLikeBrandLoader);
					userLikeBrandLoader = new UserLikeBrandLoader(
							RestaurantBranchActivityOld.this);
					userLikeBrandLoader.execute();
				}
				if (currentTab == TAB_LIST_BRAND
						|| currentTab == TAB_LIST_MEMBER)
				{
					int[] loc = new int[2];
					header0.getLocationInWindow(loc);
					headerPosition = loc[1] - tab_height;
					tabFixed.getLocationInWindow(loc);

				}
			}
		});

		// Runs alongside the city load started below.
		new BrandDetailLoader(this).execute();

		this.mapContainer = (FrameLayout) findViewById(com.pellavio.id.activity.R.id.mapContainer);

		// The screen starts with the list hidden and the loading bar showing until a loader
		// finishes.
		final View errorView = findViewById(R.id.genericErrorView);
		errorView.setVisibility(View.GONE);
		findViewById(com.pellavio.id.activity.R.id.lvBrand).setVisibility(View.GONE);
		findViewById(R.id.genericLoadingBar).setVisibility(View.VISIBLE);
		// Tapping the error panel hides it, shows loading and starts a new city load.
		errorView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				findViewById(com.pellavio.id.activity.R.id.lvBrand).setVisibility(View.GONE);
				findViewById(R.id.genericLoadingBar).setVisibility(View.VISIBLE);
				errorView.setVisibility(View.GONE);

				branchesLoader = new RestaurantBranchesLoaderByCity(
						RestaurantBranchActivityOld.this);
				branchesLoader.execute();
			}
		});

		// On a fresh activity the list is empty, so the first branch page is requested here.
		if (dataListResBrand.isEmpty())
		{
			branchesLoader = new RestaurantBranchesLoaderByCity(this);
			branchesLoader.execute();
		}
		else
		{
			updateHeader();
			findViewById(com.pellavio.id.activity.R.id.lvBrand).setVisibility(View.VISIBLE);
			findViewById(R.id.genericLoadingBar).setVisibility(View.GONE);
			errorView.setVisibility(View.GONE);
		}
		tabFixed.findViewById(com.pellavio.id.activity.R.id.llListRanchesRes)
				.setOnClickListener(this);
		tabFixed.findViewById(com.pellavio.id.activity.R.id.llMapRanchesRes).setOnClickListener(this);
		tabFixed.findViewById(com.pellavio.id.activity.R.id.llListMember).setOnClickListener(this);
		updateStastusIconTab(currentTab);
	}

	@Override
	public void onResume()
	{

		// Re-applies the current tab's views; right after creation this is the branch tab. On the
		// map tab it rebuilds the fragment and may start the map load.
		selectTab(currentTab);

		// A map object held from before is dropped; on the map tab selectTab has already
		// recreated the fragment, whose map callback sets the new one.
		googleMap = null;
		super.onResume();
	}

	@Override
	protected String getScreenName()
	{
		return "Restaurant Branches Screen";
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data)
	{
		// Runs for every result, before the result code is checked. A share with the "res" action
		// is tracked when its outcome cannot be checked, or when it can and it succeeded.
		ShareChooserUtil.handleResultShare(RestaurantBranchActivityOld.this,
				requestCode, resultCode, data, (shareItem, shareInfo, isSuccess) ->
				{
					if (ShareManager.SHARE_ACTION_NAME.res.name().equals(
							shareInfo.getBranchIOParams().get("action")))
					{
						if (!ShareManager.shareCanCheckResult(shareItem))
						{
							AppsFlyerTracker.trackShareEvent(shareItem.name);
						}
						else
						{
							if (isSuccess)
							{
								AppsFlyerTracker.trackShareEvent(shareItem.name);
							}
						}
					}
				});

		if (resultCode == Activity.RESULT_OK)
		{
			// After login, the action name saved before sign-in selects which task to rerun with
			// the stored row and user.
			if (requestCode == 180)// Login success
			{
				String value = UtilFuntions
						.checkDoContinueAfterLoginSuccess(this);
				if (value != null)
				{
					if ("FollowExecuter".equals(value))
					{
						new FollowExecuter(this, mItemClicked, mUserClicked)
								.execute();
					}
					else if ("UnfollowExecuter".equals(value))
					{
						new UnfollowExecuter(this, mItemClicked, mUserClicked)
								.execute();
					}
				}
			}
			else if (requestCode == 185)// choose city
			{
				// The city comes from GlobalData and not from the result intent; only the
				// displayed name is read from the "CityName" extra.
				GlobalData.getInstance().getCurrentCountry();
				City city = GlobalData.getInstance().getCurrentCity();
				GlobalData.getInstance().getCurrentDistrict();
				if (city != null)
				{

					cityId = city.getId();
					if (cityId != null)
					{
						// Resets the cursor and loads with the refresh flag set, so the old rows
						// are cleared on success. If a refresh is already pending, no second load
						// starts.
						nextItemIdBrand = "0";
						String cityName = data.getStringExtra("CityName");
						((TextView) findViewById(com.pellavio.id.activity.R.id.list_header_title))
								.setText(cityName);

						if (!isBrandRefresh)
						{
							isBrandRefresh = true;
							new RestaurantBranchesLoaderByCity(this).execute();
						}
					}
				}
			}
			else if (requestCode == 183 && data != null)// upload photo
			{

				// Forwards the returned extras unchanged to the photo upload screen.
				Intent intent = new Intent(this,
						UploadPhotoCompatActivity.class);
				intent.putExtras(data);
				startActivity(intent);
			}
		}
	}

	/**
	 * Fetches one page of members who like the brand, using nextItemIdMember as the cursor.
	 */
	class UserLikeBrandLoader extends
			BaseAsyncTask<Void, Void, UserLikeResBrandResponse>
	{

		public UserLikeBrandLoader(Activity activity)
		{
			super(activity);
		}

		@Override
		protected UserLikeResBrandResponse doInBackgroundOverride(
				Void... params)
		{
			UserLikeResBrandResponse response = null;
			try
			{
				response = CloudService.getUserLikeBrand(brandId,
						nextItemIdMember);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return null;
			}
			return response;
		}

		@Override
		protected void onPreExecuteOverride()
		{
			// Sets both flags before the request so that neither tab switching nor scrolling
			// starts a duplicate.
			showViewLoading();
			isMemberLoadding = true;
			isLoading = true;
		}

		@Override
		protected void onPostExecuteOverride(
				final UserLikeResBrandResponse result)
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					isLoading = false;
					findViewById(R.id.genericLoadingBar).setVisibility(
							View.GONE);
					// Only HTTP 200 adds rows; the counts accumulate across pages, so
					// resultCountMember grows by each page's result count.
					if (result != null && result.getHttpCode() == 200)
					{
						if (isMemberRefresh)
						{
							dataUserLike.clear();
						}
						nextItemIdMember = result.getNextItemId();
						totalCountMember = result.getTotalCount();
						resultCountMember = resultCountMember + result.getResultCount();
						LoginUser loginUser = UserManager.getInstance()
								.getLoginUser();

						List<User> listFriend = result.getListUser();
						for (User friend : listFriend)
						{
							final HashMap<String, Object> item = new HashMap<String, Object>();
							// Avatar URL chosen for a 140 size.
							item.put(
									"avatar",
									friend.getPhoto().getBestResourceURLForSize(
											140));
							UtilFuntions.checkVerify(item, "verify",
									friend.getStatus());
							String displayName = friend.getDisplayName();

							// A blank display name falls back to the user name.
							if (displayName.trim().length() == 0)
							{
								displayName = friend.getUserName();
							}
							// Final copies so the click listeners below can capture this row and
							// this user.
							final User user = friend;
							boolean isFollowing = user.isFollowing();
							// A followed user shows the minus icon and an unfollow action; the
							// others get the plus icon and a follow action. Without a login,
							// either action starts sign-in with request 180 and saves the action
							// name for resuming.
							if (isFollowing)
							{
								item.put("friendStatus",
										com.pellavio.id.activity.R.drawable.ic_minus_gray);
								item.put("actionFollow",
										new View.OnClickListener()
										{
											@Override
											public void onClick(View v)
											{
												if (UserManager.getInstance()
														.getLoginUser() == null)
												{
													startActivityForResult(
															new Intent(
																	RestaurantBranchActivityOld.this,
																	SignInFoodyActivity.class),
															180);
													GlobalData.getInstance()
															.saveString(
																	RestaurantBranchActivityOld.this,
																	"DO_CONTINUE_AFTER_LOGIN_SUCCESS",
																	"UnfollowExecuter");
													mItemClicked = item;
													mUserClicked = user;
												}
												else
												{
													new UnfollowExecuter(
															RestaurantBranchActivityOld.this,
															item, user)
															.execute();
												}

											}
										});
							}
							else
							{
								item.put("friendStatus", com.pellavio.id.activity.R.drawable.ic_plus_green);
								item.put("actionFollow",
										new View.OnClickListener()
										{
											@Override
											public void onClick(View v)
											{
												if (UserManager.getInstance()
														.getLoginUser() == null)
												{
													startActivityForResult(
															new Intent(
																	RestaurantBranchActivityOld.this,
																	SignInFoodyActivity.class),
															180);
													GlobalData.getInstance()
															.saveString(
																	RestaurantBranchActivityOld.this,
																	"DO_CONTINUE_AFTER_LOGIN_SUCCESS",
																	"FollowExecuter");
													mItemClicked = item;
													mUserClicked = user;
												}
												else
												{

													new FollowExecuter(
															RestaurantBranchActivityOld.this,
															item, user)
															.execute();
												}
											}
										});
							}

							// The button is hidden only on the row of the logged-in user;
							// anonymous viewers see it on every row.
							item.put("btnFriendVisible",
									new ViewVisibility(View.VISIBLE));
							if (UserManager.getInstance().getLoginUser() == null)
							{
								item.put("btnFriendVisible", new ViewVisibility(
										View.VISIBLE));
							}
							else
							{
								if (loginUser.getId().equals(user.getId()))
								{
									item.put("btnFriendVisible",
											new ViewVisibility(View.GONE));
								}
								else
								{
									item.put("btnFriendVisible",
											new ViewVisibility(View.VISIBLE));
								}
							}
							item.put("userBirthday", displayName);
							item.put("userId", user.getId());

							// Counts are shortened by convertThousandToK and followed by a
							// lowercased label.
							item.put(
									"photoCount",
									UIUtil.convertThousandToK(user
											.getPhotoCount())
											+ " "
											+ RestaurantBranchActivityOld.this
													.getString(com.pellavio.id.activity.R.string.LABEL_PHOTO)
													.toLowerCase());
							item.put(
									"reviewCount",
									UIUtil.convertThousandToK(user
											.getReviewCount())
											+ " "
											+ RestaurantBranchActivityOld.this
													.getString(com.pellavio.id.activity.R.string.LABEL_REVIEW)
													.toLowerCase());
							dataUserLike.add(item);
						}
						showViewContent();
						notifyDataSetChange();
						// 2 is TAB_LIST_MEMBER, so the saved position is applied only on the
						// member tab.
						if (lastItemMemberVisit != -1 && currentTab == 2)
						{
							lvBrand.setSelection(lastItemMemberVisit);
						}
						updateHeader();
					}
					else if (result != null)
					{
						if (isShowDialog)
							return;
						new AlertDialog.Builder(
								RestaurantBranchActivityOld.this).setTitle(
								result.getErrorTitle())
								.setMessage(result.getErrorMsg())
								.setPositiveButton(com.pellavio.id.activity.R.string.L_ACTION_CLOSE,
										new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(
													DialogInterface dialog,
													int which)
											{
												dialog.dismiss();
												finish();
											}
										}).setCancelable(false).show();
						isShowDialog = true;
					}
					// Reached after success, error or null, so the tab can load again.
					isMemberRefresh = false;
					isMemberLoadding = false;
				}
			});
		}
	}

	/**
	 * Posts a follow for one member row and, on HTTP 200, switches that row's icon and click
	 * action to unfollow in place. The constructor also records the row and user for a resume
	 * after login.
	 */
	class FollowExecuter extends BaseAsyncTask<Void, Void, CloudResponse>
	{
		ProgressDialog dialog;
		HashMap<String, Object> item;
		User user;

		FollowExecuter(Activity activity, HashMap<String, Object> itemFriendSg,
				User user)
		{
			super(activity);
			this.item = itemFriendSg;
			this.user = user;
			mItemClicked = item;
			mUserClicked = user;

		}

		@Override
		protected void onPreExecuteOverride()
		{
			dialog = ProgressDialog.show(RestaurantBranchActivityOld.this,
					null, getString(com.pellavio.base.R.string.TEXT_PLEASE_WAITING));
		}

		@Override
		protected CloudResponse doInBackgroundOverride(Void... params)
		{
			return CloudService.follow(user.getId());
		}

		@Override
		protected void onPostExecuteOverride(CloudResponse result)
		{
			dialog.dismiss();
			// Any other status dismisses the progress dialog and leaves the row unchanged.
			if (result.getHttpCode() == 200)
			{
				user.setFollowing(true);
				// The new listener repeats the login check, since the login state can change
				// between taps.
				item.put("actionFollow", new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						LoginUser loginUser = UserManager.getInstance()
								.getLoginUser();
						if (loginUser == null)
						{
							startActivityForResult(new Intent(
									RestaurantBranchActivityOld.this,
									SignInFoodyActivity.class), 180);
							GlobalData.getInstance().saveString(
									RestaurantBranchActivityOld.this,
									"DO_CONTINUE_AFTER_LOGIN_SUCCESS",
									"UnfollowExecuter");
							mItemClicked = item;
							mUserClicked = user;
						}
						else
						{
							new UnfollowExecuter(
									RestaurantBranchActivityOld.this, item,
									user).execute();
						}
					}
				});
				item.put("friendStatus", com.pellavio.id.activity.R.drawable.ic_minus_gray);
				adapterFriendLike.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Mirror of FollowExecuter: it posts an unfollow and, on HTTP 200, puts the follow action and
	 * plus icon back on the row.
	 */
	class UnfollowExecuter extends BaseAsyncTask<Void, Void, CloudResponse>
	{
		ProgressDialog dialog;
		HashMap<String, Object> item;
		User user;

		UnfollowExecuter(Activity activity,
				HashMap<String, Object> itemFriendSg, User user)
		{
			super(activity);
			this.item = itemFriendSg;
			this.user = user;
			mItemClicked = item;
			mUserClicked = user;

		}

		@Override
		protected void onPreExecuteOverride()
		{
			dialog = ProgressDialog.show(RestaurantBranchActivityOld.this,
					null, "Waiting...");
		}

		@Override
		protected CloudResponse doInBackgroundOverride(Void... params)
		{
			return CloudService.unfollow(user.getId());
		}

		@Override
		protected void onPostExecuteOverride(CloudResponse result)
		{
			dialog.dismiss();
			if (result.getHttpCode() == 200)
			{
				user.setFollowing(false);
				item.put("actionFollow", new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						LoginUser loginUser = UserManager.getInstance()
								.getLoginUser();
						if (loginUser != null)
						{
							new FollowExecuter(
									RestaurantBranchActivityOld.this, item, user)
									.execute();
						}
						else
						{
							startActivityForResult(new Intent(
									RestaurantBranchActivityOld.this,
									SignInFoodyActivity.class), 180);
							GlobalData.getInstance().saveString(
									RestaurantBranchActivityOld.this,
									"DO_CONTINUE_AFTER_LOGIN_SUCCESS",
									"FollowExecuter");
							mItemClicked = item;
							mUserClicked = user;
						}

					}
				});
				item.put("friendStatus", com.pellavio.id.activity.R.drawable.ic_plus_green);
				adapterFriendLike.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Requests branches for the map with the brand and city ids and draws markers for them.
	 */
	class RestaurantBranchesLoaderAll extends
			BaseAsyncTask<Void, Void, RestaurantAroundResponse>
	{
		public RestaurantBranchesLoaderAll(Activity activity)
		{
			super(activity);
		}

		@Override
		protected RestaurantAroundResponse doInBackgroundOverride(
				Void... params)
		{
			RestaurantAroundResponse response = null;
			try
			{
				response = CloudService.getRestaurantAllBrand(brandId, cityId);
			}
			catch (Exception e)
			{
				// Any exception becomes a null result, which shows no dialog.
				return null;
			}
			return response;
		}

		@Override
		protected void onPreExecuteOverride()
		{
			showViewLoading();
			isMapLoading = true;
		}

		@Override
		protected void onPostExecuteOverride(
				final RestaurantAroundResponse result)
		{
			RestaurantBranchActivityOld.this.runOnUiThread(new Runnable()
			{
				public void run()
				{
					if (result != null && result.getHttpCode() == 200)
					{
						List<Restaurant> listRestaurant = result
								.getListRestaurantItem();

						for (Restaurant restaurant : listRestaurant)
						{
							HashMap<String, Object> resItem = new HashMap<String, Object>();
							resItem.put("resName", restaurant.getName());
							resItem.put("resId", restaurant.getId());
							// Uses the first photo's URL, so a restaurant without photos throws
							// here and the map rows stop being built.
							resItem.put("resAvatar", restaurant.getPhoto()
									.get(0).getURL());
							resItem.put("resLat", restaurant.getLatitude());
							resItem.put("resLng", restaurant.getLongitude());
							resItem.put("resType", restaurant.getResTypeId());
							resItem.put("resAddress", restaurant.getAddress());
							resItem.put("hasECard", restaurant.hasMemCard());
							dataListMapBrand.add(resItem);

						}
						// Clears the previous selection so the first marker gets focus and zoom.
						lastCameraPosition = null;
						lastPosition = null;
						addAnnotationForRestaurantList(dataListMapBrand);
					}
					else if (!isShowDialog)
					{
						// A missing result or a result without an error title is dropped without a
						// message.
						if (result == null || result.getErrorTitle() == null)
							return;
						new AlertDialog.Builder(RestaurantBranchActivityOld.this)
								.setTitle(result.getErrorTitle())
								.setMessage(result.getErrorMsg())
								.setPositiveButton(com.pellavio.id.activity.R.string.L_ACTION_CLOSE,
										new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(
													DialogInterface dialog,
													int which)
											{
												dialog.dismiss();
												finish();
											}
										}).setCancelable(false).show();
						isShowDialog = true;
					}
				}
			});
			// runOnUiThread runs the block at once when already on the UI thread, otherwise it
			// queues it; in either case the loading bar is hidden and the flag is cleared here.
			findViewById(R.id.genericLoadingBar).setVisibility(View.GONE);
			isMapLoading = false;
		}
	}

	/**
	 * Requests branches for the brand in the current city and builds the rows for the branch list
	 * tab.
	 */
	class RestaurantBranchesLoaderByCity extends
			BaseAsyncTask<Void, Void, RestaurantAroundResponse>
	{

		public RestaurantBranchesLoaderByCity(Activity activity)
		{
			super(activity);
		}

		@Override
		protected RestaurantAroundResponse doInBackgroundOverride(
				Void... params)
		{
			RestaurantAroundResponse response = null;
			try
			{
				response = CloudService.getRestaurantBrand(brandId, cityId, null);
			}
			catch (Exception e)
			{
				return null;
			}
			return response;
		}

		@Override
		protected void onPreExecuteOverride()
		{
			showViewLoading();
			isBrandLoadding = true;
		}

		@Override
		protected void onPostExecuteOverride(
				final RestaurantAroundResponse result)
		{
			RestaurantBranchActivityOld.this.runOnUiThread(new Runnable()
			{
				public void run()
				{
					// Clears the old rows only on a city refresh; otherwise the new rows are
					// appended and the result count grows.
					if (result != null && result.getHttpCode() == 200)
					{
						if (isBrandRefresh)
						{
							dataListResBrand.clear();
						}
						totalCountBrand = result.getTotalCount();
						resultCountBrand = resultCountBrand
								+ result.getResultCount();
						nextItemIdBrand = result.getNextItemId();

						LoginUser loginUser = UserManager.getInstance()
								.getLoginUser();
						for (Restaurant restaurant : result
								.getListRestaurantItem())
						{
							// Each restaurant is converted inside its own try, so one bad
							// restaurant is skipped while the rest still show.
							try
							{
								HashMap<String, Object> resItem = new HashMap<String, Object>();
								resItem.put("resName", restaurant.getName());
								resItem.put("resId", restaurant.getId());
								resItem.put("resLat", restaurant.getLatitude());
								resItem.put("resLng", restaurant.getLongitude());
								resItem.put("resType",
										restaurant.getResTypeId());
								resItem.put("hasECard",
										restaurant.hasMemCard());

								// The quick menu's like callback finds the row with the same resId
								// and moves its like count by one, so "12" becomes "13" on a like
								// and "11" on an unlike, then redraws the list.
								resItem.put("quickMenuAction",
										new View.OnClickListener()
										{

											@Override
											public void onClick(View v)
											{
												new QuickActionMenuForRestaurantItem(
														RestaurantBranchActivityOld.this,
														restaurant)
												{

													@Override
													public void onClickButtonUpload()
													{
													}

													@Override
													public void OnClickButtonLike(
															boolean like,
															String resId)
													{
														for (HashMap<String, Object> resItem : dataListResBrand)
														{
															if (resItem != null
																	&& resItem.get("resId") != null)
															{
																String id = resItem
																		.get("resId")
																		.toString();
																if (resId
																		.equals(id))
																{
																	String resLikeCount = resItem
																			.get("resLikeCount")
																			.toString();
																	int intresLikeCount = NumberParseUtils
																			.newInstance()
																			.parseInt(
																					resLikeCount);
																	if (like)
																	{
																		intresLikeCount++;
																	}
																	else
																	{
																		intresLikeCount--;
																	}
																	resItem.put(
																			"resLikeCount",
																			intresLikeCount
																					+ "");
																}
															}
														}
														adapterBrand.notifyDataSetChanged();
													}
												}.show(v);

											}
										});

								// A logged-in user whose card has a discount sees the discount
								// text, a highlight and no card icon. Otherwise the text reads
								// "E-Card" when the restaurant has a member card, and the card
								// icon shows when there is a promotion or a member card.
								MemberCard memCard = restaurant.getMemberCard();
								if (loginUser != null && loginUser.isLoggedIn()
										&& memCard != null
										&& memCard.Discount != null)
								{
									resItem.put("saleOffVisible",
											new ViewVisibility(View.VISIBLE));
									resItem.put("saleOffForMembership",
											memCard.Discount);
									resItem.put("resCard", new ViewVisibility(
											View.GONE));
									resItem.put("resHighlight",
											new ViewVisibility(View.VISIBLE));
								}
								else
								{
									if (restaurant.hasMemCard())
									{
										resItem.put("saleOffVisible",
												new ViewVisibility(View.VISIBLE));
										resItem.put("saleOffForMembership",
												"E-Card");
									}
									else
									{
										resItem.put("saleOffVisible",
												new ViewVisibility(View.GONE));
									}

									if (!restaurant.hasPromotion()
											&& !restaurant.hasMemCard())
									{
										resItem.put("resCard",
												new ViewVisibility(View.GONE));
									}
									else
									{
										resItem.put("resCard",
												new ViewVisibility(
														View.VISIBLE));
									}
								}

								resItem.put("resAddress",
										restaurant.getAddress());
								String url = restaurant.getPhoto()
										.getBestResourceURLForSize(200);
								resItem.put("resAvatar", url);
								int resLikeCount = restaurant.getLikeCount();
								int resReviewCount = restaurant.getReviewCount();

								resItem.put("resLikeCount",
										UIUtil.convertThousandToK(resLikeCount));
								resItem.put("resReviewCount",
										UIUtil.convertThousandToK(resReviewCount));

								resItem.put("resCategories",
										restaurant.getCategories());
								resItem.put(
										"resPhotoCount",
										UIUtil.convertThousandToK(restaurant
												.getPhotoCount()));

								// Placeholder ratings "_._" and "--" are coloured green, scores
								// below 6.0 red and the rest green, so "5.8" is red and "7.2"
								// green. "0.0" parses to 0 and gets red, while its displayed text
								// becomes "_._".
								String ratingPoint = restaurant
										.getRatingModel().getAverageRating();
								String avgPoint = restaurant.getRatingModel()
										.getAverageRating() + "";
								if ("_._".equalsIgnoreCase(avgPoint)
										|| "--".equalsIgnoreCase(avgPoint))
								{
									resItem.put("colorReviewAvgRating",
											Color.parseColor("#1da41a"));
								}
								else
								{
									if (NumberParseUtils.newInstance().parseFloat(avgPoint) < 6.0)
									{
										resItem.put("colorReviewAvgRating",
												Color.RED);
									}
									else
									{
										resItem.put("colorReviewAvgRating",
												Color.parseColor("#1da41a"));
									}
								}
								if ("0.0".equalsIgnoreCase(avgPoint))
								{
								}
								if ("0.0".equalsIgnoreCase(ratingPoint))
								{
									ratingPoint = "_._";
								}

								resItem.put("resAvgRatingPoint", ratingPoint);
								dataListResBrand.add(resItem);

							}
							catch (Exception ex)
							{
								ex.printStackTrace();
							}

						}
						// Refreshes the list and header after all rows are added, and clears the
						// map selection so the next marker pass focuses the first branch.
						showViewContent();
						notifyDataSetChange();
						updateHeader();
						lastCameraPosition = null;
						lastPosition = null;
					}
					else
					{
						// A null result shows nothing, and so does any error once a dialog has
						// already appeared.
						if (isShowDialog || result == null)
							return;
						new AlertDialog.Builder(RestaurantBranchActivityOld.this)
								.setTitle(result.getErrorTitle())
								.setMessage(result.getErrorMsg())
								.setPositiveButton(com.pellavio.id.activity.R.string.L_ACTION_CLOSE,
										new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(
													DialogInterface dialog,
													int which)
											{
												dialog.dismiss();
												finish();
											}
										}).setCancelable(false).show();
						isShowDialog = true;

					}
				}
			});
			// The flags are cleared right after posting the block, so a new city choice can start
			// another refresh.
			isBrandRefresh = false;
			isBrandLoadding = false;
		}
	}

	/**
	 * Shows the loading bar and requests the brand detail for brandId.
	 */
	protected class BrandDetailLoader extends
			BaseAsyncTask<Void, Void, BranchDetailResponse>
	{
		public BrandDetailLoader(Activity activity)
		{
			super(activity);
		}

		@Override
		protected void onPreExecuteOverride()
		{
			showViewLoading();
		}

		@Override
		protected BranchDetailResponse doInBackgroundOverride(Void... params)
		{
			BranchDetailResponse response = null;
			// A null or blank brandId returns null without making a request.
			if (brandId == null || brandId.trim().length() == 0)
				return null;
			try
			{
				response = CloudService.getBranchDetail(brandId);
			}
			catch (Exception e)
			{
				return null;
			}
			return response;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecuteOverride(final BranchDetailResponse result)
		{
			RestaurantBranchActivityOld.this.runOnUiThread(new Runnable()
			{
				@SuppressWarnings("deprecation")
				@SuppressLint("NewApi")
				public void run()
				{

				}
			});
		}
	}
}
