/*
 * Builds the single-column topping list inside the topping dialog. For each option group of the
 * dish group, it adds a header row and then one row per attribute: counters when the group allows
 * more than one pick, radio buttons otherwise. Each row pairs a menu AttributeGroup with the
 * matching Attribute already in the order, if there is one, so existing choices show when the list
 * renders. Counter rows report changes to TPItemView1ListenerImpl and radio rows to
 * TPItemView2ListenerImpl, and both listeners are given this presenter. Its ITPItemView and
 * IUpdateTotalPrice methods only forward to the dialog, so every change lands in the dialog's
 * OrderDish and refreshes its total.
 */
package com.pellavio.ui.functions.posbooking.dialog.toppping.choose;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pellavio.base.R;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.presenter.view.BaseListViewPresenter;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;
import com.pellavio.ui.functions.ecoupon.model.Price;
import com.pellavio.ui.functions.posbooking.filter.ToppingFilter;
import com.pellavio.ui.functions.posbooking.model.Attribute;
import com.pellavio.ui.functions.posbooking.model.Option;
import com.pellavio.ui.functions.posbooking.model.Options;
import com.pellavio.ui.functions.posbooking.model.OrderDish;
import com.pellavio.ui.functions.posbooking.model.POSPair;
import com.pellavio.ui.functions.posbooking.model.menu.AttributeGroup;
import com.pellavio.ui.functions.posbooking.model.menu.DishGroup;
import com.pellavio.ui.functions.posbooking.model.menu.OptionGroup;
import com.pellavio.ui.functions.posbooking.model.menu.OptionsGroup;
import com.pellavio.ui.views.MinusCheckPOSView;
import com.pellavio.utils.DecimalUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.TransformUtil;
import com.pellavio.utils.ValidUtil;

class POSToppingDialogViewPT extends BaseListViewPresenter implements ITPItemView {
    /**
     * The dialog, which supplies the dish group and the shared order.
     */
    private ITPItemView itpItemView;
    private IUpdateTotalPrice iUpdateTotalPrice;

    POSToppingDialogViewPT(@NonNull FragmentActivity activity, ITPItemView itpItemView, IUpdateTotalPrice iUpdateTotalPrice) {
        super(activity);
        this.itpItemView = itpItemView;
        this.iUpdateTotalPrice = iUpdateTotalPrice;
    }

    @NonNull
    @Override
    protected BaseRvViewHolderFactory createHolderFactory() {
        // Both listeners are built here, before the factory, because addAttribute later uses them
        // to apply default picks; initData relies on this having run first.
        attributeCheckedListener = new TPItemView2ListenerImpl(this);
        attributeListener = new TPItemView1ListenerImpl(this);
        return new Factory(getActivity(), attributeListener, attributeCheckedListener);
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    protected boolean isShowFooterFakeView() {
        return true;
    }

    /**
     * Holds the TPItemView2ListenerImpl that radio rows use.
     */
    private TPItemView1Listener attributeCheckedListener;

    /**
     * Holds the TPItemView1ListenerImpl that counter rows use.
     */
    private TPItemView1Listener attributeListener;

    @Override
    protected void handleSuccessDataReceived(CloudResponse cloudResponse) {
    }

    @Override
    public void onItemClicked(View v, int position, Object object) {

    }

    @Override
    public void onDataReceived(Object data) {
    }

    /**
     * Maps view types to holders. Header rows get no listener, counter rows get attributeListener
     * and radio rows get attributeCheckedListener; any other type yields null.
     */
    private static class Factory extends BaseRvViewHolderFactory {

        private TPItemView1Listener attributeListener;
        private TPItemView1Listener attributeCheckedListener;

        public Factory(FragmentActivity activity, TPItemView1Listener attributeListener, TPItemView1Listener attributeCheckedListener) {
            super(activity);
            this.attributeListener = attributeListener;
            this.attributeCheckedListener = attributeCheckedListener;
        }

        @Override
        public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
            BaseRvViewHolder holder = null;
            switch (viewType) {
                case TPItemView1Model.VIEW_TYPE:
                    holder = new TPItemView1(parent, com.pellavio.id.activity.R.layout.topping_item1);
                    break;
                case TPItemView2Model.VIEW_TYPE:
                    holder = new TPItemView2(parent, com.pellavio.id.activity.R.layout.tooping_item2);
                    holder.setEvent(attributeListener);
                    break;
                case TPItemView3Model.VIEW_TYPE:
                    holder = new TPItemView3(parent, com.pellavio.id.activity.R.layout.tooping_item32);
                    holder.setEvent(attributeCheckedListener);
                    break;
            }
            return holder;
        }
    }

    @Override
    public OrderDish getOrderDish() {
        // Forwards to the dialog, so this returns the order line that the dialog's getOrderDish
        // creates lazily.
        return itpItemView.getOrderDish();
    }

    @Override
    public void setOrderDish(OrderDish orderDish) {
        itpItemView.setOrderDish(orderDish);
    }

    @Override
    public DishGroup getDishGroup() {
        return itpItemView.getDishGroup();
    }

    @Override
    public void updateTotalPrice() {
        iUpdateTotalPrice.updateTotalPrice();
    }

    @Override
    public void initData() {
        DishGroup dishGroup = itpItemView.getDishGroup();
        OptionsGroup optionGroups = dishGroup.getOptionGroups();
        if (!ValidUtil.isListEmpty(optionGroups)) {
            for (int j = 0; j < optionGroups.size(); j++) {
                TPItemView1Model model = new TPItemView1Model();
                model.setViewType(TPItemView1Model.VIEW_TYPE);
                model.setData(optionGroups.get(j));
                data.add(model);

                // groups allowing more than one pick use counters, the rest use radio buttons
                int holderType;
                // A group whose max is 3 gets counter rows that can each go from 0 to 3; a group
                // whose max is 1 gets radio rows.
                if (optionGroups.get(j).getAttributes().getMax() > 1) {
                    holderType = TPItemView2Model.VIEW_TYPE;
                } else {
                    holderType = TPItemView3Model.VIEW_TYPE;
                }
                addAttribute(optionGroups.get(j), holderType);
            }
            // The list is refreshed only when rows were added; a missing or empty group list
            // leaves data untouched.
            notifyDataSetChanged();
        }
    }

    private void addAttribute(OptionGroup optionGroup, int holderType) {
        // The lambda works by side effect, appending one row model per attribute group to data,
        // right after that group's header row.
        TransformUtil.transformList(optionGroup.getAttributes(), attributeGroup -> {
            TPItemView2Model model = new TPItemView2Model();
            model.setViewType(holderType);

            // The order's option is looked up again for each attribute, so rows pre-fill from
            // choices the order already holds. If no attribute is found, the pair's second value
            // is null; it renders as quantity 0 and a listener fills it in on the first change.
            Option option = ToppingFilter.findOptionbyId(optionGroup.getId(), getOptions());
            Attribute attribute = ToppingFilter.findAttributeById(option, attributeGroup.getId());
            POSPair<AttributeGroup, Attribute> _data = new POSPair<>(attributeGroup, attribute);
            model.setOptionGroupId(optionGroup.getId());
            model.setData(_data);

            // Items marked as default are written into the order with quantity 1 while the list is
            // built. This overwrites any quantity the order held for them, and in radio groups it
            // also zeroes the group's other picks. Each such call refreshes the dialog total.
            if (attributeGroup.isDefault()) {
                if (holderType == TPItemView2Model.VIEW_TYPE)
                    attributeListener.updateAtribute(model, 1);
                else
                    attributeCheckedListener.updateAtribute(model, 1);
            }
            data.add(model);
            return null;
        });
    }

    private Options getOptions() {
        // Returns null when the dialog has no order line.
        return itpItemView.getOrderDish() != null ? itpItemView.getOrderDish().getOptions() : null;
    }

    /**
     * Header row model carrying the option group; its view type 1 is kept apart from the two
     * attribute row types.
     */
    private class TPItemView1Model extends BaseRvViewModel<OptionGroup> {
        private static final int VIEW_TYPE = 1;
    }

    /**
     * Attribute row model shared by counter rows and radio rows; listeners use the option group id
     * to find or create the matching Option in the order.
     */
    protected class TPItemView2Model extends BaseRvViewModel<POSPair<AttributeGroup, Attribute>> {

        private String optionGroupId;

        public String getOptionGroupId() {
            return optionGroupId;
        }

        public void setOptionGroupId(String optionGroupId) {
            this.optionGroupId = optionGroupId;
        }

        static final int VIEW_TYPE = FoodyRvViewHolderType.TYPE_TOPPING_ITEM_1;
    }

    /**
     * Holds only the radio row view type, because radio rows reuse TPItemView2Model.
     */
    private static class TPItemView3Model {
        static final int VIEW_TYPE = FoodyRvViewHolderType.TYPE_TOPPING_ITEM_2;
    }

    private static class TPItemView1 extends BaseRvViewHolder<TPItemView1Model, TPItemView1Listener, BaseRvViewHolderFactory> {
        private TextView tvGroupName;
        private TextView tvRequired;

        public TPItemView1(View itemView, BaseRvViewHolderFactory viewHolderFactory) {
            super(itemView, viewHolderFactory);
        }

        public TPItemView1(ViewGroup parent, @LayoutRes int id) {
            super(parent, id);
        }

        @Override
        protected void initView() {
            tvGroupName = (TextView) findViewById(com.pellavio.id.activity.R.id.tvGroupName);
            tvRequired = (TextView) findViewById(com.pellavio.id.activity.R.id.tvRequired);
        }

        @Override
        protected void renderData(@NonNull TPItemView1Model viewModel, int position) {
            OptionGroup data = viewModel.getData();
            // The required marker is shown only for mandatory groups.
            tvRequired.setVisibility(data.isMandatory() ? View.VISIBLE : View.GONE);
            tvGroupName.setText(data.getName());
        }
    }

    private static class TPItemView2 extends BaseRvViewHolder<TPItemView2Model, TPItemView1Listener, BaseRvViewHolderFactory> {

        MinusCheckPOSView vMinusAndCheck;
        TextView tvPrice;

        public TPItemView2(ViewGroup parent, int id) {
            super(parent, id);
        }

        @Override
        protected void initView() {
            vMinusAndCheck = (MinusCheckPOSView) findViewById(com.pellavio.id.activity.R.id.vMinusAndCheck);
            tvPrice = (TextView) findViewById(com.pellavio.id.activity.R.id.tvPrice);
        }

        @Override
        protected void renderData(@NonNull TPItemView2Model viewModel, int position) {
            // Counter row: the count starts at the order's quantity for this attribute, or 0, and
            // is capped at the group's max. The price text is the amount and unit joined with no
            // space, and it is set only when the group has a price.
            POSPair<AttributeGroup, Attribute> data = viewModel.getData();
            AttributeGroup attributeGroup = data.first;
            vMinusAndCheck.setTvTitle(attributeGroup.getName());

            int quatity = 0;
            Attribute attribute = data.second;
            if (attribute != null) {
                quatity = attribute.getQuatity();
            }

            Price price = attributeGroup.getPrice();
            if (price != null) {
                String priceDisplay = String.format("%s%s", DecimalUtils.decimalFormatDefault(price.getAmountValue()), price.getUnit());
                tvPrice.setText(priceDisplay);
            }
            vMinusAndCheck.setCurrentCount(quatity);
            vMinusAndCheck.setMaxItem(attributeGroup.getMax());
            vMinusAndCheck.setMinusAddECouponListener(new MinusCheckPOSView.OnMinusAddListener() {
                @Override
                public boolean onAddClick(View view) {
                    return false;
                }

                @Override
                public boolean onMinusClick(View view) {
                    return false;
                }

                @Override
                public void onCountChange(int currentECoupon) {
                    // Every count change, up or down, goes to TPItemView1ListenerImpl, which drops
                    // the attribute when the count reaches 0.
                    getEvent().updateAtribute(viewModel, currentECoupon);
                }
            });
        }
    }

    private static class TPItemView3 extends BaseRvViewHolder<TPItemView2Model, TPItemView1Listener, BaseRvViewHolderFactory> {

        RadioButton radToppingName;
        TextView tvPrice;

        public TPItemView3(ViewGroup parent, int id) {
            super(parent, id);
        }

        @Override
        protected void initView() {
            radToppingName = (RadioButton) findViewById(com.pellavio.id.activity.R.id.radToppingName);
            tvPrice = (TextView) findViewById(com.pellavio.id.activity.R.id.tvPrice);
        }

        @Override
        protected void renderData(@NonNull TPItemView2Model viewModel, int position) {
            POSPair<AttributeGroup, Attribute> data = viewModel.getData();
            AttributeGroup attributeGroup = data.first;
            radToppingName.setText(attributeGroup.getName());
            Attribute attribute = data.second;
            int quatity = 0;
            if (attribute != null) {
                quatity = attribute.getQuatity();
            }

            Price price = attributeGroup.getPrice();
            if (price != null) {
                // Shows price times chosen quantity, 0 when unchosen, but the text is replaced
                // further down by the plain amount display.
                String priceDisplay = String.format("%s%s", DecimalUtils.decimalFormatDefault(price.getAmountValue() * quatity), price.getUnit());
                tvPrice.setText(priceDisplay);
            }
            // The listener is cleared before setChecked so that binding a recycled row does not
            // report a change back into the order.
            radToppingName.setOnCheckedChangeListener(null);
            // The radio is checked when the order holds this attribute with a quantity of 1 or
            // more.
            radToppingName.setChecked(quatity >= 1);
            if (price != null) {
                tvPrice.setText(String.valueOf(price.getAmountDisplay()));
            }

            // Reports a quantity of 1 on each checked-state change; TPItemView2ListenerImpl then
            // zeroes the group's other attributes.
            radToppingName.setOnCheckedChangeListener((v, b) -> {
                getEvent().updateAtribute(viewModel, 1);
            });
        }


    }

    @Override
    public int getCurrentFooterHeight() {
        // The footer height comes from the tab_height dimension; R here is the base module's,
        // while layouts and ids come from the app's R by full name.
        return FUtils.getDimensionPixelOffset(R.dimen.tab_height);
    }
}
