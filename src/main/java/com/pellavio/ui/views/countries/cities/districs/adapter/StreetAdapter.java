/*
 * Adapts the caller's list of District objects to an ExpandableListView, with each district as a
 * group and its streets as the children. The highlighting follows sellectGroup and sellectChild,
 * which the owning view sets before calling notifyDataSetChanged. The pair is read as no choice, a
 * district, or a street within a district. Row taps and taps on the expand control are reported as
 * positions through IStreetAction; this adapter changes no selection or expansion itself.
 */
package com.pellavio.ui.views.countries.cities.districs.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.model.District;
import com.pellavio.common.model.Street;
import com.pellavio.id.activity.R;

import java.util.List;

public class StreetAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<District> _listDataHeader;
    /**
     * Together with sellectChild, a value of (-1, -1) highlights nothing. A value of (g, -1)
     * highlights the name of district g, and (g, c) highlights street c within district g.
     */
    int sellectGroup=-1;
    int sellectChild=-1;
    public IStreetAction iStreetAction;
    private boolean showStreetCount=true;

    /**
     * The list is kept by reference, so later changes by the caller appear after
     * notifyDataSetChanged.
     */
    public StreetAdapter(Context context, List<District> listDataHeader,IStreetAction iStreetAction) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this.iStreetAction = iStreetAction;
    }

    public void setSellectGroup(int sellectGroup) {
        this.sellectGroup = sellectGroup;
    }

    public void setSellectChild(int sellectChild) {
        this.sellectChild = sellectChild;
    }

    public interface IStreetAction{
        /**
         * Positions index the owner's list, which must be the same list given to the constructor.
         */
        void onSellectStreet(int group, int child);
        void onSellectDistrict(int group);
        void onExpand(int group);
    }

    @Override
    public Street getChild(int groupPosition, int childPosititon) {
        return this._listDataHeader.get(groupPosition).getStreets().get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are bare positions, which fits hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final Street street = getChild(groupPosition, childPosition);

        LayoutInflater infalInflater = (LayoutInflater) this._context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row on every call means an unselected row keeps the layout's default color without
        // an explicit reset, since no recycled view carries a highlight.
        convertView = infalInflater.inflate(R.layout.new_district_child_item, null);
        ChildViewHolder childViewHolder=new ChildViewHolder(convertView);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The positions are captured at bind time; the owner checks them against its list
                // before using them.
                iStreetAction.onSellectStreet(groupPosition,childPosition);
            }
        });

        // The match is on both the group and the child position, so only the selected street in
        // its own district is highlighted.
        if(sellectChild!=-1&&sellectChild==childPosition&&sellectGroup==groupPosition){
            childViewHolder.txtStreetName.setTextColor(ContextCompat.getColor(_context,com.pellavio.base.R.color.red_rating));
        }

        childViewHolder.txtStreetName.setText(street.getName());

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Expects getStreets() to be non-null for every district in the list.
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
        // With a selection of (2, -1), group 2's name is drawn in the highlight color. With (2,
        // 0), no group name is highlighted, and street 0 under group 2 is highlighted instead.
        final District district = getGroup(groupPosition);

        LayoutInflater infalInflater = (LayoutInflater) this._context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The group row is also freshly inflated, so a name highlighted earlier does not stay
        // colored after the selection moves.
        convertView = infalInflater.inflate(R.layout.new_district_item, null);
        ParentViewHolder viewHolder=new ParentViewHolder(convertView);

        // Hiding the expand control removes this row's way of calling onExpand.
        viewHolder.childexpand.setVisibility(showStreetCount?View.VISIBLE:View.GONE);
        viewHolder.childexpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iStreetAction.onExpand(groupPosition);
            }
        });


        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                                // Only reports the tap; the owner sets the selection and triggers
                                // the redraw that highlights this name.
                                iStreetAction.onSellectDistrict(groupPosition);

            }
        });



        // District is highlighted only when it is selected without a street
        if(sellectChild==-1
                &&sellectGroup!=-1
                &&sellectGroup==groupPosition){
            viewHolder.txtDistricName.setTextColor(ContextCompat.getColor(_context,com.pellavio.base.R.color.red_rating));
        }

        viewHolder.txtDistricName.setText(district.getName());
        int countStreet=district.getStreetCount();
        // The plural form is chosen from countStreet, and String.format then puts the same number
        // into the text.
        String street=_context.getResources().getQuantityString(com.pellavio.tablenow.R.plurals.STREET, countStreet);
        viewHolder.tvStreetCount.setText(String.format(street,countStreet));

        return convertView;
    }

    public void showStreetSelection(boolean showStreetCount){
        // Affects only group rows drawn after notifyDataSetChanged or a scroll.
        this.showStreetCount=showStreetCount;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list treat street rows as selectable; the row's own click
        // listener reports the tap.
        return true;
    }

    /**
     * Holds only the street name view, the one view this adapter recolors and fills in for each
     * child row.
     */
    static class ChildViewHolder {

        private TextView txtStreetName;
        private View itemView;
        public ChildViewHolder(View itemView) {
            this.itemView = itemView;
            txtStreetName=findId(R.id.txtStreetName);

        }

        private <V> V findId(int id) {
            return (V) itemView.findViewById(id);
        }
    }
}
