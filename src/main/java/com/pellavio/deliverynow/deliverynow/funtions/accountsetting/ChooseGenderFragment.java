/*
 * Shows the genders from Gender.getListGender as a single-choice list and reports a tapped row to
 * an OnChooseGenderListener. The entry passed in the arguments under Constants.EXTRA_OBJECT is
 * highlighted. loadData hides the loading state, appends the genders to mData and refreshes the
 * adapter. Pull-to-refresh is switched off.
 */
package com.pellavio.deliverynow.deliverynow.funtions.accountsetting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.ui.fragments.BaseListFragmentOld;
import com.pellavio.deliverynow.common.views.BaseViewHolder;
import com.pellavio.deliverynow.deliverynow.funtions.accountsetting.models.Gender;
import com.pellavio.deliverynow.deliverynow.views.CommonItemTextHolder;

public class ChooseGenderFragment extends BaseListFragmentOld<Gender> {
    private OnChooseGenderListener onChooseGenderListener;
    /**
     * Null when no Gender was stored in the arguments; in that case no row is highlighted.
     */
    private Gender genderSelected;

    public static ChooseGenderFragment newInstance(){
        Bundle bundle=new Bundle();
        ChooseGenderFragment f=new ChooseGenderFragment();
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
            genderSelected= (Gender) getArguments().getSerializable(Constants.EXTRA_OBJECT);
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
        final Gender gender=mData.get(position);
        CommonItemTextHolder commonItemTextHolder= (CommonItemTextHolder) baseHolder;
        commonItemTextHolder.textView.setText(gender.getGender());
        // Rows are matched by id rather than by object identity, so a deserialized copy from the
        // arguments still highlights its entry. The else branch resets the selector so a holder
        // bound again for another row doesn't keep the grey background.
        if(genderSelected!=null&&genderSelected.getId().equals(gender.getId())){
            commonItemTextHolder.itemView.setBackgroundColor(getResources().getColor(R.color.gray_dddddd));
        }else{
            commonItemTextHolder.itemView.setBackgroundResource(R.drawable.dn_list_item_selector);
        }
        commonItemTextHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if(onChooseGenderListener!=null){
                    onChooseGenderListener.onChooseGender(mData.get(position));
                }
            }
        });
    }

    @Override
    protected void loadData() {
        hidden();
        // loadData appends to mData without clearing it here.
        mData.addAll(Gender.getListGender());
        mAdapter.notifyDataSetChanged();
    }

    public void setOnChooseGenderListener(OnChooseGenderListener onChooseGenderListener) {
        this.onChooseGenderListener = onChooseGenderListener;
    }

    public interface OnChooseGenderListener{
        void onChooseGender(Gender gender);
    }
}
