/*
 * Builds a PrimaryMetadata tree from an XML-style metadata response through three callbacks.
 * onStartElement creates an empty model object or list when an element opens, onAttribute fills
 * the object open at that path, and onEndElement adds the finished object to its parent list and
 * hands each list to its owner. Every callback compares the node's full slash path (attributes as
 * "/@Name") case-insensitively against fixed paths. Objects in progress sit in cursor fields
 * shared by all three callbacks, so calls must come in document order: start, then attributes,
 * then end. The finished root is read through getMetaV3.
 */
package com.pellavio.common.managers.cloudservice.response;

import android.text.TextUtils;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Area;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.DnCategory;
import com.pellavio.common.model.Domain;
import com.pellavio.common.model.Field;
import com.pellavio.common.model.FieldItem;
import com.pellavio.common.model.MetaDelivery;
import com.pellavio.common.model.PairIDName;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.PromotionTypes;
import com.pellavio.common.model.Property;
import com.pellavio.common.model.ResInfoField;
import com.pellavio.common.model.ReviewOption;
import com.pellavio.common.model.Section;
import com.pellavio.common.model.services.CashPaymentService;
import com.pellavio.common.model.services.CybersourceService;
import com.pellavio.common.model.services.ECouponService;
import com.pellavio.common.model.services.EcardService;
import com.pellavio.common.model.services.FDeliveryService;
import com.pellavio.common.model.services.FTableNowService;
import com.pellavio.common.model.services.MomoService;
import com.pellavio.common.model.services.NapasService;
import com.pellavio.common.model.services.POSService;
import com.pellavio.common.model.services.ReviewVideoService;
import com.pellavio.common.model.services.Services;
import com.pellavio.common.model.services.TopPayService;
import com.pellavio.common.model.services.UberService;
import com.pellavio.common.model.services.VNPayService;
import com.pellavio.deliverynow.deliverynow.models.services.DeliPayService;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.tablenow.models.services.TableNowService;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.UtilFuntions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Extends CloudResponse, and each override calls the base handler before its own branches. Error
 * title and message come from the inherited setters. As a Serializable class, every non-transient
 * field is part of its serialized form, the parsing cursors below included.
 */
public class MetaResponsev3 extends CloudResponse implements Serializable {

    /**
     * Root of the parsed result, created when the /response element opens. Every top-level list
     * (countries, sort types, sections, promotion types and the rest) and the LastUpdated and
     * UploadURL texts are stored on it, so it must exist before any of those end callbacks run.
     */
    private PrimaryMetadata meta;
    /**
     * Country currently open. It is created at each countries/item start and added to listCountry
     * at that element's end, so the attributes, cities, category groups, delivery data, services
     * and review options parsed in between all attach to this one object.
     */
    private Country country;
    /**
     * Category group currently open. The same field serves both the country-level CategoryGroups
     * and the city-level ones under Cities/Item, and each CategoryGroup start replaces it with a
     * fresh Domain. The two containers are siblings under a country, so one closes before the
     * other opens and their uses do not overlap.
     */
    private Domain domain;
    /**
     * City currently open; its districts, areas, custom category groups and city services are set
     * on it before it is added to listcity when its Item closes.
     */
    private City city;
    /**
     * Shared cursor for a flat Property entry. Each list of plain items (districts, res types,
     * top-level food styles and kinds, food purposes, res info options, facilities, coupon items,
     * sort types, photo sort types, operate times, marital status, e-card upgrades, push settings)
     * makes a new one at its Item start and adds it at its Item end. One field suffices because no
     * two of these Items are ever open at the same time.
     */
    private Property item;
    /**
     * Second nesting level: a child Item under a FoodStyles, FoodKinds or Facilities Item. It must
     * be separate from item because the parent Property is still open while its children are
     * parsed, and that parent receives their list only when Children closes.
     */
    private Property itemChild1;
    /**
     * Third nesting level, a grandchild Item under FoodStyles or FoodKinds; it is added to
     * listChildren1, which is then set as the children of itemChild1.
     */
    private Property itemChild2;
    /**
     * Promotion-type Field being parsed; its own mFieldItems list is created together with it at
     * the Field start and attached when it is added to mFieldes at its end.
     */
    private Field mFielde;
    private FieldItem mFieldItem;
    private Area area;
    /**
     * Promotion type being parsed; its mFieldes list is created together with it at the promotion
     * Item start, so fields belong to the type that was open when they closed.
     */
    private PromotionTypes mPromotionType;

    private Section section;
    /**
     * Fields of the current promotion type, recreated at each promotion Item start so fields never
     * carry over from one type to the next.
     */
    private ArrayList<Field> mFieldes;
    /**
     * Options of the current promotion Field, recreated at each Field start for the same reason.
     */
    private ArrayList<FieldItem> mFieldItems;

    private List<Property> couponConditions;
    private List<Property> couponPaidOptions;
    private ArrayList<Property> resInfoFacilities;
    private ArrayList<Property> resTypes;
    private ArrayList<Property> foodStyles;
    /**
     * Children list for the Property held in item, recreated at every Children start under
     * FoodStyles, FoodKinds or Facilities and set on item when that Children element closes.
     */
    private ArrayList<Property> listChildren0;
    /**
     * Children list one level deeper, for the Property held in itemChild1; used only under
     * FoodStyles and FoodKinds.
     */
    private ArrayList<Property> listChildren1;
    private ArrayList<Property> foodPurposer;
    private ArrayList<Property> foodKinds;
    private List<Property> sortTypes;
    private List<Property> mPhotoSortTypes;
    private ArrayList<Property> operateTimes;
    /**
     * Input fields of the current group's ResInfo/Infos block; each ResInfoField gathers its
     * option Properties through addChild instead of a list held here.
     */
    private ArrayList<ResInfoField> resInfoInputFields;
    private ArrayList<Property> maritalStatus;
    private List<Property> ecardUpgradeOptions;
    private ArrayList<Property> socialPushSettings;
    private ArrayList<Property> systemPushSettings;
    private List<Area> listArea;
    private List<Country> listCountry;
    private List<Section> listSections;
    /**
     * Cities of the current country, recreated at each Cities start and set on the country when
     * Cities closes.
     */
    private List<City> listcity;
    private List<Domain> listCustomDomain;
    /**
     * ResInfo input field currently open; it is the parent of the option Items parsed inside it,
     * which use the item cursor.
     */
    private ResInfoField resInfoField;

    /**
     * Country-level category groups; listCustomDomain holds the groups declared under a single
     * city.
     */
    private ArrayList<Domain> domains;
    private ArrayList<Property> districts;

    private ArrayList<PromotionTypes> mPromotionTypes;

    /**
     * The ArrayList made at a DiscountSection start is replaced at its end by the fixed-size list
     * from Arrays.asList over the comma-split text, and that replacement is what the country
     * receives. discountSectionsGroup follows the same pattern for group-level DiscountSection.
     */
    private List<String> discountSections;
    private List<String> discountSectionsGroup;

    /**
     * One field per service type, shared by the country Services block and every city Services
     * block. A service start makes a new instance named by its type's constant or enum name,
     * attributes and child elements fill it, and its end adds it to mServices.
     */
    private UberService uberService;
    private MomoService momoService;
    private NapasService napasService;
    private TopPayService topPayService;
    private CybersourceService cybersourceService;
    private CashPaymentService cashPaymentService;
    private VNPayService vnPayService;
    /**
     * Services container currently open. A new one is made at each country or city Services start
     * and given to that country or city when the Services element closes.
     */
    private Services mServices;
    private ReviewVideoService reviewVideoService;
    private FDeliveryService deliveryService;
    private FTableNowService tableNowService;
    private DeliPayService deliPayService;
    private ECouponService eCouponService;
    private POSService posService;
    private EcardService ecardService;

    /**
     * Delivery metadata of the current country, holding the deliveryCategories list once
     * DeliveryCategories closes; dnCategory is the category entry currently open.
     */
    private MetaDelivery metaDelivery;
    private ArrayList<DnCategory> deliveryCategories;
    private DnCategory dnCategory;

    /**
     * One metaitem cursor per review-option kind, so PersonCount, Cost and ComeBack entries each
     * get a fresh PairIDName at their start and are added to reviewOption at their end.
     */
    private PairIDName mPersonCount;
    private PairIDName mCost;
    private PairIDName mComeback;
    private ReviewOption reviewOption;

    /**
     * Returns the root built so far. It is null until the /response element has opened, and its
     * lists are only complete after the end callbacks for their containers have run.
     */
    public PrimaryMetadata getMetaV3() {
        return meta;
    }

    /**
     * Called when an element opens, with wholeName the full slash path from the root. It only
     * allocates: a new list for each container element and a new model object for each entry,
     * replacing whatever the cursor field held, so the attribute and end callbacks for that path
     * work on a fresh object. No text is read here, tagname is not used, and a path with no branch
     * creates nothing.
     */
    @Override
    public void onStartElement(String wholeName, String tagname) {
        // Lets the base response handle the element before this class's own branches run.
        super.onStartElement(wholeName, tagname);
        // The root element creates meta; every meta setter in onEndElement relies on this having
        // run first.
        if ("/response".equalsIgnoreCase(wholeName)) {
            meta = new PrimaryMetadata();
        } else if ("/response/countries".equalsIgnoreCase(wholeName)) {
            listCountry = new ArrayList<>();
        } else if ("/response/countries/item".equalsIgnoreCase(wholeName)) {
            country = new Country();
        } else if ("/response/countries/item/ReviewOptions".equalsIgnoreCase(wholeName)) {
            reviewOption = new ReviewOption();
        } else if ("/response/countries/item/ReviewOptions/PersonCount/metaitem".equalsIgnoreCase(wholeName)) {
            mPersonCount = new PairIDName();
        } else if ("/response/countries/item/ReviewOptions/Cost/metaitem".equalsIgnoreCase(wholeName)) {
            mCost = new PairIDName();
        } else if ("/response/countries/item/ReviewOptions/ComeBack/metaitem".equalsIgnoreCase(wholeName)) {
            mComeback = new PairIDName();
        } else if ("/response/countries/item/DiscountSection".equalsIgnoreCase(wholeName)) {
            discountSections = new ArrayList<String>();
        } else if ("/response/countries/item/Cities".equalsIgnoreCase(wholeName)) {
            listcity = new ArrayList<City>();
        } else if ("/response/countries/item/Cities/Item".equalsIgnoreCase(wholeName)) {
            city = new City();
        } else if ("/response/countries/item/Cities/Item/Districts".equalsIgnoreCase(wholeName)) {
            districts = new ArrayList<Property>();
        } else if ("/response/countries/item/Cities/Item/Districts/Item".equalsIgnoreCase(wholeName)) {
            item = new Property();
        } else if ("/response/countries/item/Cities/Item/Areas".equalsIgnoreCase(wholeName)) {
            listArea = new ArrayList<Area>();
        } else if ("/response/countries/item/Cities/Item/Areas/Item".equalsIgnoreCase(wholeName)) {
            area = new Area();
        } else if ("/response/countries/item/Cities/Item/CategoryGroups".equalsIgnoreCase(wholeName)) {
            listCustomDomain = new ArrayList<Domain>();
        } else if ("/response/countries/item/Cities/Item/CategoryGroups/CategoryGroup".equalsIgnoreCase(wholeName)) {
            domain = new Domain();
        }
        // deliverycategories
        else if ("/response/countries/item/delivery".equalsIgnoreCase(wholeName)) {
            // Delivery data is built bottom-up: metaDelivery here, its category list on
            // DeliveryCategories, and one DnCategory per item.
            metaDelivery = new MetaDelivery();
        } else if ("/response/countries/item/delivery/DeliveryCategories".equalsIgnoreCase(wholeName)) {
            deliveryCategories = new ArrayList<>();
        } else if ("/response/countries/item/delivery/DeliveryCategories/item".equalsIgnoreCase(wholeName)) {
            dnCategory = new DnCategory();
        }

        else if ("/response/countries/item/CategoryGroups".equalsIgnoreCase(wholeName)) {
            // Country-level group list; each CategoryGroup below it gets a new Domain that
            // collects res types, food lists, res info, facilities, coupon options and section
            // ids.
            domains = new ArrayList<Domain>();
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup".equalsIgnoreCase(wholeName)) {
            domain = new Domain();
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/DiscountSection"
                .equalsIgnoreCase(wholeName)) {
            // Group-level DiscountSection placeholder, replaced at its end by the split text
            // exactly like the country-level one.
            discountSectionsGroup = new ArrayList<String>();
        } else if ("/response/Sections".equalsIgnoreCase(wholeName)) {
            // Sections hangs directly under the root, so its list and section cursor are
            // independent of country parsing.
            listSections = new ArrayList<Section>();
        } else if ("/response/Sections/Section".equalsIgnoreCase(wholeName)) {
            section = new Section();
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes".equalsIgnoreCase(wholeName)) {
            // Res types are a flat list of item cursors, one level deep.
            resTypes = new ArrayList<Property>();
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes/Item"
                .equalsIgnoreCase(wholeName)) {
            item = new Property();
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles".equalsIgnoreCase(wholeName)) {
            // FoodStyles forms a three-level tree: top Items use item, their Children list is
            // listChildren0 of itemChild1 entries, and those entries' Children list is
            // listChildren1 of itemChild2 entries.
            foodStyles = new ArrayList<Property>();
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item"
                .equalsIgnoreCase(wholeName)) {
            item = new Property();
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children"
                .equalsIgnoreCase(wholeName)) {
            // A new Children list per top Item, so sibling items never share one child list.
            listChildren0 = new ArrayList<Property>();
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item"
                .equalsIgnoreCase(wholeName)) {
            itemChild1 = new Property();
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Children"
                .equalsIgnoreCase(wholeName)) {
            // Likewise a new grandchild list for each second-level Item.
            listChildren1 = new ArrayList<Property>();
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Children/Item"
                .equalsIgnoreCase(wholeName)) {
            itemChild2 = new Property();
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodPurposes".equalsIgnoreCase(wholeName)) {
            // Food purposes are a flat list with no Children handling.
            foodPurposer = new ArrayList<Property>();
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodPurposes/Item"
                .equalsIgnoreCase(wholeName)) {
            item = new Property();
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds".equalsIgnoreCase(wholeName)) {
            // Same three-level layout as FoodStyles, reusing the same cursors; the two blocks are
            // siblings within a group, so their use of the cursors does not overlap.
            foodKinds = new ArrayList<Property>();
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item"
                .equalsIgnoreCase(wholeName)) {
            item = new Property();
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children"
                .equalsIgnoreCase(wholeName)) {
            listChildren0 = new ArrayList<Property>();
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children/Item"
                .equalsIgnoreCase(wholeName)) {
            itemChild1 = new Property();
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children/Item/Children"
                .equalsIgnoreCase(wholeName)) {
            listChildren1 = new ArrayList<Property>();
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children/Item/Children/Item"
                .equalsIgnoreCase(wholeName)) {
            itemChild2 = new Property();
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos"
                .equalsIgnoreCase(wholeName)) {
            // Input field list for the group's ResInfo/Infos block.
            resInfoInputFields = new ArrayList<ResInfoField>();
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos/Field"
                .equalsIgnoreCase(wholeName)) {
            resInfoField = new ResInfoField();
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos/Field/Item"
                .equalsIgnoreCase(wholeName)) {
            // Options of an input field use item while resInfoField stays open as their parent.
            item = new Property();
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities"
                .equalsIgnoreCase(wholeName)) {
            // Facilities have two levels: top Items in item and their children in itemChild1
            // through listChildren0.
            resInfoFacilities = new ArrayList<Property>();
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities/Item"
                .equalsIgnoreCase(wholeName)) {
            item = new Property();
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities/Item/Children"
                .equalsIgnoreCase(wholeName)) {
            listChildren0 = new ArrayList<Property>();
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities/Item/Children/Item"
                .equalsIgnoreCase(wholeName)) {
            itemChild1 = new Property();
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/CouponCondition"
                .equalsIgnoreCase(wholeName)) {
            // Coupon conditions and paid options are two flat lists, both filled through the item
            // cursor.
            couponConditions = new ArrayList<Property>();
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/CouponCondition/Item"
                .equalsIgnoreCase(wholeName)) {
            item = new Property();
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/CouponPaidOption"
                .equalsIgnoreCase(wholeName)) {
            couponPaidOptions = new ArrayList<Property>();
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/CouponPaidOption/Item"
                .equalsIgnoreCase(wholeName)) {
            item = new Property();
        } else if ("/response/SortTypes".equalsIgnoreCase(wholeName)) {
            // Sort types, photo sort types, operate times, marital status, e-card upgrades and
            // both push settings are root-level flat lists that each reuse the item cursor.
            sortTypes = new ArrayList<Property>();
        } else if ("/response/SortTypes/Item".equalsIgnoreCase(wholeName)) {
            item = new Property();
        } else if ("/response/PhotoSortTypes".equalsIgnoreCase(wholeName)) {
            mPhotoSortTypes = new ArrayList<Property>();
        } else if ("/response/PhotoSortTypes/Item".equalsIgnoreCase(wholeName)) {
            item = new Property();
        } else if ("/response/OperateTime".equalsIgnoreCase(wholeName)) {
            operateTimes = new ArrayList<Property>();
        } else if ("/response/OperateTime/Item".equalsIgnoreCase(wholeName)) {
            item = new Property();
        } else if ("/response/MaritalStatus".equalsIgnoreCase(wholeName)) {
            maritalStatus = new ArrayList<Property>();
        } else if ("/response/MaritalStatus/Item".equalsIgnoreCase(wholeName)) {
            item = new Property();
        } else if ("/response/ECardUpgradeOption".equalsIgnoreCase(wholeName)) {
            ecardUpgradeOptions = new ArrayList<Property>();
        } else if ("/response/ECardUpgradeOption/Item"
                .equalsIgnoreCase(wholeName)) {
            item = new Property();
        } else if ("/response/SocialPushSetting".equalsIgnoreCase(wholeName)) {
            socialPushSettings = new ArrayList<>();
        } else if ("/response/SocialPushSetting/Item".equalsIgnoreCase(wholeName)) {
            item = new Property();
        } else if ("/response/SystemPushSetting".equalsIgnoreCase(wholeName)) {
            systemPushSettings = new ArrayList<>();
        } else if ("/response/SystemPushSetting/Item".equalsIgnoreCase(wholeName)) {
            item = new Property();
        } else if ("/response/PromotionTypes".equalsIgnoreCase(wholeName)) {
            // Promotion types list under the root; each entry carries a list of Fields, and each
            // Field a list of FieldItems.
            mPromotionTypes = new ArrayList<PromotionTypes>();
        } else if ("/response/PromotionTypes/Item".equalsIgnoreCase(wholeName)) {
            // Each promotion Item starts its own empty field list, so fields from the previous
            // type are not carried over.
            mPromotionType = new PromotionTypes();
            mFieldes = new ArrayList<Field>();
        } else if ("/response/PromotionTypes/Item/Field".equalsIgnoreCase(wholeName)) {
            // Likewise each Field starts its own empty option list.
            mFielde = new Field();
            mFieldItems = new ArrayList<FieldItem>();
        } else if ("/response/PromotionTypes/Item/Field/Item".equalsIgnoreCase(wholeName)) {
            mFieldItem = new FieldItem();
        } else if ("/response/countries/item/Services".equalsIgnoreCase(wholeName)) {
            // Country-level services. Each service element gets a new instance whose name comes
            // either from the type's SERVICENAME constant or from a Services.CountryServices enum
            // entry's name().
            mServices = new Services();
        } else if ("/response/countries/item/Services/ECoupon".equalsIgnoreCase(wholeName)) {
            eCouponService = new ECouponService(ECouponService.SERVICENAME);
        } else if ("/response/countries/item/Services/TableNow".equalsIgnoreCase(wholeName)) {
            tableNowService = new FTableNowService(TableNowService.SERVICENAME);
        } else if ("/response/countries/item/Services/ReviewVideo".equalsIgnoreCase(wholeName)) {
            reviewVideoService = new ReviewVideoService(ReviewVideoService.SERVICENAME);
        } else if ("/response/countries/item/Services/Delivery".equalsIgnoreCase(wholeName)) {
            deliveryService = new FDeliveryService(DeliveryService.SERVICENAME);
        } else if ("/response/countries/item/Services/Napas".equalsIgnoreCase(wholeName)) {
            // Napas, MoMo, TopPay, Cybersource, CashPayment and VNPay take their names from the
            // matching CountryServices enum entries.
            napasService = new NapasService(Services.CountryServices.Napas.name());
        } else if ("/response/countries/item/Services/Uber".equalsIgnoreCase(wholeName)) {
            uberService = new UberService(UberService.SERVICENAME);
        } else if ("/response/countries/item/Services/MoMo".equalsIgnoreCase(wholeName)) {
            momoService = new MomoService(Services.CountryServices.MoMo.name());
        } else if ("/response/countries/item/Services/TopPay".equalsIgnoreCase(wholeName)) {
            topPayService = new TopPayService(Services.CountryServices.TopPay.name());
        } else if ("/response/countries/item/Services/Cybersource".equalsIgnoreCase(wholeName)) {
            cybersourceService = new CybersourceService(
                    Services.CountryServices.Cybersource.name());
        } else if ("/response/countries/item/Services/CashPayment".equalsIgnoreCase(wholeName)) {
            cashPaymentService = new CashPaymentService(
                    Services.CountryServices.CashPayment.name());
        } else if ("/response/countries/item/Services/VNPay".equalsIgnoreCase(wholeName)) {
            vnPayService = new VNPayService(Services.CountryServices.VNPay.name());
        } else if ("/response/countries/item/Services/PayNow".equalsIgnoreCase(wholeName)) {
            // The PayNow element builds a DeliPayService named after the DeliPay enum entry, not
            // after the element's own name.
            deliPayService = new DeliPayService(Services.CountryServices.DeliPay.name());
        } else if ("/response/countries/item/Services/Pos".equalsIgnoreCase(wholeName)) {
            posService = new POSService(POSService.SERVICENAME);
        } else if ("/response/countries/item/Services/Ecard".equalsIgnoreCase(wholeName)) {
            ecardService = new EcardService(EcardService.SERVICENAME);
        }
        // city services
        else if ("/response/countries/item/Cities/Item/Services".equalsIgnoreCase(wholeName)) {
            // City-level Services reuse mServices and the service fields of the country block.
            // They sit under Cities/Item, a sibling of the country Services element, so a city
            // block never opens while the country block is still open.
            mServices = new Services();
        } else if ("/response/countries/item/Cities/Item/Services/ReviewVideo".equalsIgnoreCase(wholeName)) {
            reviewVideoService = new ReviewVideoService(ReviewVideoService.SERVICENAME);
        } else if ("/response/countries/item/Cities/Item/Services/Delivery".equalsIgnoreCase(wholeName)) {
            deliveryService = new FDeliveryService(DeliveryService.SERVICENAME);
        } else if ("/response/countries/item/Cities/Item/Services/Napas".equalsIgnoreCase(wholeName)) {
            napasService = new NapasService(Services.CountryServices.Napas.name());
        } else if ("/response/countries/item/Cities/Item/Services/ECoupon".equalsIgnoreCase(wholeName)) {
            eCouponService = new ECouponService(ECouponService.SERVICENAME);
        } else if ("/response/countries/item/Cities/Item/Services/TableNow".equalsIgnoreCase(wholeName)) {
            tableNowService = new FTableNowService(TableNowService.SERVICENAME);
        } else if ("/response/countries/item/Cities/Item/Services/uber".equalsIgnoreCase(wholeName)) {
            // The lowercase "uber" here matches an Uber element because the comparison ignores
            // case.
            uberService = new UberService(UberService.SERVICENAME);
        } else if ("/response/countries/item/Cities/Item/Services/MoMo".equalsIgnoreCase(wholeName)) {
            momoService = new MomoService(Services.CountryServices.MoMo.name());
        } else if ("/response/countries/item/Cities/Item/Services/VNPay".equalsIgnoreCase(wholeName)) {
            vnPayService = new VNPayService(Services.CountryServices.VNPay.name());
        } else if ("/response/countries/item/Cities/Item/Services/PayNow".equalsIgnoreCase(wholeName)) {
            deliPayService = new DeliPayService(Services.CountryServices.DeliPay.name());
        } else if ("/response/countries/item/Cities/Item/Services/TopPay".equalsIgnoreCase(wholeName)) {
            topPayService = new TopPayService(Services.CountryServices.TopPay.name());
        } else if ("/response/countries/item/Cities/Item/Services/Cybersource".equalsIgnoreCase(wholeName)) {
            cybersourceService = new CybersourceService(
                    Services.CountryServices.Cybersource.name());
        } else if ("/response/countries/item/Cities/Item/Services/CashPayment".equalsIgnoreCase(wholeName)) {
            cashPaymentService = new CashPaymentService(
                    Services.CountryServices.CashPayment.name());
        } else if ("/response/countries/item/Cities/Item/Services/Pos".equalsIgnoreCase(wholeName)) {
            posService = new POSService(POSService.SERVICENAME);
        } else if ("/response/countries/item/Cities/Item/Services/Ecard".equalsIgnoreCase(wholeName)) {
            ecardService = new EcardService(EcardService.SERVICENAME);
        }
        // kết thúc city services

    }

    /**
     * Called for each attribute, with wholeName the element path plus "/@" and the attribute name,
     * and value its text. Each branch passes the value, as received, into the cursor object that
     * onStartElement created for the enclosing element, so that element's start must already have
     * run. An attribute path that matches no branch has no effect here.
     */
    @Override
    public void onAttribute(String wholeName, String tagName, String value) {
        // Lets the base response see the attribute before this class's branches.
        super.onAttribute(wholeName, tagName, value);

        // Country attributes go onto the country created at the countries/item start.
        if ("/response/countries/item/@Name".equalsIgnoreCase(wholeName)) {
            country.setName(value);
        } else if ("/response/countries/item/@Id".equalsIgnoreCase(wholeName)) {
            country.setId(value);
        } else if ("/response/countries/item/@CountryCode".equalsIgnoreCase(wholeName)) {
            country.setCountryCode(value);
        } else if ("/response/countries/item/@LanguageCode".equalsIgnoreCase(wholeName)) {
            // language code is ignored
        } else if ("/response/countries/item/@Default".equalsIgnoreCase(wholeName)) {
            country.setDefault(value);
        } else if ("/response/countries/item/@FullSupport".equalsIgnoreCase(wholeName)) {
            country.setFullSupport(value);
        } else if ("/response/countries/item/@api".equalsIgnoreCase(wholeName)) {
            // The api, media and PAYMENT attributes are stored as the country's link values; PUSH,
            // REPORT and TimeZone follow as plain strings.
            country.setLinkApi(value);
        } else if ("/response/countries/item/@media".equalsIgnoreCase(wholeName)) {
            country.setLinkMedia(value);
        } else if ("/response/countries/item/@PAYMENT".equalsIgnoreCase(wholeName)) {
            country.setLinkPayment(value);
        } else if ("/response/countries/item/@PUSH".equalsIgnoreCase(wholeName)) {
            country.setPush(value);
        } else if ("/response/countries/item/@REPORT".equalsIgnoreCase(wholeName)) {
            country.setReport(value);
        } else if ("/response/countries/item/@TimeZone".equalsIgnoreCase(wholeName)) {
            country.setTimeZone(value);
        } else if ("/response/countries/item/@Home".equalsIgnoreCase(wholeName)) {
            country.setDefaultHomeMode(value);
        }

        // city
        else if ("/response/countries/item/Cities/Item/@Id".equalsIgnoreCase(wholeName)) {
            // City attributes fill the city cursor created at its Item start.
            city.setId(value);
        } else if ("/response/countries/item/Cities/Item/@Default".equalsIgnoreCase(wholeName)) {
            city.setDefault(value);
        } else if ("/response/countries/item/Cities/Item/@Name".equalsIgnoreCase(wholeName)) {
            city.setName(value);
        } else if ("/response/countries/item/Cities/Item/@Home".equalsIgnoreCase(wholeName)) {
            city.setDefaultHomeMode(value);
        }
        // districts
        else if ("/response/countries/item/Cities/Item/Districts/Item/@Id".equalsIgnoreCase(wholeName)) {
            // District attributes use the shared item cursor.
            item.setId(value);
        } else if ("/response/countries/item/Cities/Item/Districts/Item/@Name".equalsIgnoreCase(wholeName)) {
            item.setName(value);
        }
        // area
        else if ("/response/countries/item/Cities/Item/Areas/Item/@Id".equalsIgnoreCase(wholeName)) {
            // Area attributes fill the area cursor rather than item.
            area.setId(value);
        } else if ("/response/countries/item/Cities/Item/Areas/Item/@Name".equalsIgnoreCase(wholeName)) {
            area.setName(value);
        } else if ("/response/countries/item/Cities/Item/Areas/Item/@DistrictIds"
                .equalsIgnoreCase(wholeName)) {
            // DistrictIds is handed to the helper together with the "," separator, and its result
            // is stored as the area's districts.
            area.setBelongedDistricts(UtilFuntions.separateStringComponents(value, ","));
        }
        //domain custom
       else if ("/response/countries/item/Cities/Item/CategoryGroups/CategoryGroup/@id"
                .equalsIgnoreCase(wholeName)) {
            // City-level groups only take an id here; the name branch below matches country-level
            // groups only.
            domain.setDomainId(value);
        }
        else if ("/response/countries/item/CategoryGroups/CategoryGroup/@Id".equalsIgnoreCase(wholeName)) {
            // Country-level group id and name are set on the domain cursor created at its
            // CategoryGroup start.
            domain.setDomainId(value);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/@Name".equalsIgnoreCase(wholeName)) {
            domain.setDomainName(value);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes/Item/@Id"
                .equalsIgnoreCase(wholeName)) {
            // Res type items carry Id, Name and Popular.
            item.setId(value);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes/Item/@Name"
                .equalsIgnoreCase(wholeName)) {
            item.setName(value);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes/Item/@Popular"
                .equalsIgnoreCase(wholeName)) {
            item.setPopular(value);
        }
        // delivery categories
        else if ("/response/countries/item/delivery/DeliveryCategories/Item/@Id".equalsIgnoreCase(wholeName)) {
            dnCategory.setId(value);
        } else if ("/response/countries/item/delivery/DeliveryCategories/Item/@Name".equalsIgnoreCase(wholeName)) {
            dnCategory.setName(value);
        }
        // foodstyles
        else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/@Id"
                .equalsIgnoreCase(wholeName)) {
            // Top-level food style attributes go on item.
            item.setId(value);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/@Name"
                .equalsIgnoreCase(wholeName)) {
            item.setName(value);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/@Popular"
                .equalsIgnoreCase(wholeName)) {
            item.setPopular(value);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/@Id"
                .equalsIgnoreCase(wholeName)) {
            // Second-level food style attributes go on itemChild1, leaving the parent in item
            // untouched.
            itemChild1.setId(value);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/@Name"
                .equalsIgnoreCase(wholeName)) {
            itemChild1.setName(value);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/@Popular"
                .equalsIgnoreCase(wholeName)) {
            itemChild1.setPopular(value);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Children/Item/@Id"
                .equalsIgnoreCase(wholeName)) {
            // Third-level food style attributes go on itemChild2.
            itemChild2.setId(value);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Children/Item/@Name"
                .equalsIgnoreCase(wholeName)) {
            itemChild2.setName(value);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Children/Item/@Popular"
                .equalsIgnoreCase(wholeName)) {
            itemChild2.setPopular(value);
        }
        // foodpurposes
        else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodPurposes/Item/@Id"
                .equalsIgnoreCase(wholeName)) {
            // Food purposes are flat and carry Id, Name and Popular.
            item.setId(value);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodPurposes/Item/@Name"
                .equalsIgnoreCase(wholeName)) {
            item.setName(value);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodPurposes/Item/@Popular"
                .equalsIgnoreCase(wholeName)) {
            item.setPopular(value);
        }
        // foodkinds
        else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/@Id"
                .equalsIgnoreCase(wholeName)) {
            // Food kind attributes follow the same layout as food styles for the top and second
            // levels.
            item.setId(value);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/@Name"
                .equalsIgnoreCase(wholeName)) {
            item.setName(value);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/@Popular"
                .equalsIgnoreCase(wholeName)) {
            item.setPopular(value);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children/Item/@Id"
                .equalsIgnoreCase(wholeName)) {
            itemChild1.setId(value);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children/Item/@Name"
                .equalsIgnoreCase(wholeName)) {
            itemChild1.setName(value);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children/Item/@Popular"
                .equalsIgnoreCase(wholeName)) {
            itemChild1.setPopular(value);
        }
        // resinfo
        else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos/Field/@Id"
                .equalsIgnoreCase(wholeName)) {
            // Field attributes include Type, stored through setFieldType.
            resInfoField.setId(value);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos/Field/@Name"
                .equalsIgnoreCase(wholeName)) {
            resInfoField.setName(value);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos/Field/@Type"
                .equalsIgnoreCase(wholeName)) {
            resInfoField.setFieldType(value);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos/Field/Item/@Id"
                .equalsIgnoreCase(wholeName)) {
            // Option attributes of an input field go on item, its parent being resInfoField.
            item.setId(value);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos/Field/Item/@Name"
                .equalsIgnoreCase(wholeName)) {
            item.setName(value);
        }
        // facilites
        else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities/Item/@Id"
                .equalsIgnoreCase(wholeName)) {
            // Facility attributes handled here are those of the top-level Item.
            item.setId(value);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities/Item/@Name"
                .equalsIgnoreCase(wholeName)) {
            item.setName(value);
        }
        // coupon
        else if ("/response/countries/item/CategoryGroups/CategoryGroup/CouponCondition/Item/@Id"
                .equalsIgnoreCase(wholeName)) {
            // Coupon conditions and paid options both take Id and Name into item.
            item.setId(value);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/CouponCondition/Item/@Name"
                .equalsIgnoreCase(wholeName)) {
            item.setName(value);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/CouponPaidOption/Item/@Id"
                .equalsIgnoreCase(wholeName)) {
            item.setId(value);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/CouponPaidOption/Item/@Name"
                .equalsIgnoreCase(wholeName)) {
            item.setName(value);
        }
        // review options
        else if ("/response/countries/item/ReviewOptions/PersonCount/metaitem/@id".equalsIgnoreCase(wholeName)) {
            // Each metaitem carries id, name and value, set on the cursor for its own kind.
            mPersonCount.setId(value);
        } else if ("/response/countries/item/ReviewOptions/PersonCount/metaitem/@name".equalsIgnoreCase(wholeName)) {
            mPersonCount.setName(value);
        } else if ("/response/countries/item/ReviewOptions/PersonCount/metaitem/@value".equalsIgnoreCase(wholeName)) {
            mPersonCount.setValue(value);
        }  else if ("/response/countries/item/ReviewOptions/Cost/metaitem/@id".equalsIgnoreCase(wholeName)) {
            mCost.setId(value);
        } else if ("/response/countries/item/ReviewOptions/Cost/metaitem/@name".equalsIgnoreCase(wholeName)) {
            mCost.setName(value);
        } else if ("/response/countries/item/ReviewOptions/Cost/metaitem/@value".equalsIgnoreCase(wholeName)) {
            mCost.setValue(value);
        }  else if ("/response/countries/item/ReviewOptions/ComeBack/metaitem/@id".equalsIgnoreCase(wholeName)) {
            mComeback.setId(value);
        } else if ("/response/countries/item/ReviewOptions/ComeBack/metaitem/@name".equalsIgnoreCase(wholeName)) {
            mComeback.setName(value);
        } else if ("/response/countries/item/ReviewOptions/ComeBack/metaitem/@value".equalsIgnoreCase(wholeName)) {
            mComeback.setValue(value);
        }

        // storesorts
        else if ("/response/SortTypes/Item/@Id".equalsIgnoreCase(wholeName)) {
            // Sort types carry Code and Alert in addition to Id and Name.
            item.setId(value);
        } else if ("/response/SortTypes/Item/@Name".equalsIgnoreCase(wholeName)) {
            item.setName(value);
        } else if ("/response/SortTypes/Item/@Code".equalsIgnoreCase(wholeName)) {
            item.setCode(value);
        } else if ("/response/SortTypes/Item/@Alert".equalsIgnoreCase(wholeName)) {
            item.setAlert(value);
        }
        // Photo sort type
        else if ("/response/PhotoSortTypes/Item/@Id".equalsIgnoreCase(wholeName)) {
            // Photo sort types, operate times and marital status take only Id and Name.
            item.setId(value);
        } else if ("/response/PhotoSortTypes/Item/@Name".equalsIgnoreCase(wholeName)) {
            item.setName(value);
        }
        // operate time
        else if ("/response/OperateTime/Item/@Id".equalsIgnoreCase(wholeName)) {
            item.setId(value);
        } else if ("/response/OperateTime/Item/@Name".equalsIgnoreCase(wholeName)) {
            item.setName(value);
        }
        // marital status
        else if ("/response/MaritalStatus/Item/@Id".equalsIgnoreCase(wholeName)) {
            item.setId(value);
        } else if ("/response/MaritalStatus/Item/@Name".equalsIgnoreCase(wholeName)) {
            item.setName(value);
        }
        // ecard upgrade option
        else if ("/response/ECardUpgradeOption/Item/@Id"
                .equalsIgnoreCase(wholeName)) {
            // E-card upgrade options also carry a code attribute.
            item.setId(value);
        } else if ("/response/ECardUpgradeOption/Item/@Name"
                .equalsIgnoreCase(wholeName)) {
            item.setName(value);
        } else if ("/response/ECardUpgradeOption/Item/@code"
                .equalsIgnoreCase(wholeName)) {
            item.setCode(value);
        } 
        // social push settings
        else if ("/response/SocialPushSetting/Item/@Id"
                .equalsIgnoreCase(wholeName)) {
            // Social and system push settings take Id and Name into item.
            item.setId(value);
        } else if ("/response/SocialPushSetting/Item/@Name"
                .equalsIgnoreCase(wholeName)) {
            item.setName(value);
        }
        else if ("/response/SystemPushSetting/Item/@Id"
                .equalsIgnoreCase(wholeName)) {
            item.setId(value);
        } else if ("/response/SystemPushSetting/Item/@Name"
                .equalsIgnoreCase(wholeName)) {
            item.setName(value);
        } 
        else if ("/response/Sections/Section/@id".equalsIgnoreCase(wholeName)) {
            // Section attributes fill the section cursor created at its start.
            section.setId(value);
        } else if ("/response/Sections/Section/@name".equalsIgnoreCase(wholeName)) {
            section.setName(value);
        } else if ("/response/Sections/Section/@code".equalsIgnoreCase(wholeName)) {
            section.setCode(value);
        } else if ("/response/Sections/Section/@new".equalsIgnoreCase(wholeName)) {
            // The new flag is set only when the value is "yes" in any case; "no", empty or any
            // other value leaves isNew as the Section had it.
            if (!TextUtils.isEmpty(value)) {
                if ("yes".equalsIgnoreCase(value)) {
                    section.setIsNew(true);
                }
            }
        }
        // promotiontypes
        else if ("/response/PromotionTypes/Item/@Id".equalsIgnoreCase(wholeName)) {
            // Promotion type attributes go on mPromotionType.
            mPromotionType.setId(value);
        } else if ("/response/PromotionTypes/Item/@Name".equalsIgnoreCase(wholeName)) {
            mPromotionType.setName(value);
        } else if ("/response/PromotionTypes/Item/Field/@Id".equalsIgnoreCase(wholeName)) {
            // Field attributes (Id, code, Name, type, placeholder) go on mFielde, the Field opened
            // inside the current promotion type.
            mFielde.setId(value);
        } else if ("/response/PromotionTypes/Item/Field/@code".equalsIgnoreCase(wholeName)) {
            mFielde.setCode(value);
        } else if ("/response/PromotionTypes/Item/Field/@Name".equalsIgnoreCase(wholeName)) {
            mFielde.setName(value);
        } else if ("/response/PromotionTypes/Item/Field/@type".equalsIgnoreCase(wholeName)) {
            mFielde.setType(value);
        } else if ("/response/PromotionTypes/Item/Field/@placeholder"
                .equalsIgnoreCase(wholeName)) {
            mFielde.setPlaceHolder(value);
        } else if ("/response/PromotionTypes/Item/Field/Item/@Id"
                .equalsIgnoreCase(wholeName)) {
            // Field option attributes go on mFieldItem.
            mFieldItem.setId(value);
        } else if ("/response/PromotionTypes/Item/Field/Item/@Name"
                .equalsIgnoreCase(wholeName)) {
            mFieldItem.setName(value);
        }
        // services
        else if ("/response/countries/item/Services/Uber/@PromoCode".equalsIgnoreCase(wholeName)) {
            // PromoCode is accepted at both country and city level and lands on whichever
            // uberService instance is open.
            uberService.setPromoCode(value);
        }
        // check city service promo code
        else if ("/response/countries/item/Cities/Item/Services/Uber/@PromoCode".equalsIgnoreCase(wholeName)) {
            uberService.setPromoCode(value);
        } else if ("/response/countries/item/Services/Uber/@Name".equalsIgnoreCase(wholeName)) {
            // Each service's Name attribute goes through setNamePayment, including for
            // ReviewVideo, Delivery, TableNow, ECoupon, Ecard and Pos.
            uberService.setNamePayment(value);
        } else if ("/response/countries/item/Services/MoMo/@Name".equalsIgnoreCase(wholeName)) {
            momoService.setNamePayment(value);
        } else if ("/response/countries/item/Services/VNPay/@Name".equalsIgnoreCase(wholeName)) {
            vnPayService.setNamePayment(value);
        } else if ("/response/countries/item/Services/TopPay/@Name".equalsIgnoreCase(wholeName)) {
            topPayService.setNamePayment(value);
        } else if ("/response/countries/item/Services/Cybersource/@Name".equalsIgnoreCase(wholeName)) {
            cybersourceService.setNamePayment(value);
        } else if ("/response/countries/item/Services/Napas/@Name".equalsIgnoreCase(wholeName)) {
            napasService.setNamePayment(value);
        } else if ("/response/countries/item/Services/CashPayment/@Name".equalsIgnoreCase(wholeName)) {
            cashPaymentService.setNamePayment(value);
        } else if ("/response/countries/item/Services/PayNow/@Name".equalsIgnoreCase(wholeName)) {
            deliPayService.setNamePayment(value);
        } else if ("/response/countries/item/Services/ReviewVideo/@Name".equalsIgnoreCase(wholeName)) {
            reviewVideoService.setNamePayment(value);
        } else if ("/response/countries/item/Services/Delivery/@Name".equalsIgnoreCase(wholeName)) {
            deliveryService.setNamePayment(value);
        } else if ("/response/countries/item/Services/TableNow/@Name".equalsIgnoreCase(wholeName)) {
            tableNowService.setNamePayment(value);
        } else if ("/response/countries/item/Services/ECoupon/@Name".equalsIgnoreCase(wholeName)) {
            eCouponService.setNamePayment(value);
        } else if ("/response/countries/item/Services/Ecard/@Name".equalsIgnoreCase(wholeName)) {
            ecardService.setNamePayment(value);
        } else if ("/response/countries/item/Services/Pos/@Name".equalsIgnoreCase(wholeName)) {
            posService.setNamePayment(value);
        } else if ("/response/countries/item/Services/Uber/@platform".equalsIgnoreCase(wholeName)) {
            // The platform attribute of each country-level service goes through setSupportPlatform
            // on its open instance.
            uberService.setSupportPlatform(value);
        } else if ("/response/countries/item/Services/MoMo/@platform".equalsIgnoreCase(wholeName)) {
            momoService.setSupportPlatform(value);
        } else if ("/response/countries/item/Services/VNPay/@platform".equalsIgnoreCase(wholeName)) {
            vnPayService.setSupportPlatform(value);
        } else if ("/response/countries/item/Services/TopPay/@platform".equalsIgnoreCase(wholeName)) {
            topPayService.setSupportPlatform(value);
        } else if ("/response/countries/item/Services/Cybersource/@platform".equalsIgnoreCase(wholeName)) {
            cybersourceService.setSupportPlatform(value);
        } else if ("/response/countries/item/Services/Napas/@platform".equalsIgnoreCase(wholeName)) {
            napasService.setSupportPlatform(value);
        } else if ("/response/countries/item/Services/PayNow/@URI".equalsIgnoreCase(wholeName)) {
            // PayNow carries a URI attribute in addition to its platform and name.
            deliPayService.setURI(value);
        } else if ("/response/countries/item/Services/PayNow/@platform".equalsIgnoreCase(wholeName)) {
            deliPayService.setSupportPlatform(value);
        } else if ("/response/countries/item/Services/CashPayment/@platform".equalsIgnoreCase(wholeName)) {
            cashPaymentService.setSupportPlatform(value);
        } else if ("/response/countries/item/Services/ReviewVideo/@platform".equalsIgnoreCase(wholeName)) {
            reviewVideoService.setSupportPlatform(value);
        } else if ("/response/countries/item/Services/Delivery/@platform".equalsIgnoreCase(wholeName)) {
            deliveryService.setSupportPlatform(value);
        } else if ("/response/countries/item/Services/TableNow/@platform".equalsIgnoreCase(wholeName)) {
            tableNowService.setSupportPlatform(value);
        } else if ("/response/countries/item/Services/ECoupon/@platform".equalsIgnoreCase(wholeName)) {
            eCouponService.setSupportPlatform(value);
        } else if ("/response/countries/item/Services/Ecard/@platform".equalsIgnoreCase(wholeName)) {
            ecardService.setSupportPlatform(value);
        } else if ("/response/countries/item/Services/Pos/@platform".equalsIgnoreCase(wholeName)) {
            posService.setSupportPlatform(value);
        }
        // check name city services
        else if ("/response/countries/item/Cities/Item/Services/Uber/@Name".equalsIgnoreCase(wholeName)) {
            // City-level Name attributes mirror the country branches and write into the same
            // shared service fields.
            uberService.setNamePayment(value);
        } else if ("/response/countries/item/Cities/Item/Services/MoMo/@Name".equalsIgnoreCase(wholeName)) {
            momoService.setNamePayment(value);
        } else if ("/response/countries/item/Cities/Item/Services/VNPay/@Name".equalsIgnoreCase(wholeName)) {
            vnPayService.setNamePayment(value);
        } else if ("/response/countries/item/Cities/Item/Services/TopPay/@Name".equalsIgnoreCase(wholeName)) {
            topPayService.setNamePayment(value);
        } else if ("/response/countries/item/Cities/Item/Services/Cybersource/@Name".equalsIgnoreCase(wholeName)) {
            cybersourceService.setNamePayment(value);
        } else if ("/response/countries/item/Cities/Item/Services/Napas/@Name".equalsIgnoreCase(wholeName)) {
            napasService.setNamePayment(value);
        } else if ("/response/countries/item/Cities/Item/Services/PayNow/@Name".equalsIgnoreCase(wholeName)) {
            deliPayService.setNamePayment(value);
        } else if ("/response/countries/item/Cities/Item/Services/CashPayment/@Name".equalsIgnoreCase(wholeName)) {
            cashPaymentService.setNamePayment(value);
        } else if ("/response/countries/item/Cities/Item/Services/ReviewVideo/@Name".equalsIgnoreCase(wholeName)) {
            reviewVideoService.setNamePayment(value);
        } else if ("/response/countries/item/Cities/Item/Services/Delivery/@Name".equalsIgnoreCase(wholeName)) {
            deliveryService.setNamePayment(value);
        } else if ("/response/countries/item/Cities/Item/Services/TableNow/@Name".equalsIgnoreCase(wholeName)) {
            tableNowService.setNamePayment(value);
        } else if ("/response/countries/item/Cities/Item/Services/ECoupon/@Name".equalsIgnoreCase(wholeName)) {
            eCouponService.setNamePayment(value);
        } else if ("/response/countries/item/Cities/Item/Services/Ecard/@Name".equalsIgnoreCase(wholeName)) {
            ecardService.setNamePayment(value);
        } else if ("/response/countries/item/Cities/Item/Services/Pos/@Name".equalsIgnoreCase(wholeName)) {
            posService.setNamePayment(value);
        }
        // check city services platform
        else if ("/response/countries/item/Cities/Item/Services/Uber/@platform".equalsIgnoreCase(wholeName)) {
            // City-level platform attributes mirror the country branches.
            uberService.setSupportPlatform(value);
        } else if ("/response/countries/item/Cities/Item/Services/MoMo/@platform".equalsIgnoreCase(wholeName)) {
            momoService.setSupportPlatform(value);
        } else if ("/response/countries/item/Cities/Item/Services/VNPay/@platform".equalsIgnoreCase(wholeName)) {
            vnPayService.setSupportPlatform(value);
        } else if ("/response/countries/item/Cities/Item/Services/PayNow/@platform".equalsIgnoreCase(wholeName)) {
            deliPayService.setSupportPlatform(value);
        } else if ("/response/countries/item/Cities/Item/Services/PayNow/@URI".equalsIgnoreCase(wholeName)) {
            // City-level PayNow takes its URI the same way as the country-level one.
            deliPayService.setURI(value);
        } else if ("/response/countries/item/Cities/Item/Services/TopPay/@platform".equalsIgnoreCase(wholeName)) {
            topPayService.setSupportPlatform(value);
        } else if ("/response/countries/item/Cities/Item/Services/Cybersource/@platform".equalsIgnoreCase(wholeName)) {
            cybersourceService.setSupportPlatform(value);
        } else if ("/response/countries/item/Cities/Item/Services/Napas/@platform".equalsIgnoreCase(wholeName)) {
            napasService.setSupportPlatform(value);
        } else if ("/response/countries/item/Cities/Item/Services/CashPayment/@platform".equalsIgnoreCase(wholeName)) {
            cashPaymentService.setSupportPlatform(value);
        } else if ("/response/countries/item/Cities/Item/Services/ReviewVideo/@platform".equalsIgnoreCase(wholeName)) {
            reviewVideoService.setSupportPlatform(value);
        } else if ("/response/countries/item/Cities/Item/Services/Delivery/@platform".equalsIgnoreCase(wholeName)) {
            deliveryService.setSupportPlatform(value);
        } else if ("/response/countries/item/Cities/Item/Services/TableNow/@platform".equalsIgnoreCase(wholeName)) {
            tableNowService.setSupportPlatform(value);
        } else if ("/response/countries/item/Cities/Item/Services/ECoupon/@platform".equalsIgnoreCase(wholeName)) {
            eCouponService.setSupportPlatform(value);
        } else if ("/response/countries/item/Cities/Item/Services/Ecard/@platform".equalsIgnoreCase(wholeName)) {
            ecardService.setSupportPlatform(value);
        } else if ("/response/countries/item/Cities/Item/Services/Pos/@platform".equalsIgnoreCase(wholeName)) {
            posService.setSupportPlatform(value);
        }

    }

    /**
     * Called when an element closes, with bufferValue the text gathered for it. Text content
     * (LastUpdated, section ids, limits, UploadURL) is read only here, and finished objects are
     * linked upward: an entry is added to its list, a list is handed to its owner. Since lists are
     * passed by reference, an owner given a list at its container's end holds every entry added by
     * the child ends.
     */
    @Override
    public void onEndElement(String wholeName, String tagName, String bufferValue) {
        // Lets the base response handle the closing element before these branches.
        super.onEndElement(wholeName, tagName, bufferValue);

        // Error title and message are in a chain of their own, so they are set independently of
        // the main chain below.
        if ("/response/title".equalsIgnoreCase(wholeName)) {
            this.setErrorTitle(bufferValue);
        } else if ("/response/msg".equalsIgnoreCase(wholeName)) {
            this.setErrorMsg(bufferValue);
        }

        // LastUpdated text goes on meta, which exists only if the /response start ran.
        if ("/response/LastUpdated".equalsIgnoreCase(wholeName)) {
            meta.setLatestUpdate(bufferValue);
        } else if ("/response/countries".equalsIgnoreCase(wholeName)) {
            // The country list is stored on meta when countries closes; each country was added as
            // its item closed.
            meta.setListCountry(listCountry);
        } else if ("/response/countries/item".equalsIgnoreCase(wholeName)) {
            // The country is added here, after all its child elements have closed and attached
            // their data to it.
            listCountry.add(country);
        } else if ("/response/countries/item/DiscountSection".equalsIgnoreCase(wholeName)) {
            // Text like "12,15,20" splits to ["12","15","20"]. String.split keeps inner empty
            // strings ("1,,2" gives three elements) but drops trailing ones ("1,2," gives two),
            // and spaces are not trimmed. Arrays.asList wraps the array in a fixed-size list, so
            // adding to it later throws UnsupportedOperationException.
            String[] sectionIds = bufferValue.split(",");
            discountSections = Arrays.asList(sectionIds);
            country.setDiscountSections(discountSections);
        }

        else if ("/response/countries/item/Cities".equalsIgnoreCase(wholeName)) {
            // The city list is given to the country when Cities closes.
            country.setListCity(listcity);
        } else if ("/response/countries/item/Cities/Item".equalsIgnoreCase(wholeName)) {
            // A city is added after its districts, areas, groups and services have been set on it.
            listcity.add(city);
        } else if ("/response/countries/item/Cities/Item/Districts".equalsIgnoreCase(wholeName)) {
            // Districts and areas are set on the city when their containers close; each entry was
            // added as its own Item closed.
            city.setDistricts(districts);
        } else if ("/response/countries/item/Cities/Item/Districts/Item".equalsIgnoreCase(wholeName)) {
            districts.add(item);
        } else if ("/response/countries/item/Cities/Item/Areas".equalsIgnoreCase(wholeName)) {
            city.setAreas(listArea);
        } else if ("/response/countries/item/Cities/Item/Areas/Item".equalsIgnoreCase(wholeName)) {
            listArea.add(area);
        }
        // custom domain
        else if ("/response/countries/item/Cities/Item/CategoryGroups".equalsIgnoreCase(wholeName)) {
            // City-level groups are set on the city as its custom domains.
            city.setCustomDomain(listCustomDomain);
        } else if ("/response/countries/item/Cities/Item/CategoryGroups/CategoryGroup".equalsIgnoreCase(wholeName)) {
            listCustomDomain.add(domain);
        }

        else if ("/response/countries/item/Cities/Item/CategoryGroups/CategoryGroup/HomeSection"
                .equalsIgnoreCase(wholeName)) {
            // Section id strings are stored as split arrays, not lists; "4,9" yields ["4","9"].
            // HomeSection, MoreSection, MorePromoSection, HomeServiceSection and DiscoverySection
            // each fill their own array on the domain cursor.
            String[] sectionIds = bufferValue.split(",");
            domain.setHomeSectionIds(sectionIds);
        } else if ("/response/countries/item/Cities/Item/CategoryGroups/CategoryGroup/MoreSection"
                .equalsIgnoreCase(wholeName)) {
            String[] sectionIds = bufferValue.split(",");
            domain.setMoreSectionIds(sectionIds);
        } else if ("/response/countries/item/Cities/Item/CategoryGroups/CategoryGroup/MorePromoSection"
                .equalsIgnoreCase(wholeName)) {
            String[] sectionIds = bufferValue.split(",");
            domain.setMorePromoSectionIds(sectionIds);
        } else if ("/response/countries/item/Cities/Item/CategoryGroups/CategoryGroup/HomeServiceSection"
                .equalsIgnoreCase(wholeName)) {
            String[] sectionIds = bufferValue.split(",");
            domain.setHomeSectionServiceIds(sectionIds);
        } else if ("/response/countries/item/Cities/Item/CategoryGroups/CategoryGroup/DiscoverySection"
                .equalsIgnoreCase(wholeName)) {
            String[] sectionIds = bufferValue.split(",");
            domain.setDiscoverySectionIds(sectionIds);
        } else if ("/response/countries/item/CategoryGroups".equalsIgnoreCase(wholeName)) {
            // Country-level groups are given to the country when CategoryGroups closes.
            country.setListDomain(domains);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup".equalsIgnoreCase(wholeName)) {
            // A country-level group is added once all its lists and section ids are in place.
            domains.add(domain);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/DiscountSection"
                .equalsIgnoreCase(wholeName)) {
            // Group-level discount ids use the same split and fixed-size list as the country-level
            // ones, stored on the domain.
            String[] sectionIds = bufferValue.split(",");
            discountSectionsGroup = Arrays.asList(sectionIds);
            domain.setDiscountSections(discountSectionsGroup);
        }
        // homesection
        else if ("/response/countries/item/CategoryGroups/CategoryGroup/HomeSection".equalsIgnoreCase(wholeName)) {
            // Same splitting as the city-level branches above; these paths differ only by lacking
            // the Cities/Item segment.
            String[] sectionIds = bufferValue.split(",");
            domain.setHomeSectionIds(sectionIds);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/MoreSection".equalsIgnoreCase(wholeName)) {
            String[] sectionIds = bufferValue.split(",");
            domain.setMoreSectionIds(sectionIds);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/MorePromoSection"
                .equalsIgnoreCase(wholeName)) {
            String[] sectionIds = bufferValue.split(",");
            domain.setMorePromoSectionIds(sectionIds);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/HomeServiceSection"
                .equalsIgnoreCase(wholeName)) {
            String[] sectionIds = bufferValue.split(",");
            domain.setHomeSectionServiceIds(sectionIds);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/DiscoverySection"
                .equalsIgnoreCase(wholeName)) {
            String[] sectionIds = bufferValue.split(",");
            domain.setDiscoverySectionIds(sectionIds);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes".equalsIgnoreCase(wholeName)) {
            // Res types are set on the domain when their container closes.
            domain.setResTypes(resTypes);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResTypes/Item"
                .equalsIgnoreCase(wholeName)) {
            resTypes.add(item);
        } else if ("/response/countries/item/delivery/DeliveryCategories/Item".equalsIgnoreCase(wholeName)) {
            // Delivery categories are linked bottom-up: each Item closes before
            // DeliveryCategories, which closes before delivery, so category, list and metaDelivery
            // are joined in that order.
            deliveryCategories.add(dnCategory);
        } else if ("/response/countries/item/delivery/DeliveryCategories".equalsIgnoreCase(wholeName)) {
            metaDelivery.setDeliveryCategories(deliveryCategories);
        } else if ("/response/countries/item/delivery".equalsIgnoreCase(wholeName)) {
            country.setMetaDelivery(metaDelivery);
        }
        // foodstyles
        else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles".equalsIgnoreCase(wholeName)) {
            // Food styles are set on the domain when FoodStyles closes.
            domain.setFoodStyles(foodStyles);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item"
                .equalsIgnoreCase(wholeName)) {
            // A top item is added when it closes; its Children list was set on it earlier, because
            // Children closes inside the Item.
            foodStyles.add(item);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children"
                .equalsIgnoreCase(wholeName)) {
            // The Children list goes onto the top item while it is still the open item cursor.
            item.setChildren(listChildren0);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item"
                .equalsIgnoreCase(wholeName)) {
            // Second-level entries are added to listChildren0 as they close.
            listChildren0.add(itemChild1);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Children"
                .equalsIgnoreCase(wholeName)) {
            // The grandchild list goes onto itemChild1 before itemChild1 itself closes.
            itemChild1.setChildren(listChildren1);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodStyles/Item/Children/Item/Children/Item"
                .equalsIgnoreCase(wholeName)) {
            listChildren1.add(itemChild2);
        }

        // foodpurposes
        else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodPurposes".equalsIgnoreCase(wholeName)) {
            // Food purposes are set on the domain through setFoodPuposes.
            domain.setFoodPuposes(foodPurposer);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodPurposes/Item"
                .equalsIgnoreCase(wholeName)) {
            foodPurposer.add(item);
        }
        // foodkinds
        else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds".equalsIgnoreCase(wholeName)) {
            // Food kinds follow the same linking as food styles, reusing the same cursors.
            domain.setFoodKinds(foodKinds);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item"
                .equalsIgnoreCase(wholeName)) {
            foodKinds.add(item);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children"
                .equalsIgnoreCase(wholeName)) {
            item.setChildren(listChildren0);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children/Item"
                .equalsIgnoreCase(wholeName)) {
            listChildren0.add(itemChild1);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children/Item/Children"
                .equalsIgnoreCase(wholeName)) {
            itemChild1.setChildren(listChildren1);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/FoodKinds/Item/Children/Item/Children/Item"
                .equalsIgnoreCase(wholeName)) {
            listChildren1.add(itemChild2);
        }
        // resinfo
        else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos"
                .equalsIgnoreCase(wholeName)) {
            // Input fields are set on the domain when Infos closes.
            domain.setResInfoInputFields(resInfoInputFields);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos/Field"
                .equalsIgnoreCase(wholeName)) {
            resInfoInputFields.add(resInfoField);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Infos/Field/Item"
                .equalsIgnoreCase(wholeName)) {
            // Each option Item is added to the open field through addChild, as the field has no
            // list held in this class.
            resInfoField.addChild(item);
        }
        // facilities
        else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities"
                .equalsIgnoreCase(wholeName)) {
            // Facilities are set on the domain when their container closes; children go through
            // listChildren0 and itemChild1.
            domain.setResFacilities(resInfoFacilities);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities/Item"
                .equalsIgnoreCase(wholeName)) {
            resInfoFacilities.add(item);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities/Item/Children"
                .equalsIgnoreCase(wholeName)) {
            item.setChildren(listChildren0);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/ResInfo/Facilities/Item/Children/Item"
                .equalsIgnoreCase(wholeName)) {
            listChildren0.add(itemChild1);
        }
        // coupon
        else if ("/response/countries/item/CategoryGroups/CategoryGroup/CouponCondition"
                .equalsIgnoreCase(wholeName)) {
            // Coupon conditions and paid options are set on the domain when their containers
            // close.
            domain.setCouponConditions(couponConditions);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/CouponCondition/Item"
                .equalsIgnoreCase(wholeName)) {
            couponConditions.add(item);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/CouponPaidOption"
                .equalsIgnoreCase(wholeName)) {
            domain.setCouponPaidOptions(couponPaidOptions);
        } else if ("/response/countries/item/CategoryGroups/CategoryGroup/CouponPaidOption/Item"
                .equalsIgnoreCase(wholeName)) {
            couponPaidOptions.add(item);
        } else if ("/response/SortTypes".equalsIgnoreCase(wholeName)) {
            // Sort types are stored on meta once their container closes.
            meta.setListSortTypes(sortTypes);
        } else if ("/response/SortTypes/Item".equalsIgnoreCase(wholeName)) {
            sortTypes.add(item);
        }
        //review options
        else if ("/response/countries/item/ReviewOptions".equalsIgnoreCase(wholeName)) {
            // ReviewOption is set on the country when ReviewOptions closes; its entries were added
            // by the metaitem branches as each closed.
            country.setReviewOption(reviewOption);
        } else if ("/response/countries/item/ReviewOptions/PersonCount/metaitem".equalsIgnoreCase(wholeName)) {
            reviewOption.addPersonCount(mPersonCount);
        } else if ("/response/countries/item/ReviewOptions/Cost/metaitem".equalsIgnoreCase(wholeName)) {
            reviewOption.addCost(mCost);
        } else if ("/response/countries/item/ReviewOptions/Comeback/metaitem".equalsIgnoreCase(wholeName)) {
            // This path spells Comeback while the start and attributes use ComeBack; the
            // comparison ignores case, so all three refer to the same element.
            reviewOption.addComeBack(mComeback);
        }
        // Photo sort type
        else if ("/response/PhotoSortTypes".equalsIgnoreCase(wholeName)) {
            // Photo sort types, operate times, marital status, e-card upgrades and both push
            // settings each store their list on meta when the container closes.
            meta.setPhotoSortTypes(mPhotoSortTypes);
        } else if ("/response/PhotoSortTypes/Item".equalsIgnoreCase(wholeName)) {
            mPhotoSortTypes.add(item);
        }
        // operate time
        else if ("/response/OperateTime".equalsIgnoreCase(wholeName)) {
            meta.setListOperateTime(operateTimes);
        } else if ("/response/OperateTime/Item".equalsIgnoreCase(wholeName)) {
            operateTimes.add(item);
        }
        // marital status
        else if ("/response/MaritalStatus".equalsIgnoreCase(wholeName)) {
            meta.setListMaritalStatus(maritalStatus);
        } else if ("/response/MaritalStatus/Item".equalsIgnoreCase(wholeName)) {
            maritalStatus.add(item);
        }
        // ecard upgrade option
        else if ("/response/ECardUpgradeOption".equalsIgnoreCase(wholeName)) {
            meta.setListEcardUpgradeOptions(ecardUpgradeOptions);
        } else if ("/response/ECardUpgradeOption/Item"
                .equalsIgnoreCase(wholeName)) {
            ecardUpgradeOptions.add(item);
        } 
        //social push setting
        else if ("/response/SocialPushSetting".equalsIgnoreCase(wholeName)) {
            meta.setListSocialPushSetting(socialPushSettings);
        } else if ("/response/SocialPushSetting/Item".equalsIgnoreCase(wholeName)) {
            socialPushSettings.add(item);
        }
        //system push setting
        else if ("/response/SystemPushSetting".equalsIgnoreCase(wholeName)) {
            meta.setListSystemPushSetting(systemPushSettings);
        } else if ("/response/SystemPushSetting/Item".equalsIgnoreCase(wholeName)) {
            systemPushSettings.add(item);
        } 
        else if ("/response/SystemParam/UploadURL".equalsIgnoreCase(wholeName)) {
            // UploadURL text is stored on meta directly.
            meta.setUploadUrl(bufferValue);
        } else if ("/response/Sections".equalsIgnoreCase(wholeName)) {
            // Sections list is stored on meta when Sections closes.
            meta.setListSections(listSections);
        } else if ("/response/Sections/Section".equalsIgnoreCase(wholeName)) {
            listSections.add(section);
        }
        // promotiontypes
        else if ("/response/PromotionTypes".equalsIgnoreCase(wholeName)) {
            // Promotion types list is stored on meta when its container closes.
            meta.setPromotionTypes(mPromotionTypes);
        } else if ("/response/PromotionTypes/Item".equalsIgnoreCase(wholeName)) {
            // Adds the finished promotion type and gives it the field list built while it was
            // open; that list was created at this Item's start, so it holds only this type's
            // fields.
            mPromotionTypes.add(mPromotionType);
            mPromotionType.setListField(mFieldes);
        } else if ("/response/PromotionTypes/Item/Field".equalsIgnoreCase(wholeName)) {
            // Same pattern one level down: the Field is added and receives the option list created
            // at its own start.
            mFieldes.add(mFielde);
            mFielde.setListFieldItem(mFieldItems);
        } else if ("/response/PromotionTypes/Item/Field/Item".equalsIgnoreCase(wholeName)) {
            mFieldItems.add(mFieldItem);
        }
        // service
        else if ("/response/countries/item/Services".equalsIgnoreCase(wholeName)) {
            // The country receives its Services container when the country-level Services element
            // closes.
            country.setServices(mServices);
        } else if ("/response/countries/item/Services/TableNow".equalsIgnoreCase(wholeName)) {
            // Each service is added to mServices when its element closes, after its attributes and
            // child elements have been applied.
            mServices.addService(tableNowService);
        } else if ("/response/countries/item/Services/TableNow/TodayLimitTime".equalsIgnoreCase(wholeName)) {
            // TodayLimitTime text is stored as received on the open table service.
            tableNowService.setTodayLimitTime(bufferValue);
        } else if ("/response/countries/item/Services/ReviewVideo".equalsIgnoreCase(wholeName)) {
            mServices.addService(reviewVideoService);
        } else if ("/response/countries/item/Services/ReviewVideo/LengthLimit".equalsIgnoreCase(wholeName)) {
            // The LengthLimit text is converted with NumberParseUtils.parseInt before it is
            // stored.
            reviewVideoService.setLengthLimit(NumberParseUtils.newInstance().parseInt(bufferValue));

        } else if ("/response/countries/item/Services/Uber".equalsIgnoreCase(wholeName)) {
            mServices.addService(uberService);
        } else if ("/response/countries/item/Services/ECoupon".equalsIgnoreCase(wholeName)) {
            mServices.addService(eCouponService);
        } else if ("/response/countries/item/Services/Delivery".equalsIgnoreCase(wholeName)) {
            mServices.addService(deliveryService);
        } else if ("/response/countries/item/Services/Napas".equalsIgnoreCase(wholeName)) {
            mServices.addService(napasService);
        } else if ("/response/countries/item/Services/MoMo".equalsIgnoreCase(wholeName)) {
            mServices.addService(momoService);
        } else if ("/response/countries/item/Services/VNPay".equalsIgnoreCase(wholeName)) {
            mServices.addService(vnPayService);
        } else if ("/response/countries/item/Services/PayNow".equalsIgnoreCase(wholeName)) {
            mServices.addService(deliPayService);
        } else if ("/response/countries/item/Services/PayNow/NotifyNumber".equalsIgnoreCase(wholeName)) {
            // NotifyNumber text is written directly to the public field of the open PayNow
            // service.
            deliPayService.notifyNumber = bufferValue;
        } else if ("/response/countries/item/Services/PayNow/OfflineTransfer".equalsIgnoreCase(wholeName)) {
            // OfflineTransfer acts as a flag: the element's presence sets showOfflineTransfer, and
            // its text is not read.
            deliPayService.showOfflineTransfer = true;
        } else if ("/response/countries/item/Services/TopPay".equalsIgnoreCase(wholeName)) {
            mServices.addService(topPayService);
        } else if ("/response/countries/item/Services/Cybersource".equalsIgnoreCase(wholeName)) {
            mServices.addService(cybersourceService);
        } else if ("/response/countries/item/Services/CashPayment".equalsIgnoreCase(wholeName)) {
            mServices.addService(cashPaymentService);
        } else if ("/response/countries/item/Services/Pos".equalsIgnoreCase(wholeName)) {
            mServices.addService(posService);
        } else if ("/response/countries/item/Services/Ecard".equalsIgnoreCase(wholeName)) {
            mServices.addService(ecardService);
        } else if ("/response/countries/item/Services/Pos/UserRangeLimit".equalsIgnoreCase(wholeName)) {
            // UserRangeLimit text is converted with NumberParseUtils.parseInt before it is stored
            // on the POS service.
            posService.setRangeLimit(NumberParseUtils.newInstance().parseInt(bufferValue));
        } else if ("/response/countries/item/Cities/Item/Services".equalsIgnoreCase(wholeName)) {
            // The city receives its own Services container when the city-level Services element
            // closes.
            city.setServices(mServices);
        } else if ("/response/countries/item/Cities/Item/Services/uber".equalsIgnoreCase(wholeName)) {
            // The lowercase "uber" matches an Uber element because the comparison ignores case.
            mServices.addService(uberService);
        } else if ("/response/countries/item/Cities/Item/Services/ReviewVideo".equalsIgnoreCase(wholeName)) {
            mServices.addService(reviewVideoService);
        } else if ("/response/countries/item/Cities/Item/Services/ReviewVideo/LengthLimit"
                .equalsIgnoreCase(wholeName)) {
            // City-level LengthLimit is converted the same way as the country-level one.
            reviewVideoService.setLengthLimit(NumberParseUtils.newInstance().parseInt(bufferValue));
        } else if ("/response/countries/item/Cities/Item/Services/Delivery".equalsIgnoreCase(wholeName)) {
            mServices.addService(deliveryService);
        } else if ("/response/countries/item/Cities/Item/Services/Napas".equalsIgnoreCase(wholeName)) {
            mServices.addService(napasService);
        } else if ("/response/countries/item/Cities/Item/Services/TableNow".equalsIgnoreCase(wholeName)) {
            mServices.addService(tableNowService);
        } else if ("/response/countries/item/Cities/Item/Services/TableNow/TodayLimitTime"
                .equalsIgnoreCase(wholeName)) {
            tableNowService.setTodayLimitTime(bufferValue);
        } else if ("/response/countries/item/Cities/Item/Services/ECoupon".equalsIgnoreCase(wholeName)) {
            mServices.addService(eCouponService);
        } else if ("/response/countries/item/Cities/Item/Services/MoMo".equalsIgnoreCase(wholeName)) {
            mServices.addService(momoService);
        } else if ("/response/countries/item/Cities/Item/Services/VNPay".equalsIgnoreCase(wholeName)) {
            mServices.addService(vnPayService);
        } else if ("/response/countries/item/Cities/Item/Services/PayNow".equalsIgnoreCase(wholeName)) {
            mServices.addService(deliPayService);
        } else if ("/response/countries/item/Cities/Item/Services/PayNow/NotifyNumber".equalsIgnoreCase(wholeName)) {
            // City-level NotifyNumber and OfflineTransfer work exactly like their country-level
            // branches.
            deliPayService.notifyNumber = bufferValue;
        } else if ("/response/countries/item/Cities/Item/Services/PayNow/OfflineTransfer"
                .equalsIgnoreCase(wholeName)) {
            deliPayService.showOfflineTransfer = true;
        } else if ("/response/countries/item/Cities/Item/Services/TopPay".equalsIgnoreCase(wholeName)) {
            mServices.addService(topPayService);
        } else if ("/response/countries/item/Cities/Item/Services/Cybersource".equalsIgnoreCase(wholeName)) {
            mServices.addService(cybersourceService);
        } else if ("/response/countries/item/Cities/Item/Services/CashPayment".equalsIgnoreCase(wholeName)) {
            mServices.addService(cashPaymentService);
        } else if ("/response/countries/item/Cities/Item/Services/Pos".equalsIgnoreCase(wholeName)) {
            mServices.addService(posService);
        } else if ("/response/countries/item/Cities/Item/Services/Ecard".equalsIgnoreCase(wholeName)) {
            mServices.addService(ecardService);
        } else if ("/response/countries/item/Cities/Item/Services/Pos/UserRangeLimit".equalsIgnoreCase(wholeName)) {
            // City-level UserRangeLimit is converted the same way as the country-level one.
            posService.setRangeLimit(NumberParseUtils.newInstance().parseInt(bufferValue));
        }
    }

}
