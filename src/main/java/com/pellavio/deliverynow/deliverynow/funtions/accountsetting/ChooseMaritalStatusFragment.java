/*
 * Shows the marital statuses from the global metadata as a single-choice list and reports a tapped
 * row to an OnChooseMaritalListener. The entry passed in the arguments under
 * Constants.EXTRA_OBJECT is highlighted. The list comes from DNGlobalData at load time rather than
 * from a request, and pull-to-refresh is switched off. Binding shows each Property's name and
 * marks the selected one with a grey background.
 */
package com.pellavio.deliverynow.deliverynow.funtions.accountsetting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.common.model.Property;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.ui.fragments.BaseListFragmentOld;
import com.pellavio.deliverynow.common.views.BaseViewHolder;
import com.pellavio.deliverynow.deliverynow.views.CommonItemTextHolder;

import java.util.ArrayList;

public class ChooseMaritalStatusFragment extends BaseListFragmentOld<Property> {
    private OnChooseMaritalListener onChooseMaritalListener;
    /**
     * Null when no Property was stored in the arguments; in that case no row is highlighted.
     */
    private Property maritalStatusSelected;

    public static ChooseMaritalStatusFragment newInstance(){
        Bundle bundle=new Bundle();
        ChooseMaritalStatusFragment f=new ChooseMaritalStatusFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected boolean getEnabledRefresh() {
        return false;
    }

    @Override
    protected void setUpUI(Bundle savedInstance) {
        super.setUpUI(savedInstance);
        if(getArguments()!=null){
            maritalStatusSelected= (Property) getArguments().getSerializable(Constants.EXTRA_OBJECT);
        }
    }

    @Override
    protected BaseViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.dn_common_item_text, parent, false);
        CommonItemTextHolder commonItemTextHolder=new CommonItemTextHolder(view);
        return commonItemTextHolder;
    }

    @Override
    protected void onBaseBindViewHolder(BaseViewHolder baseHolder, int position) {
        final Property property=mData.get(position);
        CommonItemTextHolder commonItemTextHolder= (CommonItemTextHolder) baseHolder;
        commonItemTextHolder.textView.setText(property.getName());
        // Matching uses ids, so a deserialized copy of the selection still finds its row. The else
        // branch restores the selector so a holder bound again for another row loses any earlier
        // grey background.
        if(maritalStatusSelected!=null&&maritalStatusSelected.getId().equals(property.getId())){
            commonItemTextHolder.itemView.setBackgroundColor(getResources().getColor(R.color.gray_dddddd));
        }else{
            commonItemTextHolder.itemView.setBackgroundResource(R.drawable.dn_list_item_selector);
        }
        commonItemTextHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if(onChooseMaritalListener!=null){
                    onChooseMaritalListener.onChooseMarital(mData.get(position));
                }
            }
        });
    }

    @Override
    protected void loadData() {
        hidden();
        // getMetaData is dereferenced directly, so the global metadata must already be loaded when
        // this list is shown.
        ArrayList<Property> list=DNGlobalData.getInstance().getMetaData().getListMaritalStatus();
        // A null or empty list leaves mData untouched and skips the adapter refresh, so the screen
        // shows no rows; hidden() has already run above either way.
        if(list!=null&&!list.isEmpty()){
            mData.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setOnChooseMaritalListener(OnChooseMaritalListener onChooseMaritalListener) {
        this.onChooseMaritalListener = onChooseMaritalListener;
    }

    public interface OnChooseMaritalListener{
        void onChooseMarital(Property property);
    }
}
