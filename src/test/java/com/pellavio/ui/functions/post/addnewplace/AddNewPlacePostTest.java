package com.pellavio.ui.functions.post.addnewplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;

import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.Domain;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.Property;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.services.upload.UploadRequest;
import com.pellavio.services.upload.UploadRequestUtils;
import com.pellavio.services.upload.UploadServiceManager;
import com.pellavio.ui.activities.ChooseLocationOnMapActivity;
import com.pellavio.ui.activities.login.SignInFoodyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;

/**
 * Add a new place (AddNewPlaceCompatActivity): Post sends the place with what the form's dialogs
 * chose, for a logged-in user only, and then uploads the photos chosen for it.
 */
public class AddNewPlacePostTest extends LoggedInUserTest {

    private final Country countryBefore = GlobalData.getInstance().getCurrentCountry();
    private final City cityBefore = GlobalData.getInstance().getCurrentCity();

    @Before
    public void jakarta() {
        City jakarta = new City();
        jakarta.setId("300");
        jakarta.setName("Jakarta");
        jakarta.setDistricts(new ArrayList<>(Arrays.asList(property("11", "Menteng"), property("12", "Tanah Abang"))));
        Domain food = new Domain();
        food.setDomainName("Food");
        food.setResTypes(new ArrayList<>(Arrays.asList(property("5", "Cafe"), property("6", "Restaurant"))));
        Country indonesia = new Country();
        indonesia.setId("2");
        indonesia.setName("Indonesia");
        indonesia.setCountryCode("ID");
        indonesia.setListCity(Arrays.asList(jakarta));
        indonesia.setListDomain(Arrays.asList(food));
        PrimaryMetadata metadata = new PrimaryMetadata();
        metadata.setListCountry(Arrays.asList(indonesia));
        CommonGlobalData.getInstance().setMetaData(metadata);
        // The screen closes at once without the start's metadata.
        CommonGlobalData.getInstance().setSecondaryMetaData(new SecondaryMetadata());
        GlobalData.getInstance().setCurrentCountry(indonesia);
        GlobalData.getInstance().setCurrentCity(jakarta);
    }

    @After
    public void back() {
        CommonGlobalData.getInstance().setMetaData(null);
        CommonGlobalData.getInstance().setSecondaryMetaData(null);
        GlobalData.getInstance().setCurrentCountry(countryBefore);
        GlobalData.getInstance().setCurrentCity(cityBefore);
    }

    @Test
    public void theCityDistrictAndKindOfPlaceChosenAreSent() throws Exception {
        AddNewPlaceCompatActivity activity = Robolectric.buildActivity(AddNewPlaceCompatActivity.class).setup().visible().get();
        fillIn(activity);
        activity.findViewById(R.id.llChooseDistrict).performClick();
        pick(1);

        post(activity);

        String body = server.takeRequest().getBody().readUtf8();
        assertTrue(body, body.contains("<City>300</City>") && body.contains("<District>12</District>") && body.contains("<Type>5</Type>"));
    }

    @Test
    public void aPlacePickedOnTheMapSendsItsOwnDistrict() throws Exception {
        AddNewPlaceCompatActivity activity = Robolectric.buildActivity(AddNewPlaceCompatActivity.class).setup().visible().get();
        fillIn(activity);
        activity.onActivityResult(184, Activity.RESULT_OK, new Intent()
                .putExtra("address", new String[]{"Jl. Sabang 1", "Indonesia", "Jakarta", "Tanah Abang", "ID"})
                .putExtra("snapshot", new File(activity.getCacheDir(), "map.png").getPath()));

        post(activity);

        String body = server.takeRequest().getBody().readUtf8();
        assertTrue(body, body.contains("<City>300</City>") && body.contains("<District>12</District>"));
    }

    @Test
    public void aUserWhoIsNotLoggedInSignsInBeforeThePlaceIsSent() {
        AddNewPlaceCompatActivity activity = Robolectric.buildActivity(AddNewPlaceCompatActivity.class).setup().visible().get();
        fillIn(activity);
        // signed out while the form was open
        UserManager.getInstance().setLoginUser(null);

        post(activity);

        assertEquals(0, server.getRequestCount());
        assertEquals(SignInFoodyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theChosenPhotoIsUploadedToTheNewPlace() throws Exception {
        AddNewPlaceCompatActivity activity = Robolectric.buildActivity(AddNewPlaceCompatActivity.class).setup().visible().get();
        File photo = new File(activity.getCacheDir(), "warung.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        activity.fetchImage(photo);
        fillIn(activity);

        post(activity);

        String requestId = null;
        for (Intent sent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            if ((UploadServiceManager.getActionUpload() + "com.pellavio.id.activity").equals(sent.getAction())) {
                requestId = sent.getStringExtra("uploadRequest");
            }
        }
        UploadRequest request = UploadRequestUtils.readUploadRequestbyId(requestId);
        assertEquals(1, request.getSize());
        assertTrue(request.getPhotosToUpload().get(0).getServerUrl().endsWith("/restaurant/2001/photo/upload"));
    }

    @Test
    public void aCallerThatAskedForThePlaceGetsItsId() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddNewPlaceCompatActivity.class).setAction(AddNewPlaceCompatActivity.BACK_WITH_PLACE_ID());
        AddNewPlaceCompatActivity activity = Robolectric.buildActivity(AddNewPlaceCompatActivity.class, start).setup().visible().get();
        fillIn(activity);

        post(activity);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("2001", shadowOf(activity).getResultIntent().getStringExtra(AddNewPlaceCompatActivity.PLACE_ID()));
    }

    @Test
    public void theMapAndMoreInformationOpenTheMapPickerAndTheirDialog() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AddNewPlaceCompatActivity activity = Robolectric.buildActivity(AddNewPlaceCompatActivity.class).setup().visible().get();
        // the gallery that the screen opens with
        shadowOf(activity).clearNextStartedActivities();

        activity.findViewById(R.id.mapPlaceHolder).performClick();
        assertEquals(ChooseLocationOnMapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.flThemThongTin).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AddNewPlaceMoreInfoDialog);
    }

    /** Writes the name and address, and picks Cafe in the kinds of place. */
    private static void fillIn(AddNewPlaceCompatActivity activity) {
        ((EditText) activity.findViewById(R.id.inputRestaurantName)).setText("Warung Baru");
        ((EditText) activity.findViewById(R.id.inputRestaurantAddress)).setText("Jl. Sabang 1");
        ((EditText) activity.findViewById(com.pellavio.tablenow.R.id.edtAddress)).setText("Jl. Sabang 1");
        activity.findViewById(R.id.txtLoaiHinhDaChon).performClick();
        // the Food header, then Cafe
        pick(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
    }

    /** Taps the row at the position in the dialog's list. */
    private static void pick(int position) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listItem);
        list.performItemClick(null, position, 0);
    }

    /** Taps Post; the server answers the new place 2001. */
    private void post(AddNewPlaceCompatActivity activity) {
        server.enqueue(new MockResponse().setBody("<response><res id=\"2001\" AlbumId=\"20011\"/></response>"));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_post));
        finishWork();
    }

    private static Property property(String id, String name) {
        Property property = new Property();
        property.setId(id);
        property.setName(name);
        return property;
    }
}
