package com.pellavio.deliverynow.deliverynow.funtions.manageaddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.view.menu.MenuBuilder;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.deliverynow.funtions.editaddress.EditAddressActivity;
import com.pellavio.host.Finger;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.utils.FoodySettings;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Manage addresses: a tap on a saved address's row opens it (as ManageAddressPresenter does), and
 * the address screen's SAVE sends the edit.
 */
public class ManageAddressEditTest extends LoggedInUserTest {

    private PrimaryMetadata metadataBefore;
    private final String serverBefore = FoodySettings.getInstance().getServerCode();

    @After
    public void restore() {
        CommonGlobalData.getInstance().setMetaData(metadataBefore);
        FoodySettings.getInstance().setServerCode(serverBefore);
    }

    @Test
    public void aTapOnTheRowOpensTheAddressAndSaveSendsTheEdit() throws Exception {
        metadataBefore = CommonGlobalData.getInstance().getMetaData();
        FoodySettings.getInstance().setServerCode("id");
        deliveryServiceAt(server.url("/delivery/api").toString());
        FragmentActivity list = Robolectric.setupActivity(FragmentActivity.class);
        FrameLayout rows = new FrameLayout(list);
        BaseRvViewHolder row = new ManageAddressFactory(list, new ItemAddressHolder.OnClickActionItemAddressListener() {
            public void onClickDelete(DeliverAddress data, int position) {
            }

            public void onItemViewClick(DeliverAddress data) {
                DNFoodyAction.openEditAddress(list, data);
            }
        }).createViewHolder(rows, 0);
        DeliverAddress saved = new DeliverAddress();
        saved.setId("A7");
        saved.setAddress("Jl. Wahid Hasyim 20, Menteng");
        saved.setContactName("Dewi");
        saved.setPhone("081399887766");
        saved.setPosition(new Position(-6.1862, 106.8270));
        row.bind(new ItemAddressModel(saved), 0);
        rows.addView(row.itemView);
        list.setContentView(rows);
        shadowOf(Looper.getMainLooper()).idle();

        Finger.tap(row.itemView.findViewById(R.id.txt_address));
        Intent opened = shadowOf(list).getNextStartedActivity();
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) edit.findViewById(R.id.edt_location_name)).setText("Office");
        MenuBuilder menu = new MenuBuilder(edit);
        edit.onCreateOptionsMenu(menu);
        server.enqueue(new MockResponse().setBody("<response/>"));
        edit.onOptionsItemSelected(menu.findItem(R.id.item_menu_save));
        finishWork();

        RecordedRequest sent = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("/delivery/api/user/delivery/address/A7/edit", sent.getPath());
        String body = sent.getBody().readUtf8();
        assertTrue(body, body.contains("Office") && body.contains("Jl. Wahid Hasyim 20"));
        assertTrue(edit.isFinishing());
    }
}
