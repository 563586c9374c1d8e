/*
 * Builds a two-level restaurant menu tree from streamed parse callbacks that identify each element
 * or attribute by its full tag path. A start event creates a fresh object for that path, attribute
 * events fill in the object most recently created for it, and the end event fills text values and
 * links the finished object into its parent. The "current" fields are the shared state between the
 * three callbacks, so the parser must deliver start, then attributes, then end for each element,
 * with children closed before their parent. After parsing, the top-level dishes are read from
 * getDishGroupsLevel1.
 */
package com.pellavio.ui.functions.posbooking.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.ui.functions.ecoupon.model.Price;
import com.pellavio.ui.functions.posbooking.model.menu.AttributeGroup;
import com.pellavio.ui.functions.posbooking.model.menu.AttributesGroup;
import com.pellavio.ui.functions.posbooking.model.menu.DishGroup;
import com.pellavio.ui.functions.posbooking.model.menu.OptionGroup;
import com.pellavio.ui.functions.posbooking.model.menu.OptionsGroup;

import java.util.ArrayList;
import java.util.List;

public class RestaurantPOSMenuResponse extends CloudResponse {
    /**
     * Created up front, so a response with no dish elements yields an empty list rather than null.
     */
    private List<DishGroup> dishGroupsLevel1 = new ArrayList<>();
    /**
     * Null until a dishes element starts; each dishes start replaces it, so every top-level dish
     * gets its own child list.
     */
    private List<DishGroup> dishGroupsLevel2;

    /**
     * The top-level dish currently being parsed, and the nested dish inside its dishes element.
     */
    private DishGroup dishGroup;
    private DishGroup dishGroupLevel2;

    /**
     * Photo, image and price fields are shared by top-level and nested dishes; each start event
     * replaces the field, so objects already handed to an earlier dish are not overwritten.
     */
    private Photo photo;
    private ImageResource imageResource;

    private Price price;
    private Price disCountPrice;
    private Price attributePrice;

    /**
     * Current option and attribute objects of the nested dish being parsed; each is replaced when
     * its element starts again.
     */
    private OptionsGroup optionGroups;
    private OptionGroup optionGroup;
    private AttributesGroup attributeGroups;
    private AttributeGroup attributeGroup;

    /**
     * Returns the live list built during parsing, in document order of the dish elements.
     */
    public List<DishGroup> getDishGroupsLevel1() {
        return dishGroupsLevel1;
    }

    /**
     * The base class sees every start event first; then the path chooses which current object to
     * replace. Paths that match no branch create nothing.
     */
    @Override
    public void onStartElement(String tagPath, String tagName) {
        super.onStartElement(tagPath, tagName);
        if ("/response".equalsIgnoreCase(tagPath)) {

        } else if ("/response/dish".equalsIgnoreCase(tagPath)) {
            // A new top-level dish begins; its children and attributes below all write into this
            // object until its end event adds it to the result.
            dishGroup = new DishGroup();
        } else if ("/response/dish/photo".equalsIgnoreCase(tagPath)) {
            photo = new Photo();
        } else if ("/response/dish/photo/img".equalsIgnoreCase(tagPath)) {
            imageResource = new ImageResource();
        } else if ("/response/dish/price".equalsIgnoreCase(tagPath)) {
            price = new Price();
        } else if ("/response/dish/discountprice".equalsIgnoreCase(tagPath)) {
            disCountPrice = new Price();
        } else if ("/response/dish/dishes/dish/options".equalsIgnoreCase(tagPath)) {
            optionGroups = new OptionsGroup();
        } else if ("/response/dish/dishes/dish/options/option".equalsIgnoreCase(tagPath)) {
            optionGroup = new OptionGroup();
        } else if ("/response/dish/dishes/dish/options/option/attributes".equalsIgnoreCase(tagPath)) {
            attributeGroups = new AttributesGroup();
        } else if ("/response/dish/dishes/dish/options/option/attributes/attribute".equalsIgnoreCase(tagPath)) {
            attributeGroup = new AttributeGroup();
        } else if ("/response/dish/dishes/dish/options/option/attributes/attribute/price".equalsIgnoreCase(tagPath)) {
            attributePrice = new Price();
        } else if ("/response/dish/dishes".equalsIgnoreCase(tagPath)) {
            // Fresh child list per dishes element, filled by each nested dish end event and
            // attached to the parent dish when dishes closes.
            dishGroupsLevel2 = new ArrayList<>();
        } else if ("/response/dish/dishes/dish".equalsIgnoreCase(tagPath)) {
            dishGroupLevel2 = new DishGroup();
        } else if ("/response/dish/dishes/dish/price".equalsIgnoreCase(tagPath)) {
            // Reuses the price field for a nested dish; the new object keeps the parent dish's
            // already-attached price unchanged.
            price = new Price();
        } else if ("/response/dish/dishes/dish/discountprice".equalsIgnoreCase(tagPath)) {
            disCountPrice = new Price();
        } else if ("/response/dish/dishes/dish/photo".equalsIgnoreCase(tagPath)) {
            photo = new Photo();
        } else if ("/response/dish/dishes/dish/photo/img".equalsIgnoreCase(tagPath)) {
            imageResource = new ImageResource();
        }
    }

    @Override
    public void onAttribute(String tagPath, String attName, String attValue) {
        super.onAttribute(tagPath, attName, attValue);
        if ("/response/dish/@type".equalsIgnoreCase(tagPath)) {
            dishGroup.setType(attValue);
        } else if ("/response/dish/@id".equalsIgnoreCase(tagPath)) {
            dishGroup.setId(attValue);
        } else if ("/response/dish/@color".equalsIgnoreCase(tagPath)) {
            dishGroup.setColor(attValue);
        } else if ("/response/dish/photo/@id".equalsIgnoreCase(tagPath)) {
            photo.setId(attValue);
        } else if ("/response/dish/photo/@default".equalsIgnoreCase(tagPath)) {
            // Only a case-insensitive "true" sets the flag; any other value, including null, gives
            // false.
            photo.setDefaultURL(("true".equalsIgnoreCase(attValue)) ? true : false);
        } else if ("/response/dish/photo/img/@width".equalsIgnoreCase(tagPath)) {
            imageResource.setWidth(attValue);
        } else if ("/response/dish/photo/img/@height".equalsIgnoreCase(tagPath)) {
            imageResource.setHeight(attValue);
        }  else if ("/response/dish/price/@value".equalsIgnoreCase(tagPath)) {
            price.setAmountValue(attValue);
        } else if ("/response/dish/price/@unit".equalsIgnoreCase(tagPath)) {
            price.setUnit(attValue);
        } else if ("/response/dish/discountprice/@value".equalsIgnoreCase(tagPath)) {
            disCountPrice.setAmountValue(attValue);
        } else if ("/response/dish/discountprice/@unit".equalsIgnoreCase(tagPath)) {
            disCountPrice.setUnit(attValue);
        } else if ("/response/dish/dishes/dish/options/@min".equalsIgnoreCase(tagPath)) {
            optionGroups.setMin(attValue);
        } else if ("/response/dish/dishes/dish/options/@max".equalsIgnoreCase(tagPath)) {
            optionGroups.setMax(attValue);
            optionGroups.setMax(1000);
        } else if ("/response/dish/dishes/dish/options/option/@id".equalsIgnoreCase(tagPath)) {
            optionGroup.setId(attValue);
        } else if ("/response/dish/dishes/dish/options/option/@mandatory".equalsIgnoreCase(tagPath)) {
            optionGroup.setMandatory(("true".equalsIgnoreCase(attValue)) ? true : false);
        } else if ("/response/dish/dishes/dish/options/option/attributes/@min".equalsIgnoreCase(tagPath)) {
            attributeGroups.setMin(attValue);
        } else if ("/response/dish/dishes/dish/options/option/attributes/@max".equalsIgnoreCase(tagPath)) {
            attributeGroups.setMax(attValue);
            attributeGroups.setMax(1000);
        } else if ("/response/dish/dishes/dish/options/option/attributes/attribute/@id".equalsIgnoreCase(tagPath)) {
            attributeGroup.setId(attValue);
        } else if ("/response/dish/dishes/dish/options/option/attributes/attribute/@default".equalsIgnoreCase(tagPath)) {
            attributeGroup.setDefault(("true".equalsIgnoreCase(attValue)) ? true : false);
        } else if ("/response/dish/dishes/dish/options/option/attributes/attribute/@max".equalsIgnoreCase(tagPath)) {
            attributeGroup.setMax((attValue));
            attributeGroup.setMax(1000);
        } else if ("/response/dish/dishes/dish/options/option/attributes/attribute/price/@value".equalsIgnoreCase(tagPath)) {
            attributePrice.setAmountValue(attValue);
        } else if ("/response/dish/dishes/dish/options/option/attributes/attribute/price/@unit".equalsIgnoreCase(tagPath)) {
            attributePrice.setUnit(attValue);
        } else if ("/response/dish/dishes/dish/@id".equalsIgnoreCase(tagPath)) {
            // Nested dishes take only an id attribute here; type and color are read for top-level
            // dishes only.
            dishGroupLevel2.setId((attValue));
        } else if ("/response/dish/dishes/dish/price/@value".equalsIgnoreCase(tagPath)) {
            price.setAmountValue(attValue);
        } else if ("/response/dish/dishes/dish/price/@unit".equalsIgnoreCase(tagPath)) {
            price.setUnit(attValue);
        } else if ("/response/dish/dishes/dish/discountprice/@value".equalsIgnoreCase(tagPath)) {
            disCountPrice.setAmountValue(attValue);
        } else if ("/response/dish/dishes/dish/discountprice/@unit".equalsIgnoreCase(tagPath)) {
            disCountPrice.setUnit(attValue);
        } else if ("/response/dish/dishes/dish/options/@min".equalsIgnoreCase(tagPath)) {
            optionGroups.setMin(attValue);
        } else if ("/response/dish/dishes/dish/options/@max".equalsIgnoreCase(tagPath)) {
            optionGroups.setMax(attValue);
            optionGroups.setMax(1000);
        } else if ("/response/dish/dishes/dish/photo/@id".equalsIgnoreCase(tagPath)) {
            photo.setId(attValue);
        } else if ("/response/dish/dishes/dish/photo/@default".equalsIgnoreCase(tagPath)) {
            photo.setDefaultURL(("true".equalsIgnoreCase(attValue)) ? true : false);
        } else if ("/response/dish/dishes/dish/photo/img/@width".equalsIgnoreCase(tagPath)) {
            imageResource.setWidth(attValue);
        } else if ("/response/dish/dishes/dish/photo/img/@height".equalsIgnoreCase(tagPath)) {
            imageResource.setHeight(attValue);
        }

    }

    /**
     * Text values arrive only here, with the element's content in value. Because children close
     * before their parent, a parent's link step always runs after its children have been filled
     * and attached.
     */
    @Override
    public void onEndElement(String tagPath, String tagName, String value) {
        super.onEndElement(tagPath, tagName, value);
        if ("/response/dish/photo/img".equalsIgnoreCase(tagPath)) {
            // The img element's text is the image URL; each img element adds one more image to the
            // current photo.
            imageResource.setURL(value);
            photo.add(imageResource);
        } else if ("/response/dish/photo".equalsIgnoreCase(tagPath)) {
            dishGroup.setPhoto(photo);
        } else if ("/response/dish/name".equalsIgnoreCase(tagPath)) {
            dishGroup.setName(value);
        } else if ("/response/dish/description".equalsIgnoreCase(tagPath)) {
            dishGroup.setDescription(value);
        } else if ("/response/dish/price".equalsIgnoreCase(tagPath)) {
            dishGroup.setPrice(price);
        } else if ("/response/dish/discountprice".equalsIgnoreCase(tagPath)) {
            dishGroup.setDiscountPrice(disCountPrice);
        } else if ("/response/dish/status".equalsIgnoreCase(tagPath)) {
            dishGroup.setStatus((value));
        } else if ("/response/dish/dishes/dish/options/option/name".equalsIgnoreCase(tagPath)) {
            optionGroup.setName((value));
        } else if ("/response/dish/dishes/dish/options/option/attributes/attribute/name".equalsIgnoreCase(tagPath)) {
            attributeGroup.setName(value);
        } else if ("/response/dish/dishes/dish/options/option/attributes/attribute".equalsIgnoreCase(tagPath)) {
            // Runs after the attribute's name and price children have closed, so the attribute is
            // complete when added.
            attributeGroups.add(attributeGroup);
        } else if ("/response/dish/dishes/dish/options/option/attributes/attribute/price".equalsIgnoreCase(tagPath)) {
            attributeGroup.setPrice(attributePrice);
        } else if ("/response/dish/dishes/dish/options/option/attributes".equalsIgnoreCase(tagPath)) {
            optionGroup.setAttributes(attributeGroups);
        } else if ("/response/dish/dishes/dish/options/option".equalsIgnoreCase(tagPath)) {
            // Each closed option is appended to the current options group, which is attached to
            // the nested dish when options closes.
            optionGroups.add(optionGroup);
        } else if ("/response/dish/dishes/dish/options".equalsIgnoreCase(tagPath)) {
            dishGroupLevel2.setOptionGroups(optionGroups);
        } else if ("/response/dish/dishes/dish/name".equalsIgnoreCase(tagPath)) {
            dishGroupLevel2.setName(value);
        } else if ("/response/dish/dishes/dish/description".equalsIgnoreCase(tagPath)) {
            dishGroupLevel2.setDescription(value);
        } else if ("/response/dish/dishes/dish/price".equalsIgnoreCase(tagPath)) {
            dishGroupLevel2.setPrice(price);
        } else if ("/response/dish/dishes/dish/discountprice".equalsIgnoreCase(tagPath)) {
            dishGroupLevel2.setDiscountPrice((disCountPrice));
        } else if ("/response/dish/dishes/dish/status".equalsIgnoreCase(tagPath)) {
            dishGroupLevel2.setStatus(value);
        } else if ("/response/dish/dishes/dish".equalsIgnoreCase(tagPath)) {
            // Each closed nested dish joins the child list of the current top-level dish.
            dishGroupsLevel2.add(dishGroupLevel2);
        } else if ("/response/dish/dishes".equalsIgnoreCase(tagPath)) {
            dishGroup.setDishGroupChildList(dishGroupsLevel2);
        } else if ("/response/dish".equalsIgnoreCase(tagPath)) {
            // A top-level dish enters the result only when its end event arrives; a dish whose
            // element never closes is not returned.
            dishGroupsLevel1.add(dishGroup);
        } else if ("/response/dish/dishes/dish/photo/img".equalsIgnoreCase(tagPath)) {
            imageResource.setURL(value);
            photo.add(imageResource);
        } else if ("/response/dish/dishes/dish/photo".equalsIgnoreCase(tagPath)) {
            dishGroupLevel2.setPhoto(photo);
        }

    }
}
