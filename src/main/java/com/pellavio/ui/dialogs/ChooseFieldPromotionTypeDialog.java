/*
 * Lets the user tick items of a Field in a checklist and keeps the ticked rows in a selection list
 * that the caller may pass in. The constructor stores its arguments before initViews, initData and
 * initEvents run in that order, because initData needs both the list view and the caller's
 * selection. Each tap flips a row's checkBox value, adds the row to or removes it from the
 * selection, and refreshes the adapter. It then reports to the listener with comma-joined ids and
 * names. When the caller passes a list, taps change that same list, and the OK button only
 * dismisses.
 */
package com.pellavio.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.pellavio.common.model.Field;
import com.pellavio.common.model.FieldItem;
import com.pellavio.id.activity.R;
import com.pellavio.ui.adapters.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ChooseFieldPromotionTypeDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private Field mField;
    private ListView listItem;
    private Button btnOk;
    /**
     * One map per row with keys id, checkBox and txtNameField; checkBox holds a Boolean that
     * drives both the adapter and the tap logic.
     */
    private ArrayList<HashMap<String, Object>> data;
    /**
     * Selected rows, matched against data by the id key; taps add the row map itself, so later
     * checkBox changes show through here as well.
     */
    private ArrayList<HashMap<String, Object>> listItemSelected;
    private SimpleAdapter adapter;
    private OnItemClickListener mOnItemClickListener;

    public static String TAG = ChooseFieldPromotionTypeDialog.class.getSimpleName();
    public static final int SINGLE_CHOISE = 1;
    public static final int MULTI_CHOISE = 0;

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    public ChooseFieldPromotionTypeDialog(Context context, Field field, ArrayList<HashMap<String, Object>> listItemSelected) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater=LayoutInflater.from(context);
        View view=inflater.inflate(R.layout.choose_field_promotion_type_dialog, null);
        this.setContentView(view);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mContext = context;
        mField = field;
        this.listItemSelected = listItemSelected;
        initViews();
        initData();
        initEvents();
    }

    protected void initViews(){
        listItem = (ListView) findViewById(R.id.listItem);
        btnOk= (Button) findViewById(R.id.btnOk);
    }

    protected void initData() {
        data = new ArrayList<HashMap<String, Object>>();
        // A null selection is replaced by an empty list so that tap handling and the two join
        // methods can use it without checks.
        if(listItemSelected == null)
            listItemSelected = new ArrayList<HashMap<String, Object>>();

        ArrayList<FieldItem> listFields = mField.getListFieldItem();
        // When the field has no item list, no adapter is set and the dialog shows an empty list.
        if(listFields != null) {
            for (FieldItem fieldItem : listFields) {
                HashMap<String, Object> item = new HashMap<String, Object>();
                item.put("id", fieldItem.getId());
                // Only id is in the new map at this point, which is all containsListItemSelected
                // reads.
                item.put("checkBox", containsListItemSelected(item));
                item.put("txtNameField", fieldItem.getName());
                data.add(item);
            }

            String[] from = {"checkBox", "txtNameField"};
            adapter = new SimpleAdapter(mContext, data, R.layout.list_field_promotion_type_item, from, new int[]{R.id.checkBox, R.id.txtNameField});
            listItem.setAdapter(adapter);
        }
    }

    protected void initEvents(){
        listItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                HashMap<String, Object> item = data.get(position);
                boolean isChecked = (Boolean)item.get("checkBox");
                if(!isChecked) {
                    listItemSelected.add(item);
                } else {
                    listItemSelected.remove(item);
                }
                // The flipped value is written after the add or remove, so a newly added row ends
                // up checked inside the selection too.
                data.get(position).put("checkBox", !isChecked);
                adapter.notifyDataSetChanged();

                if(mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(view, position, item, listItemSelected, getIdSelected(), getNameSelected());
            }
        });

        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnOk:
                this.dismiss();
                break;
        }
    }

    private boolean containsListItemSelected(HashMap<String, Object> item){
        boolean isSelected = false;
        if(listItemSelected == null || listItemSelected.size() == 0)
            return false;

        for(HashMap<String, Object> m : listItemSelected){
            // Matching uses equals on the id values, and the first match ends the loop.
            if(item.get("id").equals(m.get("id"))){
                isSelected = true;
                break;
            }
        }
        return isSelected;
    }

    public void setListItemSelected(ArrayList<HashMap<String, Object>> listItemSelected) {
        this.listItemSelected = listItemSelected;
    }

    public String getIdSelected(){
        if(listItemSelected.size() == 0)
            return "";

        String strId = "";
        for(HashMap<String, Object> m : listItemSelected){
            String value = m.get("id").toString();
            strId += "," + value;
        }
        // Each id is prefixed with a comma and the leading one is stripped: ids 3 and 7 build
        // ",3,7" and return "3,7".
        strId = strId.replaceFirst(",", "");
        return strId;
    }

    public String getNameSelected(){
        if(listItemSelected.size() == 0)
            return "";

        String strId = "";
        for(HashMap<String, Object> m : listItemSelected){
            String value = m.get("txtNameField").toString();
            strId += ", " + value;
        }
        // Same scheme with comma and space: names Rice and Noodles give "Rice, Noodles".
        strId = strId.replaceFirst(", ", "");
        return strId;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }



    /**
     * Called after each tap with the tapped row, the whole selection, and its ids and names joined
     * as in getIdSelected and getNameSelected.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, HashMap<String, Object> data,
                         ArrayList<HashMap<String, Object>> listItemSelected, String id, String name);
    }

}
