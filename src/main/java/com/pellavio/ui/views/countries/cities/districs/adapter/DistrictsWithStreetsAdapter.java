/*
 * Turns a list of District objects into an ExpandableListView, with each district as a group and
 * its streets as the children. The highlighting comes from the data rather than from a selection:
 * a district name is colored, and a street's checkbox is ticked, when that item's place count is
 * above zero. Row taps and taps on the expand control are reported as positions through
 * IStreetAction, and the receiver looks up the objects and handles expansion. The list is the
 * caller's own instance, so the caller changes it and then calls notifyDataSetChanged.
 */
package com.pellavio.ui.views.countries.cities.districs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.model.District;
import com.pellavio.common.model.Street;
import com.pellavio.id.activity.R;

import java.util.List;

public class DistrictsWithStreetsAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<District> _listDataHeader;
    /**
     * A value of -1 means nothing is selected; the fields change only through setSelectGroup and
     * setSelectChild.
     */
    int selectGroup=-1;
    int selectChild=-1;
    public IStreetAction iStreetAction;
    /**
     * When false, the expand control is hidden in every group row that is drawn afterwards.
     */
    private boolean showStreetCount=true;

    public DistrictsWithStreetsAdapter(Context context, List<District> listDataHeader, IStreetAction iStreetAction) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this.iStreetAction = iStreetAction;
    }

    public void setSelectGroup(int selectGroup) {
        this.selectGroup = selectGroup;
    }

    public void setSelectChild(int selectChild) {
        this.selectChild = selectChild;
    }

    /**
     * Only positions are passed, so the receiver must index a list with the same order as this
     * adapter's list.
     */
    public interface IStreetAction {
        void onSelectStreet(int group, int child);

        void onSelectDistrict(int group);

        void onExpand(int group);
    }

    @Override
    public Street getChild(int groupPosition, int childPosititon) {
        // Out-of-range positions throw; the list view asks only for positions below getGroupCount
        // and getChildrenCount.
        return this._listDataHeader.get(groupPosition).getStreets().get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are only positions and change when the list changes, which is why hasStableIds
        // returns false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final Street street = getChild(groupPosition, childPosition);

        LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is ignored, so no listener or
        // checked state carries over from a recycled row. With a null parent, the root layout
        // params from the XML are not applied.
        convertView = infalInflater.inflate(R.layout.item_street_filter, null);
        ChildViewHolder childViewHolder=new ChildViewHolder(convertView);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iStreetAction.onSelectStreet(groupPosition, childPosition);
            }
        });

        // For example, a street with place count 3 shows as checked, and one with 0 shows as
        // unchecked, whatever its earlier state was.
        if (street.getPlaceCount()>0){
            childViewHolder.chkIsSelected.setChecked(true);
        }else{
            childViewHolder.chkIsSelected.setChecked(false);
        }

        childViewHolder.txtStreetName.setText(street.getName());

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // getStreets() must not return null, or this method and getChild throw.
        return this._listDataHeader.get(groupPosition).getStreets().size();
    }

    @Override
    public District getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Looks up the group row's subviews once for each inflated row.
     */
    static class ParentViewHolder {

        private TextView txtDistricName;
        private TextView tvStreetCount;
        private View childexpand;
        private ImageView arrow;

        View itemView;
        public ParentViewHolder(View itemView) {
            this.itemView = itemView;
            txtDistricName=findId(R.id.txtDistricName);
            tvStreetCount=findId(R.id.tvStreetCount);
            childexpand=findId(R.id.childexpand);
            arrow=findId(com.pellavio.deliverynow.R.id.arrow);

        }

        private <V> V findId(int id) {
            return (V) itemView.findViewById(id);
        }
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final District district = getGroup(groupPosition);

        LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = infalInflater.inflate(R.layout.new_district_item, null);
        ParentViewHolder viewHolder=new ParentViewHolder(convertView);

        // With showStreetCount false, the only way to trigger onExpand from a row is gone.
        viewHolder.childexpand.setVisibility(showStreetCount ? View.VISIBLE : View.GONE);
        viewHolder.childexpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iStreetAction.onExpand(groupPosition);
            }
        });

        // A tap on the whole row selects the district; only the separate expand control asks to
        // open or close the group.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iStreetAction.onSelectDistrict(groupPosition);
            }
        });

        // A district with place count 0 gets the plain text color set explicitly, and any positive
        // count gets the highlight color.
        if (district.getPlaceCount()>0){
            viewHolder.txtDistricName.setTextColor(ContextCompat.getColor(_context, com.pellavio.base.R.color.red_rating));
        }else{
            viewHolder.txtDistricName.setTextColor(Color.parseColor("#333333"));
        }

        viewHolder.txtDistricName.setText(district.getName());
        int countStreet = district.getStreetCount();
        // The quantity string picks its plural form from the count, and String.format then puts
        // the number in. The count comes from getStreetCount, not from the size of the loaded
        // street list.
        String street = _context.getResources().getQuantityString(com.pellavio.tablenow.R.plurals.STREET, countStreet);
        viewHolder.tvStreetCount.setText(String.format(street, countStreet));

        return convertView;
    }

    public void showStreetSelection(boolean showStreetCount){
        // Takes effect only on views drawn later, so the caller must call notifyDataSetChanged to
        // update the rows already shown.
        this.showStreetCount=showStreetCount;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class ChildViewHolder {

        private TextView txtStreetName;
        private CheckBox chkIsSelected;
        private View itemView;
        public ChildViewHolder(View itemView) {
            this.itemView = itemView;
            txtStreetName=findId(R.id.txtStreetName);
            chkIsSelected=findId(R.id.chkIsSelected);

        }

        private <V> V findId(int id) {
            return (V) itemView.findViewById(id);
        }

    }
}
