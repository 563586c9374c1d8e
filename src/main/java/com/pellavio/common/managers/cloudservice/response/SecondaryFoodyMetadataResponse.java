/*
 * Builds a SecondaryMetadata tree from a streamed XML response using three callbacks keyed on the
 * slash-separated element path, each path matched ignoring case. onStartElement creates a fresh
 * model object for the element being entered and parks it in a "current" field. onAttribute fills
 * that object from paths ending in "/@name". onEndElement reads the element's text and links the
 * finished object into its parent. Because XML closes every child before its parent, children are
 * built and linked first, which lets sibling branches share current fields such as mImage, photo
 * and mItem; the result is read through getSecondaryFoodyMetadata once parsing has ended.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Area;
import com.pellavio.common.model.BackgroundImage;
import com.pellavio.common.model.Campaign;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.Domain;
import com.pellavio.common.model.ECouponType;
import com.pellavio.common.model.Game;
import com.pellavio.common.model.HomeBackground;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Intro;
import com.pellavio.common.model.Login;
import com.pellavio.common.model.PairIDName;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Photos;
import com.pellavio.common.model.Property;
import com.pellavio.common.model.ResInfoField;
import com.pellavio.common.model.ReviewOption;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.common.model.SystemParam;
import com.pellavio.common.model.services.CashPaymentService;
import com.pellavio.common.model.services.ECouponService;
import com.pellavio.common.model.services.FDeliveryService;
import com.pellavio.common.model.services.FTableNowService;
import com.pellavio.common.model.services.FoodyService;
import com.pellavio.common.model.services.MomoService;
import com.pellavio.common.model.services.POSService;
import com.pellavio.common.model.services.ReviewVideoService;
import com.pellavio.common.model.services.Services;
import com.pellavio.common.model.services.TopPayService;
import com.pellavio.common.model.services.UberService;
import com.pellavio.common.model.services.VNPayService;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.tablenow.models.services.TableNowService;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.UtilFuntions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the parse state for one metadata response as a set of "current object" fields plus the
 * tree under construction. Each overridden callback calls the CloudResponse version first and then
 * runs one long else-if chain. At most one branch fires per event, and paths not listed do
 * nothing. A nested object is usable by an attribute or end branch only after the start branch for
 * its element has assigned it; an element arriving without its expected ancestors would reach a
 * field that was never set.
 */
public class SecondaryFoodyMetadataResponse extends CloudResponse implements Serializable {

    /**
     * Root of the result. It is assigned only when "/response" opens, so it stays null for a
     * stream without that root and is replaced if the root opens again. Every country, the system
     * parameters and LastUpdated end up under it through onEndElement.
     */
    private SecondaryMetadata mSecondaryFoodyMetadata;
    /**
     * Created with the response object rather than on an element start, so UploadUrl and the
     * background branches can write into it before the SystemParam element closes. It is attached
     * to the root only when "/response/SystemParam" ends, and every SystemParam block in one
     * stream writes into this same instance.
     */
    private SystemParam mSystemParam = new SystemParam();
    private BackgroundImage mBackgroundImage;
    private Intro mIntro;
    /**
     * Paged photo set for the intro background. Its TotalCount, ResultCount and NextItemId
     * attributes go through Integer.parseInt, so any value that is not a plain decimal integer
     * throws NumberFormatException out of onAttribute.
     */
    private Photos mPhotoIntros;
    private Photo mPhotoIntro;
    /**
     * Current image shared by every "Img"/"img" path except the home background. Each image start
     * replaces it, its width and height attributes fill it, and its end branch sets the URL from
     * the element text and adds it to whichever photo is open at that depth. Reuse is safe because
     * image elements never nest inside each other.
     */
    private ImageResource mImage;
    private Login mLogin;
    private Photo mPhotoLogin;
    private HomeBackground homeBackground;
    private Photo photoHomeBackground;
    /**
     * Separate current image for the home background photo, so that branch never touches the
     * shared mImage. Its width and height are stored through the String setters, unlike the intro
     * and login images, which are parsed to float first.
     */
    private ImageResource mHomeImage;
    private Country mCountry;
    /**
     * Created eagerly like mSystemParam. Each country is appended when its "item" element closes,
     * and the whole list is handed to the root when "/response/countries" closes. A second
     * countries block in the same stream would append to this same list.
     */
    private List<Country> mListCountry = new ArrayList<>();
    /**
     * Holds a placeholder list from the DiscountSection start. The end branch replaces it with a
     * fixed-size list built from the comma-separated text, and that list is what the country
     * receives.
     */
    private List<String> mDiscountSections;
    /**
     * City list of the current country. It is recreated at each Cities start, so every country
     * gets its own list, and it is attached to the country when Cities closes.
     */
    private List<City> mListcity;
    private City mCity;
    private ArrayList<Property> mDistricts;
    /**
     * Current Property shared by districts, restaurant types, food styles, purposes, kinds,
     * info-field options, facilities, coupon conditions and paid options. Each of those Item
     * starts overwrites it. Its attributes and end branch act on whichever item opened last, which
     * is correct only because these items are never nested inside one another.
     */
    private Property mItem;
    private List<Area> mListArea;
    private Area mArea;
    private ArrayList<Domain> mDomains;
    /**
     * Current category group. It is shared between country-level groups, which go into mDomains,
     * and city-level groups, which go into mListCustomDomain. The start of either kind replaces
     * it.
     */
    private Domain mDomain;
    // get custom domain
    private List<Domain> mListCustomDomain;
    /**
     * Receives a fixed-size list split from a CategoryGroup's DiscountSection text at the end of
     * that element. The empty list created at its start is discarded at that point.
     */
    private List<String> mDiscountSectionsGroup;
    private ArrayList<Property> mResTypes;
    private Photo photo;
    private ArrayList<Property> mFoodStyles;
    /**
     * First-level child list shared by FoodStyles, FoodKinds and Facilities items. Each Children
     * start replaces it, and the owning mItem receives it when Children closes.
     */
    private ArrayList<Property> mListChildren0;
    private Property mItemChild1;// Node in level sub0
    /**
     * The second level is reached only under FoodStyles and FoodKinds; Facilities children go just
     * one level deep.
     */
    private ArrayList<Property> mListChildren1;// list node level 1
    private Property mItemChild2;
    private ArrayList<Property> mFoodPurposer;
    private ArrayList<Property> mFoodKinds;// list node food kind
    private ArrayList<ResInfoField> mResInfoInputFields;
    private ResInfoField mResInfoField;
    private ArrayList<Property> mResInfoFacilities;
    private List<Property> mCouponConditions;
    private List<Property> mCouponPaidOptions;
    /**
     * Service container for the element being parsed. It is replaced at each country or city
     * Services start, so a city never adds into its country's container. The old instance stays
     * reachable through the country or city it was attached to at Services end.
     */
    private Services mServices;
    /**
     * This and the service fields below are each recreated at their element start and added to
     * mServices at their element end. Country and city blocks therefore share these fields but
     * never share instances.
     */
    private UberService uberService;
    private ReviewVideoService reviewVideoService;
    private MomoService momoService;
    private VNPayService vnPayService;
    private TopPayService topPayService;
    private CashPaymentService cashPaymentService;
    private POSService posService;
    /**
     * Game list of the current country, recreated at MiniGames start. Each game is appended at its
     * end only if the list does not already contain an equal one.
     */
    private List<Game> listGames;
    private Game game;
    private ECouponService eCouponService;
    private FDeliveryService deliveryService;
    private FTableNowService tableNowService;
    private FoodyService foodyService;
    private ECouponType eCouponType;
    /**
     * Current id/name pair, reused by the PersonCount, Cost and ComeBack item lists of the review
     * options. Each Item start creates a new pair, so entries in the three lists are distinct
     * objects.
     */
    private PairIDName mPairIDName;
    private ReviewOption mReviewOption;
    /**
     * Current campaign of the current city. Its photos come through the shared photo and mImage
     * fields, and it is added to mCity when the campaign element closes.
     */
    private Campaign campaign;
    /**
     * Intro photos of the current campaign. The list is created when Intro/Photos opens, each
     * Photo is appended as it closes, and the campaign receives the list when Intro/Photos closes.
     */
    private ArrayList<Photo> campaignIntro;

    /**
     * Returns the tree built so far. It is complete only after the closing events have run, and it
     * is null if "/response" never opened.
     */
    public SecondaryMetadata getSecondaryFoodyMetadata() {
        return mSecondaryFoodyMetadata;
    }

    /**
     * Entry point for each opening tag. Creating objects here rather than on close means the
     * attribute callbacks, which fire while the element is open, always have an object to write
     * into. The same object stays in its field until a sibling with the same role opens, so the
     * end branch links exactly the instance that attributes and children filled.
     */
    @Override
    public void onStartElement(String path, String name) {
        // Lets CloudResponse handle the event before this class looks at the path, so shared
        // response handling keeps running for every element.
        super.onStartElement(path, name);
        if (("/response").equalsIgnoreCase(path)) {
            // A new root for each "/response" start; anything built under an earlier root is no
            // longer reachable from the getter.
            mSecondaryFoodyMetadata = new SecondaryMetadata();
        } else if (("/response/SystemParam/BackgroundImage").equalsIgnoreCase(path)) {
            // The BackgroundImage, Intro, Photos, Login and HomeBackground objects opened here are
            // each linked to their parent only when the element closes, in onEndElement.
            mBackgroundImage = new BackgroundImage();
        } else if (("/response/SystemParam/BackgroundImage/Intro").equalsIgnoreCase(path)) {
            mIntro = new Intro();
        } else if (("/response/SystemParam/BackgroundImage/Intro/Photos").equalsIgnoreCase(path)) {
            mPhotoIntros = new Photos();
        } else if (("/response/SystemParam/BackgroundImage/Intro/Photos/Photo")
                .equalsIgnoreCase(path)) {
            mPhotoIntro = new Photo();
        } else if (("/response/SystemParam/BackgroundImage/Intro/Photos/Photo/Img")
                .equalsIgnoreCase(path)) {
            // The intro image, the login image and all category, service, game and campaign images
            // below share this field. Each start replaces the previous image, which by then has
            // already been added to its photo.
            mImage = new ImageResource();
        } else if (("/response/SystemParam/BackgroundImage/Login").equalsIgnoreCase(path)) {
            mLogin = new Login();
        } else if (("/response/SystemParam/BackgroundImage/Login/Photo").equalsIgnoreCase(path)) {
            mPhotoLogin = new Photo();
        } else if (("/response/SystemParam/BackgroundImage/Login/Photo/Img").equalsIgnoreCase(path)) {
            mImage = new ImageResource();
        } else if (("/response/SystemParam/HomeBackground").equalsIgnoreCase(path)) {
            homeBackground = new HomeBackground();
        } else if (("/response/SystemParam/HomeBackground/Photo").equalsIgnoreCase(path)) {
            photoHomeBackground = new Photo();
        } else if (("/response/SystemParam/HomeBackground/Photo/img").equalsIgnoreCase(path)) {
            // The lowercase "img" in this literal still matches "Img" in the stream because paths
            // are compared ignoring case, and the matching end branch uses "Img".
            mHomeImage = new ImageResource();
        } else if (("/response/countries/item").equalsIgnoreCase(path)) {
            // One Country per countries/item. Every attribute and nested element until the item
            // closes writes into this instance.
            mCountry = new Country();
        } else if (("/response/countries/item/ReviewOptions").equalsIgnoreCase(path)) {
            // The review option is linked to the country when ReviewOptions closes. Its three item
            // lists are filled at each Item end.
            mReviewOption = new ReviewOption();
        } else if (("/response/countries/item/ReviewOptions/PersonCount/Item").equalsIgnoreCase(path)) {
            // Same action for the PersonCount, Cost and ComeBack items. Only the list that
            // receives the pair at Item end differs.
            mPairIDName = new PairIDName();
        } else if (("/response/countries/item/ReviewOptions/Cost/Item").equalsIgnoreCase(path)) {
            mPairIDName = new PairIDName();
        } else if (("/response/countries/item/ReviewOptions/ComeBack/Item").equalsIgnoreCase(path)) {
            mPairIDName = new PairIDName();
        } else if (("/response/countries/item/DiscountSection").equalsIgnoreCase(path)) {
            // Placeholder only: the end branch replaces this field with a list split from the
            // element text before the country receives it.
            mDiscountSections = new ArrayList<>();
        } else if (("/response/countries/item/Cities").equalsIgnoreCase(path)) {
            mListcity = new ArrayList<>();
        } else if (("/response/countries/item/Cities/Item").equalsIgnoreCase(path)) {
            // New City per Cities/Item. Districts, areas, custom groups, city services and
            // campaigns found before the item closes all attach to this instance.
            mCity = new City();
        } else if (("/response/countries/item/Cities/Item/Districts").equalsIgnoreCase(path)) {
            mDistricts = new ArrayList<>();
        } else if (("/response/countries/item/Cities/Item/Districts/Item").equalsIgnoreCase(path)) {
            // Districts use the shared mItem Property; it is safe here because no other Property
            // list is open inside a district.
            mItem = new Property();
        } else if (("/response/countries/item/Cities/Item/Areas").equalsIgnoreCase(path)) {
            mListArea = new ArrayList<>();
        } else if (("/response/countries/item/Cities/Item/Areas/Item").equalsIgnoreCase(path)) {
            mArea = new Area();
        } else if (("/response/countries/item/Cities/Item/CategoryGroups").equalsIgnoreCase(path)) {
            // City-level category groups get their own list, but the group objects themselves go
            // through the same mDomain field as the country-level ones.
            mListCustomDomain = new ArrayList<>();
        } else if (("/response/countries/item/Cities/Item/CategoryGroups/CategoryGroup")
                .equalsIgnoreCase(path)) {
            mDomain = new Domain();
        } else if (("/response/countries/item/CategoryGroups").equalsIgnoreCase(path)) {
            // Country-level group list, handed to the country by setListDomain when CategoryGroups
            // closes.
            mDomains = new ArrayList<>();
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup")
                .equalsIgnoreCase(path)) {
            mDomain = new Domain();
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/DiscountSection")
                .equalsIgnoreCase(path)) {
            mDiscountSectionsGroup = new ArrayList<>();
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes")
                .equalsIgnoreCase(path)) {
            // The ResTypes, FoodStyles, FoodPurposes and FoodKinds lists below belong to the
            // current mDomain. Each is created when its element opens and attached to the domain
            // when it closes.
            mResTypes = new ArrayList<>();
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes/Item")
                .equalsIgnoreCase(path)) {
            mItem = new Property();
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes/Item/Photo")
                .equalsIgnoreCase(path)) {
            // The shared photo field is used for every Photo, Icon, HomePhoto, promophoto, logo
            // and StretchBg element. Each start replaces it, and the matching end hands the filled
            // photo to its owner.
            photo = new Photo();
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes/Item/Photo/Img")
                .equalsIgnoreCase(path)) {
            mImage = new ImageResource();
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles")
                .equalsIgnoreCase(path)) {
            mFoodStyles = new ArrayList<>();
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item")
                .equalsIgnoreCase(path)) {
            mItem = new Property();
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Photo")
                .equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Photo/Img")
                .equalsIgnoreCase(path)) {
            mImage = new ImageResource();
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children")
                .equalsIgnoreCase(path)) {
            // FoodStyles children reuse mListChildren0. The FoodKinds and Facilities branches
            // further down recreate it at their own Children starts, so no two owners share a
            // list.
            mListChildren0 = new ArrayList<>();
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item")
                .equalsIgnoreCase(path)) {
            // Level-one child kept in its own field so that the parent item in mItem stays intact
            // while the child's attributes and photo are parsed.
            mItemChild1 = new Property();
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Photo")
                .equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Photo/Img")
                .equalsIgnoreCase(path)) {
            mImage = new ImageResource();
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Children")
                .equalsIgnoreCase(path)) {
            mListChildren1 = new ArrayList<>();
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Children/Item")
                .equalsIgnoreCase(path)) {
            // Level-two child, the deepest node handled. It is added to mListChildren1 at its end.
            mItemChild2 = new Property();
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodPurposes")
                .equalsIgnoreCase(path)) {
            mFoodPurposer = new ArrayList<>();
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodPurposes/Item")
                .equalsIgnoreCase(path)) {
            mItem = new Property();
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds")
                .equalsIgnoreCase(path)) {
            mFoodKinds = new ArrayList<>();
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item")
                .equalsIgnoreCase(path)) {
            mItem = new Property();
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children")
                .equalsIgnoreCase(path)) {
            // FoodKinds reuse the same child fields as FoodStyles, but no Photo branch exists at
            // these levels, so FoodKinds children carry no photo.
            mListChildren0 = new ArrayList<>();
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children/Item")
                .equalsIgnoreCase(path)) {
            mItemChild1 = new Property();
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children/Item/Children")
                .equalsIgnoreCase(path)) {
            mListChildren1 = new ArrayList<>();
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children/Item/Children/Item")
                .equalsIgnoreCase(path)) {
            mItemChild2 = new Property();
        }

        /** Loai ho tro fooditem nhap **/
        else if (("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos")
                .equalsIgnoreCase(path)) {
            // Restaurant info input fields. Each Field collects its option Items through addChild
            // when an Item closes.
            mResInfoInputFields = new ArrayList<>();
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos/Field")
                .equalsIgnoreCase(path)) {
            mResInfoField = new ResInfoField();
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos/Field/Item")
                .equalsIgnoreCase(path)) {
            // Field options use mItem as well, so a field's options are added to mResInfoField,
            // not to any list that mItem fed earlier.
            mItem = new Property();
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities")
                .equalsIgnoreCase(path)) {
            mResInfoFacilities = new ArrayList<>();
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities/Item")
                .equalsIgnoreCase(path)) {
            mItem = new Property();
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities/Item/Children")
                .equalsIgnoreCase(path)) {
            // Facility children reuse mListChildren0 and stop at one level; there is no Facilities
            // branch for a second Children level.
            mListChildren0 = new ArrayList<>();
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities/Item/Children/Item")
                .equalsIgnoreCase(path)) {
            mItemChild1 = new Property();
        }

        /** Khuyen mai phuc vu nguoi dung **/
        else if (("/response/countries/item/CategoryGroups/CategoryGroup/CouponCondition")
                .equalsIgnoreCase(path)) {
            // Coupon condition and paid-option lists hold plain Property items that carry only an
            // id and a name.
            mCouponConditions = new ArrayList<>();
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/CouponCondition/Item")
                .equalsIgnoreCase(path)) {
            mItem = new Property();
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/CouponPaidOption")
                .equalsIgnoreCase(path)) {
            mCouponPaidOptions = new ArrayList<>();
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/CouponPaidOption/Item")
                .equalsIgnoreCase(path)) {
            mItem = new Property();
        }

        /** Country and city services **/
        else if (("/response/countries/item/Services").equalsIgnoreCase(path)) {
            // Country services container; when the country-level Services element closes it goes
            // to mCountry.
            mServices = new Services();
        } else if (("/response/countries/item/Services/ECoupon").equalsIgnoreCase(path)) {
            // Each service is built with its own service name: a class constant for most, and the
            // enum constant's name() for MoMo, VNPay, TopPay and CashPayment.
            eCouponService = new ECouponService(ECouponService.SERVICENAME);
        } else if (("/response/countries/item/Services/ECoupon/Icon").equalsIgnoreCase(path)) {
            // Icon, Photo and HomePhoto under a service all go through the shared photo field. The
            // end of each one assigns it to a different setter on the service.
            photo = new Photo();
        } else if (("/response/countries/item/Services/ECoupon/Icon/img").equalsIgnoreCase(path)) {
            mImage = new ImageResource();
        } else if (("/response/countries/item/Services/ECoupon/Photo").equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if (("/response/countries/item/Services/ECoupon/Photo/img").equalsIgnoreCase(path)) {
            mImage = new ImageResource();
        } else if (("/response/countries/item/Services/ECoupon/HomePhoto").equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if (("/response/countries/item/Services/ECoupon/HomePhoto/img").equalsIgnoreCase(path)) {
            mImage = new ImageResource();
        } else if (("/response/countries/item/Services/ECoupon/Types/Type").equalsIgnoreCase(path)) {
            // One ECouponType per Type element. Its id and action texts come from attributes, its
            // name and code from child text, and it joins the service's type list at Type end.
            eCouponType = new ECouponType();
        } else if (("/response/countries/item/Services/ECoupon/Types").equalsIgnoreCase(path)) {
            // Installs an empty type list on the service so that Type ends can add to it. This
            // relies on eCouponService having been set by the enclosing ECoupon start; the branch
            // sits after the Type branch but order in the chain does not matter because paths
            // match exactly.
            eCouponService.setTypes(new ArrayList<>());
        } else if (("/response/countries/item/Services/TableNow").equalsIgnoreCase(path)) {
            // TableNow, Delivery, POS and Foody follow the same pattern as ECoupon: service start,
            // then photo and image starts for Icon, Photo and HomePhoto.
            tableNowService = new FTableNowService(TableNowService.SERVICENAME);
        } else if (("/response/countries/item/Services/TableNow/Icon").equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if (("/response/countries/item/Services/TableNow/Icon/img").equalsIgnoreCase(path)) {
            mImage = new ImageResource();
        } else if (("/response/countries/item/Services/TableNow/Photo").equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if (("/response/countries/item/Services/TableNow/Photo/img").equalsIgnoreCase(path)) {
            mImage = new ImageResource();
        } else if (("/response/countries/item/Services/TableNow/HomePhoto").equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if (("/response/countries/item/Services/TableNow/HomePhoto/img").equalsIgnoreCase(path)) {
            mImage = new ImageResource();
        } else if (("/response/countries/item/Services/ReviewVideo").equalsIgnoreCase(path)) {
            // ReviewVideo has no image children; its only value, LengthLimit, is read from element
            // text at the end.
            reviewVideoService = new ReviewVideoService(ReviewVideoService.SERVICENAME);
        } else if (("/response/countries/item/Services/Delivery").equalsIgnoreCase(path)) {
            // The service is built from the DeliveryService name constant but stored as an
            // FDeliveryService, which receives the delivery URL, limits and photos.
            deliveryService = new FDeliveryService(DeliveryService.SERVICENAME);
        } else if (("/response/countries/item/Services/Delivery/Icon").equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if (("/response/countries/item/Services/Delivery/Icon/img").equalsIgnoreCase(path)) {
            mImage = new ImageResource();
        } else if (("/response/countries/item/Services/Delivery/Photo").equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if (("/response/countries/item/Services/Delivery/Photo/img").equalsIgnoreCase(path)) {
            mImage = new ImageResource();
        } else if (("/response/countries/item/Services/Delivery/HomePhoto").equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if (("/response/countries/item/Services/Delivery/HomePhoto/img").equalsIgnoreCase(path)) {
            mImage = new ImageResource();
        } else if (("/response/countries/item/Services/Uber").equalsIgnoreCase(path)) {
            // Uber, MoMo, VNPay, TopPay and CashPayment open no nested objects, so a start here
            // only creates the service.
            uberService = new UberService(UberService.SERVICENAME);
        } else if (("/response/countries/item/Services/MoMo").equalsIgnoreCase(path)) {
            momoService = new MomoService(Services.CountryServices.MoMo.name());
        } else if (("/response/countries/item/Services/VNPay").equalsIgnoreCase(path)) {
            vnPayService = new VNPayService(Services.CountryServices.VNPay.name());
        } else if (("/response/countries/item/Services/TopPay").equalsIgnoreCase(path)) {
            topPayService = new TopPayService(Services.CountryServices.TopPay.name());
        } else if (("/response/countries/item/Services/CashPayment").equalsIgnoreCase(path)) {
            cashPaymentService = new CashPaymentService(Services.CountryServices.CashPayment.name());
        } else if (("/response/countries/item/Services/Pos").equalsIgnoreCase(path)) {
            // POS gets its URL from the "@URI" attribute, and its range limit and offline-scan
            // flag from child elements.
            posService = new POSService(POSService.SERVICENAME);
        } else if (("/response/countries/item/Services/Pos/Icon").equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if (("/response/countries/item/Services/Pos/Icon/img").equalsIgnoreCase(path)) {
            mImage = new ImageResource();
        } else if (("/response/countries/item/Services/Pos/Photo").equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if (("/response/countries/item/Services/Pos/Photo/img").equalsIgnoreCase(path)) {
            mImage = new ImageResource();
        } else if (("/response/countries/item/Services/Pos/HomePhoto").equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if (("/response/countries/item/Services/Pos/HomePhoto/img").equalsIgnoreCase(path)) {
            mImage = new ImageResource();
        } else if (("/response/countries/item/Services/Foody").equalsIgnoreCase(path)) {
            foodyService = new FoodyService(FoodyService.SERVICENAME);
        } else if (("/response/countries/item/Services/Foody/Icon").equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if (("/response/countries/item/Services/Foody/Icon/img").equalsIgnoreCase(path)) {
            mImage = new ImageResource();
        } else if (("/response/countries/item/Services/Foody/Photo").equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if (("/response/countries/item/Services/Foody/Photo/img").equalsIgnoreCase(path)) {
            mImage = new ImageResource();
        } else if (("/response/countries/item/Services/Foody/HomePhoto").equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if (("/response/countries/item/Services/Foody/HomePhoto/img").equalsIgnoreCase(path)) {
            mImage = new ImageResource();
        } else if (("/response/countries/item/Cities/Item/Services").equalsIgnoreCase(path)) {
            mServices = new Services();
        } else if (("/response/countries/item/Cities/Item/Services/ReviewVideo")
                .equalsIgnoreCase(path)) {
            // City-level services are recreated in the same fields as the country-level ones. Each
            // city thus gets new instances, and nothing written under a city changes the country's
            // services.
            reviewVideoService = new ReviewVideoService(ReviewVideoService.SERVICENAME);
        } else if (("/response/countries/item/Cities/Item/Services/Delivery").equalsIgnoreCase(path)) {
            deliveryService = new FDeliveryService(DeliveryService.SERVICENAME);
        } else if (("/response/countries/item/Cities/Item/Services/Delivery/Icon")
                .equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if (("/response/countries/item/Cities/Item/Services/Delivery/Icon/img")
                .equalsIgnoreCase(path)) {
            mImage = new ImageResource();
        } else if (("/response/countries/item/Cities/Item/Services/Delivery/Photo")
                .equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if (("/response/countries/item/Cities/Item/Services/Delivery/Photo/img")
                .equalsIgnoreCase(path)) {
            mImage = new ImageResource();
        } else if (("/response/countries/item/Cities/Item/Services/ECoupon").equalsIgnoreCase(path)) {
            eCouponService = new ECouponService(ECouponService.SERVICENAME);
        } else if (("/response/countries/item/Cities/Item/Services/ECoupon/Icon")
                .equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if (("/response/countries/item/Cities/Item/Services/ECoupon/Icon/img")
                .equalsIgnoreCase(path)) {
            mImage = new ImageResource();
        } else if (("/response/countries/item/Cities/Item/Services/ECoupon/Photo")
                .equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if (("/response/countries/item/Cities/Item/Services/ECoupon/Photo/img")
                .equalsIgnoreCase(path)) {
            mImage = new ImageResource();
        } else if (("/response/countries/item/Cities/Item/Services/TableNow").equalsIgnoreCase(path)) {
            tableNowService = new FTableNowService(TableNowService.SERVICENAME);
        } else if (("/response/countries/item/Cities/Item/Services/TableNow/Icon")
                .equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if (("/response/countries/item/Cities/Item/Services/TableNow/Icon/img")
                .equalsIgnoreCase(path)) {
            mImage = new ImageResource();
        } else if (("/response/countries/item/Cities/Item/Services/TableNow/Photo")
                .equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if (("/response/countries/item/Cities/Item/Services/TableNow/Photo/img")
                .equalsIgnoreCase(path)) {
            mImage = new ImageResource();
        } else if (("/response/countries/item/Cities/Item/Services/uber").equalsIgnoreCase(path)) {
            // The path literal spells "uber" in lower case; with case-insensitive matching it
            // still catches "Uber" elements under a city.
            uberService = new UberService(UberService.SERVICENAME);
        } else if (("/response/countries/item/Cities/Item/Services/MoMo").equalsIgnoreCase(path)) {
            momoService = new MomoService(Services.CountryServices.MoMo.name());
        } else if (("/response/countries/item/Cities/Item/Services/VNPay").equalsIgnoreCase(path)) {
            vnPayService = new VNPayService(Services.CountryServices.VNPay.name());
        } else if (("/response/countries/item/Cities/Item/Services/TopPay").equalsIgnoreCase(path)) {
            topPayService = new TopPayService(Services.CountryServices.TopPay.name());
        } else if (("/response/countries/item/Cities/Item/Services/CashPayment")
                .equalsIgnoreCase(path)) {
            cashPaymentService = new CashPaymentService(Services.CountryServices.CashPayment.name());
        } else if (("/response/countries/item/Cities/Item/Services/Pos").equalsIgnoreCase(path)) {
            posService = new POSService(POSService.SERVICENAME);
        } else if (("/response/countries/item/Cities/Item/Services/Pos/Icon").equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if (("/response/countries/item/Cities/Item/Services/Pos/Icon/img")
                .equalsIgnoreCase(path)) {
            mImage = new ImageResource();
        } else if (("/response/countries/item/Cities/Item/Services/Pos/Photo")
                .equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if (("/response/countries/item/Cities/Item/Services/Pos/Photo/img")
                .equalsIgnoreCase(path)) {
            mImage = new ImageResource();
        } else if (("/response/countries/item/Cities/Item/Services/Foody").equalsIgnoreCase(path)) {
            foodyService = new FoodyService(FoodyService.SERVICENAME);
        } else if (("/response/countries/item/Cities/Item/Services/Foody/Icon").equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if (("/response/countries/item/Cities/Item/Services/Foody/Icon/img")
                .equalsIgnoreCase(path)) {
            mImage = new ImageResource();
        } else if (("/response/countries/item/Cities/Item/Services/Foody/Photo")
                .equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if (("/response/countries/item/Cities/Item/Services/Foody/Photo/img")
                .equalsIgnoreCase(path)) {
            mImage = new ImageResource();
        } else if (("/response/countries/item/MiniGames").equalsIgnoreCase(path)) {
            // Game list of the current country; the country receives it when MiniGames closes.
            listGames = new ArrayList<>();
        } else if (("/response/countries/item/MiniGames/Game").equalsIgnoreCase(path)) {
            // The game's code comes from an attribute, its name and link from child text, and its
            // photo from the shared photo field.
            game = new Game();
        } else if (("/response/countries/item/MiniGames/Game/Photo").equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if (("/response/countries/item/MiniGames/Game/Photo/img").equalsIgnoreCase(path)) {
            mImage = new ImageResource();
        } else if (("/response/countries/item/Cities/Item/Services").equalsIgnoreCase(path)) {
            mServices = new Services();
        } else if (("/response/countries/item/cities/item/campaigns").equalsIgnoreCase(path)) {
            // nothing to create for the campaign list node
        } else if (("/response/countries/item/cities/item/campaigns/campaign").equalsIgnoreCase(path)) {
            // Campaign paths are written in lower case but match Cities/Item because comparison
            // ignores case. Each campaign belongs to the city currently in mCity.
            campaign = new Campaign();
        } else if (("/response/countries/item/cities/item/campaigns/campaign/name").equalsIgnoreCase(path)) {
            // name is read from the element text on end
        } else if (("/response/countries/item/cities/item/campaigns/campaign/promophoto").equalsIgnoreCase(path)) {
            // Promo photo, logo and stretched background are three Photo objects opened in turn
            // through the shared photo field. Each is handed to its campaign setter when it
            // closes.
            photo = new Photo();
        } else if (("/response/countries/item/cities/item/campaigns/campaign/promophoto/img").equalsIgnoreCase(path)) {
            mImage = new ImageResource();
        } else if (("/response/countries/item/cities/item/campaigns/campaign/logo").equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if (("/response/countries/item/cities/item/campaigns/campaign/logo/img").equalsIgnoreCase(path)) {
            mImage = new ImageResource();
        } else if (("/response/countries/item/cities/item/campaigns/campaign/StretchBg").equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if (("/response/countries/item/cities/item/campaigns/campaign/StretchBg/img").equalsIgnoreCase(path)) {
            mImage = new ImageResource();
        } else if (("/response/countries/item/cities/item/campaigns/campaign/Intro/Photos").equalsIgnoreCase(path)) {
            // Intro photo list created before any Intro photo opens, so each Photo end can append
            // to it.
            campaignIntro = new ArrayList<>();
        } else if (("/response/countries/item/cities/item/campaigns/campaign/Intro/Photos/Photo").equalsIgnoreCase(path)) {
            photo = new Photo();
        } else if (("/response/countries/item/cities/item/campaigns/campaign/Intro/Photos/Photo/img").equalsIgnoreCase(path)) {
            mImage = new ImageResource();
        }
    }

    @Override
    public void onAttribute(String path, String name, String value) {

        // Lets CloudResponse see every attribute first, just as the element callbacks do.
        super.onAttribute(path, name, value);

        // response

        if (("/response/SystemParam/BackgroundImage/Intro/Photos/@TotalCount").equalsIgnoreCase(path)) {
            // Integer.parseInt turns "24" into 24 but throws NumberFormatException on "", "24.0"
            // or a missing value, so the paging attributes must be plain integers.
            mPhotoIntros.setTotalCount(Integer.parseInt(value));
        } else if (("/response/SystemParam/BackgroundImage/Intro/Photos/@ResultCount")
                .equalsIgnoreCase(path)) {
            mPhotoIntros.setReslutCount(Integer.parseInt(value));
        } else if (("/response/SystemParam/BackgroundImage/Intro/Photos/@NextItemId")
                .equalsIgnoreCase(path)) {
            mPhotoIntros.setNextItemId(Integer.parseInt(value));
        } else if (("/response/SystemParam/BackgroundImage/Intro/Photos/Photo/@Id")
                .equalsIgnoreCase(path)) {
            mPhotoIntro.setId(value);
        } else if (("/response/SystemParam/BackgroundImage/Intro/Photos/Photo/@AlbumId")
                .equalsIgnoreCase(path)) {
            mPhotoIntro.setPhotoAlbumId(value);
        } else if (("/response/SystemParam/BackgroundImage/Intro/Photos/Photo/Img/@Width")
                .equalsIgnoreCase(path)) {
            // Intro and login image sizes go through Float.parseFloat, so "720" becomes 720.0f,
            // and non-numeric text throws. The other image branches pass the raw string to the
            // String setter.
            mImage.setWidth(Float.parseFloat(value));
        } else if (("/response/SystemParam/BackgroundImage/Intro/Photos/Photo/Img/@Height")
                .equalsIgnoreCase(path)) {
            mImage.setHeight(Float.parseFloat(value));
        } else if (("/response/SystemParam/BackgroundImage/Login/Photo/Img/@Width").equalsIgnoreCase(path)) {
            mImage.setWidth(Float.parseFloat(value));
        } else if (("/response/SystemParam/BackgroundImage/Login/Photo/Img/@Height")
                .equalsIgnoreCase(path)) {
            mImage.setHeight(Float.parseFloat(value));
        } else if (("/response/SystemParam/HomeBackground/Color/@start").equalsIgnoreCase(path)) {
            // Color opens no object of its own; its start and end colours go directly onto the
            // HomeBackground that opened around it.
            homeBackground.setStartColor(value);
        } else if (("/response/SystemParam/HomeBackground/Color/@end").equalsIgnoreCase(path)) {
            homeBackground.setEndColor(value);
        } else if (("/response/SystemParam/HomeBackground/Photo/Img/@Width").equalsIgnoreCase(path)) {
            // Home background sizes stay as strings on mHomeImage, unlike the float-parsed intro
            // and login sizes.
            mHomeImage.setWidth(value);
        } else if (("/response/SystemParam/HomeBackground/Photo/Img/@Height")
                .equalsIgnoreCase(path)) {
            mHomeImage.setHeight(value);
        } else if (("/response/countries/item/@Name").equalsIgnoreCase(path)) {
            // Country attributes are written onto mCountry while its item element is open. The
            // country joins mListCountry only when the item closes, so a country missing from the
            // list has not finished.
            mCountry.setName(value);
        } else if (("/response/countries/item/@Id").equalsIgnoreCase(path)) {
            mCountry.setId(value);
        } else if (("/response/countries/item/@CountryCode").equalsIgnoreCase(path)) {
            mCountry.setCountryCode(value);
        } else if (("/response/countries/item/@LanguageCode").equalsIgnoreCase(path)) {
            // language code is not stored
        } else if (("/response/countries/item/@Default").equalsIgnoreCase(path)) {
            // The Default, FullSupport, api and media values are handed over as raw strings; any
            // conversion happens inside Country.
            mCountry.setDefault(value);
        } else if (("/response/countries/item/@FullSupport").equalsIgnoreCase(path)) {
            mCountry.setFullSupport(value);
        } else if (("/response/countries/item/@api").equalsIgnoreCase(path)) {
            mCountry.setLinkApi(value);
        } else if (("/response/countries/item/@media").equalsIgnoreCase(path)) {
            mCountry.setLinkMedia(value);
        }

        // response/Cities

        else if (("/response/countries/item/Cities/Item/@Id").equalsIgnoreCase(path)) {
            // City attributes write into the City created at Cities/Item start.
            mCity.setId(value);
        } else if (("/response/countries/item/Cities/Item/@Default").equalsIgnoreCase(path)) {
            mCity.setDefault(value);
        } else if (("/response/countries/item/Cities/Item/@Name").equalsIgnoreCase(path)) {
            mCity.setName(value);
        } else if (("/response/countries/item/Cities/Item/Districts/Item/@Id")
                .equalsIgnoreCase(path)) {
            // District id and name go onto the shared mItem, which the district start has just
            // replaced.
            mItem.setId(value);
        } else if (("/response/countries/item/Cities/Item/Districts/Item/@Name")
                .equalsIgnoreCase(path)) {
            mItem.setName(value);
        } else if (("/response/countries/item/Cities/Item/Areas/Item/@Id").equalsIgnoreCase(path)) {
            mArea.setId(value);
        } else if (("/response/countries/item/Cities/Item/Areas/Item/@Name").equalsIgnoreCase(path)) {
            mArea.setName(value);
        } else if (("/response/countries/item/Cities/Item/Areas/Item/@DistrictIds")
                .equalsIgnoreCase(path)) {
            // The area's DistrictIds value, for instance "3,7", is split by the utility with ","
            // as the separator, and the pieces become the area's district links.
            mArea.setBelongedDistricts(UtilFuntions.separateStringComponents(value, ","));
        } else if (("/response/countries/item/Cities/Item/CategoryGroups/CategoryGroup/@id")
                .equalsIgnoreCase(path)) {
            // The lowercase "@id" matches "@Id" as well. The value lands on the city-level group
            // that the matching start put in mDomain.
            mDomain.setDomainId(value);
        }

        // response/CategoryGroups

        else if (("/response/countries/item/CategoryGroups/CategoryGroup/@Id")
                .equalsIgnoreCase(path)) {
            // Country-level group id and name. Name is handled only here, not for city-level
            // groups.
            mDomain.setDomainId(value);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/@Name")
                .equalsIgnoreCase(path)) {
            mDomain.setDomainName(value);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes/Item/@Id")
                .equalsIgnoreCase(path)) {
            // ResTypes, FoodStyles, FoodPurposes and FoodKinds items all receive Id, Name and
            // Popular as strings on the shared mItem.
            mItem.setId(value);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes/Item/@Name")
                .equalsIgnoreCase(path)) {
            mItem.setName(value);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes/Item/@Popular")
                .equalsIgnoreCase(path)) {
            mItem.setPopular(value);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes/Item/Photo/Img/@Width")
                .equalsIgnoreCase(path)) {
            // Category image sizes go to mImage, which the Img start under the same item's Photo
            // has just replaced.
            mImage.setWidth(value);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes/Item/Photo/Img/@Height")
                .equalsIgnoreCase(path)) {
            mImage.setHeight(value);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/@Id")
                .equalsIgnoreCase(path)) {
            mItem.setId(value);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/@Name")
                .equalsIgnoreCase(path)) {
            mItem.setName(value);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/@Popular")
                .equalsIgnoreCase(path)) {
            mItem.setPopular(value);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Photo/Img/@Width")
                .equalsIgnoreCase(path)) {
            mImage.setWidth(value);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Photo/Img/@Height")
                .equalsIgnoreCase(path)) {
            mImage.setHeight(value);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Photo/Img/@width")
                .equalsIgnoreCase(path)) {
            mImage.setWidth(value);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Photo/Img/@height")
                .equalsIgnoreCase(path)) {
            mImage.setHeight(value);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/@Id")
                .equalsIgnoreCase(path)) {
            // Level-one child attributes write into mItemChild1 so the parent in mItem is left
            // untouched.
            mItemChild1.setId(value);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/@Name")
                .equalsIgnoreCase(path)) {
            mItemChild1.setName(value);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/@Popular")
                .equalsIgnoreCase(path)) {
            mItemChild1.setPopular(value);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Children/Item/@Id")
                .equalsIgnoreCase(path)) {
            // Level-two FoodStyles child attributes. No equivalent branch exists under FoodKinds,
            // so level-two FoodKinds children get no id, name or popular value here.
            mItemChild2.setId(value);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Children/Item/@Name")
                .equalsIgnoreCase(path)) {
            mItemChild2.setName(value);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Children/Item/@Popular")
                .equalsIgnoreCase(path)) {
            mItemChild2.setPopular(value);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodPurposes/Item/@Id")
                .equalsIgnoreCase(path)) {
            mItem.setId(value);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodPurposes/Item/@Name")
                .equalsIgnoreCase(path)) {
            mItem.setName(value);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodPurposes/Item/@Popular")
                .equalsIgnoreCase(path)) {
            mItem.setPopular(value);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/@Id")
                .equalsIgnoreCase(path)) {
            mItem.setId(value);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/@Name")
                .equalsIgnoreCase(path)) {
            mItem.setName(value);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/@Popular")
                .equalsIgnoreCase(path)) {
            mItem.setPopular(value);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children/Item/@Id")
                .equalsIgnoreCase(path)) {
            mItemChild1.setId(value);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children/Item/@Name")
                .equalsIgnoreCase(path)) {
            mItemChild1.setName(value);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children/Item/@Popular")
                .equalsIgnoreCase(path)) {
            mItemChild1.setPopular(value);
        }

        /** ho tro fooditem nhap **/
        else if (("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos/Field/@Id")
                .equalsIgnoreCase(path)) {
            // Input field id, name and type set on the current ResInfoField; its option items come
            // next through mItem.
            mResInfoField.setId(value);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos/Field/@Name")
                .equalsIgnoreCase(path)) {
            mResInfoField.setName(value);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos/Field/@Type")
                .equalsIgnoreCase(path)) {
            mResInfoField.setFieldType(value);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos/Field/Item/@Id")
                .equalsIgnoreCase(path)) {
            // Options of an info field: mItem is the option, which Field/Item end adds to the
            // field through addChild.
            mItem.setId(value);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos/Field/Item/@Name")
                .equalsIgnoreCase(path)) {
            mItem.setName(value);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities/Item/@Id")
                .equalsIgnoreCase(path)) {
            // Facilities carry only id and name at the item level. Their children get no attribute
            // branch here.
            mItem.setId(value);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities/Item/@Name")
                .equalsIgnoreCase(path)) {
            mItem.setName(value);
        }

        /** Khuyen mai phuc vu nguoi dung **/
        else if (("/response/countries/item/CategoryGroups/CategoryGroup/CouponCondition/Item/@Id")
                .equalsIgnoreCase(path)) {
            // Coupon conditions and paid options share mItem and carry id and name only.
            mItem.setId(value);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/CouponCondition/Item/@Name")
                .equalsIgnoreCase(path)) {
            mItem.setName(value);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/CouponPaidOption/Item/@Id")
                .equalsIgnoreCase(path)) {
            mItem.setId(value);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/CouponPaidOption/Item/@Name")
                .equalsIgnoreCase(path)) {
            mItem.setName(value);
        } else if (("/response/countries/item/ReviewOptions").equalsIgnoreCase(path)) {
            mCountry.setReviewOption(mReviewOption);
        } else if (("/response/countries/item/ReviewOptions/PersonCount/Item").equalsIgnoreCase(path)) {
            mReviewOption.addPersonCount(mPairIDName);
        } else if (("/response/countries/item/ReviewOptions/PersonCount/Item/@id")
                .equalsIgnoreCase(path)) {
            // PersonCount, Cost and ComeBack items read lowercase "@id" and "@name" into the
            // current mPairIDName; case-insensitive matching also accepts capitalised names.
            mPairIDName.setId(value);
        } else if (("/response/countries/item/ReviewOptions/PersonCount/Item/@name")
                .equalsIgnoreCase(path)) {
            mPairIDName.setName(value);
        } else if (("/response/countries/item/ReviewOptions/Cost/Item").equalsIgnoreCase(path)) {
            mReviewOption.addCost(mPairIDName);
        } else if (("/response/countries/item/ReviewOptions/Cost/Item/@id").equalsIgnoreCase(path)) {
            mPairIDName.setId(value);
        } else if (("/response/countries/item/ReviewOptions/Cost/Item/@name")
                .equalsIgnoreCase(path)) {
            mPairIDName.setName(value);
        } else if (("/response/countries/item/ReviewOptions/ComeBack/Item")
                .equalsIgnoreCase(path)) {
            mReviewOption.addComeBack(mPairIDName);
        } else if (("/response/countries/item/ReviewOptions/ComeBack/Item/@id")
                .equalsIgnoreCase(path)) {
            mPairIDName.setId(value);
        } else if (("/response/countries/item/ReviewOptions/ComeBack/Item/@name")
                .equalsIgnoreCase(path)) {
            mPairIDName.setName(value);
        } else if (("/response/countries/item/Services/Delivery/@uri").equalsIgnoreCase(path)) {
            // The delivery service's "@uri" becomes its URL, at country and city level alike; both
            // write into whichever FDeliveryService opened last.
            deliveryService.setUrl(value);
        } else if (("/response/countries/item/Cities/Item/Services/Delivery/@uri").equalsIgnoreCase(path)) {
            deliveryService.setUrl(value);
        } else if (("/response/countries/item/Cities/Item/Services/Uber/@PromoCode")
                .equalsIgnoreCase(path)) {
            // Uber promo code. The city-level and country-level branches both target the current
            // uberService.
            uberService.setPromoCode(value);
        } else if (("/response/countries/item/Services/Uber/@PromoCode")
                .equalsIgnoreCase(path)) {
            uberService.setPromoCode(value);
        } else if (("/response/countries/item/MiniGames/Game/@code").equalsIgnoreCase(path)) {
            // Game code is written directly into the field, with no setter.
            game.code = value;
        } else if (("/response/countries/item/MiniGames/Game/Photo/@id").equalsIgnoreCase(path)) {
            // Photo id of a game, on the photo opened by the game's Photo start.
            photo.setId(value);
        } else if (("/response/countries/item/MiniGames/Game/Photo/img/@width").equalsIgnoreCase(path)) {
            mImage.setWidth(value);
        } else if (("/response/countries/item/MiniGames/Game/Photo/img/@height").equalsIgnoreCase(path)) {
            mImage.setHeight(value);
        } else if (("/response/countries/item/Services/ECoupon/Types/Type/@id").equalsIgnoreCase(path)) {
            // ECoupon type id and the two action labels come from attributes of the Type and of
            // its Action child. Action opens no object, so both labels land on the enclosing
            // eCouponType.
            eCouponType.setId(value);
        } else if (("/response/countries/item/Services/ECoupon/Types/Type/Action/@use").equalsIgnoreCase(path)) {
            eCouponType.setTextActionUse(value);
        } else if (("/response/countries/item/Services/ECoupon/Types/Type/Action/@used").equalsIgnoreCase(path)) {
            eCouponType.setTextActionUsed(value);
        } else if (("/response/countries/item/Cities/Item/Services/Pos/@URI").equalsIgnoreCase(path)) {
            // City-level POS URL from "@URI"; the country-level branch for the same attribute
            // appears at the end of this chain.
            posService.setUrl(value);
        } else if (("/response/countries/item/cities/item/campaigns/campaign/@id").equalsIgnoreCase(path)) {
            // Campaign id, uri and code are set on the campaign created at its start; its name
            // comes later from child text.
            campaign.setId(value);
        } else if (("/response/countries/item/cities/item/campaigns/campaign/@uri").equalsIgnoreCase(path)) {
            campaign.setUrl(value);
        } else if (("/response/countries/item/cities/item/campaigns/campaign/@code").equalsIgnoreCase(path)) {
            campaign.setCode(value);
        } else if (("/response/countries/item/cities/item/campaigns/campaign/promophoto/img/@width").equalsIgnoreCase(path)) {
            mImage.setWidth(value);
        } else if (("/response/countries/item/cities/item/campaigns/campaign/promophoto/img/@height").equalsIgnoreCase(path)) {
            mImage.setHeight(value);
        } else if (("/response/countries/item/cities/item/campaigns/campaign/promophoto/@bgcolor").equalsIgnoreCase(path)) {
            // The bgcolor attribute sits on the promophoto element itself, so it goes to photo
            // rather than to an image.
            photo.setBgcolor(value);
        } else if (("/response/countries/item/cities/item/campaigns/campaign/logo/img/@width").equalsIgnoreCase(path)) {
            mImage.setWidth(value);
        } else if (("/response/countries/item/cities/item/campaigns/campaign/logo/img/@height").equalsIgnoreCase(path)) {
            mImage.setHeight(value);
        } else if (("/response/countries/item/cities/item/campaigns/campaign/logo/@bgcolor").equalsIgnoreCase(path)) {
            // The logo background colour, stored on the logo photo.
            photo.setBgcolor(value);
        } else if (("/response/countries/item/cities/item/campaigns/campaign/StretchBg/img/@width").equalsIgnoreCase(path)) {
            mImage.setWidth(value);
        } else if (("/response/countries/item/cities/item/campaigns/campaign/StretchBg/img/@height").equalsIgnoreCase(path)) {
            mImage.setHeight(value);
        } else if (("/response/countries/item/cities/item/campaigns/campaign/StretchBg/@bgcolor").equalsIgnoreCase(path)) {
            // The stretched background colour, set on the StretchBg photo.
            photo.setBgcolor(value);
        } else if (("/response/countries/item/cities/item/campaigns/campaign/Intro/Photos/Photo/img/@width").equalsIgnoreCase(path)) {
            // Intro photo images size mImage, which the matching img start under
            // Intro/Photos/Photo has just replaced.
            mImage.setWidth(value);
        } else if (("/response/countries/item/cities/item/campaigns/campaign/Intro/Photos/Photo/img/@height").equalsIgnoreCase(path)) {
            mImage.setHeight(value);

        } else if (("/response/countries/item/Services/Delivery/Icon/img/@width").equalsIgnoreCase(path)) {
            // The country-level service image branches from here on all write to mImage. Which
            // image it holds depends only on the latest img start, and that start is the same
            // image the attribute belongs to.
            mImage.setWidth(value);
        } else if (("/response/countries/item/Services/Delivery/Icon/img/@height").equalsIgnoreCase(path)) {
            mImage.setHeight(value);
        } else if (("/response/countries/item/Services/Delivery/Photo/img/@width").equalsIgnoreCase(path)) {
            mImage.setWidth(value);
        } else if (("/response/countries/item/Services/Delivery/Photo/img/@height").equalsIgnoreCase(path)) {
            mImage.setHeight(value);
        } else if (("/response/countries/item/Services/Delivery/HomePhoto/img/@width").equalsIgnoreCase(path)) {
            mImage.setWidth(value);
        } else if (("/response/countries/item/Services/Delivery/HomePhoto/img/@height").equalsIgnoreCase(path)) {
            mImage.setHeight(value);
        } else if (("/response/countries/item/Services/TableNow/Icon/img/@width").equalsIgnoreCase(path)) {
            mImage.setWidth(value);
        } else if (("/response/countries/item/Services/TableNow/Icon/img/@height").equalsIgnoreCase(path)) {
            mImage.setHeight(value);
        } else if (("/response/countries/item/Services/TableNow/Photo/img/@width").equalsIgnoreCase(path)) {
            mImage.setWidth(value);
        } else if (("/response/countries/item/Services/TableNow/Photo/img/@height").equalsIgnoreCase(path)) {
            mImage.setHeight(value);
        } else if (("/response/countries/item/Services/TableNow/HomePhoto/img/@width").equalsIgnoreCase(path)) {
            mImage.setWidth(value);
        } else if (("/response/countries/item/Services/TableNow/HomePhoto/img/@height").equalsIgnoreCase(path)) {
            mImage.setHeight(value);
        } else if (("/response/countries/item/Services/Pos/Icon/img/@width").equalsIgnoreCase(path)) {
            mImage.setWidth(value);
        } else if (("/response/countries/item/Services/Pos/Icon/img/@height").equalsIgnoreCase(path)) {
            mImage.setHeight(value);
        } else if (("/response/countries/item/Services/Pos/Photo/img/@width").equalsIgnoreCase(path)) {
            mImage.setWidth(value);
        } else if (("/response/countries/item/Services/Pos/Photo/img/@height").equalsIgnoreCase(path)) {
            mImage.setHeight(value);
        } else if (("/response/countries/item/Services/Pos/HomePhoto/img/@width").equalsIgnoreCase(path)) {
            mImage.setWidth(value);
        } else if (("/response/countries/item/Services/Pos/HomePhoto/img/@height").equalsIgnoreCase(path)) {
            mImage.setHeight(value);
        } else if (("/response/countries/item/Services/Foody/Icon/img/@width").equalsIgnoreCase(path)) {
            mImage.setWidth(value);
        } else if (("/response/countries/item/Services/Foody/Icon/img/@height").equalsIgnoreCase(path)) {
            mImage.setHeight(value);
        } else if (("/response/countries/item/Services/Foody/Photo/img/@width").equalsIgnoreCase(path)) {
            mImage.setWidth(value);
        } else if (("/response/countries/item/Services/Foody/Photo/img/@height").equalsIgnoreCase(path)) {
            mImage.setHeight(value);
        } else if (("/response/countries/item/Services/Foody/HomePhoto/img/@width").equalsIgnoreCase(path)) {
            mImage.setWidth(value);
        } else if (("/response/countries/item/Services/Foody/HomePhoto/img/@height").equalsIgnoreCase(path)) {
            mImage.setHeight(value);
        } else if (("/response/countries/item/Services/ECoupon/Icon/img/@width").equalsIgnoreCase(path)) {
            mImage.setWidth(value);
        } else if (("/response/countries/item/Services/ECoupon/Icon/img/@height").equalsIgnoreCase(path)) {
            mImage.setHeight(value);
        } else if (("/response/countries/item/Services/ECoupon/Photo/img/@width").equalsIgnoreCase(path)) {
            mImage.setWidth(value);
        } else if (("/response/countries/item/Services/ECoupon/Photo/img/@height").equalsIgnoreCase(path)) {
            mImage.setHeight(value);
        } else if (("/response/countries/item/Services/ECoupon/HomePhoto/img/@width").equalsIgnoreCase(path)) {
            mImage.setWidth(value);
        } else if (("/response/countries/item/Services/ECoupon/HomePhoto/img/@height").equalsIgnoreCase(path)) {
            mImage.setHeight(value);

        } else if (("/response/countries/item/Cities/Item/Services/Delivery/Icon/img/@width").equalsIgnoreCase(path)) {
            // City-level service image sizes. Only Delivery, TableNow, ECoupon, POS and Foody Icon
            // and Photo images are covered, matching the city branches in onElementStart-free form
            // of onStartElement.
            mImage.setWidth(value);
        } else if (("/response/countries/item/Cities/Item/Services/Delivery/Icon/img/@height").equalsIgnoreCase(path)) {
            mImage.setHeight(value);
        } else if (("/response/countries/item/Cities/Item/Services/Delivery/Photo/img/@width").equalsIgnoreCase(path)) {
            mImage.setWidth(value);
        } else if (("/response/countries/item/Cities/Item/Services/Delivery/Photo/img/@height").equalsIgnoreCase(path)) {
            mImage.setHeight(value);
        } else if (("/response/countries/item/Cities/Item/Services/TableNow/Icon/img/@width").equalsIgnoreCase(path)) {
            mImage.setWidth(value);
        } else if (("/response/countries/item/Cities/Item/Services/TableNow/Icon/img/@height").equalsIgnoreCase(path)) {
            mImage.setHeight(value);
        } else if (("/response/countries/item/Cities/Item/Services/TableNow/Photo/img/@width").equalsIgnoreCase(path)) {
            mImage.setWidth(value);
        } else if (("/response/countries/item/Cities/Item/Services/TableNow/Photo/img/@height").equalsIgnoreCase(path)) {
            mImage.setHeight(value);
        } else if (("/response/countries/item/Cities/Item/Services/ECoupon/Icon/img/@width").equalsIgnoreCase(path)) {
            mImage.setWidth(value);
        } else if (("/response/countries/item/Cities/Item/Services/ECoupon/Icon/img/@height").equalsIgnoreCase(path)) {
            mImage.setHeight(value);
        } else if (("/response/countries/item/Cities/Item/Services/ECoupon/Photo/img/@width").equalsIgnoreCase(path)) {
            mImage.setWidth(value);
        } else if (("/response/countries/item/Cities/Item/Services/ECoupon/Photo/img/@height").equalsIgnoreCase(path)) {
            mImage.setHeight(value);

        } else if (("/response/countries/item/Cities/Item/Services/Pos/Icon/img/@width").equalsIgnoreCase(path)) {
            mImage.setWidth(value);
        } else if (("/response/countries/item/Cities/Item/Services/Pos/Icon/img/@height").equalsIgnoreCase(path)) {
            mImage.setHeight(value);
        } else if (("/response/countries/item/Cities/Item/Services/Pos/Photo/img/@width").equalsIgnoreCase(path)) {
            mImage.setWidth(value);
        } else if (("/response/countries/item/Cities/Item/Services/Pos/Photo/img/@height").equalsIgnoreCase(path)) {
            mImage.setHeight(value);
        } else if (("/response/countries/item/Cities/Item/Services/Foody/Icon/img/@width").equalsIgnoreCase(path)) {
            mImage.setWidth(value);
        } else if (("/response/countries/item/Cities/Item/Services/Foody/Icon/img/@height").equalsIgnoreCase(path)) {
            mImage.setHeight(value);
        } else if (("/response/countries/item/Cities/Item/Services/Foody/Photo/img/@width").equalsIgnoreCase(path)) {
            mImage.setWidth(value);
        } else if (("/response/countries/item/Cities/Item/Services/Foody/Photo/img/@height").equalsIgnoreCase(path)) {
            mImage.setHeight(value);
        } else if (("/response/countries/item/Services/Pos/@URI").equalsIgnoreCase(path)) {
            // Country-level POS URL; like the city branch, it relies on the POS start having set
            // posService.
            posService.setUrl(value);
        }

    }

    /**
     * Handles closing tags, with text carrying the element's character content. Branches either
     * store that text on the current object or link a finished child into its parent. Since a
     * child always closes before its parent, images reach their photo, photos reach their owner,
     * items reach their list, and the list reaches its domain or country in that order. The links
     * are object references, so later changes to a linked object still show in the tree.
     */
    @Override
    public void onEndElement(String path, String name, String text) {

        // CloudResponse gets the closing event first, before the tree-building branches.
        super.onEndElement(path, name, text);

        // response
        if (("/response/LastUpdated").equalsIgnoreCase(path)) {
            // LastUpdated text is stored unparsed on the root.
            mSecondaryFoodyMetadata.setLastUpdated(text);
        } else if (("/response/SystemParam").equalsIgnoreCase(path)) {
            // The eagerly created SystemParam is attached to the root; its children have already
            // written into it.
            mSecondaryFoodyMetadata.setSystemParam(mSystemParam);
        } else if (("/response/SystemParam/UploadUrl").equalsIgnoreCase(path)) {
            mSystemParam.setUploadUrl(text);
        } else if (("/response/SystemParam/BackgroundImage").equalsIgnoreCase(path)) {
            mSystemParam.setBackgroundImage(mBackgroundImage);
        } else if (("/response/SystemParam/BackgroundImage/Intro").equalsIgnoreCase(path)) {
            mBackgroundImage.setIntro(mIntro);
        } else if (("/response/SystemParam/BackgroundImage/Intro/Photos")
                .equalsIgnoreCase(path)) {
            mIntro.setPhotos(mPhotoIntros);
        } else if (("/response/SystemParam/BackgroundImage/Intro/Photos/Photo")
                .equalsIgnoreCase(path)) {
            mPhotoIntros.addPhoto(mPhotoIntro);
        } else if (("/response/SystemParam/BackgroundImage/Intro/Photos/Photo/Img")
                .equalsIgnoreCase(path)) {
            // The image URL comes from the element text. The image is then appended to the intro
            // photo, so several Img elements under one Photo give that photo several images.
            mImage.setURL(text);
            mPhotoIntro.add(mImage);
        } else if (("/response/SystemParam/BackgroundImage/Login").equalsIgnoreCase(path)) {
            mBackgroundImage.setLogin(mLogin);
        } else if (("/response/SystemParam/BackgroundImage/Login/Photo").equalsIgnoreCase(path)) {
            mLogin.setPhoto(mPhotoLogin);
        } else if (("/response/SystemParam/BackgroundImage/Login/Photo/Img")
                .equalsIgnoreCase(path)) {
            // Login image: same pattern as the intro image, added to mPhotoLogin.
            mImage.setURL(text);
            mPhotoLogin.add(mImage);
        } else if (("/response/SystemParam/HomeBackground").equalsIgnoreCase(path)) {
            mSystemParam.setHomeBackground(homeBackground);
        } else if (("/response/SystemParam/HomeBackground/Photo").equalsIgnoreCase(path)) {
            homeBackground.setPhoto(photoHomeBackground);
        } else if (("/response/SystemParam/HomeBackground/Photo/Img")
                .equalsIgnoreCase(path)) {
            // Home background image gets its URL and joins the home photo, using the separate
            // mHomeImage field.
            mHomeImage.setURL(text);
            photoHomeBackground.add(mHomeImage);
        } else if (("/response/countries").equalsIgnoreCase(path)) {
            // All countries collected into mListCountry are handed to the root at once.
            mSecondaryFoodyMetadata.setCountries(mListCountry);
        } else if (("/response/countries/item").equalsIgnoreCase(path)) {
            // Country complete: its cities, groups, services and games have all been attached by
            // the earlier end branches.
            mListCountry.add(mCountry);
        } else if (("/response/countries/item/DiscountSection").equalsIgnoreCase(path)) {
            // Splits on commas, so "2,5,9" yields "2", "5", "9". String.split drops trailing empty
            // pieces, so "2,5," yields two entries.
            String[] sectionIds = text.split(",");
            // Arrays.asList gives a fixed-size list backed by the array; adding to or removing
            // from the country's discount sections later throws UnsupportedOperationException.
            mDiscountSections = Arrays.asList(sectionIds);
            mCountry.setDiscountSections(mDiscountSections);
        } else if (("/response/countries/item/Cities").equalsIgnoreCase(path)) {
            mCountry.setListCity(mListcity);
        } else if (("/response/countries/item/Cities/Item").equalsIgnoreCase(path)) {
            // City finished; it joins the current country's city list, which the country received
            // or will receive at Cities end.
            mListcity.add(mCity);
        } else if (("/response/countries/item/Cities/Item/Districts").equalsIgnoreCase(path)) {
            mCity.setDistricts(mDistricts);
        } else if (("/response/countries/item/Cities/Item/Districts/Item")
                .equalsIgnoreCase(path)) {
            // District finished and added; it is the mItem that the district start created.
            mDistricts.add(mItem);
        } else if (("/response/countries/item/Cities/Item/Areas").equalsIgnoreCase(path)) {
            mCity.setAreas(mListArea);
        } else if (("/response/countries/item/Cities/Item/Areas/Item").equalsIgnoreCase(path)) {
            mListArea.add(mArea);
        } else if (("/response/countries/item/Cities/Item/CategoryGroups").equalsIgnoreCase(path)) {
            // City-level groups go to the city as its custom domains, not into the country's
            // mDomains.
            mCity.setCustomDomain(mListCustomDomain);
        } else if (("/response/countries/item/Cities/Item/CategoryGroups/CategoryGroup")
                .equalsIgnoreCase(path)) {
            mListCustomDomain.add(mDomain);
        } else if (("/response/countries/item/Cities/Item/CategoryGroups/CategoryGroup/HomeSection")
                .equalsIgnoreCase(path)) {
            // Home section ids stay as the raw split array, so "1,4" gives two ids. The same split
            // rule applies to MoreSection.
            String[] sectionIds = text.split(",");
            mDomain.setHomeSectionIds(sectionIds);
        } else if (("/response/countries/item/Cities/Item/CategoryGroups/CategoryGroup/MoreSection")
                .equalsIgnoreCase(path)) {
            String[] sectionIds = text.split(",");
            mDomain.setMoreSectionIds(sectionIds);
        } else if (("/response/countries/item/CategoryGroups").equalsIgnoreCase(path)) {
            // Country-level groups list handed to the country as its domains.
            mCountry.setListDomain(mDomains);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup")
                .equalsIgnoreCase(path)) {
            // Group finished; by now its lists, sections and info fields are attached.
            mDomains.add(mDomain);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/DiscountSection")
                .equalsIgnoreCase(path)) {
            // Same split as the country DiscountSection: the group gets a fixed-size list of the
            // comma-separated ids.
            String[] sectionIds = text.split(",");
            mDiscountSectionsGroup = Arrays.asList(sectionIds);
            mDomain.setDiscountSections(mDiscountSectionsGroup);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/HomeSection")
                .equalsIgnoreCase(path)) {
            String[] sectionIds = text.split(",");
            mDomain.setHomeSectionIds(sectionIds);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/MoreSection")
                .equalsIgnoreCase(path)) {
            String[] sectionIds = text.split(",");
            mDomain.setMoreSectionIds(sectionIds);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes")
                .equalsIgnoreCase(path)) {
            // Restaurant types list attached to the current group.
            mDomain.setResTypes(mResTypes);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes/Item")
                .equalsIgnoreCase(path)) {
            mResTypes.add(mItem);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes/Item/Photo")
                .equalsIgnoreCase(path)) {
            // The photo closes before the item does, so the item receives a photo whose images
            // were added at each Img end.
            mItem.setPhoto(photo);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes/Item/Photo/Img")
                .equalsIgnoreCase(path)) {
            // URL from the image text, then the image joins the photo opened around it.
            mImage.setURL(text);
            photo.add(mImage);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles")
                .equalsIgnoreCase(path)) {
            mDomain.setFoodStyles(mFoodStyles);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item")
                .equalsIgnoreCase(path)) {
            mFoodStyles.add(mItem);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Photo")
                .equalsIgnoreCase(path)) {
            // Food style photo assigned to the level-zero item in mItem.
            mItem.setPhoto(photo);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Photo/Img")
                .equalsIgnoreCase(path)) {
            mImage.setURL(text);
            photo.add(mImage);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children")
                .equalsIgnoreCase(path)) {
            // Level-one children attached to the food style item. The list was filled at each
            // child Item end.
            mItem.setChildren(mListChildren0);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item")
                .equalsIgnoreCase(path)) {
            mListChildren0.add(mItemChild1);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Photo")
                .equalsIgnoreCase(path)) {
            // Level-one child photo goes to mItemChild1, not to the parent in mItem.
            mItemChild1.setPhoto(photo);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Photo/Img")
                .equalsIgnoreCase(path)) {
            mImage.setURL(text);
            photo.add(mImage);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Children")
                .equalsIgnoreCase(path)) {
            // Level-two list attached to the level-one child it belongs to.
            mItemChild1.setChildren(mListChildren1);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Children/Item")
                .equalsIgnoreCase(path)) {
            mListChildren1.add(mItemChild2);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodPurposes")
                .equalsIgnoreCase(path)) {
            // Food purposes list attached to the domain through setFoodPuposes.
            mDomain.setFoodPuposes(mFoodPurposer);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodPurposes/Item")
                .equalsIgnoreCase(path)) {
            mFoodPurposer.add(mItem);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds")
                .equalsIgnoreCase(path)) {
            mDomain.setFoodKinds(mFoodKinds);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item")
                .equalsIgnoreCase(path)) {
            mFoodKinds.add(mItem);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children")
                .equalsIgnoreCase(path)) {
            // FoodKinds children attach the same way as FoodStyles children, using the same shared
            // list fields.
            mItem.setChildren(mListChildren0);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children/Item")
                .equalsIgnoreCase(path)) {
            mListChildren0.add(mItemChild1);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children/Item/Children")
                .equalsIgnoreCase(path)) {
            mItemChild1.setChildren(mListChildren1);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children/Item/Children/Item")
                .equalsIgnoreCase(path)) {
            mListChildren1.add(mItemChild2);
        }

        /** ho tro fooditem nhap **/
        else if (("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos")
                .equalsIgnoreCase(path)) {
            // Info fields list attached to the group; each field already carries its options.
            mDomain.setResInfoInputFields(mResInfoInputFields);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos/Field")
                .equalsIgnoreCase(path)) {
            mResInfoInputFields.add(mResInfoField);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos/Field/Item")
                .equalsIgnoreCase(path)) {
            // Option item added to the field that is open, through addChild rather than a list
            // field.
            mResInfoField.addChild(mItem);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities")
                .equalsIgnoreCase(path)) {
            // Facilities list attached to the domain via setResFacilities.
            mDomain.setResFacilities(mResInfoFacilities);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities/Item")
                .equalsIgnoreCase(path)) {
            mResInfoFacilities.add(mItem);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities/Item/Children")
                .equalsIgnoreCase(path)) {
            // One level of facility children attached to the facility item.
            mItem.setChildren(mListChildren0);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities/Item/Children/Item")
                .equalsIgnoreCase(path)) {
            mListChildren0.add(mItemChild1);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/CouponCondition")
                .equalsIgnoreCase(path)) {
            // Coupon conditions and paid options lists are attached to the group when their
            // container closes.
            mDomain.setCouponConditions(mCouponConditions);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/CouponCondition/Item")
                .equalsIgnoreCase(path)) {
            mCouponConditions.add(mItem);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/CouponPaidOption")
                .equalsIgnoreCase(path)) {
            mDomain.setCouponPaidOptions(mCouponPaidOptions);
        } else if (("/response/countries/item/CategoryGroups/CategoryGroup/CouponPaidOption/Item")
                .equalsIgnoreCase(path)) {
            mCouponPaidOptions.add(mItem);
        } else if (("/response/countries/item/ReviewOptions").equalsIgnoreCase(path)) {
            // Review option attached to the country. Its three lists were filled at each Item end.
            mCountry.setReviewOption(mReviewOption);
        } else if (("/response/countries/item/ReviewOptions/PersonCount/Item").equalsIgnoreCase(path)) {
            // Pair finished and added to its list; each Item start has created a new pair.
            mReviewOption.addPersonCount(mPairIDName);
        } else if (("/response/countries/item/ReviewOptions/Cost/Item").equalsIgnoreCase(path)) {
            mReviewOption.addCost(mPairIDName);
        } else if (("/response/countries/item/ReviewOptions/ComeBack/Item").equalsIgnoreCase(path)) {
            mReviewOption.addComeBack(mPairIDName);
        }

        /** Country and city services **/
        else if (("/response/countries/item/Services").equalsIgnoreCase(path)) {
            // Country services container attached. The services inside were added as each service
            // element closed.
            mCountry.setServices(mServices);
        } else if (("/response/countries/item/Services/Delivery").equalsIgnoreCase(path)) {
            // Adds the delivery service, which already carries its URL, limits, call centre and
            // photos.
            mServices.addService(deliveryService);
        } else if (("/response/countries/item/Services/Delivery/Icon").equalsIgnoreCase(path)) {
            // Icon, Photo and HomePhoto each close after their images, so the service receives a
            // photo holding all its images.
            deliveryService.setIcon(photo);
        } else if (("/response/countries/item/Services/Delivery/Icon/img")
                .equalsIgnoreCase(path)) {
            mImage.setURL(text);
            photo.add(mImage);
        } else if (("/response/countries/item/Services/Delivery/Photo").equalsIgnoreCase(path)) {
            deliveryService.setPhoto(photo);
        } else if (("/response/countries/item/Services/Delivery/Photo/img")
                .equalsIgnoreCase(path)) {
            mImage.setURL(text);
            photo.add(mImage);
        } else if (("/response/countries/item/Services/Delivery/HomePhoto").equalsIgnoreCase(path)) {
            deliveryService.setHomePhoto(photo);
        } else if (("/response/countries/item/Services/Delivery/HomePhoto/img")
                .equalsIgnoreCase(path)) {
            mImage.setURL(text);
            photo.add(mImage);
        } else if (("/response/countries/item/Services/Delivery/DistanceLimit")
                .equalsIgnoreCase(path)) {
            // A new NumberParseUtils instance is obtained for each numeric field and parses the
            // element text to an int.
            deliveryService.setDistanceLimit(NumberParseUtils.newInstance().parseInt(text));
        } else if (("/response/countries/item/Services/Delivery/CallCenter")
                .equalsIgnoreCase(path)) {
            deliveryService.setCallCenter(text);
        } else if (("/response/countries/item/Services/Delivery/ProcessSteps")
                .equalsIgnoreCase(path)) {
            deliveryService
                    .setProcessSteps(NumberParseUtils.newInstance().parseInt(text));
        } else if (("/response/countries/item/Services/Delivery/CloseTimeWarning")
                .equalsIgnoreCase(path)) {
            deliveryService
                    .setCloseTimeWarning(NumberParseUtils.newInstance().parseInt(text));
        } else if (("/response/countries/item/Services/TableNow").equalsIgnoreCase(path)) {
            mServices.addService(tableNowService);
        } else if (("/response/countries/item/Services/TableNow/CallCenter")
                .equalsIgnoreCase(path)) {
            // Call centre and TodayLimitTime of TableNow are kept as text.
            tableNowService.setCallCenter(text);
        } else if (("/response/countries/item/Services/TableNow/TodayLimitTime")
                .equalsIgnoreCase(path)) {
            tableNowService.setTodayLimitTime(text);
        } else if (("/response/countries/item/Services/TableNow/Icon").equalsIgnoreCase(path)) {
            tableNowService.setIcon(photo);
        } else if (("/response/countries/item/Services/TableNow/Icon/img")
                .equalsIgnoreCase(path)) {
            mImage.setURL(text);
            photo.add(mImage);
        } else if (("/response/countries/item/Services/TableNow/Photo").equalsIgnoreCase(path)) {
            tableNowService.setPhoto(photo);
        } else if (("/response/countries/item/Services/TableNow/Photo/img")
                .equalsIgnoreCase(path)) {
            mImage.setURL(text);
            photo.add(mImage);
        } else if (("/response/countries/item/Services/TableNow/HomePhoto")
                .equalsIgnoreCase(path)) {
            tableNowService.setHomePhoto(photo);
        } else if (("/response/countries/item/Services/TableNow/HomePhoto/img")
                .equalsIgnoreCase(path)) {
            mImage.setURL(text);
            photo.add(mImage);
        } else if (("/response/countries/item/Services/Foody").equalsIgnoreCase(path)) {
            mServices.addService(foodyService);
        } else if (("/response/countries/item/Services/Foody/SuggestPhotoRange")
                .equalsIgnoreCase(path)) {
            // Foody suggest-photo range parsed from text the same way as the other numeric service
            // fields.
            foodyService.setSuggestPhotoRange(NumberParseUtils.newInstance().parseInt(text));
        } else if (("/response/countries/item/Services/Foody/Icon").equalsIgnoreCase(path)) {
            foodyService.setIcon(photo);
        } else if (("/response/countries/item/Services/Foody/Icon/img")
                .equalsIgnoreCase(path)) {
            mImage.setURL(text);
            photo.add(mImage);
        } else if (("/response/countries/item/Services/Foody/Photo").equalsIgnoreCase(path)) {
            foodyService.setPhoto(photo);
        } else if (("/response/countries/item/Services/Foody/Photo/img")
                .equalsIgnoreCase(path)) {
            mImage.setURL(text);
            photo.add(mImage);
        } else if (("/response/countries/item/Services/Foody/HomePhoto").equalsIgnoreCase(path)) {
            foodyService.setHomePhoto(photo);
        } else if (("/response/countries/item/Services/Foody/HomePhoto/img")
                .equalsIgnoreCase(path)) {
            mImage.setURL(text);
            photo.add(mImage);
        } else if (("/response/countries/item/Services/ReviewVideo").equalsIgnoreCase(path)) {
            mServices.addService(reviewVideoService);
        } else if (("/response/countries/item/Services/ReviewVideo/LengthLimit")
                .equalsIgnoreCase(path)) {
            // Video length limit parsed from text for the review video service.
            reviewVideoService
                    .setLengthLimit(NumberParseUtils.newInstance().parseInt(text));
        } else if (("/response/countries/item/Services/Uber").equalsIgnoreCase(path)) {
            mServices.addService(uberService);
        } else if (("/response/countries/item/Services/ECoupon").equalsIgnoreCase(path)) {
            mServices.addService(eCouponService);
        } else if (("/response/countries/item/Services/ECoupon/ReferralCode").equalsIgnoreCase(path)) {
            // The presence of a ReferralCode element is enough to set the flag; its text is
            // ignored.
            eCouponService.setReferralCode(true);
        } else if (("/response/countries/item/Services/ECoupon/FDCRate").equalsIgnoreCase(path)) {
            // The three ECoupon rates are parsed as ints from text. BankTransferTime, TransferNote
            // and TransferEmail stay as strings.
            eCouponService.setfDCRate(NumberParseUtils.newInstance().parseInt(text));
        } else if (("/response/countries/item/Services/ECoupon/RewardPointRate").equalsIgnoreCase(path)) {
            eCouponService.setRewardPointRate(NumberParseUtils.newInstance().parseInt(text));
        } else if (("/response/countries/item/Services/ECoupon/FDCConvertRate").equalsIgnoreCase(path)) {
            eCouponService.setFdcConvertRate(NumberParseUtils.newInstance().parseInt(text));
        } else if (("/response/countries/item/Services/ECoupon/BankTransferTime").equalsIgnoreCase(path)) {
            eCouponService.setBankTransferTime(text);
        } else if (("/response/countries/item/Services/ECoupon/BuyCredit")
                .equalsIgnoreCase(path)) {
            // As with ReferralCode, closing a BuyCredit element enables buying credit whatever its
            // content.
            eCouponService.setCanBuyCredit(true);
        } else if (("/response/countries/item/Services/ECoupon/Icon").equalsIgnoreCase(path)) {
            eCouponService.setIcon(photo);
        } else if (("/response/countries/item/Services/ECoupon/Icon/img")
                .equalsIgnoreCase(path)) {
            mImage.setURL(text);
            photo.add(mImage);
        } else if (("/response/countries/item/Services/ECoupon/Photo").equalsIgnoreCase(path)) {
            eCouponService.setPhoto(photo);
        } else if (("/response/countries/item/Services/ECoupon/Photo/img")
                .equalsIgnoreCase(path)) {
            mImage.setURL(text);
            photo.add(mImage);
        } else if (("/response/countries/item/Services/ECoupon/HomePhoto").equalsIgnoreCase(path)) {
            eCouponService.setHomePhoto(photo);
        } else if (("/response/countries/item/Services/ECoupon/HomePhoto/img")
                .equalsIgnoreCase(path)) {
            mImage.setURL(text);
            photo.add(mImage);
        } else if (("/response/countries/item/Services/MoMo").equalsIgnoreCase(path)) {
            mServices.addService(momoService);
        } else if (("/response/countries/item/Services/VNPay").equalsIgnoreCase(path)) {
            mServices.addService(vnPayService);
        } else if (("/response/countries/item/Services/TopPay").equalsIgnoreCase(path)) {
            mServices.addService(topPayService);
        } else if (("/response/countries/item/Services/CashPayment").equalsIgnoreCase(path)) {
            mServices.addService(cashPaymentService);
        } else if (("/response/countries/item/Services/CashPayment/NotifyNumber")
                .equalsIgnoreCase(path)) {
            // Notify number stored as raw text in the public field.
            cashPaymentService.notifyNumber = (text);
        } else if (("/response/countries/item/Services/Pos").equalsIgnoreCase(path)) {
            mServices.addService(posService);
        } else if (("/response/countries/item/Services/Pos/UserRangeLimit")
                .equalsIgnoreCase(path)) {
            // POS user range limit parsed to int.
            posService.setRangeLimit(NumberParseUtils.newInstance().parseInt(text));
        } else if (("/response/countries/item/Services/Pos/Icon").equalsIgnoreCase(path)) {
            posService.setIcon(photo);
        } else if (("/response/countries/item/Services/Pos/Icon/img")
                .equalsIgnoreCase(path)) {
            mImage.setURL(text);
            photo.add(mImage);
        } else if (("/response/countries/item/Services/Pos/Photo").equalsIgnoreCase(path)) {
            posService.setPhoto(photo);
        } else if (("/response/countries/item/Services/Pos/Photo/img")
                .equalsIgnoreCase(path)) {
            mImage.setURL(text);
            photo.add(mImage);
        } else if (("/response/countries/item/Services/Pos/HomePhoto").equalsIgnoreCase(path)) {
            posService.setHomePhoto(photo);
        } else if (("/response/countries/item/Services/Pos/HomePhoto/img")
                .equalsIgnoreCase(path)) {
            mImage.setURL(text);
            photo.add(mImage);
        } else if (("/response/countries/item/Services/Pos/ScanOfflinePOS")
                .equalsIgnoreCase(path)) {
            // ScanOfflinePOS works as a presence flag: the element closing is enough to turn it
            // on.
            posService.setScanOfflinePOS(true);
        } else if (("/response/countries/item/Cities/Item/Services").equalsIgnoreCase(path)) {
            // City services container attached to the current city. Country services are
            // unaffected, because mServices was replaced at the city Services start.
            mCity.setServices(mServices);
        } else if (("/response/countries/item/Cities/Item/Services/uber")
                .equalsIgnoreCase(path)) {
            mServices.addService(uberService);
        } else if (("/response/countries/item/Cities/Item/Services/ReviewVideo")
                .equalsIgnoreCase(path)) {
            mServices.addService(reviewVideoService);
        } else if (("/response/countries/item/Cities/Item/Services/ReviewVideo/LengthLimit")
                .equalsIgnoreCase(path)) {
            reviewVideoService
                    .setLengthLimit(NumberParseUtils.newInstance().parseInt(text));
        } else if (("/response/countries/item/Cities/Item/Services/Delivery/DistanceLimit")
                .equalsIgnoreCase(path)) {
            // City delivery distance limit. Delivery at city level has only this numeric child,
            // plus its icon and photo.
            deliveryService.setDistanceLimit(NumberParseUtils.newInstance().parseInt(text));
        } else if (("/response/countries/item/Cities/Item/Services/Delivery")
                .equalsIgnoreCase(path)) {
            // City delivery service added to the city's container.
            mServices.addService(deliveryService);
        } else if (("/response/countries/item/Cities/Item/Services/Delivery/Icon")
                .equalsIgnoreCase(path)) {
            deliveryService.setIcon(photo);
        } else if (("/response/countries/item/Cities/Item/Services/Delivery/Icon/img")
                .equalsIgnoreCase(path)) {
            mImage.setURL(text);
            photo.add(mImage);
        } else if (("/response/countries/item/Cities/Item/Services/Delivery/Photo")
                .equalsIgnoreCase(path)) {
            deliveryService.setPhoto(photo);
        } else if (("/response/countries/item/Cities/Item/Services/Delivery/Photo/img")
                .equalsIgnoreCase(path)) {
            mImage.setURL(text);
            photo.add(mImage);
        } else if (("/response/countries/item/Cities/Item/Services/TableNow")
                .equalsIgnoreCase(path)) {
            mServices.addService(tableNowService);
        } else if (("/response/countries/item/Cities/Item/Services/TableNow/TodayLimitTime")
                .equalsIgnoreCase(path)) {
            // City TableNow keeps only TodayLimitTime; CallCenter has no city-level branch.
            tableNowService.setTodayLimitTime(text);
        } else if (("/response/countries/item/Cities/Item/Services/TableNow/Icon")
                .equalsIgnoreCase(path)) {
            tableNowService.setIcon(photo);
        } else if (("/response/countries/item/Cities/Item/Services/TableNow/Icon/img")
                .equalsIgnoreCase(path)) {
            mImage.setURL(text);
            photo.add(mImage);
        } else if (("/response/countries/item/Cities/Item/Services/TableNow/Photo")
                .equalsIgnoreCase(path)) {
            tableNowService.setPhoto(photo);
        } else if (("/response/countries/item/Cities/Item/Services/TableNow/Photo/img")
                .equalsIgnoreCase(path)) {
            mImage.setURL(text);
            photo.add(mImage);
        } else if (("/response/countries/item/Cities/Item/Services/Foody").equalsIgnoreCase(path)) {
            mServices.addService(foodyService);
        } else if (("/response/countries/item/Cities/Item/Services/Foody/SuggestPhotoRange")
                .equalsIgnoreCase(path)) {
            // City Foody suggest-photo range, parsed the same way as the country-level one.
            foodyService.setSuggestPhotoRange(NumberParseUtils.newInstance().parseInt(text));
        } else if (("/response/countries/item/Cities/Item/Services/Foody/Icon")
                .equalsIgnoreCase(path)) {
            foodyService.setIcon(photo);
        } else if (("/response/countries/item/Cities/Item/Services/Foody/Icon/img")
                .equalsIgnoreCase(path)) {
            mImage.setURL(text);
            photo.add(mImage);
        } else if (("/response/countries/item/Cities/Item/Services/Foody/Photo")
                .equalsIgnoreCase(path)) {
            foodyService.setPhoto(photo);
        } else if (("/response/countries/item/Cities/Item/Services/Foody/Photo/img")
                .equalsIgnoreCase(path)) {
            mImage.setURL(text);
            photo.add(mImage);
        } else if (("/response/countries/item/Cities/Item/Services/ECoupon/FDCRate").equalsIgnoreCase(path)) {
            // City ECoupon keeps its rates and BuyCredit flag, but has no type, referral or
            // transfer branches.
            eCouponService.setfDCRate(NumberParseUtils.newInstance().parseInt(text));
        } else if (("/response/countries/item/Cities/Item/Services/ECoupon/RewardPointRate").equalsIgnoreCase(path)) {
            eCouponService.setRewardPointRate(NumberParseUtils.newInstance().parseInt(text));
        } else if (("/response/countries/item/Cities/Item/Services/ECoupon/FDCConvertRate").equalsIgnoreCase(path)) {
            eCouponService.setFdcConvertRate(NumberParseUtils.newInstance().parseInt(text));
        } else if (("/response/countries/item/Cities/Item/Services/ECoupon/BuyCredit")
                .equalsIgnoreCase(path)) {
            eCouponService.setCanBuyCredit(true);
        } else if (("/response/countries/item/Cities/Item/Services/ECoupon/Icon")
                .equalsIgnoreCase(path)) {
            eCouponService.setIcon(photo);
        } else if (("/response/countries/item/Cities/Item/Services/ECoupon/Icon/img")
                .equalsIgnoreCase(path)) {
            mImage.setURL(text);
            photo.add(mImage);
        } else if (("/response/countries/item/Cities/Item/Services/ECoupon/Photo")
                .equalsIgnoreCase(path)) {
            eCouponService.setPhoto(photo);
        } else if (("/response/countries/item/Cities/Item/Services/ECoupon/Photo/img")
                .equalsIgnoreCase(path)) {
            mImage.setURL(text);
            photo.add(mImage);
        } else if (("/response/countries/item/Cities/Item/Services/ECoupon")
                .equalsIgnoreCase(path)) {
            // City ECoupon service added after its rates and photos were set by the inner
            // elements.
            mServices.addService(eCouponService);
        } else if (("/response/countries/item/Cities/Item/Services/MoMo")
                .equalsIgnoreCase(path)) {
            mServices.addService(momoService);
        } else if (("/response/countries/item/Cities/Item/Services/VNPay")
                .equalsIgnoreCase(path)) {
            mServices.addService(vnPayService);
        } else if (("/response/countries/item/Cities/Item/Services/TopPay")
                .equalsIgnoreCase(path)) {
            mServices.addService(topPayService);
        } else if (("/response/countries/item/Cities/Item/Services/CashPayment")
                .equalsIgnoreCase(path)) {
            mServices.addService(cashPaymentService);
        } else if (("/response/countries/item/Cities/Item/Services/Pos")
                .equalsIgnoreCase(path)) {
            mServices.addService(posService);
        } else if (("/response/countries/item/Cities/Item/Services/Pos/UserRangeLimit")
                .equalsIgnoreCase(path)) {
            // City POS range limit, parsed like the country one.
            posService.setRangeLimit(NumberParseUtils.newInstance().parseInt(text));
        } else if (("/response/countries/item/Cities/Item/Services/Pos/Icon")
                .equalsIgnoreCase(path)) {
            posService.setIcon(photo);
        } else if (("/response/countries/item/Cities/Item/Services/Pos/Icon/img")
                .equalsIgnoreCase(path)) {
            mImage.setURL(text);
            photo.add(mImage);
        } else if (("/response/countries/item/Cities/Item/Services/Pos/Photo")
                .equalsIgnoreCase(path)) {
            posService.setPhoto(photo);
        } else if (("/response/countries/item/Cities/Item/Services/Pos/Photo/img")
                .equalsIgnoreCase(path)) {
            mImage.setURL(text);
            photo.add(mImage);
        } else if (("/response/countries/item/Cities/Item/Services/CashPayment/NotifyNumber")
                .equalsIgnoreCase(path)) {
            // City cash payment notify number kept as text.
            cashPaymentService.notifyNumber = (text);
        } else if (("/response/countries/item/MiniGames").equalsIgnoreCase(path)) {
            // Game list attached to the country when MiniGames closes.
            mCountry.setListGames(listGames);
        } else if (("/response/countries/item/MiniGames/Game").equalsIgnoreCase(path)) {
            // A game is appended only if the list does not already contain it. Whether a repeated
            // game is skipped therefore depends on how Game defines equality.
            if (!listGames.contains(game)) {
                listGames.add(game);
            }
        } else if (("/response/countries/item/MiniGames/Game/Name").equalsIgnoreCase(path)) {
            // Name and link are set from child text directly on the game's public fields.
            game.name = (text);
        } else if (("/response/countries/item/MiniGames/Game/URI").equalsIgnoreCase(path)) {
            game.link = (text);
        } else if (("/response/countries/item/MiniGames/Game/Photo")
                .equalsIgnoreCase(path)) {
            // The game photo, already holding its image, assigned to the game.
            game.photo = (photo);
        } else if (("/response/countries/item/MiniGames/Game/Photo/img")
                .equalsIgnoreCase(path)) {
            mImage.setURL(text);
            photo.add(mImage);
        } else if (("/response/countries/item/Services/ECoupon/Types/Type")
                .equalsIgnoreCase(path)) {
            // Type finished and appended to the list that the Types start installed on the
            // service.
            eCouponService.getTypes().add(eCouponType);
        } else if (("/response/countries/item/Services/ECoupon/Types/Type/Name")
                .equalsIgnoreCase(path)) {
            // Name and code of the ECoupon type come from child text; its id and action labels
            // came from attributes.
            eCouponType.setName(text);
        } else if (("/response/countries/item/Services/ECoupon/Types/Type/Code")
                .equalsIgnoreCase(path)) {
            eCouponType.setCode(text);
        } else if (("/response/countries/item/cities/item/campaigns/campaign/name").equalsIgnoreCase(path)) {
            // Campaign name taken from the name element's text, since the start branch created
            // nothing for it.
            campaign.setName(text);
        } else if (("/response/countries/item/cities/item/campaigns/campaign/promophoto/img").equalsIgnoreCase(path)) {
            // Campaign images join the current photo before that photo closes and is handed to the
            // campaign.
            mImage.setURL(text);
            photo.add(mImage);
        } else if (("/response/countries/item/cities/item/campaigns/campaign/promophoto").equalsIgnoreCase(path)) {
            // Promo photo handed to the campaign; logo and StretchBg follow the same order of
            // image first, then photo.
            campaign.setPromoPhoto(photo);
        } else if (("/response/countries/item/cities/item/campaigns/campaign/logo/img").equalsIgnoreCase(path)) {
            mImage.setURL(text);
            photo.add(mImage);
        } else if (("/response/countries/item/cities/item/campaigns/campaign/logo").equalsIgnoreCase(path)) {
            campaign.setLogo(photo);
        } else if (("/response/countries/item/cities/item/campaigns/campaign/StretchBg/img").equalsIgnoreCase(path)) {
            mImage.setURL(text);
            photo.add(mImage);
        } else if (("/response/countries/item/cities/item/campaigns/campaign/StretchBg").equalsIgnoreCase(path)) {
            campaign.setBgPhoto(photo);
        } else if (("/response/countries/item/cities/item/campaigns/campaign/Intro/Photos/Photo").equalsIgnoreCase(path)) {
            // Each intro photo joins the campaign's intro list after its images were added.
            campaignIntro.add(photo);
        } else if (("/response/countries/item/cities/item/campaigns/campaign/Intro/Photos/Photo/img").equalsIgnoreCase(path)) {
            mImage.setURL(text);
            photo.add(mImage);
        } else if (("/response/countries/item/cities/item/campaigns/campaign/Intro/Photos").equalsIgnoreCase(path)) {
            // Intro list assigned to the campaign once all its photos have closed.
            campaign.setIntro(campaignIntro);
        } else if (("/response/countries/item/cities/item/campaigns/campaign")
                .equalsIgnoreCase(path)) {
            // Campaign finished; it is added to the city currently in mCity, so it must close
            // before that city's item does.
            mCity.addCampaign(campaign);
        } else if (("/response/countries/item/cities/item/campaigns").equalsIgnoreCase(path)) {
            // campaigns are added to the city one by one
        } else if (("/response/countries/item/Services/ECoupon/TransferNote").equalsIgnoreCase(path)) {
            // Transfer note and email text stored on the country ECoupon service.
            eCouponService.setTransferNote(text);
        } else if (("/response/countries/item/Services/ECoupon/TransferEmail").equalsIgnoreCase(path)) {
            eCouponService.setTransferEmail(text);
        }
    }
}
