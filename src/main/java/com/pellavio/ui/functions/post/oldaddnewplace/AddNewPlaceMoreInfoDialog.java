/*
 * Collects optional details about a place and hands them to a subclass: phone, website, price
 * range, capacity, opening and closing time, facilities, purposes, a short description and extra
 * fields defined by the current domain. Picker and list handlers write each choice as it is made
 * into two shared sinks: the intent extras and the restaurant model. Domain extra fields are
 * gathered in a map keyed per field. onCreate builds the view, wires the buttons, adds the domain
 * field rows and then seeds default hours. The OK button reads the edit boxes, copies everything
 * into both sinks, passes the intent to the abstract onResult and dismisses; configForAddnewPlace
 * must run before onCreate, because onCreate and generaterResInfoUI read openFrom.
 */
package com.pellavio.ui.functions.post.oldaddnewplace;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Domain;
import com.pellavio.common.model.Property;
import com.pellavio.common.model.ResInfoField;
import com.pellavio.common.model.ResInfoFieldItem;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.TimeRange;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.InputTextDialog;
import com.pellavio.ui.dialogs.ListItemDialog;
import com.pellavio.utils.CurrencyUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Subclasses supply onResult, which receives the intent carrying every collected extra, with the
 * restaurant stored under RESTAURANTINFO.
 */
public abstract class AddNewPlaceMoreInfoDialog extends Dialog
{

	
	/**
	 * Extra key for the complete restaurant model in the intent passed to onResult.
	 */
	public static final String RESTAURANTINFO = "RestaurantInfo";
	/**
	 * Model filled in alongside the intent extras; the second constructor replaces it with the
	 * caller's object, so edits land on that object.
	 */
	private Restaurant restaurant = new Restaurant();
	/**
	 * Holds the picked open (from) and close (to) strings; it is copied into the restaurant on OK
	 * only when both are non-empty.
	 */
	private TimeRange timeRange = new TimeRange();
	protected AddNewPlaceMoreInfoDialog(Context context) {
		super(context);

	}

	/**
	 * Edits are applied to oldrestaurant itself, and the later call to initTimeOpenClose in
	 * onCreate sets its open hours to the default range.
	 */
	protected AddNewPlaceMoreInfoDialog(Context context, Restaurant oldrestaurant) {
		super(context);
		restaurant = oldrestaurant;
	}

	/**
	 * Accumulates every result as string extras under fixed keys; this same instance is handed to
	 * onResult.
	 */
	private Intent intent = new Intent();
	/**
	 * Domain extra field values keyed by "ResInfoName:" plus the field id, so each field keeps at
	 * most one entry and a new choice overwrites the old one.
	 */
	private HashMap<String, ResInfoFieldItem> resInfoFieldItems = new HashMap<String, ResInfoFieldItem>();

	/**
	 * Row data for the list dialogs, shared by the domain multi-select rows and the purpose
	 * picker; each opener clears and refills it before showing.
	 */
	private ArrayList<HashMap<String, Object>> listPurpose = new ArrayList<HashMap<String, Object>>();
	/**
	 * Facilities confirmed at the last Done, used to pre-check rows; null until the first Done.
	 */
	private List<Property> selectedFacility;
	private List<Property> selectedPurpose = new ArrayList<Property>();
	/**
	 * Set only by configForAddnewPlace and read while onCreate runs.
	 */
	private String openFrom;

	/**
	 * Last confirmed open time in 24-hour form; -1 means none, so the picker keeps its own initial
	 * time.
	 */
	int currentOpenHourSelected = -1;
	int currentOpenMinuteSelected = -1;

	/**
	 * Adds one row per domain input field to llResInfos: a multi_list field gets a row that opens
	 * a checklist, a text field gets an edit box, and other types are skipped. Nothing is added
	 * when there is no current domain or it has no input fields.
	 */
	private void generaterResInfoUI()
	{

		if ((GlobalData.getInstance().getCurrentDomain() != null) && (GlobalData.getInstance().getCurrentDomain().getResInfoInputFields() != null))
		{
			Domain domain = GlobalData.getInstance().getCurrentDomain();

			for (final ResInfoField resInfoField : domain.getResInfoInputFields())
			{
				// Per-field memory of the confirmed choices, captured by this row's listeners so
				// that reopening the checklist pre-checks them.
				final List<Property> fieldSelection = new ArrayList<Property>();
				if ("multi_list".equalsIgnoreCase(resInfoField.getFieldType()))
				{
					View view = getLayoutInflater().inflate(R.layout.res_infos_multi_select_item, (LinearLayout) findViewById(R.id.llResInfos), false);
					view.setOnClickListener(new View.OnClickListener()
					{

						public void onClick(View v)
						{
							listPurpose.clear();
							ListItemDialog listDialog = new ListItemDialog(getContext());
							listDialog.setTitle(resInfoField.getName());

							// Rows start unchecked; the loop below then checks those whose id
							// matches a remembered choice, ignoring case.
							for (Property property : resInfoField.getChildren())
							{
								HashMap<String, Object> hashMap = new HashMap<String, Object>();
								hashMap.put("Name", property.getName());
								hashMap.put("Value", property.getId());
								hashMap.put("Selected", false);
								listPurpose.add(hashMap);
							}
							if (fieldSelection != null)
							{
								for (Property place : fieldSelection)
								{
									for (HashMap<String, Object> item : listPurpose)
									{
										if (place.getId().equalsIgnoreCase(item.get("Value").toString()))
											item.put("Selected", true);
									}
								}
							}


							listDialog.setAdapter(R.layout.simple_list_stick_item, listPurpose, new String[] { "Name", "Selected" }, new int[] {
									R.id.textListName, R.id.chkRestaurantAddedToList }, new ListItemDialog.OnItemClickListener()
							{

								@Override
								public void onItemClick(View view, int pos, HashMap<String, Object> itemSelected)
								{
									// Flips the row's check state in place in the shared map;
									// refresh redraws the list.
									itemSelected.put("Selected", !(Boolean) itemSelected.get("Selected"));
									listDialog.refresh();
								}
							});

							listDialog.setIcon(-1);
							listDialog.setRightButton(getContext().getResources().getString(com.pellavio.base.R.string.L_ACTION_COMPLETE), new View.OnClickListener()
							{

								public void onClick(View v)
								{

									// Builds comma-joined ids and names in one pass; e.g. checked
									// rows with ids 3 and 7 give "3,7".
									String listMucDich = "";
									String listNames = "";
									List<Property> newSelection = new ArrayList<Property>();
									for (HashMap<String, Object> item : listDialog.getDataFilter())
									{
										if ((Boolean) item.get("Selected"))
										{
											Property selectedPlace = new Property();
											selectedPlace.setId(item.get("Value").toString());
											selectedPlace.setName(item.get("Name").toString());
											newSelection.add(selectedPlace);

											if (listMucDich.length() == 0)
											{
												listMucDich = item.get("Value").toString();
												listNames = item.get("Name").toString();
											}
											else
											{
												listMucDich = listMucDich + "," + item.get("Value").toString();
												listNames = listNames + "," + item.get("Name").toString();
											}
										}
									}

									// With nothing checked, the stored value, the remembered
									// choices and the label are all left as they were.
									if (listMucDich.length() > 0)
									{

										resInfoFieldItems.put("ResInfoName:" + resInfoField.getId(), new ResInfoFieldItem(resInfoField.getId(), listMucDich));
										fieldSelection.clear();
										fieldSelection.addAll(newSelection);
										((TextView) view.findViewById(R.id.txtSelectedItems)).setText(listNames);
									}
									listDialog.dismiss();
								}
							});

							listDialog.setLeftButton(getContext().getResources().getString(com.pellavio.login.R.string.L_ACTION_CANCEL), new View.OnClickListener()
							{

								@Override
								public void onClick(View v)
								{
									listDialog.dismiss();
								}
							});
							listDialog.show();
						}
					});

					((TextView) view.findViewById(com.pellavio.tablenow.R.id.txtName)).setText(resInfoField.getName() + ":");
					((LinearLayout) findViewById(R.id.llResInfos)).addView(view);
				}
				// Text fields appear only outside add-new-place mode.
				if ("text".equalsIgnoreCase(resInfoField.getFieldType()))
				{
					if( !"addnewplace".equalsIgnoreCase(openFrom))
					{
						View view = getLayoutInflater().inflate(R.layout.res_infos_text_item, (LinearLayout) findViewById(R.id.llResInfos), false);
						((EditText) view.findViewById(R.id.inputText)).setHint(resInfoField.getName());
						
						((EditText) view.findViewById(R.id.inputText)).addTextChangedListener(new TextWatcher()
						{
							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count)
							{
	
							}
	
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count, int after)
							{
	
							}
	
							@Override
							public void afterTextChanged(Editable s)
							{
								// Blank or whitespace-only input removes the field's entry;
								// otherwise the untrimmed text is stored.
								if (s.toString().trim().length() == 0) {
	
									resInfoFieldItems.remove("ResInfoName:" + resInfoField.getId());
								} else {
	
									resInfoFieldItems.put("ResInfoName:" + resInfoField.getId(), new ResInfoFieldItem(resInfoField.getId(),
											s.toString()));
	
								}
							}
						});
	
						((LinearLayout) findViewById(R.id.llResInfos)).addView(view);
					}
				}
			}
		}
	}

	/**
	 * Shows the facility checklist built from the domain's facilities, with earlier picks
	 * pre-checked. Done rebuilds selectedFacility, the label (each name followed by ". ") and a
	 * comma-joined id list.
	 */
	public void onClick_ChonCacTienIch(View view)
	{

		listFacility.clear();

		if (GlobalData.getInstance().getCurrentDomain() != null)
		{
			for (Property facility : GlobalData.getInstance().getCurrentDomain().getResFacilities())
			{
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("Text", facility.getName());
				hashMap.put("Value", facility.getId());
				hashMap.put("Selected", false);
				listFacility.add(hashMap);
			}
		}
		if (selectedFacility != null)
		{
			for (Property facility : selectedFacility)
			{
				for (HashMap<String, Object> item : listFacility)
				{
					if (facility.getId().equalsIgnoreCase(item.get("Value").toString()))
						item.put("Selected", true);
				}
			}
		}

		final ListItemDialog dialog = new ListItemDialog(getContext());
		dialog.setFilterForFields("Text");
		dialog.setTitle(R.string.RESTAURANT_INFO_DETAIL_UTILITY);
		dialog.setIcon(R.drawable.filter_facility).setLeftButton(getContext().getResources().getString(com.pellavio.login.R.string.L_ACTION_CANCEL),
				new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						dialog.dismiss();
					}
				})
				.setRightButton(getContext().getResources().getString(com.pellavio.login.R.string.L_ACTION_DONE), new View.OnClickListener()
				{

					public void onClick(View v)
					{

						// A fresh list replaces the old one on every Done, so unchecked facilities
						// drop out of the pre-check memory even when nothing is checked.
						selectedFacility = new ArrayList<Property>();
						TextView txtTienIchDaChon = (TextView) findViewById(R.id.txtTienIchDaChon);
						txtTienIchDaChon.setText("");
						String listTienIch = "";
						for (HashMap<String, Object> item : dialog.getDataFilter())
						{
							if ((Boolean) item.get("Selected"))
							{
								txtTienIchDaChon.setText(txtTienIchDaChon.getText().toString() + item.get("Text") + ". ");

								// This local shadows the field, hence the qualified reference
								// below when adding to the list.
								Property selectedFacility = new Property();

								selectedFacility.setId(item.get("Value").toString());
								selectedFacility.setName(item.get("Text").toString());

								AddNewPlaceMoreInfoDialog.this.selectedFacility.add(selectedFacility);

								if (listTienIch.length() == 0)
								{
									listTienIch = selectedFacility.getId();
								}
								else
								{
									listTienIch = listTienIch + "," + selectedFacility.getId();
								}
							}
						}

						// The extra and the restaurant's facilities are written only when
						// something is checked, so clearing every box leaves their earlier value.
						if (listTienIch.length() > 0)
						{
							intent.putExtra("TienIch", listTienIch);
							restaurant.setFacilities(listTienIch);
						}
						dialog.dismiss();
					}
				}).setAdapter(R.layout.simple_list_stick_item, listFacility, new String[] { "Text", "Selected" }, new int[] {
						R.id.textListName, R.id.chkRestaurantAddedToList }, new ListItemDialog.OnItemClickListener()
				{
					public void onItemClick(View view, int pos, HashMap<String, Object> itemSelected)
					{
						itemSelected.put("Selected", !(Boolean) itemSelected.get("Selected"));
						dialog.refresh();
					}
				}).show();
	}

	public void onClick_ChonGiaCaoNhat(View view)
	{

	}

	public void onClick_ChonGiaThapNhat(View view)
	{

	}

	/**
	 * AM/PM suffix of the open time; reset to AM by the defaults and recomputed by the open
	 * picker.
	 */
	String timeAMOpen = "AM";

	/**
	 * Seeds default hours each time onCreate runs: open 9:00 AM, close 9:00 PM. It writes the two
	 * extras, the button labels and a single open-hours range on the restaurant, overwriting any
	 * hours it already had.
	 */
	private void initTimeOpenClose() {
		currentOpenHourSelected = 9;
		currentOpenMinuteSelected = 0;
		timeAMOpen = "AM";
		intent.putExtra("GioMoCua", "9:00 " + timeAMOpen);
		((Button) findViewById(R.id.textGioMoCua)).setText(getContext().getResources().getString(R.string.ADD_NEW_PLACE_MORE_INFO_DIALOG_OPENTIME)
				+ " (9:00 " + timeAMOpen + ")");

		currentCloseHour = 19;
		currentCloseMinute = 0;
		intent.putExtra("GioDongCua", "9:00 PM");
		((Button) findViewById(R.id.textGioDongCua)).setText(getContext().getResources().getString(R.string.ADD_NEW_PLACE_MORE_INFO_DIALOG_CLOSETIME)
				+ " (9:00 PM)");

		restaurant.setOpenHours(new ArrayList<TimeRange>(Arrays.asList(new TimeRange("9:00 AM", "9:00 PM"))));
	}

	private int currentCloseHour = -1;
	private int currentCloseMinute = -1;

	/**
	 * Shows a time picker preset to the last closing time. Choose formats the time as zero-padded
	 * 12-hour text and writes it to the GioDongCua extra, timeRange.to and the tapped button's
	 * label; Cancel changes nothing.
	 */
	public void onClick_ChonGioDongCua(View view)
	{

		LayoutInflater li = getLayoutInflater();
		final View layout = li.inflate(R.layout.choose_time, null, false);

		AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
		dialog.setView(layout);
		dialog.setTitle(getContext().getResources().getString(R.string.ADD_NEW_PLACE_MORE_INFO_DIALOG_CLOSETIME));

		if (currentCloseHour != -1) {
			((TimePicker) layout.findViewById(R.id.TimePicker01)).setCurrentHour(currentCloseHour);
			((TimePicker) layout.findViewById(R.id.TimePicker01)).setCurrentMinute(currentCloseMinute);

		}

		dialog.setPositiveButton(getContext().getResources().getString(R.string.ADD_NEW_PLACE_MORE_INFO_DIALOG_CHOOSE), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				currentCloseHour = ((TimePicker) layout.findViewById(R.id.TimePicker01)).getCurrentHour();
				currentCloseMinute = ((TimePicker) layout.findViewById(R.id.TimePicker01)).getCurrentMinute();


				// Hours 12 to 23 count as PM. E.g. 13:05 becomes "01:05 PM", 12:30 stays "12:30
				// PM" because only hours above 12 are reduced, and 0:15 gives "00:15 AM".
				String AM_PM = "AM";
				if (currentCloseHour >= 12) {
					AM_PM = "PM";
				}

				int currentOpenHourSelected_12 = currentCloseHour;
				if (currentCloseHour > 12) {
					currentOpenHourSelected_12 = currentCloseHour % 12;
				}
				// Pads single digits with a leading zero so both the hour and the minute are two
				// characters.
				String textHour = "" + (currentOpenHourSelected_12 < 10 ? "0" + currentOpenHourSelected_12 : currentOpenHourSelected_12);
				String textMinute = "" + (currentCloseMinute < 10 ? "0" + currentCloseMinute : currentCloseMinute);
				intent.putExtra("GioDongCua", textHour + ":" + textMinute + " " + AM_PM);
				timeRange.setTo(textHour + ":" + textMinute + " " + AM_PM);

				((Button) view).setText(getContext().getResources().getString(R.string.ADD_NEW_PLACE_MORE_INFO_DIALOG_CLOSETIME) + " (" + textHour + ":"
						+ textMinute + " " + AM_PM + " )");
			}
		}).setNegativeButton(getContext().getResources().getString(com.pellavio.login.R.string.L_ACTION_CANCEL), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
			}
		}).show();

	}

	/**
	 * Rows for the facility checklist, cleared and rebuilt on each open.
	 */
	private ArrayList<HashMap<String, Object>> listFacility = new ArrayList<HashMap<String, Object>>();

	/**
	 * Follows the same flow as the closing picker, but stores the result in the open-time fields,
	 * the GioMoCua extra, timeRange.from and timeAMOpen.
	 */
	public void onClick_ChonGioMoCua(View view)
	{

		LayoutInflater li = getLayoutInflater();
		final View layout = li.inflate(R.layout.choose_time, null, false);

		AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
		dialog.setView(layout);
		dialog.setTitle(getContext().getResources().getString(R.string.ADD_NEW_PLACE_MORE_INFO_DIALOG_OPENTIME));

		if (currentOpenHourSelected != -1) {
			((TimePicker) layout.findViewById(R.id.TimePicker01)).setCurrentHour(currentOpenHourSelected);
			((TimePicker) layout.findViewById(R.id.TimePicker01)).setCurrentMinute(currentOpenMinuteSelected);
		}

		// Keep the picker's inner fields from taking focus and opening the keyboard
		((TimePicker) layout.findViewById(R.id.TimePicker01)).setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);

		dialog.setPositiveButton(getContext().getResources().getString(R.string.ADD_NEW_PLACE_MORE_INFO_DIALOG_CHOOSE), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				currentOpenHourSelected = ((TimePicker) layout.findViewById(R.id.TimePicker01)).getCurrentHour();
				currentOpenMinuteSelected = ((TimePicker) layout.findViewById(R.id.TimePicker01)).getCurrentMinute();

				timeAMOpen = currentOpenHourSelected >= 12 ? "PM" : "AM";
				int currentOpenHourSelected_12 = currentOpenHourSelected;

				if (currentOpenHourSelected > 12) {
					currentOpenHourSelected_12 = currentOpenHourSelected % 12;
				}

				String textHour = "" + (currentOpenHourSelected_12 < 10 ? "0" + currentOpenHourSelected_12 : currentOpenHourSelected_12);
				String textMinute = "" + (currentOpenMinuteSelected < 10 ? "0" + currentOpenMinuteSelected : currentOpenMinuteSelected);
				intent.putExtra("GioMoCua", textHour + ":" + textMinute + " " + timeAMOpen);
				timeRange.setFrom(textHour + ":" + textMinute + " " + timeAMOpen);
				((Button) view).setText(getContext().getResources().getString(R.string.ADD_NEW_PLACE_MORE_INFO_DIALOG_OPENTIME) + " (" + textHour + ":"
						+ textMinute + " " + timeAMOpen + " )");
				dialog.dismiss();
			}
		}).setNegativeButton(getContext().getResources().getString(com.pellavio.login.R.string.L_ACTION_CANCEL), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dialog.dismiss();
			}
		}).show();

	}

	/**
	 * Purpose checklist built from the domain's food purposes. Unlike the facility picker, it
	 * clears and refills selectedPurpose rather than replacing it, and it uses a different row
	 * layout.
	 */
	public void onClick_ChonMucDich(View v)
	{
		listPurpose.clear();
		if (GlobalData.getInstance().getCurrentDomain() != null)
		{
			for (Property place : GlobalData.getInstance().getCurrentDomain().getFoodPurposes())
			{
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("Text", place.getName());
				hashMap.put("Value", place.getId());
				hashMap.put("Selected", false);
				listPurpose.add(hashMap);
			}
		}
		if (selectedPurpose != null)
		{
			for (Property place : selectedPurpose)
			{
				for (HashMap<String, Object> item : listPurpose)
				{
					if (place.getId().equalsIgnoreCase(item.get("Value").toString()))
						item.put("Selected", true);
				}
			}
		}

		final ListItemDialog dialog = new ListItemDialog(getContext());
		dialog.setFilterForFields("Text");
		dialog.setTitle(R.string.TITLE_PURPOSE);
		dialog.setIcon(R.drawable.filter_purpose)
				.setLeftButton(getContext().getResources().getString(com.pellavio.login.R.string.L_ACTION_CANCEL), new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						dialog.dismiss();
					}
				})
				.setRightButton(getContext().getResources().getString(com.pellavio.base.R.string.L_ACTION_COMPLETE), new View.OnClickListener()
				{

					public void onClick(View v)
					{
						if (selectedPurpose == null)
							selectedPurpose = new ArrayList<Property>();
						else
							selectedPurpose.clear();

						TextView txtMucDichDaChon = (TextView) findViewById(R.id.txtMucDichDaChon);
						txtMucDichDaChon.setText("");

						// Ids are comma-joined in the order found, and the label gets each checked
						// name followed by ". ".
						String listMucDich = "";
						for (HashMap<String, Object> item : dialog.getDataFilter())
						{
							if ((Boolean) item.get("Selected"))
							{
								txtMucDichDaChon.setText("" + txtMucDichDaChon.getText() + item.get("Text") + ". ");
								Property selectedPlace = new Property();

								if (listMucDich.length() == 0)
									listMucDich = item.get("Value").toString();
								else
									listMucDich = listMucDich + "," + item.get("Value").toString();

								selectedPlace.setId(item.get("Value").toString());
								selectedPlace.setName(item.get("Text").toString());
								selectedPurpose.add(selectedPlace);
							}
						}

						// As with facilities, the extra and the restaurant are updated only when
						// at least one item is checked.
						if (listMucDich.length() > 0)
						{
							intent.putExtra("MucDich", listMucDich);
							restaurant.setPurpose(listMucDich);
						}

						dialog.dismiss();
					}
				}).setAdapter(R.layout.single_list_item_selectable, listPurpose, new String[] { "Text", "Selected" }, new int[] { R.id.txtTextItem,
				R.id.chkSelectBox }, new ListItemDialog.OnItemClickListener()
		{

			public void onItemClick(View view, int pos, HashMap<String, Object> itemSelected)
			{
				itemSelected.put("Selected", !(Boolean) itemSelected.get("Selected"));
				dialog.refresh();
			}
		})

				.show();
	}

	/**
	 * Reads the five edit boxes as raw strings, storing each both as an extra and on the
	 * restaurant. The boxes are read even when add-new-place mode has hidden their sections.
	 */
	public void onClick_HoanThanh(View view)
	{


		String phoneNumber = ((EditText) findViewById(R.id.inputPhoneNumber)).getText().toString();
		String website = ((EditText) findViewById(R.id.inputWebsite)).getText().toString();
		String giathapnhat = ((EditText) findViewById(R.id.inputGiaThapNhat)).getText().toString();
		String giacaonhat = ((EditText) findViewById(R.id.inputGiaCaoNhat)).getText().toString();
		String succhua = ((EditText) findViewById(R.id.inputSucChua)).getText().toString();

		intent.putExtra("PhoneNumber", phoneNumber);
		intent.putExtra("Website", website);
		intent.putExtra("MinPrice", giathapnhat);
		intent.putExtra("MaxPrice", giacaonhat);
		intent.putExtra("Capacity", succhua);

		// Copies the domain field values into a list in map iteration order; with no entries the
		// extra stays absent and the restaurant's list is untouched.
		if (resInfoFieldItems != null && resInfoFieldItems.size() > 0) {
			ArrayList<ResInfoFieldItem> resInfoItemArray = new ArrayList<ResInfoFieldItem>();
			for (ResInfoFieldItem it : resInfoFieldItems.values()) {
				resInfoItemArray.add(it);
			}
			intent.putExtra("ResInfoItemArray", resInfoItemArray);
			restaurant.setListResInfoItems(resInfoItemArray);
		}

		restaurant.addPhone(phoneNumber);
		restaurant.setWebSite(website);
		restaurant.setMinPrice(giathapnhat);
		restaurant.setMaxPrice(giacaonhat);
		restaurant.setCapacity(succhua);
		// Replaces the default range only when both ends of timeRange are non-empty, as set by the
		// two pickers; otherwise the open hours from initTimeOpenClose remain.
		if (!TextUtils.isEmpty(timeRange.getFrom()) && !TextUtils.isEmpty(timeRange.getTo())) {
			restaurant.setOpenHours(new ArrayList<TimeRange>(Arrays.asList(timeRange)));
		}
		
		intent.putExtra(RESTAURANTINFO, restaurant);

		// The intent handed over is the one the pickers have been writing into, so it also carries
		// every choice made earlier.
		this.onResult(intent);

		dismiss();
	}

	/**
	 * Opens a text dialog prefilled with the tapped EditText's content. OK with non-empty trimmed
	 * text writes it back to the view, to the MoTaNgan extra and to the short description; blank
	 * input changes nothing.
	 */
	public void onClick_MoTaNgan(View view)
	{
		final View v = view;
		InputTextDialog inputDialog = new InputTextDialog(getContext())
		{

			@Override
			public void onClick_Ok(String text)
			{
				String s = text.trim();
				if (s.length() > 0)
				{
					((EditText) v).setText(s);
					intent.putExtra("MoTaNgan", s.trim());
					restaurant.setShortDesc(s.trim());
				}
			}
		};
		inputDialog.setContent(((EditText) view).getText().toString());
		inputDialog.setTitle(getContext().getResources().getString(R.string.ADD_NEW_PLACE_MORE_INFO_DIALOG_INPUTCONTENT));
		inputDialog.show();
	}

	/**
	 * Builds the window and wires the buttons, then adds the domain rows and seeds default hours;
	 * the last two depend on openFrom having been set beforehand.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		// Window features have to be requested before the content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add_new_place_more_info);
		// Asks for the dialog window to span the full width.
		getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;

		setCancelable(true);
		
		// openFrom is read here, so configForAddnewPlace has to be called before the dialog is
		// first shown.
		if ("addnewplace".equalsIgnoreCase(openFrom))
		{
			applyViewInCaseAddNewPlaceInCase();
		}

		((TextView) findViewById(R.id.inputGiaThapNhat)).setHint(String.format(getContext().getString(R.string.TEXT_FORMAT_LOWEST_PRICE), CurrencyUtils.getCurrenyCurrency()));
		((TextView) findViewById(R.id.inputGiaCaoNhat)).setHint(String.format(getContext().getString(R.string.TEXT_FORMAT_HIGHEST_PRICE), CurrencyUtils.getCurrenyCurrency()));

		findViewById(R.id.textGioMoCua).setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				onClick_ChonGioMoCua(v);
			}
		});

		findViewById(R.id.textGioDongCua).setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				onClick_ChonGioDongCua(v);
			}
		});

		findViewById(R.id.llTienIch).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				onClick_ChonCacTienIch(v);
			}
		});

		findViewById(R.id.buttonOk).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Hides the soft keyboard if a view still holds focus, then collects the inputs.
				View view = getCurrentFocus();
				if (view != null && view.isFocused())
				{
					InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				}

				onClick_HoanThanh(v);
			}
		});

		findViewById(R.id.buttonCancel).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				View view = getCurrentFocus();
				if (view != null && view.isFocused())
				{
					InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				}

				dismiss();
			}
		});

		generaterResInfoUI();

		// Runs last, so the default hours overwrite whatever open hours the restaurant had.
		initTimeOpenClose();
	}

	/**
	 * Hides the llInputNumber, opening-hour and price sections; their edit boxes are still read on
	 * OK.
	 */
	private void applyViewInCaseAddNewPlaceInCase() {
		findViewById(R.id.llInputNumber).setVisibility(View.GONE);
		findViewById(R.id.llOpeningHour).setVisibility(View.GONE);
		findViewById(R.id.llPrice).setVisibility(View.GONE);
		
	}

	/**
	 * Receives the intent with all collected extras; it is called once per OK press, just before
	 * dismiss.
	 */
	public abstract void onResult(Intent intent);

	/**
	 * Switches to add-new-place mode; it takes effect only if called before onCreate.
	 */
	public void configForAddnewPlace() {
		openFrom = "addnewplace";
		
	}
}
