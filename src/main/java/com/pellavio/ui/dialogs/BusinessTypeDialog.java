/*
 * Lets the user pick business types from a searchable list grouped by domain and hands the picks
 * to the subclass through onDone. The constructor turns the current country's domains into one
 * flat list of maps: a separator row per domain followed by its property rows. It then marks the
 * rows whose ids are in the given selection. Taps toggle a row's Selected flag and colour, and
 * typing swaps the adapter's data for a filtered list of the same map objects. Done rebuilds the
 * selection from the flags in the full list; Cancel closes without calling onDone.
 */
package com.pellavio.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Domain;
import com.pellavio.common.model.Property;
import com.pellavio.id.activity.R;
import com.pellavio.ui.adapters.SimpleAdapter;
import com.pellavio.utils.AccentRemover;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BusinessTypeDialog extends Dialog implements android.view.View.OnClickListener {

    private Context context;
    private SimpleAdapter adapter;
    private ListView list;
    /**
     * Copy of the caller's pre-selection, later reused to hold the result of getSelectedType;
     * stays null when the caller passed null.
     */
    private ArrayList<Property> selectedKOP;
    private TextView txtEmpty;
    private EditText filterText = null;
    private ImageView btnClear;
    private Button btnCancel;
    private Button btnDone;
    /**
     * The full unfiltered row list, where each row is a map keyed by Text, Value, Selected and
     * redText, or by Separater for a domain header. Filtered lists reuse these same map objects,
     * so a toggle made while filtering shows up here too.
     */
    private ArrayList<HashMap<String, Object>> listKOP;

    /**
     * Called by Done with the rebuilt selection just before the dialog is dismissed.
     */
    public abstract void onDone(ArrayList<Property> result);

    private int listWidth;

    public BusinessTypeDialog(Context context,
                              List<Property> listHasSelected) {
        super(context);
        this.context = context;

        if (listHasSelected != null) {
            // Copied so that later changes to the caller's list and the clear in getSelectedType
            // do not affect each other.
            selectedKOP = new ArrayList<>(listHasSelected);
        }
        if (listKOP == null) {
            listKOP = new ArrayList<>();
        } else {
            listKOP.clear();
        }
        // The first key and id arrays bind item rows: Text and redText both go to textListName and
        // Selected to the checkbox. The second pair binds header rows to txtSeparater.
        adapter = new SimpleAdapter(context,
                listKOP, R.layout.simple_list_stick_item,
                new String[]{"Text", "Selected", "redText"},
                new int[]{R.id.textListName, R.id.chkRestaurantAddedToList,
                        R.id.textListName},
                R.layout.separater_list_loai_dia_diem, new String[]{"Separater"},
                new int[]{R.id.txtSeparater});

        // Requires GlobalData to have a current country with a domain list; a null there throws
        // during construction.
        List<Domain> listDomain = GlobalData.getInstance().getCurrentCountry()
                .getListDomain();
        for (int i = 0; i < listDomain.size(); i++) {
            Domain domain = listDomain.get(i);
            // Each domain header starts from adapter.getSeparator() and gets the domain name under
            // Separater.
            HashMap<String, Object> item = adapter.getSeparator();
            item.put("Separater", domain.getName());
            listKOP.add(item);
            List<Property> listProperty = domain.getResTypes();
            for (Property property : listProperty) {
                item = new HashMap<>();
                // Three leading spaces indent the name under its header; they stay in Text and are
                // trimmed away again when filtering.
                item.put("Text", "   "
                        + property.getName());
                // Value holds the id used for pre-selection matching and in the result.
                item.put("Value", property.getId());
                item.put("Selected", false);
                item.put("redText", ContextCompat.getColor(context,
                                com.pellavio.base.R.color.micro_site_title));

                listKOP.add(item);
            }
        }

        // Each pre-selected id is compared case-insensitively with every row's Value, and rows
        // with no Value are skipped. For example, an id "ab" marks a row whose Value is "AB".
        if (selectedKOP != null) {
            for (Property place : selectedKOP) {
                for (HashMap<String, Object> hashMap : listKOP) {
                    if (hashMap.get("Value") != null
                            && place.getId().equalsIgnoreCase(
                            hashMap.get("Value").toString())) {
                        hashMap.put("Selected", true);
                        // A selected row gets the ecard_standard_bg colour and an unselected one
                        // micro_site_title; the click handler keeps the colour in step with
                        // Selected.
                        hashMap.put("redText", ContextCompat.getColor(context
                                ,com.pellavio.base.R.color.ecard_standard_bg));
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_business_type);
        btnClear = (ImageView) findViewById(R.id.btnClear);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnDone = (Button) findViewById(R.id.btnDone);
        filterText = (EditText) findViewById(R.id.edit_search);
        filterText.addTextChangedListener(filterTextWatcher);
        txtEmpty = (TextView) findViewById(R.id.txtEmpty);
        list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                @SuppressWarnings("unchecked")
                HashMap<String, Object> itemSelected = (HashMap<String, Object>) adapter
                        .getItem(position);
                // separator rows carry no selection flag
                if (itemSelected.get("Selected") != null) {
                    if ((boolean) itemSelected.get("Selected")) {
                        itemSelected.put("Selected", false);
                        itemSelected.put("redText", ContextCompat.getColor(
                                        context, com.pellavio.base.R.color.micro_site_title));
                    } else {
                        itemSelected.put("Selected", true);
                        itemSelected.put("redText", ContextCompat.getColor(
                                        context, com.pellavio.base.R.color.ecard_standard_bg));
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        btnCancel.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        btnClear.setOnClickListener(this);
    }

    private ArrayList<Property> getSelectedType() {
        if (selectedKOP == null) {
            // The same list object is cleared and refilled, so a list handed to an earlier onDone
            // call changes too.
            selectedKOP = new ArrayList<>();
        } else {
            selectedKOP.clear();
        }
        // Walks the full list rather than the filtered one, so selections hidden by the current
        // search are still returned, in list order.
        for (HashMap<String, Object> hashMap : listKOP) {
            if (hashMap.get("Selected") != null) {
                if ((boolean) hashMap.get("Selected")) {
                    Property selectedItem = new Property();
                    selectedItem.setId(hashMap.get("Value")
                            .toString());
                    // The name is taken from Text as stored, leading spaces included.
                    selectedItem.setName(hashMap.get("Text")
                            .toString());
                    selectedKOP.add(selectedItem);
                }
            }
        }
        return selectedKOP;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDone:
                onDone(getSelectedType());
                dismiss();
                break;
            case R.id.btnClear:
                // Emptying the text fires the watcher, which restores the full list and hides this
                // button again.
                filterText.setText("");
                btnClear.setVisibility(View.GONE);
                break;
            case R.id.btnCancel:
                // Flags toggled since the dialog opened stay on these rows, because Cancel does
                // not reset them.
                dismiss();
                break;

            default:
                break;
        }
    }

    private TextWatcher filterTextWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s)) {
                btnClear.setVisibility(View.GONE);
            } else {
                btnClear.setVisibility(View.VISIBLE);
            }
            // Filtering always starts from the full list, so each keystroke recomputes the result
            // instead of narrowing the previous one.
            adapter.setData(filterByString(s.toString()));
            adapter.notifyDataSetChanged();
            // With no matches the list becomes INVISIBLE, keeping its space, and the empty message
            // is shown.
            if (adapter.isEmpty()) {
                txtEmpty.setVisibility(View.VISIBLE);
                list.setVisibility(View.INVISIBLE);
            } else {
                txtEmpty.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    };

    private ArrayList<HashMap<String, Object>> filterByString(String s) {
        ArrayList<HashMap<String, Object>> listFiltered = new ArrayList<>();

        if (TextUtils.isEmpty(s)) {
            // An empty query returns listKOP itself, headers included, so the adapter shows the
            // same list object that clicks and getSelectedType work on.
            listFiltered = listKOP;
        } else {
            for (HashMap<String, Object> item : listKOP) {
                // Rows without a Text key are left out of any non-empty search.
                if (item.containsKey("Text")) {
                    String itemName = item.get("Text").toString();
                    String filteredName = minimizeString(itemName);
                    String keyword = minimizeString(s);

                    String accentItemName = AccentRemover
                            .removeAccent(itemName);
                    String accentFilteredName = minimizeString(accentItemName);

                    // A row matches when the trimmed lowercase keyword appears in its trimmed
                    // lowercase name, or when the same holds after AccentRemover.removeAccent is
                    // applied to both. For example, "   Bar" becomes "bar" and the keyword " BA "
                    // becomes "ba", which matches.
                    if (filteredName.contains(keyword)
                            || accentFilteredName.contains(AccentRemover
                            .removeAccent(minimizeString(s)))) {
                        listFiltered.add(item);
                    }
                }
            }
        }
        return listFiltered;
    }

    private String minimizeString(String string) {
        // toLowerCase without a Locale uses the device's default locale.
        return string.toLowerCase().trim();
    }
}
