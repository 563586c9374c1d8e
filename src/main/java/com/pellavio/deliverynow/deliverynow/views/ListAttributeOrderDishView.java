/*
 * Shows the choices of one dish attribute group in a RecyclerView, lets the user pick them by
 * tapping rows, and reports each change to a listener. setupView must run first: it creates the
 * adapter and the selection tracker. After that, setAttributeOrderDish loads a group and decides
 * between single-choice and multi-choice mode. The inner adapter changes the count on each
 * Attribute and keeps the tracker in step. When a multi-choice group is full, the tracker's
 * first-in order decides which choice gets replaced. The listener gets the group position and
 * whether the tapped choice is now selected.
 */
package com.pellavio.deliverynow.deliverynow.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.adapters.BaseAdapterOld;
import com.pellavio.deliverynow.common.dividers.SimpleDividerItemDecoration;
import com.pellavio.deliverynow.common.models.Attribute;
import com.pellavio.deliverynow.common.models.Attributes;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.common.views.BaseView;
import com.pellavio.deliverynow.common.views.BaseViewHolder;
import com.pellavio.deliverynow.deliverynow.listeners.OnAttributeOrderDishListener;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

@Deprecated
public class ListAttributeOrderDishView extends BaseView implements View.OnClickListener {
    private RecyclerView recyclerView;
    private ListAttributeOrderDishAdapterOld adapter;
    /**
     * The adapter holds this same list, so it is refilled in place and never replaced.
     */
    private ArrayList<Attribute> data = new ArrayList<>();
    /**
     * True only when the group needs exactly one choice; rows then act like radio buttons.
     */
    private boolean isSingleChoice;
    private OnAttributeOrderDishListener onAttributeOrderDishListener;
    /**
     * Keeps the selected attributes in the order they were first picked, which is used to find the
     * oldest one to replace.
     */
    private ManagerAttributeSelected managerAttributeSelected;
    /**
     * Index of this group in the caller's list, passed back unchanged in every listener callback.
     */
    private int positionOfAttribute;
    private Attributes attributes;
    /**
     * False when both min and max are 0; row clicks are then disabled.
     */
    private boolean isCanSelectAttribute;

    public ListAttributeOrderDishView(Context context) {
        super(context);
        initView(context);
    }

    public ListAttributeOrderDishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ListAttributeOrderDishView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.dn_partial_list_attribute_order_dish;
    }

    @Override
    public void setupView() {
        // Creates the adapter, so setAttributeOrderDish can only be called after this has run.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_attribute_order_dish);
        adapter = new ListAttributeOrderDishAdapterOld(data);
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(getDivider());
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        managerAttributeSelected = ManagerAttributeSelected.newInstance();
    }

    @Override
    public void onClick(View v) {

    }

    public void setAttributeOrderDish(int positionOfAttribute, Attributes attributes) {
        this.positionOfAttribute = positionOfAttribute;
        this.attributes = attributes;
        // For example min 1 and max 1 gives single choice; min 0 and max 3 gives multi-choice with
        // at most three picks.
        isSingleChoice = (attributes.getMin() == 1 && attributes.getMax() == 1);
        isCanSelectAttribute = (attributes.getMin() != 0 || attributes.getMax() != 0);

        if (attributes != null) {
            if (!data.isEmpty()) {
                data.clear();
            }
            // The Attribute objects are shared with the group rather than copied, so count changes
            // made by the adapter show up in the group too.
            data.addAll(attributes.getAttributes());
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnAttributeOrderDishListener(OnAttributeOrderDishListener onAttributeOrderDishListener) {
        this.onAttributeOrderDishListener = onAttributeOrderDishListener;
    }

    protected LinearLayoutManager getLayoutManager() {
        return new NoScrollLinearLayoutManager(getContext());
    }
    
    protected RecyclerView.ItemDecoration getDivider() {
        return new SimpleDividerItemDecoration(getContext(), R.drawable.dn_line_divider);
    }

    /**
     * Binds one row per Attribute and handles taps on the row and on the minus button. Selection
     * state is stored only in each Attribute's count.
     */
    class ListAttributeOrderDishAdapterOld extends BaseAdapterOld<com.pellavio.deliverynow.common.models.Attribute> {

        public ListAttributeOrderDishAdapterOld(ArrayList<Attribute> data) {
            super(data);
        }

        @Override
        protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dn_item_attribute_order_dish, parent, false);
            AttributeOrderDishHolder holder = new AttributeOrderDishHolder(view);
            return holder;
        }

        @Override
        protected void onBindNormalViewHolder(BaseViewHolder baseHolder, int position) {
            Attribute attribute = mData.get(position);
            AttributeOrderDishHolder holder = (AttributeOrderDishHolder) baseHolder;
            checkCountAndSetUI(holder, attribute, isSingleChoice);
            holder.txtName.setText(attribute.getName());

            // A choice without a cost gets an empty price so a recycled row does not keep an
            // earlier price.
            if (attribute.getCost() != null) {
                UIUtil.showCost(holder.txtPrice, attribute.getCost().getCost(), attribute.getCost().getUnit());
            } else {
                holder.txtPrice.setText("");
            }
            holder.llQuantityName.setEnabled(isCanSelectAttribute);
            // Each tap changes counts first, then notifies the listener, then redraws this row
            // from the new count.
            holder.llQuantityName.setOnClickListener(onClickParentUI -> {
                // In single-choice mode the tapped choice gets count 1 and every other choice in
                // the group gets 0, then all rows are redrawn. The tracker is not used in this
                // mode.
                if (isSingleChoice) {
                    //only 1 choice
                    for (Attribute atr : attributes.getAttributes()) {
                        if (atr.getId().equals(attribute.getId())) {
                            atr.setCount(1);
                        } else {
                            atr.setCount(0);
                        }
                    }
                    adapter.notifyDataSetChanged();

                    if (onAttributeOrderDishListener != null) {
                        onAttributeOrderDishListener.onAttributeOrderDishChange(positionOfAttribute, attribute.getCount() > 0);
                    }

                } else {
                    //multichoice
                    if (attribute.getCount() > 0) {
                        //remove or increase attribute
                        if (attribute.getCount() < attribute.getMax() && maxCanSelected()) {
                            // Below its own max and with room left in the group, a tap on a choice
                            // that is already selected adds one more of it.
                            attribute.setCount(attribute.getCount() + 1);
                            // When the id is already tracked, add only updates the stored count.
                            managerAttributeSelected.add(new Attribute(attribute));
                        } else {
                            // A yes/no choice that is already selected is cleared instead, but
                            // only if the group minimum still holds afterwards.
                            if (attribute.getMax() == 1 && minCanSelected()) {
                                //remove
                                attribute.setCount(0);
                                managerAttributeSelected.remove(attribute);
                            }
                        }

                    } else {
                        //add attribute
                        if (maxCanSelected()) {
                            attribute.setCount(attribute.getCount() + 1);
                            managerAttributeSelected.add(attribute);
                        } else {
                            // The group is full, so the earliest pick gives way. Example: max 2, A
                            // and B picked, tap C: A drops to 0 and leaves the tracker, C goes to
                            // 1, and the tracker holds B then C.
                            int firstIndexAttributeSelected = managerAttributeSelected.getFirstIndexSelected(data);

                            if (firstIndexAttributeSelected != -1) {
                                //deselect the earliest selected attribute
                                data.get(firstIndexAttributeSelected).setCount(0);
                                // The dropped row may be bound to another holder, so it is redrawn
                                // separately.
                                notifyItemChanged(firstIndexAttributeSelected);
                                managerAttributeSelected.remove(data.get(firstIndexAttributeSelected));
                            }

                            attribute.setCount(attribute.getCount() + 1);
                            managerAttributeSelected.add(attribute);
                        }
                    }

                    if (onAttributeOrderDishListener != null) {
                        onAttributeOrderDishListener.onAttributeOrderDishChange(positionOfAttribute, attribute.getCount() > 0);
                    }
                }

                // Redraws only this row; other rows keep their look until they are rebound.
                checkCountAndSetUI(holder, attribute, isSingleChoice);
            });

            holder.flMinus.setOnClickListener(v -> {
                // Lowers the count by one only if the total stays at or above the group minimum.
                // The choice leaves the tracker when its count reaches 0.
                if (attribute.getCount() > 0 && minCanSelected()) {
                    attribute.setCount(attribute.getCount() - 1);
                    if (attribute.getCount() == 0) {
                        managerAttributeSelected.remove(attribute);
                    }

                    if (onAttributeOrderDishListener != null) {
                        onAttributeOrderDishListener.onAttributeOrderDishChange(positionOfAttribute, attribute.getCount() > 0);
                    }
                }

                checkCountAndSetUI(holder, attribute, isSingleChoice);
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * Adds up counts, not rows: one choice at 2 and another at 1 give 3.
         */
        private int countAttributeSelected() {
            int countSelected = 0;

            if (mData != null && !mData.isEmpty()) {
                for (Attribute attribute : mData) {
                    countSelected += attribute.getCount();
                }
            }
            return countSelected;
        }

        /**
         * False when removing one would go below the minimum. For example min 1 with a total of 1
         * gives 0 < 1, so the last pick cannot be removed. A minimum of 0 or less never blocks
         * removal.
         */
        private boolean minCanSelected() {
            int min = attributes != null ? attributes.getMin() : 0;
            return !(min > 0 && countAttributeSelected() - 1 < min);
        }

        /**
         * False when adding one would go above the maximum. For example max 2 with a total of 2
         * gives 3 > 2. A maximum of 0 or less never blocks adding.
         */
        private boolean maxCanSelected() {
            int max = attributes != null ? attributes.getMax() : 0;
            return !(max > 0 && countAttributeSelected() + 1 > max);
        }

        /**
         * Builds the whole row look from the count, so it can be called again after any change.
         */
        private void checkCountAndSetUI(AttributeOrderDishHolder holder, Attribute attribute, boolean isSingleChoice) {
            int count = attribute.getCount();
            if (isSingleChoice) {
                setSingleChoiceItemUI(holder, count);
            } else {
                setMultiChoiceItemUI(holder, attribute);
            }
        }

        private void setSingleChoiceItemUI(AttributeOrderDishHolder holder, int count) {
            if (count > 0) {
                holder.ivQuantity.setImageResource(R.drawable.dn_ic_check_box_signle);
                holder.ivQuantity.setVisibility(View.VISIBLE);
            } else {
                holder.ivQuantity.setImageResource(R.drawable.dn_ic_uncheck_box_single);
                holder.ivQuantity.setVisibility(View.VISIBLE);
            }

            holder.txtQuantity.setVisibility(View.GONE);
            holder.flMinus.setVisibility(View.GONE);
        }

        /**
         * A selected choice with max 1 shows a checked box. A selected choice with a higher max
         * shows its count and a minus button. An unselected choice shows an empty box.
         */
        private void setMultiChoiceItemUI(AttributeOrderDishHolder holder, Attribute attribute) {
            int count = attribute.getCount();
            if (count > 0) {
                if (attribute.getMax() == 1) {
                    holder.ivQuantity.setImageResource(R.drawable.dn_ic_multi_select_checked);
                    holder.ivQuantity.setVisibility(View.VISIBLE);
                    holder.txtQuantity.setVisibility(View.GONE);
                    holder.flMinus.setVisibility(View.GONE);
                } else {
                    holder.ivQuantity.setVisibility(View.GONE);
                    holder.txtQuantity.setBackgroundResource(R.drawable.dn_ic_qty_background);
                    holder.txtQuantity.setText(count + "");
                    holder.txtQuantity.setVisibility(View.VISIBLE);
                    holder.flMinus.setVisibility(View.VISIBLE);
                }
            } else {
                holder.ivQuantity.setImageResource(R.drawable.dn_ic_un_check_box_multi);
                holder.ivQuantity.setVisibility(View.VISIBLE);
                holder.txtQuantity.setVisibility(View.GONE);
                holder.flMinus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Ordered list of selected attributes matched by id, where index 0 is the one picked earliest.
     */
    private static class ManagerAttributeSelected {
        private ArrayList<Attribute> listAttributeSelected;

        public static ManagerAttributeSelected newInstance() {
            return new ManagerAttributeSelected();
        }

        public ManagerAttributeSelected() {
            listAttributeSelected = new ArrayList<>();
        }

        /**
         * Ignores null. If the id is already present, only the count is updated and the position
         * stays the same, so a repeat pick does not move the choice later in the order.
         */
        public void add(Attribute attribute) {
            if (attribute == null) {
                return;
            }

            for (int i = 0; i < listAttributeSelected.size(); i++) {
                Attribute atr = listAttributeSelected.get(i);
                if (atr.getId().equals(attribute.getId())) {
                    listAttributeSelected.get(i).setCount(attribute.getCount());
                    return;
                }
            }

            listAttributeSelected.add(attribute);
        }

        /**
         * Removes the first entry whose id matches and returns at once. Nothing happens if the id
         * is missing.
         */
        public void remove(Attribute attribute) {
            if (attribute == null || ValidUtil.isListEmpty(listAttributeSelected)) {
                return;
            }

            for (Attribute atr : listAttributeSelected) {
                if (atr.getId().equals(attribute.getId())) {
                    listAttributeSelected.remove(atr);
                    return;
                }
            }
        }

        /**
         * Finds where the earliest pick sits in the given list, matched by id, or returns -1 when
         * nothing is tracked or the list is empty.
         */
        public int getFirstIndexSelected(ArrayList<Attribute> list) {
            Attribute first = getFirstAttribute();
            if (first == null || ValidUtil.isListEmpty(list)) {
                return -1;
            }

            for (int i = 0; i < list.size(); i++) {
                if (first.getId().equals(list.get(i).getId())) {
                    return i;
                }
            }

            return -1;
        }

        public Attribute getFirstAttribute() {
            return !ValidUtil.isListEmpty(listAttributeSelected) ? listAttributeSelected.get(0) : null;
        }
    }
}
