package com.pellavio.deliverynow.common.models;

import android.text.TextUtils;

import com.pellavio.common.model.Photo;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.utils.CalendarUtil;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.models.ItemViewType;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.utils.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * A dish of a delivery menu: price, options and combos, the quantity picked and the times of the
 * week it can be ordered.
 */
public class DishDelivery extends ItemViewType implements Serializable {

    /**
     * Status the server gives a dish that has sold out.
     */
    public static final int STATUS_OUT_OF_STOCK = 2;

    /**
     * Form of the dates of the Available and NotAvail rules.
     */
    public static final String DATE_FORMAT = "dd/MM/yyyy";

    private String id;
    private String name;
    private String description;
    private String note;
    private Cost cost;
    private Cost discountPrice;
    private Photo photo;
    private int quantity;
    private int monthOrders;
    private int likeTotalCount;
    private int status;
    private OrderDishOptions orderDishOptions;
    private ComboOptions comboOptions;
    private ArrayList<DeliveryWeekday> weekdays;
    private ArrayList<DeliveryWeekday> dateAvail;
    private ArrayList<DeliveryWeekday> dateNotAvail;

    public DishDelivery() {
    }

    /**
     * Copy whose options and combos are copied too, so that picking options on the copy leaves
     * the menu's dish unchanged.
     */
    public DishDelivery(DishDelivery dish) {
        this.id = dish.id;
        this.name = dish.name;
        this.description = dish.description;
        this.note = dish.note;
        this.cost = dish.cost;
        this.discountPrice = dish.discountPrice;
        this.photo = dish.photo;
        this.quantity = dish.quantity;
        this.monthOrders = dish.monthOrders;
        this.likeTotalCount = dish.likeTotalCount;
        this.status = dish.status;
        this.orderDishOptions = dish.orderDishOptions != null ? new OrderDishOptions(dish.orderDishOptions) : null;
        this.comboOptions = dish.comboOptions != null ? new ComboOptions(dish.comboOptions) : null;
        this.weekdays = dish.weekdays;
        this.dateAvail = dish.dateAvail;
        this.dateNotAvail = dish.dateNotAvail;
        setItemViewType(dish.getItemViewType());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Cost getCost() {
        return cost;
    }

    public void setCost(Cost cost) {
        this.cost = cost;
    }

    public Cost getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(Cost discountPrice) {
        this.discountPrice = discountPrice;
    }

    /**
     * The price the dish sells at: the discounted price when there is one, else the cost.
     */
    public Cost getCostWithDiscountPrice() {
        return discountPrice != null ? discountPrice : cost;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getMonthOrders() {
        return monthOrders;
    }

    public void setMonthOrders(int monthOrders) {
        this.monthOrders = monthOrders;
    }

    public String getStrOrderCount() {
        return UIUtil.convertThousandToK(monthOrders);
    }

    public int getLikeTotalCount() {
        return likeTotalCount;
    }

    public void setLikeTotalCount(int likeTotalCount) {
        this.likeTotalCount = likeTotalCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isOutOfStock() {
        return status == STATUS_OUT_OF_STOCK;
    }

    public OrderDishOptions getOrderDishOptions() {
        return orderDishOptions;
    }

    public void setOrderDishOptions(OrderDishOptions orderDishOptions) {
        this.orderDishOptions = orderDishOptions;
    }

    public ComboOptions getComboOptions() {
        return comboOptions;
    }

    public void setComboOptions(ComboOptions comboOptions) {
        this.comboOptions = comboOptions;
    }

    public boolean hasOptions() {
        return (orderDishOptions != null && !orderDishOptions.isEmpty())
                || (comboOptions != null && !comboOptions.isEmpty());
    }

    public ArrayList<DeliveryWeekday> getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(ArrayList<DeliveryWeekday> weekdays) {
        this.weekdays = weekdays;
    }

    public ArrayList<DeliveryWeekday> getDateAvail() {
        return dateAvail;
    }

    public void setDateAvail(ArrayList<DeliveryWeekday> dateAvail) {
        this.dateAvail = dateAvail;
    }

    public ArrayList<DeliveryWeekday> getDateNotAvail() {
        return dateNotAvail;
    }

    public void setDateNotAvail(ArrayList<DeliveryWeekday> dateNotAvail) {
        this.dateNotAvail = dateNotAvail;
    }

    /**
     * Price of one unit with the picked attributes of every option.
     */
    private float getUnitPriceWithOptions() {
        Cost sellCost = getCostWithDiscountPrice();
        float price = sellCost != null ? sellCost.getCost() : 0;
        if (orderDishOptions != null && orderDishOptions.getOrderDishOptions() != null) {
            for (OrderDishOption option : orderDishOptions.getOrderDishOptions()) {
                if (option.getAttributes() != null && !option.getAttributes().isEmpty()) {
                    for (Attribute attribute : option.getAttributes().getAttributes()) {
                        price += attribute.getCount() * attribute.getPrice();
                    }
                }
            }
        }
        return price;
    }

    /**
     * Unit price with the picked options, in the dish's unit.
     */
    public Cost getCostOption() {
        Cost costOption = new Cost();
        Cost sellCost = getCostWithDiscountPrice();
        if (sellCost != null) {
            costOption.setUnit(sellCost.getUnit());
        }
        float price = getUnitPriceWithOptions();
        if (comboOptions != null) {
            price += comboOptions.getTotalPrice(1);
        }
        costOption.setCost(price);
        return costOption;
    }

    /**
     * Quantity times the unit price with options, plus the combo prices for that quantity.
     */
    public float getTotalPriceWithOptions() {
        float total = quantity * getUnitPriceWithOptions();
        if (comboOptions != null) {
            total += comboOptions.getTotalPrice(quantity);
        }
        return total;
    }

    public String getStrOption() {
        return getStrOption(true);
    }

    /**
     * The attributes of the options, "name xcount" where more than one is picked, joined by
     * commas; with onlySelected, only the picked ones.
     */
    public String getStrOption(boolean onlySelected) {
        StringBuilder sb = new StringBuilder();
        if (orderDishOptions != null && orderDishOptions.getOrderDishOptions() != null) {
            for (OrderDishOption option : orderDishOptions.getOrderDishOptions()) {
                if (option.getAttributes() == null || option.getAttributes().isEmpty()) {
                    continue;
                }
                for (Attribute attribute : option.getAttributes().getAttributes()) {
                    if (onlySelected && attribute.getCount() <= 0) {
                        continue;
                    }
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    sb.append(attribute.getName());
                    if (attribute.getCount() > 1) {
                        sb.append(" x").append(attribute.getCount());
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Same dish with the same options picked.
     */
    public boolean equalsDishIdAndOptions(DishDelivery other) {
        if (other == null || id == null || !id.equals(other.getId())) {
            return false;
        }
        if (orderDishOptions == null || other.getOrderDishOptions() == null) {
            return orderDishOptions == other.getOrderDishOptions();
        }
        return orderDishOptions.equals(other.getOrderDishOptions());
    }

    private boolean hasTimeRules() {
        return (weekdays != null && !weekdays.isEmpty())
                || (dateAvail != null && !dateAvail.isEmpty())
                || (dateNotAvail != null && !dateNotAvail.isEmpty());
    }

    private static String getWeekDayKey(Calendar calendar) {
        // 0 is Sunday, as in the weekday items the server sends
        return String.valueOf(calendar.get(Calendar.DAY_OF_WEEK) - 1);
    }

    private static String getDateKey(Calendar calendar) {
        return DateUtils.formatLongTime(calendar.getTimeInMillis(), DATE_FORMAT);
    }

    /**
     * The rules that apply on the day of the calendar: the dated ones if that date has any, else
     * the weekday ones.
     */
    private ArrayList<DeliveryWeekday> getRulesOfDay(Calendar calendar) {
        ArrayList<DeliveryWeekday> rules = new ArrayList<>();
        String date = getDateKey(calendar);
        if (dateAvail != null) {
            for (DeliveryWeekday item : dateAvail) {
                if (item.equalsDate(date)) {
                    rules.add(item);
                }
            }
        }
        if (rules.isEmpty() && weekdays != null) {
            String weekDay = getWeekDayKey(calendar);
            for (DeliveryWeekday item : weekdays) {
                if (item.equalsWeekDay(weekDay)) {
                    rules.add(item);
                }
            }
        }
        return rules;
    }

    public boolean isValidTimeOrder() {
        return isValidTimeOrder(Calendar.getInstance());
    }

    /**
     * Whether the dish can be ordered for the given time: never on a NotAvail date, else within a
     * window of that day. A dish with no time rules can always be ordered.
     */
    public boolean isValidTimeOrder(Calendar calendar) {
        if (calendar == null || !hasTimeRules()) {
            return true;
        }
        String date = getDateKey(calendar);
        if (dateNotAvail != null) {
            for (DeliveryWeekday item : dateNotAvail) {
                if (item.equalsDate(date)) {
                    return false;
                }
            }
        }
        boolean hasOpenRules = (weekdays != null && !weekdays.isEmpty()) || (dateAvail != null && !dateAvail.isEmpty());
        if (!hasOpenRules) {
            return true;
        }
        for (DeliveryWeekday item : getRulesOfDay(calendar)) {
            if (!item.isDayOff() && item.checkTimeInRange(calendar)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The next time, from now and within a week, at which the dish can be ordered while the
     * city's delivery service is open: a window's start, or the service's opening when that is
     * later; null when there is none.
     */
    public Calendar getValidTimedOrder(String cityId) {
        Calendar now = Calendar.getInstance();
        if (isValidTimeOrder(now)) {
            return now;
        }
        DeliveryService service = DNGlobalData.getInstance().getDeliveryService(cityId);
        for (int day = 0; day <= 7; day++) {
            Calendar dayCal = (Calendar) now.clone();
            dayCal.add(Calendar.DAY_OF_MONTH, day);
            Calendar opening = service != null ? service.getServiceStartTimeHHmm() : null;
            Calendar best = null;
            for (DeliveryWeekday item : getRulesOfDay(dayCal)) {
                // isValidTime cuts the window at the service's closing, so one after it is passed over
                if (item.isDayOff() || !item.isValidTime(dayCal, cityId)) {
                    continue;
                }
                Calendar start = item.getCalStartHour(dayCal);
                if (opening != null && start.before(CalendarUtil.copyOnlyDate(dayCal, opening))) {
                    start = (Calendar) opening.clone();
                }
                if (start.after(now) && isValidTimeOrder(start) && (best == null || start.before(best))) {
                    best = start;
                }
            }
            if (best != null) {
                return best;
            }
        }
        return null;
    }

    /**
     * Today's windows as "HH:mm - HH:mm", joined by commas; when today has none, the next time the
     * dish can be ordered.
     */
    public String getStrValidTime(String cityId) {
        StringBuilder sb = new StringBuilder();
        for (DeliveryWeekday item : getRulesOfDay(Calendar.getInstance())) {
            if (item.isDayOff() || TextUtils.isEmpty(item.getStartHour()) || TextUtils.isEmpty(item.getEndHour())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(item.getStartHour()).append(" - ").append(item.getEndHour());
        }
        if (sb.length() == 0) {
            Calendar next = getValidTimedOrder(cityId);
            if (next != null) {
                sb.append(DateUtils.formatLongTime(next.getTimeInMillis(), "HH:mm dd/MM/yyyy"));
            }
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DishDelivery that = (DishDelivery) o;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        return orderDishOptions != null ? orderDishOptions.equals(that.orderDishOptions) : that.orderDishOptions == null;
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (orderDishOptions != null ? orderDishOptions.hashCode() : 0);
        return result;
    }
}
