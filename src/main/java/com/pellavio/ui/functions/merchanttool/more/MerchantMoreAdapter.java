/*
 * Renders the presenter's mixed list as rows: MerchantPlace items become avatar, name and checkbox
 * rows, and Section items become a centered close label. NetworkViewStateAdapter handles the
 * network-state side and calls the Other methods for data rows, and itemCount reports the list
 * size. Both holder types forward clicks by layout position to IMerchantMore.onClickItem. The
 * place holder asks getCheckPos whether its checkbox is ticked, so the selection lives only in the
 * presenter.
 */
package com.pellavio.ui.functions.merchanttool.more;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.common.model.Section;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.id.activity.R;
import com.pellavio.ui.base.NetworkViewStateAdapter;
import com.pellavio.ui.functions.merchanttool.MerchantPlace;
import com.pellavio.utils.FUtils;

import java.util.List;

public class MerchantMoreAdapter extends NetworkViewStateAdapter
{
    private IMerchantMore itemClick;
    /**
     * Kept as the caller's own list object, so the presenter's edits show up here once it notifies
     * the adapter.
     */
    protected List list;
    public MerchantMoreAdapter(Context context, List data, IMerchantMore itemClick, INetWorkViewStateListener listener)
    {
        super(context, listener);
        list = data;
        this.itemClick = itemClick;
    }

    @Override
    public int itemCount()
    {
        return list.size();
    }

    /**
     * Type 1 is a place, 2 a section and 0 anything else; createOtherViewHolder builds the place
     * layout for both 1 and 0.
     */
    @Override
    protected int getOtherItemViewType(int position)
    {
        if (list.get(position) instanceof MerchantPlace)
        {
            return 1;
        }
        else if (list.get(position) instanceof Section)
        {
            return 2;
        }
        else return 0;
    }

    @Override
    protected NetworkViewStateAdapter.ViewHolder createOtherViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType)
    {
        NetworkViewStateAdapter.ViewHolder moreViewHolder;

        switch (viewType)
        {
            // Section rows are a plain full-width TextView built in code, with no inflated layout.
            case 2:
                TextView moreItem = new TextView(parent.getContext());
                ViewGroup.LayoutParams dp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                moreItem.setLayoutParams(dp);
                moreViewHolder = new ViewHolder(moreItem, itemClick);
                break;
            // Types 1 and 0 both get the restaurant row; a type 0 item is then left unbound by
            // onBindOtherViewHolder.
            default:
                View view = inflater.inflate(R.layout.merchant_more_restuarant_item, parent, false);
                moreViewHolder = new RestaurantViewHolder(view, itemClick);
                break;
        }

        return moreViewHolder;
    }

    @Override
    protected void onBindOtherViewHolder(NetworkViewStateAdapter.ViewHolder holder, int position, int viewType)
    {
        // Dispatch goes by the item's class, the same test getOtherItemViewType uses, so each cast
        // matches the holder created for that type.
        if (list.get(position) instanceof Section)
        {
            ViewHolder moreview = (ViewHolder) holder;
            moreview.onBindViewHolder((Section) list.get(position));
        }
        else if (list.get(position) instanceof MerchantPlace)
        {
            RestaurantViewHolder moreview = (RestaurantViewHolder) holder;
            moreview.onBindViewHolder((MerchantPlace) list.get(position));
        }

    }

    static class ViewHolder extends NetworkViewStateAdapter.ViewHolder<Section> implements View.OnClickListener
    {
        private TextView item;
        private IMerchantMore itemClick;
        public ViewHolder(View itemView, IMerchantMore itemClick)
        {
            super(itemView);
            this.itemClick = itemClick;
            item = (TextView) itemView;
            itemView.setOnClickListener(this);
            // The white background is set once here, since binding only changes text and style.
            itemView.setBackgroundResource(com.pellavio.utils.R.color.white);
        }

        @Override
        public void onBindViewHolder(Section item2)
        {
            super.onBindViewHolder(item2);

            // The label is always the close string; the Section's own name and code are not read
            // here.
            item.setText(R.string.L_ACTION_CLOSE);
            item.setGravity(Gravity.CENTER);
            // The size is applied in pixels because getDimension already returns a pixel value.
            item.setTextSize(TypedValue.COMPLEX_UNIT_PX, ApplicationConfigs.getInstance().getApplication().getResources().getDimension(com.pellavio.base.R.dimen.text_size_title));
            item.setTextColor(FUtils.getColor(com.pellavio.base.R.color.micro_site_title));
            // Ten dip of padding on every side, converted to pixels.
            item.setPadding(FUtils.convertDipToPixels(10.0F), FUtils.convertDipToPixels(10.0F), FUtils.convertDipToPixels(10.0F), FUtils.convertDipToPixels(10.0F));
        }

        /**
         * Maps a section code to an icon drawable, with the profile settings icon for any other
         * code.
         */
        private int getIcon(String code)
        {
            switch (code)
            {
                case "back":
                    return R.drawable.ic_back_merchant;
                case "salesassistant":
                    return R.drawable.ic_sale_assitant;
                default:
                    return R.drawable.ic_profile_settings;
            }
        }

        @Override
        public void onClick(View view)
        {
            // The layout position is passed as an index into the presenter's sections list.
            itemClick.onClickItem(getLayoutPosition());
        }
    }

    static class RestaurantViewHolder extends NetworkViewStateAdapter.ViewHolder<MerchantPlace> implements View.OnClickListener
    {
        private ImageView imgResAvatar;
        private TextView txtResName;
        private CheckBox checkBox;
        private IMerchantMore itemClick;

        public RestaurantViewHolder(View itemView, IMerchantMore itemClick)
        {
            super(itemView);
            this.itemClick = itemClick;
            imgResAvatar = (ImageView) findId(R.id.imgResAvatar);
            txtResName = (TextView) findId(R.id.txtResName);
            checkBox = (CheckBox) findId(R.id.check_box);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onBindViewHolder(MerchantPlace item2)
        {
            super.onBindViewHolder(item2);
            ImageLoader.getInstance().load(imgResAvatar.getContext(), imgResAvatar, com.pellavio.login.R.color.gray_dddddd, item2.getRestaurant().getPhoto(), 200);
            txtResName.setText(item2.getRestaurant().getName());
            // Ticked only for the row at the presenter's selected position; the holder stores no
            // selection, so a change needs a full rebind, which onClickItem triggers.
            checkBox.setChecked(itemClick.getCheckPos() == getLayoutPosition());
        }

        @Override
        public void onClick(View view)
        {
            itemClick.onClickItem(getLayoutPosition());
        }
    }
}
