package com.pellavio.base.view.checklist;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.R;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.utils.ImageLoader;

/**
 * Row of a check list: icon or avatar, text, and the checked state as a check icon or a switch,
 * as the factory says.
 */
public class CheckListItemViewHolder extends BaseRvViewHolder<ItemCheckListModel, BaseViewListener, BaseCheckListFactory> {

    private ImageView img;
    private TextView txtTitle;
    private ImageView imgChecked;
    private View btnSwitch;

    public CheckListItemViewHolder(ViewGroup parentView, @LayoutRes int resId, BaseCheckListFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {
        img = findViewById(R.id.img);
        txtTitle = findViewById(R.id.txt_title);
        imgChecked = findViewById(R.id.img_checked);
        btnSwitch = findViewById(R.id.btn_switch);
    }

    @Override
    protected void renderData(@NonNull ItemCheckListModel data, int position) {
        BaseCheckListFactory factory = getViewFactory();
        if (txtTitle != null) {
            txtTitle.setText(!TextUtils.isEmpty(data.getDescription()) ? data.getDescription() : String.valueOf(data.getData()));
        }
        if (img != null) {
            boolean showAvatar = factory == null || factory.isShowAvatar();
            if (showAvatar && data.getIcItemResource() > 0) {
                img.setVisibility(View.VISIBLE);
                img.setImageResource(data.getIcItemResource());
            } else if (showAvatar && data.getPhoto() != null) {
                img.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().load(getContext(), img, data.getPhoto().getBestResourceURLForSize(100));
            } else {
                img.setVisibility(View.GONE);
            }
        }
        boolean switchItem = factory != null && factory.isSwitchItemView();
        if (btnSwitch != null) {
            btnSwitch.setVisibility(switchItem ? View.VISIBLE : View.GONE);
            if (btnSwitch instanceof CompoundButton) {
                ((CompoundButton) btnSwitch).setChecked(data.isChecked());
            }
        }
        if (imgChecked != null) {
            imgChecked.setVisibility(!switchItem && data.isChecked() ? View.VISIBLE : View.INVISIBLE);
            if (factory != null && factory.getIcCheckresourceId() > 0) {
                imgChecked.setImageResource(factory.getIcCheckresourceId());
            }
        }
        itemView.setSelected(data.isChecked());
    }
}
