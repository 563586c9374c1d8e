/*
 * Base for the merchant tool's list pages: a RecyclerView shows Section rows through
 * MerchantToolAdapter, a NetworkViewStateAdapter that also takes an HTTP status code. Subclasses
 * fill the shared sections list and call notifyData. The adapter holds the same list instance, so
 * changes appear on the next notify. onAttach picks up the host as IMerchant, and each row tap is
 * passed to the fragment's ItemClick.onClickItem with the row position.
 */
package com.pellavio.ui.functions.merchanttool;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pellavio.common.model.Section;
import com.pellavio.id.activity.R;
import com.pellavio.ui.base.NetworkViewStateAdapter;
import com.pellavio.ui.dialogs.savelistcollection.ItemClick;
import com.pellavio.ui.fragments.BaseFragment;
import com.pellavio.ui.views.MoreItem;

import java.util.ArrayList;
import java.util.List;

public abstract class MerchantToolFrament extends BaseFragment implements NetworkViewStateAdapter.INetWorkViewStateListener, ItemClick {
    protected NetworkViewStateAdapter adapter;
    /**
     * The adapter keeps this exact list; subclasses must change its contents rather than assign a
     * new list, or the adapter would keep showing the old one.
     */
    protected List<Section> sections = new ArrayList<>();
    protected IMerchant iMerchant;
    /**
     * These section codes are the keys getIcon switches on to choose a row icon.
     */
    protected static final String tableresevation = "tableresevation";
    protected static final String delivery = "delivery";
    protected static final String ecoupon = "ecoupon";
    protected static final String pos = "pos";
    protected static final String traffic = "traffic";
    protected static final String ecard = "ecard";

    private RecyclerView rcList;

    @Override
    protected int layoutId() {
        return R.layout.merchant_fragment_layout;
    }

    /**
     * The adapter is created here but only attached in setUpData, so setUpUI must run first.
     */
    @Override
    protected void setUpUI() {
        rcList = (RecyclerView) findViewId(R.id.rcList);
        rcList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MerchantToolAdapter(getActivity(), sections, this, this);
    }

    @Override
    protected void setUpData() {
        rcList.setAdapter(adapter);
    }

    /**
     * Stores the status code on the adapter before the full refresh, so the refresh draws with the
     * new state.
     */
    protected void notifyData(int id) {
        adapter.setHttpStatusCode(id);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // iMerchant stays null when the host activity does not implement IMerchant.
        if (context instanceof IMerchant) {
            iMerchant = (IMerchant) context;
        }
    }

    public static class MerchantToolAdapter extends NetworkViewStateAdapter {
        private ItemClick itemClick;
        protected List<Section> sections;

        public MerchantToolAdapter(Context context, List<Section> sections, ItemClick itemClick, INetWorkViewStateListener iNetWorkViewStateListener) {
            super(context, iNetWorkViewStateListener);
            this.sections = sections;
            this.itemClick = itemClick;
        }


        @Override
        public int itemCount() {
            return sections.size();
        }

        @Override
        protected int getOtherItemViewType(int position) {
            // All section rows share one view type, so one holder layout serves every row.
            return 0;
        }

        @Override
        protected ViewHolder createOtherViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
            ViewHolder viewHolder;
            LinearLayout groupLayout = new LinearLayout(parent.getContext());
            viewHolder = new ViewHolder(groupLayout, itemClick);
            return viewHolder;
        }

        @Override
        protected void onBindOtherViewHolder(final NetworkViewStateAdapter.ViewHolder holder, int position, int viewType) {
            ViewHolder groupViewHolder = (ViewHolder) holder;
            groupViewHolder.onBindViewHolder(sections.get(position));
        }

        static class ViewHolder extends NetworkViewStateAdapter.ViewHolder<Section> implements View.OnClickListener {
            private MoreItem moreItem;
            private ItemClick itemClick;

            public ViewHolder(View itemView, ItemClick itemClick) {
                super(itemView);
                this.itemClick = itemClick;
                // The cast needs the LinearLayout that createOtherViewHolder supplies.
                LinearLayout linearLayout = (LinearLayout) itemView;
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                moreItem = new MoreItem(itemView.getContext());
                // Full-width item, with a 1px full-width divider below it.
                linearLayout.addView(moreItem, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                View line = new View(itemView.getContext());
                line.setBackgroundResource(com.pellavio.base.R.color.line_gray);
                linearLayout.addView(line, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearLayout.setLayoutParams(layoutParams);
                itemView.setOnClickListener(this);
                itemView.setBackgroundResource(com.pellavio.utils.R.color.white);
            }

            @Override
            public void onBindViewHolder(Section data) {
                super.onBindViewHolder(data);
                moreItem.getIcon().setImageResource(getIcon(data.getCode()));
                moreItem.getName1().setText(data.getName());

            }

            /**
             * Maps a section code to a drawable; for example "pos" gives ic_pos and any unlisted
             * code gives ic_profile_settings. Switching on a String throws NullPointerException
             * when the code is null.
             */
            private int getIcon(String code) {
                switch (code) {
                    case ecard:
                        return R.drawable.ic_ecard;
                    case ecoupon:
                        return R.drawable.ic_ecoupon;
                    case traffic:
                        return R.drawable.ic_reporttraffic;
                    case pos:
                        return R.drawable.ic_pos;
                    case delivery:
                        return R.drawable.ic_more_deli;
                    case tableresevation:
                        return com.pellavio.tablenow.R.drawable.ic_more_table;
                    case "INFORMATION":
                        return R.drawable.ic_notif_info;
                    case "FACILITY_SERVICES":
                        return R.drawable.ic_facility;
                    default:
                        return R.drawable.ic_profile_settings;
                }
            }

            @Override
            public void onClick(View v) {
                // Reports the holder's layout position to the fragment, which reads the matching
                // section.
                itemClick.onClickItem(getLayoutPosition());
            }
        }
    }

}
