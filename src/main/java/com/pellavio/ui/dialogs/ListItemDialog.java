/*
 * Shows a list of HashMap rows in a dialog, with an optional title icon, left and right buttons
 * and an inline text search. data keeps the full list and data_filter the rows on screen; every
 * adapter set here reads data_filter, so clicks and getItemAtIndex index the filtered rows.
 * setAdapter must run before search or back is used, since both touch data, data_filter and
 * adapter. setFilterForFields names the map keys the search compares and reveals the search icon.
 * Tapping that icon swaps the title for a text field that refilters on every edit, and the back
 * icon restores the full list.
 */
package com.pellavio.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellavio.id.activity.R;
import com.pellavio.ui.adapters.SimpleAdapter;
import com.pellavio.utils.AccentRemover;

import java.util.ArrayList;
import java.util.HashMap;

public class ListItemDialog extends Dialog {
	public static final int SINGLE_CHOISE = 1;
	public static final int MULTI_CHOISE = 0;
	private String[] dataField;
	private EditText editText;
	private ImageView iconSearch,btnClear ;
	private View contentView;
	private ListView listItem;
	private Button leftButton, rightButton;
	private SimpleAdapter adapter;
	private ArrayList<HashMap<String, Object>> data, data_filter;
	/**
	 * True while the search field is open; an item click in the first setAdapter form uses it to
	 * hide the keyboard once.
	 */
	private boolean isTypeSearch = false;
	private TextView txtEmpty;
	public ListItemDialog(Context context) {
		this(context, 0);
	}

	/**
	 * Inflates the layout with the given theme; a theme of 0 uses the default dialog theme.
	 */
	public ListItemDialog(Context context, int theme) {
		super(context, theme);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		contentView = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
		setContentView(contentView);
		// The width is set on the window attributes before the dialog is shown, making it as wide
		// as the screen.
		getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
		listItem = (ListView) contentView.findViewById(R.id.listItem);
		leftButton = (Button) contentView.findViewById(R.id.cancelButton);
		rightButton = (Button) contentView.findViewById(R.id.okButton);
		// Both buttons start hidden; setLeftButton and setRightButton reveal them along with their
		// panel.
		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		editText = ((EditText) contentView.findViewById(R.id.edittextSearchFilter));
		iconSearch = ((ImageView) contentView.findViewById(R.id.imgSeachFilter));
		iconSearch.setOnClickListener(v -> onClick_SearchFilter());


		btnClear = (ImageView) this.findViewById(R.id.btnClear);
		contentView.findViewById(R.id.imgBackIcon).setOnClickListener(v -> {
            onBack_SearchFilter(v);
            // isTypeSearch is reset after the filter is torn down, so a later item click skips the
            // keyboard hide.
            isTypeSearch = false;
        });
		txtEmpty = (TextView) this.findViewById(R.id.txtEmpty);
		// Emptying the field makes the search watcher restore every row.
		btnClear.setOnClickListener(v -> editText.setText(""));
	}


	@Override
	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		super.setOnCancelListener(listener);
	}
	@Override
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		super.setOnDismissListener(listener);
	}
	
	
	private String convertViToEnString(String value) {
		// Only lowercases; the caller passes the result through AccentRemover as well.
		return value.toLowerCase();
	}
	public ArrayList<HashMap<String, Object>> getDataFilter() {
		return data_filter;
	}
	public HashMap<String, Object> getItemAtIndex(int index) {
		// Indexes the filtered rows, so the index matches list positions while a search is active.
		return data_filter.get(index);
	}


	public int getPositionForView(View v) {
		return listItem.getPositionForView(v);
	}
	
	protected void hideSoftKeyboard() {
		((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				editText.getWindowToken(), 0);
	}
	private void onBack_SearchFilter(View v) {
		contentView.findViewById(R.id.titleText).setVisibility(View.VISIBLE);
		contentView.findViewById(R.id.titleIcon).setVisibility(View.GONE);
		contentView.findViewById(R.id.edittextSearchFilter).setVisibility(View.GONE);
		contentView.findViewById(R.id.imgBackIcon).setVisibility(View.GONE);
		hideSoftKeyboard();

		// Refills data_filter in place rather than replacing it, because the adapter holds that
		// same list.
		data_filter.clear();
		data_filter.addAll(data);
		adapter.notifyDataSetChanged();
		iconSearch.setVisibility(View.VISIBLE);
		btnClear.setVisibility(View.GONE);
		// Clearing the text also fires any attached watcher, which refills data_filter from data
		// again.
		editText.setText("");
	}
	private void onClick_SearchFilter() {
		isTypeSearch = true;
		contentView.findViewById(R.id.titleText).setVisibility(View.GONE);
		contentView.findViewById(R.id.titleIcon).setVisibility(View.GONE);
		iconSearch.setVisibility(View.GONE);
		editText.setVisibility(View.VISIBLE);
		contentView.findViewById(R.id.imgBackIcon).setVisibility(View.VISIBLE);
		// Focus goes to the field before the keyboard is forced open, so the keys type into it.
		editText.requestFocus();
		showSoftKeyboard(editText);

		((EditText) contentView.findViewById(R.id.edittextSearchFilter)).addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void afterTextChanged(final Editable s) {
				if (TextUtils.isEmpty(s)) {
					btnClear.setVisibility(View.GONE);
				} else {
					btnClear.setVisibility(View.VISIBLE);
				}
				// Each edit rebuilds data_filter from data in place. An empty query copies every
				// row back. Otherwise a row is added when any listed field, lowercased and passed
				// through AccentRemover, contains the query treated the same way. With fields name
				// and code both matching, the break keeps the row from being added twice.
				data_filter.clear();
				if (TextUtils.isEmpty(s)) {
					data_filter.addAll(data);
					adapter.notifyDataSetChanged();
				} else {
					adapter.notifyDataSetChanged();

					// search chỉ thực hiện khi dataField != null,dataField đc set khi thực hiện VD: setFilterForFields("name")
					if (dataField != null) {
						for (int i = 0; i < data.size(); i++) {
							HashMap<String, Object> item = data.get(i);
							for (String field : dataField) {
								// Every row must hold a value under each listed key, since
								// toString is called on it directly.
								String value = item.get(field).toString();
								if (AccentRemover.removeAccent(convertViToEnString(value).toLowerCase()).contains(
										AccentRemover.removeAccent(s.toString().toLowerCase()))) {
									data_filter.add(item);
									adapter.notifyDataSetChanged();
									break;
								}
							}
						}
					}
				}
				// An empty result hides the list as INVISIBLE, keeping its space, and shows
				// txtEmpty in its place.
				if (data_filter.size() == 0) {
					txtEmpty.setVisibility(View.VISIBLE);
					listItem.setVisibility(View.INVISIBLE);
				} else {
					txtEmpty.setVisibility(View.GONE);
					listItem.setVisibility(View.VISIBLE);
				}
			}
        });
    }
	public void refresh() {
		adapter.notifyDataSetChanged();
	}
	
	public ListItemDialog setAdapter(int layoutID, ArrayList<HashMap<String, Object>> data, String[] fields, int[] layoutFields, final OnItemClickListener eventClick) {
		// data_filter starts as a copy of data, so filtering never removes rows from the caller's
		// list; data itself is kept by reference as the source for refills.
		data_filter = new ArrayList<HashMap<String, Object>>();
		data_filter.addAll(data);
		adapter = new SimpleAdapter(getContext(), data_filter, layoutID, fields, layoutFields);
		listItem.setAdapter(adapter);
		this.data = data;
		
		// The position is relative to data_filter, so the callback receives the row actually
		// tapped even while the list is filtered.
		listItem.setOnItemClickListener((parent, v, pos, id) -> {
            if(isTypeSearch) {
                isTypeSearch = false;
                hideSoftKeyboard();
            }
            eventClick.onItemClick(v, pos, data_filter.get(pos));
        });
		return this;
	}
	
	/**
	 * This version does not reset isTypeSearch or hide the keyboard on a click. The supplied
	 * adapter is given data_filter, so it shows the filtered rows that a click passes on.
	 */
	public ListItemDialog setAdapter(SimpleAdapter adapter, ArrayList<HashMap<String, Object>> data, final OnItemClickListener eventClick) {
		// Unlike the other form, the adapter is attached first and only afterwards pointed at
		// data_filter through setData.
		this.adapter = adapter;
		listItem.setAdapter(adapter);
		this.data = data;
		
		data_filter = new ArrayList<HashMap<String, Object>>();
		data_filter.addAll(data);
		adapter.setData(data_filter);
		listItem.setOnItemClickListener((parent, v, pos, id) -> eventClick.onItemClick(v, pos, data_filter.get(pos)));
		return this;
	}
	public void setFilterForFields(String... datafield) {
		// Keys looked up in each row map; the search icon becomes visible only once fields are
		// set.
		dataField = datafield;
		this.contentView.findViewById(R.id.imgSeachFilter).setVisibility(View.VISIBLE);
	}
	
	public ListItemDialog setIcon(int resid) {
		// Passing -1 hides the icon instead of loading a resource.
		if (resid == -1) {
			this.contentView.findViewById(R.id.titleIcon).setVisibility(View.GONE);
		} else {
			((ImageView) this.contentView.findViewById(R.id.titleIcon)).setImageResource(resid);
		}
		return this;
	}
	
	public ListItemDialog setLeftButton(String buttonText, final View.OnClickListener eventClick) {
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText(buttonText);
		leftButton.setOnClickListener(eventClick);
		// Setting either button reveals the shared button panel.
		this.contentView.findViewById(R.id.dialogButtonPanel).setVisibility(View.VISIBLE);
		return this;
	}
	
	public ListItemDialog setRightButton(String buttonText, View.OnClickListener eventClick) {
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(buttonText);
		rightButton.setOnClickListener(eventClick);
		this.contentView.findViewById(R.id.dialogButtonPanel).setVisibility(View.VISIBLE);
		return this;
	}
	
	/**
	 * Writes into the layout's titleText, since the window's own title bar is turned off.
	 */
	@Override
	public void setTitle(CharSequence title) {
		((TextView) this.contentView.findViewById(R.id.titleText)).setText(title);
	}
	
	@Override
	public void setTitle(int id) {
		((TextView) this.contentView.findViewById(R.id.titleText)).setText(id);
	}
	
	/**
	 * SHOW_FORCED keeps the keyboard open until it is hidden explicitly, as hideSoftKeyboard
	 * does.
	 */
	protected void showSoftKeyboard(EditText input) {
		((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
				InputMethodManager.SHOW_FORCED, 0);
	}
	
	public interface OnItemClickListener {
		public void onItemClick(View view, int position, HashMap<String, Object> obj);
	}
}
