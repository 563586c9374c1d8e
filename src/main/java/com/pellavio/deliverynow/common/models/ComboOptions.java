/*
 * Holds a group of combo options with min and max bounds. It reports whether any option is chosen,
 * whether the options differ from another copy, and the total price for a quantity. The copy
 * constructor deep-copies each entry, so a copy can be edited and later compared back with
 * checkOptionsChange. Pricing passes each entry to ComboOption, which uses a flat or per-option
 * method depending on that entry's match flags.
 */
package com.pellavio.deliverynow.common.models;

import com.pellavio.utils.ValidUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class ComboOptions implements Serializable {

    private int min;
    private int max;

    private ArrayList<ComboOption> comboOptions = new ArrayList<>();

    public ComboOptions() {
    }

    /**
     * Deep copy: min and max are copied and each ComboOption goes through its own copy
     * constructor, so edits to the new list's entries do not touch the source's entries. A null
     * source leaves min and max at 0 and the list empty.
     */
    public ComboOptions(ComboOptions comboOptions) {
        if (comboOptions != null) {
            setMin(comboOptions.getMin());
            setMax(comboOptions.getMax());
            if (comboOptions.getComboOptions() != null && !comboOptions.getComboOptions().isEmpty()) {
                for (ComboOption comboOption : comboOptions.getComboOptions()) {
                    this.comboOptions.add(new ComboOption(comboOption));
                }
            }
        }
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public ArrayList<ComboOption> getComboOptions() {
        return comboOptions;
    }

    public void setComboOptions(ArrayList<ComboOption> comboOptions) {
        this.comboOptions = comboOptions;
    }

    /**
     * Skips an entry already present according to ComboOption.equals, so adding the same option
     * twice keeps one copy.
     */
    public void addOptionCombo(ComboOption comboOption) {
        if(!comboOptions.contains(comboOption))
            comboOptions.add(comboOption);
    }

    public boolean isEmpty() {
        // Checks for null as well as empty because setComboOptions can store null.
        return comboOptions == null || comboOptions.isEmpty();
    }

    public boolean hasOptionsSelected() {
        if (!isEmpty()) {
            for (ComboOption comboOption : comboOptions) {
                if (comboOption.hasOptionSelected())
                    return true;
            }
        }
        return false;
    }

    /**
     * Returns true when the argument is null or this has no entries, and false when the argument
     * is empty. Otherwise it pairs entries with equal ids and returns true at the first pair whose
     * checkOptionChange reports a difference. Entries whose id appears on only one side are never
     * compared.
     */
    public boolean checkOptionsChange(ComboOptions copyComboOptions) {
        if(copyComboOptions == null)
            return true;
        if(copyComboOptions.isEmpty())
            return false;
        if(ValidUtil.isListEmpty(getComboOptions()))
            return true;
        for(ComboOption copyOption : copyComboOptions.getComboOptions()){
            for (ComboOption comboOption : getComboOptions()){
                if(copyOption.getId().equals(comboOption.getId())){
                    if(comboOption.checkOptionChange(copyOption))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Sums over the entries. A match-all-dish or match-all-attribute entry adds numberOrder times
     * its flat price. Otherwise the entry prices its dish options, or, if it has none, its
     * attributes, for the same quantity. For example, two flat entries priced 5 and 3 with
     * numberOrder 2 give 2*5 + 2*3 = 16.
     */
    public float getTotalPrice(int numberOrder) {
        float price = 0;
        if (!ValidUtil.isListEmpty(comboOptions)) {
            for (ComboOption comboOption : comboOptions) {
                if (comboOption.isMatchAllDishOptions()) {
                    price += numberOrder * comboOption.getPrice();
                } else if (!ValidUtil.isListEmpty(comboOption.getOrderDishOptions())) {
                    price += comboOption.getPriceOfAllDishOptions(numberOrder);
                } else {
                    if (comboOption.isMatchAllAttribute()) {
                        price += numberOrder * comboOption.getPrice();
                    } else {
                        price += comboOption.getPriceOfAllAttributes(numberOrder);
                    }
                }
            }
        }
        return price;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ComboOptions that = (ComboOptions) o;

        return min == that.min
                && max == that.max
                && comboOptions.equals(that.comboOptions);

    }

    @Override
    public int hashCode() {
        int result = min;
        result = 31 * result + max;
        result = 31 * result + comboOptions.hashCode();
        return result;
    }

    public boolean hasRuleCombo() {
        if (ValidUtil.isListEmpty(comboOptions)) {
            return false;
        }

        return true;
    }
}
