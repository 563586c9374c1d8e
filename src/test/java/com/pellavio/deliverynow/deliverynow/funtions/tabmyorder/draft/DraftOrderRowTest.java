package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.draft;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.host.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * A draft row in the main screen's pager: a swipe to the left shows its Delete, and a tap on that
 * deletes the draft while the pager stays on its page.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftOrderRowTest {

    private String deleted;

    @Test
    public void aSwipeShowsDeleteAndItsTapDeletesTheDraft() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ViewPager pager = new ViewPager(activity);
        ListDraftOrderViewHolderFactory factory = new ListDraftOrderViewHolderFactory(activity, new DraftOrderViewHolder.OnClickDeleteDraftOrderListener() {
            public void onDeleteDraftOrder(int position, String deliveryOrderId) {
            }

            public void onDeleteDraftGroupOrder(int position, String orderId) {
                deleted = orderId;
            }

            public void onItemClicked(int position, GroupOrder order) {
                deleted = "opened";
            }
        }, null);
        BaseRvViewHolder holder = factory.createViewHolder(pager, DNRvViewHolderType.TYPE_DRAFT_ORDER);
        GroupOrder order = new GroupOrder();
        order.setId("G1002");
        order.setType(GroupOrder.GROUP_ORDER);
        order.setResDelivery(new ResDelivery());
        order.getResDelivery().setName("Bakmi Cikini");
        holder.bind(new ItemDraftOrderViewModel(order), 1);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return 2;
            }

            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            public Object instantiateItem(ViewGroup container, int position) {
                View page = position == 0 ? holder.itemView : new View(activity);
                container.addView(page);
                return page;
            }
        });
        activity.setContentView(pager);
        shadowOf(Looper.getMainLooper()).idle();

        // a swipe from the row's right edge to its left one, in two big steps as the window sends it
        long now = SystemClock.uptimeMillis();
        int width = pager.getWidth();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 9}, {MotionEvent.ACTION_MOVE, 5}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}}) {
            pager.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now += 50, step[0], width * step[1] / 10f, 40, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Finger.tap(holder.itemView.findViewById(R.id.btn_delete));

        assertEquals(0, pager.getCurrentItem());
        assertEquals("G1002", deleted);
    }
}
