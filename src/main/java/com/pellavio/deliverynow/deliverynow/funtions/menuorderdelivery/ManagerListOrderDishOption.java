/*
 * Groups ordered dishes by dish id, one list per id, where each list holds the variants of that
 * dish, told apart by OrderDish.equals. addOrderDish merges into an equal entry by summing
 * quantities or appends a new entry; minusOrderDish overwrites a stored quantity or, at zero,
 * removes the entry. The query methods sum quantities or prices over one dish's list or over all
 * lists. Instances come from newInstance and are emptied with reset.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery;

import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ManagerListOrderDishOption {

    private HashMap<String, ArrayList<OrderDish>> hashMapListOrderDishOption; // map dish id -> list dish order

    public static ManagerListOrderDishOption newInstance() {
        return new ManagerListOrderDishOption();
    }

    public void reset() {
        if (hashMapListOrderDishOption != null) {
            hashMapListOrderDishOption.clear();
        }
    }

    {
        // Runs for every construction, so the map exists before any method is called; reset only
        // clears it and never sets it to null.
        hashMapListOrderDishOption = new HashMap<>();
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it change this
     * state; returns null when the dish id has no entry.
     */
    public ArrayList<OrderDish> getListOrderDishOptionOfDish(OrderDish orderDish) {
        ArrayList<OrderDish> listOrderDishOfDishId = hashMapListOrderDishOption == null ? null : hashMapListOrderDishOption.get(orderDish.getId());
        return listOrderDishOfDishId;
    }

    /**
     * Each entry is rebuilt with new OrderDish(order) into a separate list, which is empty when
     * the dish has no entries.
     */
    public ArrayList<OrderDish> getListOrderDishOptionOfDishClone(OrderDish orderDish) {
        ArrayList<OrderDish> listOrderDishClone = new ArrayList<>();
        ArrayList<OrderDish> listOrderDish = getListOrderDishOptionOfDish(orderDish);
        if (!ValidUtil.isListEmpty(listOrderDish)) {
            for (OrderDish order : listOrderDish) {
                OrderDish orderClone = new OrderDish(order);
                listOrderDishClone.add(orderClone);
            }
        }
        return listOrderDishClone;
    }

    /**
     * Merges by equality: if the stored list holds an equal variant with quantity 2 and the
     * argument has quantity 3, the stored entry becomes 5 and the argument is not stored; a
     * variant with no equal entry is appended.
     */
    public void addOrderDish(OrderDish orderDish) {
        ArrayList<OrderDish> listOrderDishOfDish = getListOrderDishOptionOfDish(orderDish);
        if (listOrderDishOfDish == null) {
            listOrderDishOfDish = new ArrayList<>();
        }
        if (!listOrderDishOfDish.isEmpty()) {
            boolean isAdd = false;
            for (int i = 0; i < listOrderDishOfDish.size(); i++) {
                OrderDish dishItem = listOrderDishOfDish.get(i);
                if (orderDish.equals(dishItem)) {
                    listOrderDishOfDish.get(i).setQuantity(orderDish.getQuantity() + dishItem.getQuantity());
                    isAdd = true;
                    break;
                }
            }
            if (!isAdd) {
                listOrderDishOfDish.add(orderDish);
            }
        } else {
            listOrderDishOfDish.add(orderDish);
        }
        // Needed when a new list was just created; for an existing list it stores the same
        // reference again.
        hashMapListOrderDishOption.put(orderDish.getId(), listOrderDishOfDish);
    }

    /**
     * The argument's quantity is the new absolute value, not an amount to subtract: the stored
     * equal entry is overwritten with it, and a quantity of 0 removes the entry.
     */
    public void minusOrderDish(OrderDish orderDish) {
        if (orderDish.getQuantity() == 0) {
            removeOrderDish(orderDish);
        } else {
            ArrayList<OrderDish> listOrderDishOfDish = getListOrderDishOptionOfDish(orderDish);
            if (listOrderDishOfDish == null || listOrderDishOfDish.isEmpty()) {
                return;
            }
            for (int i = 0; i < listOrderDishOfDish.size(); i++) {
                OrderDish dishItem = listOrderDishOfDish.get(i);
                if (orderDish.equals(dishItem)) {
                    listOrderDishOfDish.get(i).setQuantity(orderDish.getQuantity());
                    break;
                }
            }
        }
    }

    public void removeOrderDish(OrderDish orderDish) {
        ArrayList<OrderDish> listOrderDishOfDish = getListOrderDishOptionOfDish(orderDish);
        if (listOrderDishOfDish == null || listOrderDishOfDish.isEmpty()) {
            return;
        }
        // Removes the first entry equal to the argument; the list stays in the map even when it
        // becomes empty.
        getListOrderDishOptionOfDish(orderDish).remove(orderDish);
    }

    /**
     * Sums quantities of every variant whose id matches the argument, e.g. variants with
     * quantities 2 and 3 give 5; returns 0 when the id has no list.
     */
    public int getAllQuantityOrderDishHasOption(OrderDish orderDishBasic) {
        ArrayList<OrderDish> listOrderDishOfDish = getListOrderDishOptionOfDish(orderDishBasic);
        if (listOrderDishOfDish == null) {
            return 0;
        }
        int totalQuantityDish = 0;
        for (OrderDish dish : listOrderDishOfDish) {
            if (orderDishBasic.getId().equals(dish.getId())) {
                totalQuantityDish += dish.getQuantity();
            }
        }
        return totalQuantityDish;
    }

    /**
     * Unlike the id-wide total, counts only entries equal to the argument, so only the matching
     * variant's quantity is summed.
     */
    public int getQuantityOrderDishHasOption(OrderDish orderDish) {
        ArrayList<OrderDish> listOrderDishOfDish = getListOrderDishOptionOfDish(orderDish);
        if (listOrderDishOfDish == null) {
            return 0;
        }
        int totalQuantityDish = 0;
        for (OrderDish dish : listOrderDishOfDish) {
            if (orderDish.equals(dish)) {
                totalQuantityDish += dish.getQuantity();
            }
        }
        return totalQuantityDish;
    }

    /**
     * Sums getTotalPriceWithOptions over all variants of the argument's dish id; 0 when there are
     * none.
     */
    public float getTotalPriceOrderDishOfDish(OrderDish orderDish) {
        float price = 0;
        ArrayList<OrderDish> listOrderDishOfDish = getListOrderDishOptionOfDish(orderDish);
        if (listOrderDishOfDish != null && !listOrderDishOfDish.isEmpty()) {

            for (OrderDish dis : listOrderDishOfDish) {
                price += dis.getTotalPriceWithOptions();
            }
        }
        return price;
    }

    /**
     * Flattens every list into one new list; the order follows HashMap iteration, not the order
     * dishes were added.
     */
    public ArrayList<OrderDish> getAllListOrderDishOption() {
        ArrayList<OrderDish> listOrderDish = new ArrayList<>();
        if (hashMapListOrderDishOption != null) {
            for (Map.Entry<String, ArrayList<OrderDish>> mapOrderDishes : hashMapListOrderDishOption.entrySet()) {
                listOrderDish.addAll(mapOrderDishes.getValue());
            }
        }
        return listOrderDish;
    }

    public float getTotalPriceAllOrderDishOptions() {
        float price = 0;
        ArrayList<OrderDish> listOrderDish = getAllListOrderDishOption();
        if (listOrderDish != null && !listOrderDish.isEmpty()) {
            for (OrderDish dis : listOrderDish) {
                price += dis.getTotalPriceWithOptions();
            }
        }
        return price;
    }

    /**
     * Uses only quantity times the base cost, leaving options out; an entry with no order cost
     * adds 0, e.g. quantity 2 at cost 15.5 adds 31.
     */
    public float getTotalPriceAllOrderDish() {
        float price = 0;
        ArrayList<OrderDish> listOrderDish = getAllListOrderDishOption();
        if (listOrderDish != null && !listOrderDish.isEmpty()) {
            for (OrderDish dis : listOrderDish) {
                float costPerDish = dis.getOrderCost() != null ? dis.getOrderCost().getCost() : 0;
                price += (dis.getQuantity() * costPerDish);
            }
        }
        return price;
    }
}
