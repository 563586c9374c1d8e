package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.listdish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.response.MetaResponsev3;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.services.Services;
import com.pellavio.deliverynow.common.models.Attribute;
import com.pellavio.deliverynow.common.models.Attributes;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.DeliveryWeekday;
import com.pellavio.deliverynow.common.models.GroupDish;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.models.OrderDishOption;
import com.pellavio.deliverynow.common.models.OrderDishOptions;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.deliverynow.listeners.OnOrderDishListener;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.login.UserManager;
import com.pellavio.login.newlogin.signin.SignInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The menu screen's list of dishes: adding and removing dishes, with and without options, and the
 * totals it reports to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ListDishPresenterTest {

    private FragmentActivity activity;
    private ListDishPresenter menu;
    private final Totals totals = new Totals();
    private OrderDish soup;
    private OrderDish rice;

    @Before
    public void setUp() {
        LoginUser user = new LoginUser();
        user.setId("7");
        user.setAuthorizedToken("token");
        UserManager.getInstance().setLoginUser(user);

        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        menu = new ListDishPresenter(activity, null, 1, null);
        menu.createView(activity, null, new FrameLayout(activity));
        menu.setOnOrderDishListener(totals);
        soup = dish("d1", 20000);
        rice = dish("d2", 30000);
        rice.setOrderDishOptions(sizeOption());
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        UserManager.getInstance().setLoginUser(null);
        CommonGlobalData.getInstance().setMetaData(null);
    }

    @Test
    public void addingAndRemovingDishesReportsTheCartTotals() {
        menu.showListGroupDish(menuOf(soup, rice));
        assertEquals(0, totals.quantity);

        View row = new View(activity);
        menu.onAddDish(row, new OrderDish(soup), 2);
        assertEquals(2, totals.quantity);
        assertEquals(40000f, totals.price, 0.01f);

        menu.onClickAddToCart(row, riceWithLarge(1, 1));
        assertEquals(3, totals.quantity);
        assertEquals(75000f, totals.price, 0.01f);

        menu.onMinusDish(row, new OrderDish(soup), 1);
        assertEquals(2, totals.quantity);
        assertEquals(55000f, totals.price, 0.01f);
    }

    @Test
    public void aSavedDraftIsRestoredIntoTheCart() {
        OrderDish draftSoup = new OrderDish(soup);
        draftSoup.setQuantity(1);
        ArrayList<OrderDish> draft = new ArrayList<>();
        draft.add(draftSoup);
        draft.add(riceWithLarge(2, 1));
        draft.add(riceWithLarge(1, 0));
        menu.setDraftListDish(draft);

        menu.showListGroupDish(menuOf(soup, rice));

        // 1 x 20000 + 2 x (30000 + 5000) + 1 x 30000
        assertEquals(4, totals.quantity);
        assertEquals(120000f, totals.price, 0.01f);
    }

    @Test
    public void aClosedPlaceOrALoggedOutUserAddsNothing() {
        menu.showListGroupDish(menuOf(soup, rice));
        View row = new View(activity);

        menu.setConfigCityOrPlaceClose(true);
        menu.onAddDish(row, new OrderDish(soup), 1);
        assertEquals(1, totals.busy);
        assertEquals(0, totals.quantity);

        menu.setConfigCityOrPlaceClose(false);
        UserManager.getInstance().setLoginUser(null);
        // a tap well after the menu opened, past the guard against double taps
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        menu.onAddDish(row, new OrderDish(soup), 1);
        assertEquals(0, totals.quantity);
        assertEquals(SignInActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMinusWhileThePlaceIsClosedLeavesTheDishAsItWas() {
        soup.setQuantity(2);
        menu.showListGroupDish(menuOf(soup));
        OrderDish row = ((ItemDishViewModel) menu.getData().get(1)).getData();

        menu.setConfigCityOrPlaceClose(true);
        // the row's stepper has already counted down to 1
        menu.onMinusDish(new View(activity), row, 1);

        assertEquals(1, totals.busy);
        assertEquals(2, row.getQuantity());
    }

    @Test
    public void aDishOutOfHoursIsOfferedFromWhenTheCitysServiceTakesIt() throws Exception {
        MetaResponsev3 meta = new MetaResponsev3();
        new CloudDispatcher().parse(new ByteArrayInputStream(("<response><countries><item Id='1' Name='Vietnam' CountryCode='VN'>"
                + "<Cities><Item Id='217' Name='Ho Chi Minh'/></Cities></item></countries></response>").getBytes(StandardCharsets.UTF_8)), meta);
        GlobalData.getInstance().setMetaData(meta.getMetaV3());
        DeliveryService delivery = new DeliveryService(DeliveryService.SERVICENAME);
        delivery.setServiceStartTime("08:00");
        delivery.setServiceEndTime("21:00");
        Services services = new Services();
        services.addService(delivery);
        CommonGlobalData.getInstance().getCityById("217").setServices(services);
        ResDelivery place = new ResDelivery();
        place.setCityId("217");
        menu.setResDelivery(place);
        // the dish is sold from 06:00 tomorrow only, before the city's delivery service opens
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        DeliveryWeekday hours = new DeliveryWeekday();
        hours.setWeekDay(String.valueOf(tomorrow.get(Calendar.DAY_OF_WEEK) - 1));
        hours.setStartHour("06:00");
        hours.setEndHour("22:00");
        ArrayList<DeliveryWeekday> weekdays = new ArrayList<>();
        weekdays.add(hours);
        soup.setWeekdays(weekdays);
        menu.showListGroupDish(menuOf(soup));

        menu.onAddDish(new View(activity), new OrderDish(soup), 1);

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("This dish can only be ordered from 08:00 "
                + new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(tomorrow.getTime()) + ".", message.getText().toString());
    }

    private OrderDish riceWithLarge(int quantity, int largeCount) {
        OrderDish picked = new OrderDish(rice);
        picked.getOrderDishOptions().getOrderDishOptions().get(0).getAttributes().getAttributes().get(0).setCount(largeCount);
        picked.setQuantity(quantity);
        return picked;
    }

    private static ArrayList<GroupDish> menuOf(OrderDish... dishes) {
        GroupDish group = new GroupDish();
        group.setId("g1");
        ArrayList<OrderDish> list = new ArrayList<>();
        for (OrderDish dish : dishes) {
            list.add(new OrderDish(dish));
        }
        group.setOrderDishes(list);
        ArrayList<GroupDish> groups = new ArrayList<>();
        groups.add(group);
        return groups;
    }

    private static OrderDish dish(String id, float price) {
        Cost cost = new Cost();
        cost.setCost(price);
        OrderDish dish = new OrderDish();
        dish.setId(id);
        dish.setCost(cost);
        return dish;
    }

    /** One size option whose only choice, large, costs 5000 more. */
    private static OrderDishOptions sizeOption() {
        Cost cost = new Cost();
        cost.setCost(5000);
        Attribute large = new Attribute();
        large.setId("a-large");
        large.setCost(cost);
        Attributes attributes = new Attributes();
        attributes.addAttribute(large);
        OrderDishOption size = new OrderDishOption();
        size.setId("o-size");
        size.setAttributes(attributes);
        OrderDishOptions options = new OrderDishOptions();
        options.addOrderOption(size);
        return options;
    }

    /** Keeps the last totals the menu reported. */
    private static class Totals implements OnOrderDishListener {
        int quantity;
        float price;
        int busy;

        @Override
        public void onConfigBusy() {
            busy++;
        }

        @Override
        public void onResetOrderSuccess() {
        }

        @Override
        public void onFirstTimesUpdatePriceOrder(ArrayList<OrderDish> orderDishes, int quantityTotal, float priceTotal) {
            quantity = quantityTotal;
            price = priceTotal;
        }

        @Override
        public void onUpdatePriceOrder(ArrayList<OrderDish> orderDishes, int quantityTotal, float priceTotal) {
            quantity = quantityTotal;
            price = priceTotal;
        }

        @Override
        public void onAddOrderDish(View view, OrderDish orderDish, ArrayList<OrderDish> orderDishes, int quantityDish, float priceDishTotal, int quantityOrderTotal) {
            quantity = quantityDish;
            price = priceDishTotal;
        }

        @Override
        public void onChangeOrderDish(View view, ArrayList<OrderDish> orderDishes, int quantityDish, float priceTotal, int quantityTotal, boolean isAdd) {
            quantity = quantityDish;
            price = priceTotal;
        }

        @Override
        public void onMinusOrderDish(View view, OrderDish orderDish, ArrayList<OrderDish> orderDishes, int quantityDish, float priceDishTotal, int quantityOrderTotal) {
            quantity = quantityDish;
            price = priceDishTotal;
        }
    }
}
