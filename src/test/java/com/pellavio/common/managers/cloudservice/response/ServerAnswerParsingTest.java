package com.pellavio.common.managers.cloudservice.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.common.model.CollectionItem;
import com.pellavio.common.model.Domain;
import com.pellavio.common.model.MicrositeProfessionalPhotos;
import com.pellavio.common.managers.cloudservice.dispatcher.DeliveryDiscountResponse;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.ui.functions.search2.recentorder.RestaurantRecent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Server answers, given as strings, parsed through the app's own dispatcher into the common
 * models. They go through its stream parser (the one the disk cache and the delivery dispatcher
 * use): the string parser hands on to android.util.Xml, whose native Expat Robolectric lacks.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerAnswerParsingTest {

    @Test
    public void restaurantListKeepsEachPlaceWithItsPhotoRatingAndPosition() throws Exception {
        String xml = "<response totalcount='12' resultcount='2' nextItemId='r2'>"
                + "<item id='r1'><name>Pho 24</name><status>1</status><address>5 Le Loi</address>"
                + "<photo id='p1'><img width='640' height='480'>http://img.local/p1_640.jpg</img></photo>"
                + "<ratings><avg>7,8</avg><food>8</food></ratings>"
                + "<pos><lat>10,7769</lat><long>106,7009</long></pos>"
                + "<reviews totalcount='31'/><card discount='10%'/><promotion/></item>"
                + "<item id='r2'><name>Banh Mi</name><status>0</status></item>"
                + "</response>";
        ListRestaurantResponse response = new ListRestaurantResponse();
        new CloudDispatcher().parse(stream(xml), response);

        assertEquals(12, response.getTotalCount());
        assertEquals(2, response.getResultCount());
        assertEquals("r2", response.getNextItemId());
        List<RestaurantRecent> places = response.getListRestaurant();
        assertEquals(2, places.size());

        RestaurantRecent first = places.get(0);
        assertEquals("r1", first.getId());
        assertEquals("Pho 24", first.getName());
        assertEquals("5 Le Loi", first.getAddress());
        assertEquals("http://img.local/p1_640.jpg", first.getPhoto().getLargeImage());
        assertEquals("7.8", first.getRatingModel().getAverageRating());
        assertEquals(8f, first.getRatingModel().getFoodRating(), 0f);
        assertEquals(10.7769, first.getLatitude(), 1e-9);
        assertEquals(106.7009, first.getLongitude(), 1e-9);
        assertEquals(31, first.getReviewCount());
        assertEquals("10%", first.getMemberCard().Discount);
        assertTrue(first.hasPromotion());

        RestaurantRecent second = places.get(1);
        assertEquals("Banh Mi", second.getName());
        assertNull(second.getMemberCard());
        assertFalse(second.hasPromotion());
    }

    @Test
    public void collectionListKeepsTheCoverApartFromTheOwnersAvatar() throws Exception {
        String xml = "<response totalcount='1' resultcount='1'>"
                + "<list id='c1'><name>Weekend</name>"
                + "<photo><img width='300' height='200'>http://img.local/cover.jpg</img></photo>"
                + "<user id='u9'><name>Lan</name><reviews totalcount='4'/>"
                + "<photo><img width='50' height='50'>http://img.local/avatar.jpg</img></photo></user>"
                + "<restaurants totalcount='7'/></list>"
                + "</response>";
        UserListResponse response = new UserListResponse();
        new CloudDispatcher().parse(stream(xml), response);

        assertEquals(1, response.getUserLists().size());
        CollectionItem list = response.getUserLists().get(0);
        assertEquals("c1", list.getId());
        assertEquals("Weekend", list.getName());
        assertEquals(7, list.getTotalChildItem());
        assertEquals("u9", list.getUser().getId());
        assertEquals("Lan", list.getUser().getDisplayName());
        assertEquals(4, list.getUser().getReviewCount());
        assertNotSame(list.getPhoto(), list.getUser().getPhoto());
        assertEquals("http://img.local/cover.jpg", list.getPhoto().getLargeImage());
        assertEquals("http://img.local/avatar.jpg", list.getUser().getPhoto().getLargeImage());
    }

    @Test
    public void listInfoKeepsItsDescription() throws Exception {
        ListInfoResponse response = new ListInfoResponse();
        new CloudDispatcher().parse(stream("<response><list id='c1'><name>Weekend</name>"
                + "<description>Places for a slow Sunday</description></list></response>"), response);

        assertEquals("Weekend", response.getListName());
        assertEquals("Places for a slow Sunday", response.getListDescription());
    }

    @Test
    public void uploadKeepsItsWritersCounts() throws Exception {
        String xml = "<response><upload id='7'><user id='u3'><name>Tuan</name>"
                + "<Reviews TotalCount='1'/><Photos TotalCount='3'/></user><photos totalcount='2'/></upload></response>";
        UploadPhotoDetailRespone response = new UploadPhotoDetailRespone();
        new CloudDispatcher().parse(stream(xml), response);

        assertEquals(2, response.getUploadPhoto().getPhotoCount());
        assertEquals(1, response.getUploadPhoto().getUser().getReviewCount());
        assertEquals(3, response.getUploadPhoto().getUser().getPhotoCount());
    }

    @Test
    public void photoListOrdersEachPhotosSizesSoTheBestOneIsPicked() throws Exception {
        String xml = "<response totalcount='40' resultcount='1' photoCount='30' videoCount='10'>"
                + "<photo id='f1' VideoType='youtube' VideoId='abc'><title>Lunch</title>"
                + "<img width='640' height='640'>http://img.local/f1_640.jpg</img>"
                + "<img width='100' height='100'>http://img.local/f1_100.jpg</img>"
                + "<img width='320' height='320'>http://img.local/f1_320.jpg</img>"
                + "<user id='u1'><name>Minh</name><userlike/></user></photo>"
                + "</response>";
        ListUserPhotoResponse response = new ListUserPhotoResponse();
        new CloudDispatcher().parse(stream(xml), response);

        assertEquals(40, response.getTotalCount());
        assertEquals(1, response.getListPhoto().size());
        Photo photo = response.getListPhoto().get(0);
        assertEquals("f1", photo.getId());
        assertEquals("Lunch", photo.getPostTitle());
        assertEquals("youtube", photo.getPhotoVideoType());
        assertEquals("abc", photo.getPhotoVideoId());
        assertTrue(photo.isUserLike());
        assertEquals("http://img.local/f1_100.jpg", photo.get(0).getURL());
        assertEquals("http://img.local/f1_320.jpg", photo.getBestResourceURLForSize(200));
        assertEquals("http://img.local/f1_640.jpg", photo.getBestResourceURLForSize(1000));
        assertEquals("http://img.local/f1_640.jpg", photo.getLargeImage());
    }

    @Test
    public void aListedVideoOpensAsAPhotoOfItsCover() throws Exception {
        String xml = "<response totalcount='1' resultcount='1'>"
                + "<video id='v1' uri='http://video.local/v1.mp4' type='mp4'><title>Grill</title>"
                + "<photo><img width='320' height='180'>http://img.local/v1_320.jpg</img></photo></video>"
                + "</response>";
        VideoListResponse response = new VideoListResponse();
        new CloudDispatcher().parse(stream(xml), response);

        // as the video lists and the slide screen open a video
        Photo photo = Photo.createFrom(response.getData().get(0));
        assertEquals("v1", photo.getId());
        assertEquals("http://video.local/v1.mp4", photo.getPhotoVideoURI());
        assertEquals("http://img.local/v1_320.jpg", photo.getLargeImage());
    }

    @Test
    public void errorAnswersAreKeptOnTheResponse() throws Exception {
        ListRestaurantResponse refused = new ListRestaurantResponse();
        new CloudDispatcher().parse(stream("<response><title>Sorry</title><msg>Token expired</msg><Code>401</Code></response>"),
                refused);
        assertEquals("Sorry", refused.getErrorTitle());
        assertEquals("Token expired", refused.getErrorMsg());
        assertEquals(401, refused.getSpecialErrorCode());
        assertTrue(refused.getListRestaurant().isEmpty());

        ListRestaurantResponse broken = new ListRestaurantResponse();
        new CloudDispatcher().parse(stream("<response><item id='r1'>"), broken);
        assertEquals(-1, broken.getHttpCode());
        assertFalse(broken.isHttpStatusOK());
        assertTrue(broken.getListRestaurant().isEmpty());

        ListRestaurantResponse empty = new ListRestaurantResponse();
        new CloudDispatcher().parse("  ", empty);
        assertEquals("No response body content", empty.getResponsedBodyString());
    }

    @Test
    public void deliveryDealsGiveEachPlaceRowItsPromotion() throws Exception {
        String xml = "<response><Res id='501'><Promotions><Promotion Id='71'>"
                + "<PlainTitle>10% off dishes with HEMAT10</PlainTitle></Promotion></Promotions></Res></response>";
        DeliveryDiscountResponse response = new DeliveryDiscountResponse();
        new CloudDispatcher().parse(stream(xml), response);

        Restaurant place = response.getRestaurants().get(0);
        assertEquals("501", place.getId());
        assertEquals("10% off dishes with HEMAT10", place.getDelivery().getPromotions().get(0).getPlainTitle());
    }

    @Test
    public void stampsKeepEveryStampEachWithItsOwnAward() throws Exception {
        String xml = "<response><userstamp>3</userstamp><stamps>"
                + "<stamp id='s1' order='1'><unit type='visit'>1</unit><award id='a1'><title>Free drink</title></award></stamp>"
                + "<stamp id='s2' order='2'><unit type='visit'>1</unit></stamp>"
                + "</stamps></response>";
        RestaurantDetailStampResponse response = new RestaurantDetailStampResponse();
        new CloudDispatcher().parse(stream(xml), response);

        assertEquals(2, response.getStamps().size());
        assertEquals("1", response.getStamps().get(0).getOrder());
        assertEquals("Free drink", response.getStamps().get(0).getAward().getTitle());
        assertEquals("2", response.getStamps().get(1).getOrder());
        assertNull(response.getStamps().get(1).getAward());
    }

    @Test
    public void aStampsAwardKeepsItsPhotoWithEveryImage() throws Exception {
        String xml = "<response><stamps><stamp id='s1' order='1'><award id='a1'><title>Free drink</title>"
                + "<photo id='p1'><img width='100' height='100'>http://img.local/a1_100.jpg</img>"
                + "<img width='640' height='640'>http://img.local/a1_640.jpg</img></photo></award></stamp>"
                + "</stamps></response>";
        RestaurantDetailStampResponse response = new RestaurantDetailStampResponse();
        new CloudDispatcher().parse(stream(xml), response);

        Photo photo = response.getStamps().get(0).getAward().getPhoto();
        assertEquals("p1", photo.getId());
        assertEquals(2, photo.getListPhotoImages().size());
        assertEquals("http://img.local/a1_100.jpg", photo.getBestResourceURLForSize(100));
        assertEquals("http://img.local/a1_640.jpg", photo.getBestResourceURLForSize(640));
    }

    @Test
    public void professionalPhotosKeepEveryPhotoWithItsOwnImages() throws Exception {
        String xml = "<response ResultCount='2'>"
                + "<photo id='p1'><title>Terrace</title><img width='320' height='240'>http://img.local/p1_320.jpg</img>"
                + "<img width='640' height='480'>http://img.local/p1_640.jpg</img></photo>"
                + "<photo id='p2'><title>Bar</title><img width='320' height='240'>http://img.local/p2_320.jpg</img></photo>"
                + "</response>";
        MicroPhotosProfessionalRespone response = new MicroPhotosProfessionalRespone();
        new CloudDispatcher().parse(stream(xml), response);

        List<MicrositeProfessionalPhotos> photos = response.getTopImage();
        assertEquals(2, photos.size());
        assertEquals(2, photos.get(0).getPhotos().size());
        assertEquals("http://img.local/p1_640.jpg", photos.get(0).getPhotos().get(1).getURL());
        assertEquals(1, photos.get(1).getPhotos().size());
        assertEquals("http://img.local/p2_320.jpg", photos.get(1).getPhotos().get(0).getURL());
    }

    @Test
    public void aProfessionalPhotoKeepsItsPoster() throws Exception {
        String xml = "<response><photo id='p1'><user id='u9'><name>Lan</name></user>"
                + "<img width='320' height='240'>http://img.local/p1_320.jpg</img></photo></response>";
        MicroPhotosProfessionalRespone response = new MicroPhotosProfessionalRespone();
        new CloudDispatcher().parse(stream(xml), response);

        assertEquals("u9", response.getUser().getId());
        assertEquals("Lan", response.getUser().getUserName());
    }

    @Test
    public void categoryGroupsKeepTheirCouponPaidOptionsApartFromTheirConditions() throws Exception {
        String xml = "<response><countries><item Id='1'><CategoryGroups><CategoryGroup Id='1'>"
                + "<CouponCondition><Item Id='c1' Name='Dine in'/></CouponCondition>"
                + "<CouponPaidOption><Item Id='p1' Name='Paid by card'/></CouponPaidOption>"
                + "</CategoryGroup></CategoryGroups></item></countries></response>";
        MetaResponsev3 primary = new MetaResponsev3();
        new CloudDispatcher().parse(stream(xml), primary);
        assertCouponsApart(primary.getMetaV3().getListCountry().get(0).getListDomain().get(0));

        SecondaryFoodyMetadataResponse secondary = new SecondaryFoodyMetadataResponse();
        new CloudDispatcher().parse(stream(xml), secondary);
        assertCouponsApart(secondary.getSecondaryFoodyMetadata().getCountryById("1").getListDomain().get(0));
        com.pellavio.deliverynow.login.responses.SecondaryFoodyMetadataResponse delivery =
                new com.pellavio.deliverynow.login.responses.SecondaryFoodyMetadataResponse();
        new CloudDispatcher().parse(stream(xml), delivery);
        assertCouponsApart(delivery.getSecondaryFoodyMetadata().getCountryById("1").getListDomain().get(0));
        com.pellavio.tablenow.metadata.SecondaryFoodyMetadataResponse tables =
                new com.pellavio.tablenow.metadata.SecondaryFoodyMetadataResponse();
        new CloudDispatcher().parse(stream(xml), tables);
        assertCouponsApart(tables.getSecondaryFoodyMetadata().getCountryById("1").getListDomain().get(0));
    }

    @Test
    public void districtStatsCountTheCitysDistricts() throws Exception {
        String xml = "<response id='217' name='Ho Chi Minh'><districts resultcount='2'>"
                + "<item id='19' name='District 1' rescount='4'/><item id='20' name='District 3' rescount='1'/>"
                + "</districts></response>";
        StreetofCityStatsResponse response = new StreetofCityStatsResponse();
        new CloudDispatcher().parse(stream(xml), response);

        assertEquals("Ho Chi Minh", response.getCityName());
        assertEquals("2", response.getDistrictCount());
        assertEquals(2, response.getListDistrict().size());
    }

    private static void assertCouponsApart(Domain group) {
        assertEquals(1, group.getCouponConditions().size());
        assertEquals("c1", group.getCouponConditions().get(0).getId());
        assertEquals("p1", group.getCouponPaidOptions().get(0).getId());
    }

    private static InputStream stream(String xml) {
        return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
    }
}
