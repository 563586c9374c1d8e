/*
 * Collects optional details for a new place in a dialog and writes them onto a Restaurant object,
 * either a new one or the one passed to the constructor. onCreate inflates the layout, connects
 * buttons to the handler methods, adds one row per domain-defined info field, then seeds a 9:00 AM
 * to 9:00 PM open range. Facilities, purposes and custom list fields open ListItemDialog
 * checklists that keep earlier picks in fields, so reopening re-checks them. The time pickers keep
 * 24-hour values in fields and write formatted text into timeRange. onClick_HoanThanh then copies
 * the text inputs, custom field entries and timeRange onto the restaurant and closes.
 */
package com.pellavio.ui.functions.post.addnewplace;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pellavio.common.GlobalData;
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
import java.util.Iterator;
import java.util.List;

public class AddNewPlaceMoreInfoDialog extends Dialog {
	public static final String RESTAURANTINFO = "RestaurantInfo";

	/**
	 * Target of every handler; the constructor that takes a restaurant stores the caller's
	 * reference, so the caller's object is changed in place.
	 */
	private Restaurant restaurant = new Restaurant();

	/**
	 * Holds the open and close text built by the pickers; it is copied onto the restaurant only in
	 * onClick_HoanThanh.
	 */
	private TimeRange timeRange = new TimeRange();

	/**
	 * One entry per custom field, keyed "ResInfoName:" plus the field id, so a later edit of the
	 * same field replaces its entry instead of adding another.
	 */
	private HashMap<String, ResInfoFieldItem> resInfoFieldItems = new HashMap<String, ResInfoFieldItem>();

	/**
	 * Rebuilt from the domain's purposes on every opening of the purpose list.
	 */
	private ArrayList<HashMap<String, Object>> listPurpose = new ArrayList<HashMap<String, Object>>();

	/**
	 * Purposes from the last Done, used to re-check items when the list reopens.
	 */
	private List<Property> selectedPurpose = new ArrayList<Property>();

	/**
	 * 24-hour open time used to preset the picker; -1 means unset, though initTimeOpenClose sets 9
	 * and 0 during onCreate.
	 */
	int currentOpenHourSelected = -1;
	int currentOpenMinuteSelected = -1;
	/**
	 * 24-hour close time, with the same -1 convention as the open time.
	 */
	private int currentCloseHour = -1;
	private int currentCloseMinute = -1;

	private ArrayList<HashMap<String, Object>> listFacility = new ArrayList<HashMap<String, Object>>();
	/**
	 * Null until the first Done in the facility list; after that, it is replaced by a new list on
	 * each Done.
	 */
	private List<Property> selectedFacility;

	protected AddNewPlaceMoreInfoDialog(Context context) {
		super(context);
	}

	protected AddNewPlaceMoreInfoDialog(Context context, Restaurant restaurant) {
		super(context);
		this.restaurant = restaurant;
	}

	/**
	 * Adds a row to llResInfos for each domain field of type multi_list or text, ignoring case.
	 * Fields of any other type get no row. Nothing is added when the domain or its field list is
	 * null. Both row kinds write into resInfoFieldItems only, never directly onto the restaurant.
	 */
	private void generaterResInfoUI() {
		if (GlobalData.getInstance().getCurrentDomain() != null && GlobalData.getInstance().getCurrentDomain().getResInfoInputFields() != null) {
			for (final ResInfoField resInfoField : GlobalData.getInstance().getCurrentDomain().getResInfoInputFields()) {
				if ("multi_list".equalsIgnoreCase(resInfoField.getFieldType())) {
					View view = getLayoutInflater().inflate(R.layout.res_infos_multi_select_item, (LinearLayout) findViewById(R.id.llResInfos), false);
					// Selections for this one row. The list is final and changed in place, because
					// the anonymous listeners capture it and cannot reassign it.
					final List<Property> selectedItems = new ArrayList<Property>();

					view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Each field keeps its own selections in selectedItems. The item list
							// is rebuilt on every opening.
							final ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();

							final ListItemDialog listDialog = new ListItemDialog(getContext());

							listDialog.setTitle(resInfoField.getName());

							for (Property prop : resInfoField.getChildren()) {
								HashMap<String, Object> item = new HashMap<String, Object>();
								item.put("Name", prop.getName());
								item.put("Value", prop.getId());
								item.put("Selected", false);
								listItems.add(item);
							}

							// Re-checks options whose ids match, ignoring case, the picks saved
							// from this row's last Complete.
							if (selectedItems != null)
								for (Property property : selectedItems) {
									for (HashMap<String, Object> item : listItems) {
										if (property.getId().equalsIgnoreCase(item.get("Value").toString())) {
											item.put("Selected", true);
										}
									}
								}

							listDialog.setAdapter(R.layout.simple_list_stick_item, listItems, new String[] { "Name", "Selected" }, new int[] { R.id.textListName, R.id.chkRestaurantAddedToList }, new ListItemDialog.OnItemClickListener() {

								@Override
								public void onItemClick(View view, int position, HashMap<String, Object> item) {
									// Flips the checkbox value. The cast relies on every item
									// having a Boolean "Selected", which the loop above sets.
									item.put("Selected", !(Boolean) item.get("Selected"));
									listDialog.refresh();
								}
							});

							listDialog.setIcon(-1);
							listDialog.setRightButton(getContext().getResources().getString(com.pellavio.base.R.string.L_ACTION_COMPLETE), new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Joins the checked ids and names with commas in dialog order.
									// For example, checked options with ids 3 and 7, named A and
									// B, give "3,7" and "A,B".
									List<Property> newSelection = new ArrayList<Property>();
									String listIds = "";
									String listNames = "";
									for (HashMap<String, Object> item : listDialog.getDataFilter()) {
										if ((Boolean) item.get("Selected")) {
											Property selectedItem = new Property();
											selectedItem.setId(item.get("Value").toString());
											selectedItem.setName(item.get("Name").toString());
											// Selected items replace this field's earlier
											// selections when the entry is stored below.
											newSelection.add(selectedItem);
											if (listIds.length() == 0) {
												listIds = item.get("Value").toString();
												listNames = item.get("Name").toString();
											} else {
												listIds = listIds + "," + item.get("Value").toString();
												listNames = listNames + "," + item.get("Name").toString();
											}
										}
									}
									// When nothing is checked, the stored entry, selectedItems and
									// the row label stay as they were, so unchecking every option
									// does not clear the field.
									if (listIds.length() > 0) {
										resInfoFieldItems.put("ResInfoName:" + resInfoField.getId(), new ResInfoFieldItem(resInfoField.getId(), listIds));
										selectedItems.clear();
										selectedItems.addAll(newSelection);
										((TextView) view.findViewById(R.id.txtSelectedItems)).setText(listNames);
									}

									listDialog.dismiss();
								}
							});

							listDialog.setLeftButton(getContext().getResources().getString(com.pellavio.login.R.string.L_ACTION_CANCEL), new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									listDialog.dismiss();
								}
							});

							listDialog.show();
						}

					});

					((TextView) view.findViewById(com.pellavio.tablenow.R.id.txtName)).setText(resInfoField.getName() + ":");

					((LinearLayout) findViewById(R.id.llResInfos)).addView(view);
				}

				if ("text".equalsIgnoreCase(resInfoField.getFieldType())) {
					View view = getLayoutInflater().inflate(R.layout.res_infos_text_item, (LinearLayout) findViewById(R.id.llResInfos), false);
					((EditText) view.findViewById(R.id.inputText)).setHint(resInfoField.getName());
					((EditText) view.findViewById(R.id.inputText)).addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							// Blank or whitespace-only text removes the field's entry. Any other
							// text is stored untrimmed on each change, replacing the previous
							// entry.
							if (s.toString().trim().length() == 0)
								resInfoFieldItems.remove("ResInfoName:" + resInfoField.getId());
							else
								resInfoFieldItems.put("ResInfoName:" + resInfoField.getId(), new ResInfoFieldItem(resInfoField.getId(), s.toString()));

						}
					});
					((LinearLayout) findViewById(R.id.llResInfos)).addView(view);
				}
			}
		}
	}

	/**
	 * Shows the domain's facilities as a checklist and re-checks those in selectedFacility. Done
	 * replaces selectedFacility with the checked items. It writes their names, each followed by ".
	 * ", into the label and passes their ids, joined with commas, to restaurant.setFacilities.
	 */
	public void onClick_ChonCacTienIch(View v) {
		listFacility.clear();
		if (GlobalData.getInstance().getCurrentDomain() != null)
			for (Property property : GlobalData.getInstance().getCurrentDomain().getResFacilities()) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("Text", property.getName());
				item.put("Value", property.getId());
				item.put("Selected", false);
				listFacility.add(item);
			}

		// Matching ignores case; a stored id missing from the current domain list is skipped.
		if (selectedFacility != null)
			for (Property property : selectedFacility) {
				for (HashMap<String, Object> item : listFacility) {
					if (property.getId().equalsIgnoreCase(item.get("Value").toString())) {
						item.put("Selected", true);
					}
				}
			}

		final ListItemDialog dialog = new ListItemDialog(getContext());

		dialog.setFilterForFields("Text");
		dialog.setTitle(R.string.RESTAURANT_INFO_DETAIL_UTILITY);
		dialog.setIcon(R.drawable.filter_facility).setLeftButton(getContext().getResources().getString(com.pellavio.login.R.string.L_ACTION_CANCEL), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}).setRightButton(getContext().getResources().getString(com.pellavio.login.R.string.L_ACTION_DONE), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new list is made even when nothing ends up checked, so an empty Done clears
				// the remembered picks and the label.
				selectedFacility = new ArrayList<Property>();
				TextView txtTienIchDaChon = ((TextView) findViewById(R.id.txtTienIchDaChon));
				txtTienIchDaChon.setText("");

				String listTienIch = "";
				for (HashMap<String, Object> item : dialog.getDataFilter()) {
					if ((Boolean) item.get("Selected")) {
						txtTienIchDaChon.setText(txtTienIchDaChon.getText().toString() + item.get("Text") + ". ");
						Property selectedItem = new Property();
						selectedItem.setId(item.get("Value").toString());
						selectedItem.setName(item.get("Text").toString());
						selectedFacility.add(selectedItem);
						if (listTienIch.length() == 0)
							listTienIch = selectedItem.getId();
						else
							listTienIch = listTienIch + "," + selectedItem.getId();
					}
				}
				// With no checked items, the restaurant's facilities keep their previous value.
				// The local selection and the label are already cleared at this point.
				if (listTienIch.length() > 0)
					restaurant.setFacilities(listTienIch);
				dialog.dismiss();
			}
		}).setAdapter(R.layout.simple_list_stick_item, listFacility, new String[] { "Text", "Selected" }, new int[] { R.id.textListName, R.id.chkRestaurantAddedToList }, new ListItemDialog.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int pos, HashMap<String, Object> itemSelected) {
				itemSelected.put("Selected", !(Boolean) itemSelected.get("Selected"));
				dialog.refresh();
			}
		}).show();
	}

	public void onClick_ChonGiaCaoNhat(View v) {
	}

	public void onClick_ChonGiaThapNhat(View v) {
	}

	/**
	 * Opens a time picker preset to the last chosen close time. Choose stores the 24-hour values
	 * and writes a 12-hour string to timeRange's end and to the button label. Cancel changes
	 * nothing.
	 */
	public void onClick_ChonGioDongCua(final View v) {
		final View view = getLayoutInflater().inflate(R.layout.choose_time, null, false);

		AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
		dialog.setView(view);
		dialog.setTitle(getContext().getResources().getString(R.string.ADD_NEW_PLACE_MORE_INFO_DIALOG_CLOSETIME));

		if (currentCloseHour != -1) {
			((TimePicker) view.findViewById(R.id.TimePicker01)).setCurrentHour(currentCloseHour);
			((TimePicker) view.findViewById(R.id.TimePicker01)).setCurrentMinute(currentCloseMinute);
		}

		dialog.setPositiveButton(getContext().getResources().getString(R.string.ADD_NEW_PLACE_MORE_INFO_DIALOG_CHOOSE), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				currentCloseHour = ((TimePicker) view.findViewById(R.id.TimePicker01)).getCurrentHour();
				currentCloseMinute = ((TimePicker) view.findViewById(R.id.TimePicker01)).getCurrentMinute();

				String AM_PM = "";

				// Hours from 12 to 23 are PM and hours from 0 to 11 are AM.
				if (currentCloseHour >= 12)
					AM_PM = "PM";
				else
					AM_PM = "AM";

				int currentOpenHourSelected_12 = currentCloseHour;
				// Only hours above 12 are reduced. For example, 21 becomes 9 and is shown as "09
				// PM", 12 stays "12 PM", and 0 stays "00 AM".
				if (currentCloseHour > 12)
					currentOpenHourSelected_12 = (currentCloseHour % 12);
				// Pads single digits with a zero, so a minute of 5 becomes "05". Picked times
				// therefore look like "09:05 PM", unlike the unpadded defaults.
				String textHour = "" + (currentOpenHourSelected_12 < 10 ? "0" + currentOpenHourSelected_12 : currentOpenHourSelected_12);
				String textMinute = "" + (currentCloseMinute < 10 ? "0" + currentCloseMinute : currentCloseMinute) + "";

				timeRange.setTo(textHour + ":" + textMinute + " " + AM_PM);
				((Button) v).setText(getContext().getResources().getString(R.string.ADD_NEW_PLACE_MORE_INFO_DIALOG_CLOSETIME) + " (" + textHour + ":" + textMinute + " " + AM_PM + " )");
			}
		});

		dialog.setNegativeButton(getContext().getResources().getString(com.pellavio.login.R.string.L_ACTION_CANCEL), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		dialog.show();
	}

	/**
	 * Runs last in onCreate, after the views exist. It replaces any open hours already on a
	 * restaurant passed to the constructor.
	 */
	private void initTimeOpenClose() {
		// These are 24-hour picker presets: 9 for opening and 21 for closing.
		currentOpenHourSelected = 9;
		currentOpenMinuteSelected = 0;
		timeAMOpen = "AM";
		((Button) findViewById(R.id.textGioMoCua)).setText(getContext().getResources().getString(R.string.ADD_NEW_PLACE_MORE_INFO_DIALOG_OPENTIME) + " (9:00 AM)");
		currentCloseHour = 21;
		currentCloseMinute = 0;
		((Button) findViewById(R.id.textGioDongCua)).setText(getContext().getResources().getString(R.string.ADD_NEW_PLACE_MORE_INFO_DIALOG_CLOSETIME) + " (9:00 PM)");
		// Stores a default 9:00 AM to 9:00 PM range on the restaurant and in timeRange, so a time
		// the user never picks keeps its default. These values match the 9/0 and 21/0 picker presets set above.
		timeRange.setFrom("9:00 AM");
		timeRange.setTo("9:00 PM");
		restaurant.setOpenHours(new ArrayList<TimeRange>(Arrays.asList(new TimeRange[] { new TimeRange("9:00 AM", "9:00 PM") })));

	}

	/**
	 * AM or PM of the last chosen open time, set by the defaults and by the open-time handler.
	 */
	String timeAMOpen = "AM";

	/**
	 * Works like the close-time handler but fills timeRange's start. It also blocks focus on the
	 * picker's child views, so the hour and minute fields cannot take keyboard focus, and it
	 * dismisses the dialog itself on Choose and Cancel.
	 */
	public void onClick_ChonGioMoCua(final View v) {
		final View view = getLayoutInflater().inflate(R.layout.choose_time, null, false);

		AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
		dialog.setView(view);
		dialog.setTitle(getContext().getResources().getString(R.string.ADD_NEW_PLACE_MORE_INFO_DIALOG_OPENTIME));

		if (currentOpenHourSelected != -1) {
			((TimePicker) view.findViewById(R.id.TimePicker01)).setCurrentHour(currentOpenHourSelected);
			((TimePicker) view.findViewById(R.id.TimePicker01)).setCurrentMinute(currentOpenMinuteSelected);
		}

		((TimePicker) view.findViewById(R.id.TimePicker01)).setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
		dialog.setPositiveButton(getContext().getResources().getString(R.string.ADD_NEW_PLACE_MORE_INFO_DIALOG_CHOOSE), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				currentOpenHourSelected = ((TimePicker) view.findViewById(R.id.TimePicker01)).getCurrentHour();
				currentOpenMinuteSelected = ((TimePicker) view.findViewById(R.id.TimePicker01)).getCurrentMinute();

				timeAMOpen = "AM";
				if (currentOpenHourSelected >= 12)
					timeAMOpen = "PM";

				int currentOpenHourSelected_12 = currentOpenHourSelected;
				// Same conversion as for closing: 13:40 becomes "01:40 PM", and 12:00 stays "12:00
				// PM".
				if (currentOpenHourSelected > 12)
					currentOpenHourSelected_12 = (currentOpenHourSelected % 12);

				String textHour = "" + (currentOpenHourSelected_12 < 10 ? "0" + currentOpenHourSelected_12 : currentOpenHourSelected_12);
				String textMinute = "" + (currentOpenMinuteSelected < 10 ? "0" + currentOpenMinuteSelected : currentOpenMinuteSelected) + "";

				timeRange.setFrom(textHour + ":" + textMinute + " " + timeAMOpen);
				((Button) v).setText(getContext().getResources().getString(R.string.ADD_NEW_PLACE_MORE_INFO_DIALOG_OPENTIME) + " (" + textHour + ":" + textMinute + " " + timeAMOpen + " )");
				dialog.dismiss();
			}
		});

		dialog.setNegativeButton(getContext().getResources().getString(com.pellavio.login.R.string.L_ACTION_CANCEL), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Same flow as the facility list, with a different row layout. Done empties selectedPurpose in
	 * place and refills it, rebuilds the label, and passes the comma-joined ids to
	 * restaurant.setPurpose.
	 */
	public void onClick_ChonMucDich(View v) {

		listPurpose.clear();

		final ListItemDialog dialog = new ListItemDialog(getContext());
		if (GlobalData.getInstance().getCurrentDomain() != null)
			for (Property property : GlobalData.getInstance().getCurrentDomain().getFoodPurposes()) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("Text", property.getName());
				item.put("Value", property.getId());
				item.put("Selected", false);
				listPurpose.add(item);
			}

		if (selectedPurpose != null)
			for (Property place : selectedPurpose) {
				for (HashMap<String, Object> item : listPurpose) {
					if (place.getId().equalsIgnoreCase(item.get("Value").toString())) {
						item.put("Selected", true);
					}
				}
			}

		dialog.setFilterForFields("Text");
		dialog.setTitle(R.string.TITLE_PURPOSE);
		dialog.setIcon(R.drawable.filter_purpose).setLeftButton(getContext().getResources().getString(com.pellavio.login.R.string.L_ACTION_CANCEL), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}).setRightButton(getContext().getResources().getString(com.pellavio.base.R.string.L_ACTION_COMPLETE), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// selectedPurpose starts as an empty list, so normally the existing list is
				// cleared rather than replaced.
				if (selectedPurpose == null) {
					selectedPurpose = new ArrayList<Property>();
				} else
					selectedPurpose.clear();

				TextView txtMucDichDaChon = ((TextView) findViewById(R.id.txtMucDichDaChon));
				txtMucDichDaChon.setText("");

				String listMucDich = "";
				for (HashMap<String, Object> item : dialog.getDataFilter()) {
					if ((Boolean) item.get("Selected")) {
						txtMucDichDaChon.setText("" + txtMucDichDaChon.getText() + item.get("Text") + ". ");
						Property selectedItem = new Property();
						// Ids are joined in dialog order. For example, checked ids 2 and 5 give
						// "2,5".
						if (listMucDich.length() == 0)
							listMucDich = item.get("Value").toString();
						else
							listMucDich = listMucDich + "," + item.get("Value").toString();
						selectedItem.setId(item.get("Value").toString());
						selectedItem.setName(item.get("Text").toString());
						selectedPurpose.add(selectedItem);
					}
				}
				// An empty selection leaves the restaurant's purpose unchanged, although the label
				// and selectedPurpose are already cleared.
				if (listMucDich.length() > 0)
					restaurant.setPurpose(listMucDich);
				dialog.dismiss();
			}
		}).setAdapter(R.layout.single_list_item_selectable, listPurpose, new String[] { "Text", "Selected" }, new int[] { R.id.txtTextItem, R.id.chkSelectBox }, new ListItemDialog.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int pos, HashMap<String, Object> itemSelected) {
				itemSelected.put("Selected", !(Boolean) itemSelected.get("Selected"));
				dialog.refresh();
			}
		}).show();
	}

	/**
	 * Khi click Hoàn thành
	 * 
	 * @param v
	 */
	public void onClick_HoanThanh(View v) {
		// The inputs are read untrimmed and passed on as-is, including empty strings.
		String phoneNumber = ((EditText) findViewById(R.id.inputPhoneNumber)).getText().toString();
		String website = ((EditText) findViewById(R.id.inputWebsite)).getText().toString();
		String giathapnhat = ((EditText) findViewById(R.id.inputGiaThapNhat)).getText().toString();
		String giacaonhat = ((EditText) findViewById(R.id.inputGiaCaoNhat)).getText().toString();
		String succhua = ((EditText) findViewById(R.id.inputSucChua)).getText().toString();

		// The values are copied in HashMap iteration order, which need not match the order of the
		// rows. When there are no entries, the restaurant's list is left untouched.
		if (resInfoFieldItems != null && resInfoFieldItems.size() > 0) {
			ArrayList<ResInfoFieldItem> resInfoItemArray = new ArrayList<ResInfoFieldItem>();
			ResInfoFieldItem item;
			for (Iterator<ResInfoFieldItem> iterator = resInfoFieldItems.values().iterator(); iterator.hasNext();) {
				item = iterator.next();

				resInfoItemArray.add(item);
			}

			restaurant.setListResInfoItems(resInfoItemArray);
		}

		// addPhone is called even when the phone input is empty.
		restaurant.addPhone(phoneNumber);
		restaurant.setWebSite(website);
		restaurant.setMinPrice(giathapnhat);
		restaurant.setMaxPrice(giacaonhat);
		restaurant.setCapacity(succhua);

		// The open hours are replaced only when both ends are set. initTimeOpenClose fills
		// timeRange with the default range, so a single picked time is saved with the other
		// end's default.
		if (!TextUtils.isEmpty(timeRange.getFrom()) && !TextUtils.isEmpty(timeRange.getTo()))
			restaurant.setOpenHours(new ArrayList<TimeRange>(Arrays.asList(new TimeRange[] { timeRange })));
		// The results stay on the restaurant object; the dialog itself hands nothing back.
		dismiss();
	}

	/**
	 * Edits the short description in a separate text dialog prefilled with the field's text. Only
	 * non-blank, trimmed text updates both the field and restaurant.setShortDesc, so blank input
	 * keeps the old value.
	 */
	public void onClick_MoTaNgan(final View v) {
		InputTextDialog inputDialog = new InputTextDialog(getContext()) {

			@Override
			public void onClick_Ok(String text) {
				String s = text.trim();
				if (s.length() > 0) {
					((EditText) v).setText(s);
					restaurant.setShortDesc(s.trim());
				}
			}
		};
		inputDialog.setContent(((EditText) v).getText().toString());
		inputDialog.setTitle(getContext().getResources().getString(R.string.ADD_NEW_PLACE_MORE_INFO_DIALOG_INPUTCONTENT));
		inputDialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The feature request must come before setContentView, because Android rejects window
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_new_place_more_info);
		LayoutParams lp = this.getWindow().getAttributes();
		lp.width = LayoutParams.FILL_PARENT;

		setCancelable(true);
		((TextView) findViewById(R.id.inputGiaThapNhat)).setHint(String.format(getContext().getString(R.string.TEXT_FORMAT_LOWEST_PRICE), CurrencyUtils.getCurrenyCurrency()));
		((TextView) findViewById(R.id.inputGiaCaoNhat)).setHint(String.format(getContext().getString(R.string.TEXT_FORMAT_HIGHEST_PRICE), CurrencyUtils.getCurrenyCurrency()));
		findViewById(R.id.textGioMoCua).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClick_ChonGioMoCua(v);
			}
		});

		findViewById(R.id.textGioDongCua).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClick_ChonGioDongCua(v);
			}
		});

		findViewById(R.id.llTienIch).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClick_ChonCacTienIch(v);
			}
		});

		findViewById(R.id.buttonOk).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Hides the soft keyboard from the focused view's window before finishing, so the
				// keyboard does not stay open after the dialog closes.
				View view = getCurrentFocus();
				if (view != null && view.isFocused()) {
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				}
				onClick_HoanThanh(v);
			}
		});

		findViewById(R.id.buttonCancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				View view = getCurrentFocus();
				if (view != null && view.isFocused()) {
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				}

				dismiss();
			}
		});

		// Both calls look up views, so they must follow setContentView. initTimeOpenClose runs
		// last, so its defaults are in place before any picker opens.
		generaterResInfoUI();

		initTimeOpenClose();
	}
}
