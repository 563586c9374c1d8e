package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.Attribute;
import com.pellavio.deliverynow.common.models.Attributes;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.models.OrderDishOption;
import com.pellavio.deliverynow.common.models.OrderDishOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The dish option dialog: each choice is a row of the dialog's list, and a tap on its name picks it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-hdpi")
public class SelectAttributesOrderDishDialogTest {

    @Test
    public void tappingTheLargeChoiceAddsItsPriceToTheDish() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OrderDish[] added = new OrderDish[1];
        SelectAttributesOrderDishDialog dialog = SelectAttributesOrderDishDialog.newInstance(riceWithSizes());
        dialog.setOnClickAddToCartListener((view, dish) -> added[0] = dish);
        dialog.showAllowingStateLoss(activity.getSupportFragmentManager(), "options");
        shadowOf(Looper.getMainLooper()).idle();
        // the dialog's size as it sets it (90% x 75% of the screen), from this test's screen: in a
        // suite the app's kept context may still hold an earlier test's
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        dialog.getDialog().getWindow().setLayout((int) (screen.widthPixels * 0.9f), (int) (screen.heightPixels * 0.75f));
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView options = dialog.getDialog().findViewById(R.id.recycler_view);
        RecyclerView choices = options.getChildAt(0).findViewById(R.id.recycler_view_attribute_order_dish);
        assertEquals(2, choices.getChildCount());
        TextView large = choices.getChildAt(1).findViewById(R.id.txt_name);
        assertEquals("Large", large.getText().toString());
        // the row lies inside the dialog's list, where a finger can reach it
        Rect onScreen = new Rect();
        assertTrue(large.getGlobalVisibleRect(onScreen));
        tap(dialog.getDialog().getWindow().getDecorView(), onScreen.centerX(), onScreen.centerY());
        TextView add = dialog.getDialog().findViewById(R.id.btn_accepted);
        assertEquals("Add to cart", add.getText().toString());
        add.performClick();

        // 38000 and the large size's 10000
        assertEquals(48000f, added[0].getTotalPriceWithOptions(), 0.01f);
    }

    private static void tap(View root, int x, int y) {
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Nasi goreng at 38000, with a size to pick: regular, or large for 10000 more. */
    private static OrderDish riceWithSizes() {
        Attributes sizes = new Attributes();
        sizes.setMax(1);
        sizes.addAttribute(choice("a-regular", "Regular", 0));
        sizes.addAttribute(choice("a-large", "Large", 10000));
        OrderDishOption size = new OrderDishOption();
        size.setId("o-size");
        size.setName("Size");
        size.setAttributes(sizes);
        OrderDishOptions options = new OrderDishOptions();
        options.addOrderOption(size);
        OrderDish dish = new OrderDish();
        dish.setId("d521");
        dish.setName("Nasi goreng");
        dish.setCost(cost(38000));
        dish.setOrderDishOptions(options);
        return dish;
    }

    private static Attribute choice(String id, String name, float price) {
        Attribute attribute = new Attribute();
        attribute.setId(id);
        attribute.setName(name);
        attribute.setMax(1);
        attribute.setCost(cost(price));
        return attribute;
    }

    private static Cost cost(float value) {
        Cost cost = new Cost();
        cost.setCost(value);
        return cost;
    }
}
