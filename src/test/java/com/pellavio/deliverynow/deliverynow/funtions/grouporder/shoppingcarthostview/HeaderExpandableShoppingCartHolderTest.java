package com.pellavio.deliverynow.deliverynow.funtions.grouporder.shoppingcarthostview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.UserOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * A member's cart header names the other members beside their avatars, and still lays out; bound
 * again, it names the same ones.
 */
@RunWith(RobolectricTestRunner.class)
public class HeaderExpandableShoppingCartHolderTest {

    @Test
    public void namesTheOtherMembersBesideTheirAvatars() {
        FrameLayout parent = new FrameLayout(Robolectric.setupActivity(Activity.class));
        HeaderExpandableShoppingCartHolder holder = new HeaderExpandableShoppingCartHolder(parent, null, null);
        ShoppingCartHostViewHeaderExpandableModel model = lanMinhAndHoa();

        holder.bind(model, 0);
        holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        assertEquals("Minh , Hoa ", ((TextView) holder.itemView.findViewById(R.id.txt_user_order)).getText().toString());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.avatar_user_second).getVisibility());
    }

    @Test
    public void bindingTheHeaderAgainKeepsItsMembers() {
        FrameLayout parent = new FrameLayout(Robolectric.setupActivity(Activity.class));
        HeaderExpandableShoppingCartHolder holder = new HeaderExpandableShoppingCartHolder(parent, null, null);
        ShoppingCartHostViewHeaderExpandableModel model = lanMinhAndHoa();

        // bound once, then again as the list scrolls back to it
        holder.bind(model, 0);
        holder.bind(model, 0);

        assertEquals("Minh , Hoa ", ((TextView) holder.itemView.findViewById(R.id.txt_user_order)).getText().toString());
        assertEquals(3, model.getUserOrders().size());
    }

    private static ShoppingCartHostViewHeaderExpandableModel lanMinhAndHoa() {
        ArrayList<UserOrder> users = new ArrayList<>();
        for (String name : new String[]{"Lan", "Minh", "Hoa"}) {
            UserOrder user = new UserOrder();
            user.setName(name);
            users.add(user);
        }
        ShoppingCartHostViewHeaderExpandableModel model = new ShoppingCartHostViewHeaderExpandableModel();
        model.setUserOrders(users);
        return model;
    }
}
