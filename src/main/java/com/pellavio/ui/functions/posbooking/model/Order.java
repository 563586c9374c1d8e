/*
 * Holds one order as the client shows it: identity, restaurant, table, status, item groups, money
 * totals, fee and discount lists, and a few display flags. OrderNewResponse fills it through the
 * setters while parsing the server's XML. Alongside the parsed item groups it keeps a separate
 * OrderDishes that addOrderDish appends to and cloneThis copies through OrderFilter. Display
 * helpers turn raw values into UI text and colours. They map the order type to a localized label
 * and the status colour string to a colour, falling back to a fixed string or a status-based
 * resource when hex validation fails.
 */
package com.pellavio.ui.functions.posbooking.model;

import android.graphics.Color;

import com.pellavio.common.model.Restaurant;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.ecoupon.model.Price;
import com.pellavio.ui.functions.posbooking.menu.OrderFilter;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.HexColorValidator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Order implements Serializable {
    private String id;
    private String orderCode;
    private Restaurant restaurant;
    private Table table;
    private Status status;
    private String createTime;
    private List<OrderDishes> groupOrderDishes;
    private Price orderValue;
    private ArrayList<NameValueCost> fees;
    private ArrayList<NameValueCost> discounts;
    private Price finalValue;
    private String finishTime;
    private String type;
    /**
     * Starts as an empty OrderDishes so addOrderDish works on an order made by the no-argument
     * constructor; the full constructor overwrites it with whatever it is given, including null.
     */
    private OrderDishes postOrderDishes = new OrderDishes();
    /**
     * Set from the status element's finish attribute, true only for a case-insensitive "yes".
     */
    private boolean finsh;
    private boolean cancellable;
    /**
     * Raw colour string as received; it may be absent or not valid hex, which getColor and
     * getColorInt handle when read.
     */
    private String color;
    private boolean tick;

    public void setStatus(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Returns an empty string rather than null when there is no status or the status has no code,
     * so callers can compare it with equals without a null check.
     */
    public String getStatusCode() {
        return status != null && status.getCode() != null ?  status.getCode() : "";
    }

    public Order() {
    }

    /**
     * Assigns every argument directly, so the lists and Price objects passed in are shared with
     * the caller, not copied.
     */
    public Order(String id, String orderCode, Restaurant restaurant, Table table, Status status, String createTime, List<OrderDishes> groupOrderDishes, Price orderValue, ArrayList<NameValueCost> fees, ArrayList<NameValueCost> discounts, Price finalValue, String finishTime, String type, boolean finsh, boolean cancellable, String color, boolean tick, OrderDishes postOrderDishes) {
        this.id = id;
        this.orderCode = orderCode;
        this.restaurant = restaurant;
        this.table = table;
        this.status = status;
        this.createTime = createTime;
        this.groupOrderDishes = groupOrderDishes;
        this.orderValue = orderValue;
        this.fees = fees;
        this.discounts = discounts;
        this.finalValue = finalValue;
        this.finishTime = finishTime;
        this.type = type;
        this.finsh = finsh;
        this.cancellable = cancellable;
        this.color = color;
        this.tick = tick;
        this.postOrderDishes = postOrderDishes;
    }

    /**
     * Only postOrderDishes goes through OrderFilter.getClone; every other field, including the
     * groupOrderDishes, fees and discounts lists, is handed to the constructor as is and so is
     * shared with this order.
     */
    public Order cloneThis(){
        OrderDishes dishes = OrderFilter.getClone(postOrderDishes);
        Order order = new Order(id,orderCode,restaurant,table,status,createTime,groupOrderDishes,orderValue,fees,discounts,finalValue,finishTime,type,finsh,cancellable,color, tick,dishes);
        return order;
    }

    /**
     * Creates and keeps an empty list on first read when none was set, so this never returns null
     * and items added to the result stay on the order.
     */
    public List<OrderDishes> getGroupOrderDishes() {
        if (groupOrderDishes == null)
            groupOrderDishes = new ArrayList<>();
        return groupOrderDishes;
    }

    public void setGroupOrderDishes(List<OrderDishes> groupOrderDishes) {
        this.groupOrderDishes = groupOrderDishes;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;
    }

    public Restaurant getRestaurant() {
        return restaurant;
    }

    public void setTable(Table table) {
        this.table = table;
    }

    public Table getTable() {
        return table;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setOrderValue(Price orderValue) {
        this.orderValue = orderValue;
    }

    public Price getOrderValue() {
        return orderValue;
    }

    public void setFees(ArrayList<NameValueCost> fees) {
        this.fees = fees;
    }

    public ArrayList<NameValueCost> getFees() {
        return fees;
    }

    public void setDiscounts(ArrayList<NameValueCost> discounts) {
        this.discounts = discounts;
    }

    public ArrayList<NameValueCost> getDiscounts() {
        return discounts;
    }

    public void setFinalValue(Price finalValue) {
        this.finalValue = finalValue;
    }

    public Price getFinalValue() {
        return finalValue;
    }


    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
    /**
     * Matching ignores case: "EatIn" gives the EAT_IN string, "TAKEAWAY" gives TAKE_AWAY, and any
     * other value, including null, gives an empty string.
     */
    public String getStrType(){
        return "eatin".equalsIgnoreCase(type)? FUtils.getString(R.string.EAT_IN) : "takeaway".equalsIgnoreCase(type)? FUtils.getString(R.string.TAKE_AWAY): "";
    }
    public  OrderDishes getOrderDishs(){
        return postOrderDishes;
    }
    /**
     * Appends to postOrderDishes, which is a separate collection from the parsed groupOrderDishes.
     */
    public void addOrderDish(OrderDish orderDish){
        postOrderDishes.add(orderDish);
    }

    public void setFinsh(boolean finsh) {
        this.finsh = finsh;
    }

    public boolean isFinsh() {
        return finsh;
    }

    public void setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
    }

    public boolean isCancellable() {
        return cancellable;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * When the stored value fails HexColorValidator, the fallback is written back into the field
     * before being returned, so later reads, getColorInt included, see the fallback instead of the
     * original string.
     */
    public String getColor() {
        if(!HexColorValidator.newInstance().validate(color)) {
            return color = "#555555";
        }

        return color;
    }

    /**
     * With a valid hex string the colour is parsed directly; otherwise the status code picks a
     * colour resource.
     */
    public int getColorInt() {
        if(!HexColorValidator.newInstance().validate(color)) {
            String statusCode = getStatusCode();
            int colorId = com.pellavio.base.R.color.micro_site_title_sub;
            // Only "paid" changes the result: it maps to green_button_active, while every other
            // listed code, and any unlisted or empty code, keeps micro_site_title_sub. For
            // example, status code "serving" with an invalid colour string yields the
            // micro_site_title_sub colour.
            if ("pendingpayment".equals(statusCode))
                colorId = com.pellavio.base.R.color.micro_site_title_sub;
            else if ("submitted".equals(statusCode))
                colorId = com.pellavio.base.R.color.micro_site_title_sub;
            else if ("preparing".equals(statusCode))
                colorId = com.pellavio.base.R.color.micro_site_title_sub;
            else if ("serving".equals(statusCode))
                colorId = com.pellavio.base.R.color.micro_site_title_sub;
            else if ("cancelled".equals(statusCode))
                colorId = com.pellavio.base.R.color.micro_site_title_sub;
            else if ("billing".equals(statusCode))
                colorId = com.pellavio.base.R.color.micro_site_title_sub;
            else if ("paid".equals(statusCode))
                colorId = com.pellavio.base.R.color.green_button_active;

            return FUtils.getColor(colorId);
        }else
            return Color.parseColor(color);
    }

    public void setTick(boolean tick) {
        this.tick = tick;
    }

    public boolean isTick() {
        return tick;
    }

    /**
     * Server status pair: the code drives the colour choice in Order and the text is the display
     * label; both stay null until set.
     */
    public static class Status implements Serializable{

        private String mText;
        private String mCode;

        public String getCode() {
            return mCode;
        }

        public void setCode(String code) {
            this.mCode = code;
        }

        public String getText() {
            return mText;
        }

        public void setText(String text) {
            this.mText = text;
        }
    }

    /**
     * Returns an empty string when there is no status, but returns the status text as is, which
     * can still be null.
     */
    public String getStatusName() {
        return status != null ? status.getText() : "";
    }
}
