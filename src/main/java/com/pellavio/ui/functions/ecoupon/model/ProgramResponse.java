/*
 * Builds one e-coupon program object from an XML response as a streaming parser reports elements,
 * attributes and element ends to the three callback overrides. Starting an element under
 * /response/program creates the matching holder object in a field, attributes fill that holder,
 * and the element's end copies its text in or attaches the finished holder to its parent. The
 * fields therefore carry state between callbacks, and the parser must deliver events in document
 * order, so that each holder exists before its attributes and children arrive. Path matching
 * ignores case throughout.
 */
package com.pellavio.ui.functions.ecoupon.model;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.DateRange;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.TimeRange;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.NumberParseUtils;

public class ProgramResponse extends CloudResponse {

    /**
     * Coupon being parsed inside mycoupon; a new one is created at each coupon start and appended
     * to myCoupon's list at that coupon's end, so one field serves any number of coupons.
     */
    private Coupon coupon;

    /**
     * Created at the start of /response/program; nearly every handler below dereferences it, so a
     * program child met before that start would throw NullPointerException.
     */
    Program program;
    Photo photo;
    ImageResource img;
    Merchant merchant;
    Branches branches;
    MyCoupon myCoupon;
    DateRange dateRange;
    /**
     * Shared by the date and time elements: each start makes a fresh TimeRange, and date's object
     * is attached to program at date's end before a later time start replaces the field.
     */
    TimeRange timeRange;
    Condition condition;

    /**
     * Returns null if the response held no program element.
     */
    public Program getProgram() {
        return program;
    }

    @Override
    public void onStartElement(String parentPath, String tagName) {
        // The base class handles its own elements first; the checks below only add
        // program-specific work.
        super.onStartElement(parentPath, tagName);
        // The paths are compared with equalsIgnoreCase, so "/response/program/ValidDate" also
        // matches "validdate" in the document.
        if("/response/program".equalsIgnoreCase(parentPath)) {
            program = new Program();
        } else if("/response/program/photo".equalsIgnoreCase(parentPath)) {
            photo = new Photo();
        } else if("/response/program/photo/img".equalsIgnoreCase(parentPath)) {
            img = new ImageResource();
        } else if("/response/program/merchant".equalsIgnoreCase(parentPath)) {
            merchant = new Merchant();
        } else if("/response/program/merchant/branches".equalsIgnoreCase(parentPath)) {
            branches = new Branches();
        }
        else if("/response/program/mycoupon".equalsIgnoreCase(parentPath)) {
            myCoupon = new MyCoupon();
        }
        else if("/response/program/date".equalsIgnoreCase(parentPath)) {
            timeRange = new TimeRange();
        }
        else if("/response/program/ValidDate".equalsIgnoreCase(parentPath)) {
            dateRange = new DateRange();
        }
        else if("/response/program/time".equalsIgnoreCase(parentPath)) {
            timeRange = new TimeRange();
        }
        else if("/response/program/condition".equalsIgnoreCase(parentPath)) {
            condition = new Condition();
        }
        else if("/response/program/title".equalsIgnoreCase(parentPath)) {

        }
        else if("/response/program/price".equalsIgnoreCase(parentPath)) {

        }
        else if("/response/program/price/amount".equalsIgnoreCase(parentPath)) {

        }
        else if("/response/program/price/unit".equalsIgnoreCase(parentPath)) {

        }
        else if("/response/program/fdcprice".equalsIgnoreCase(parentPath)) {

            // The FDC price holder must exist before its amount and unit callbacks, which call
            // program.getFdcPrice().
            program.setFdcPrice(new FDCPrice());
        }
        else if("/response/program/fdcprice/amount".equalsIgnoreCase(parentPath)) {

            // -1 stays as the amount value unless an @value attribute on this element replaces it.
            program.getFdcPrice().setAmountValue(-1);
        }
        else if("/response/program/fdcprice/unit".equalsIgnoreCase(parentPath)) {

            // Starts the unit as an empty string, which the unit element's text replaces at its
            // end.
            program.getFdcPrice().setUnit("");
        }
        else if("/response/program/photo/album".equalsIgnoreCase(parentPath)) {

        }
        else if("/response/program/mycoupon/coupon".equalsIgnoreCase(parentPath)) {

            // Replaces the previous coupon; the earlier one was already added to the list at its
            // own end.
            coupon = new Coupon();
        }
        else if("/response/program/mycoupon/coupon/status".equalsIgnoreCase(parentPath)) {

        }
        else if("/response/program/mycoupon/coupon/timeused".equalsIgnoreCase(parentPath)) {

        }
        else if("/response/program/mycoupon/coupon/ecode".equalsIgnoreCase(parentPath)) {

        }
        else if("/response/program/applycondition".equalsIgnoreCase(parentPath)) {

        }
        else if("/response/program/cancelpolicy".equalsIgnoreCase(parentPath)) {

        }
    }

    @Override
    public void onAttribute(String parentPath, String attributeName, String attributeValue) {
        super.onAttribute(parentPath, attributeName, attributeValue);
        // These first four checks are separate if statements, not part of the chain below. An
        // attribute's path is its element's path plus "/@name", so value="1500" on price/Amount
        // arrives as "/response/program/price/Amount/@value".
        if("/response/program/price/Amount/@value".equalsIgnoreCase(parentPath)) {

            program.setAmountValue(NumberParseUtils.newInstance().parseInt(attributeValue));
        }
        if("/response/program/price/Amount/@display".equalsIgnoreCase(parentPath)) {

            program.setAmountDisplay(attributeValue);
        }
        if("/response/program/fdcprice/Amount/@value".equalsIgnoreCase(parentPath)) {

            program.getFdcPrice().setAmountValue(NumberParseUtils.newInstance().parseInt(attributeValue));
        }
        if("/response/program/fdcprice/Amount/@display".equalsIgnoreCase(parentPath)) {

            program.getFdcPrice().setAmountDisplay(attributeValue);
        }

        // From here one if-else chain runs, and only its first matching branch is executed.
        if (("/response/program/@id").equalsIgnoreCase(parentPath)) {
            program.setId(attributeValue);
        } else if(("/response/program/@type").equalsIgnoreCase(parentPath)) {
            program.setType(attributeValue);
        } else if(("/response/program/photo/@id").equalsIgnoreCase(parentPath)) {
            photo.setId(attributeValue);
        } else if(("/response/program/photo/img/@width").equalsIgnoreCase(parentPath)) {
            // Float.parseFloat throws NumberFormatException for text that is not a number, and
            // nothing here catches it.
            img.setWidth(Float.parseFloat(attributeValue));
        } else if(("/response/program/photo/img/@height").equalsIgnoreCase(parentPath)) {
            img.setHeight(Float.parseFloat(attributeValue));
        }
        else if(("/response/program/merchant/@id").equalsIgnoreCase(parentPath)) {
            merchant.setId(attributeValue);
        }
        else if(("/response/program/merchant/branches/@totalcount").equalsIgnoreCase(parentPath)) {
            // The branch count comes from the attribute, not from counting branch elements.
            branches.setTotalCount(NumberParseUtils.newInstance().parseInt(attributeValue));
        }
        else if(("/response/program/mycoupon/@totalcount").equalsIgnoreCase(parentPath)) {
            myCoupon.setTotalCount(NumberParseUtils.newInstance().parseInt(attributeValue));
        }
        else if(("/response/program/condition/@qualified").equalsIgnoreCase(parentPath)) {
            condition.setQualified(attributeValue);
        }
        else if(("/response/@totalcount").equalsIgnoreCase(parentPath)) {
        }
        else if(("/response/@resultcount").equalsIgnoreCase(parentPath)) {
        }
        else if(("/response/@nextitemid").equalsIgnoreCase(parentPath)) {
        }
        else if(("/response/program/@id").equalsIgnoreCase(parentPath)) {
        }
        else if(("/response/program/merchant/@id").equalsIgnoreCase(parentPath)) {
        }
        else if(("/response/program/merchant/branches/@totalcount").equalsIgnoreCase(parentPath)) {
        }
        else if(("/response/program/photo/@id").equalsIgnoreCase(parentPath)) {
        }
        else if(("/response/program/photo/@albumid").equalsIgnoreCase(parentPath)) {
        }
        else if(("/response/program/photo/@videoreviewid").equalsIgnoreCase(parentPath)) {
        }
        else if(("/response/program/photo/img/@id").equalsIgnoreCase(parentPath)) {
        }
        else if(("/response/program/photo/img/@width").equalsIgnoreCase(parentPath)) {
        }
        else if(("/response/program/photo/img/@height").equalsIgnoreCase(parentPath)) {
        }
        else if(("/response/program/mycoupon/@totalcount").equalsIgnoreCase(parentPath)) {
        }
        else if(("/response/program/mycoupon/coupon/@id").equalsIgnoreCase(parentPath)) {

            // Needs the coupon created by the coupon start callback for the same element.
            coupon.setId(NumberParseUtils.newInstance().parseInt(attributeValue));
        }
        else if(("/response/program/mycoupon/status/@Code").equalsIgnoreCase(parentPath)) {
            // The status code is kept on myCoupon, while the status element's text is stored
            // separately at its end.
            myCoupon.setStatusCode(attributeValue);
        }
    }

    @Override
    public void onEndElement(String parentPath, String tagName, String value) {
        // value is the element's text content; the branches below store or convert it for the
        // element the path names.
        super.onEndElement(parentPath, tagName, value);
        if("/response/program/title".equalsIgnoreCase(parentPath)) {
            program.setTitle(value);
        }
        else if("/response/program/UserLimit".equalsIgnoreCase(parentPath)) {
            program.setUserLimit(NumberParseUtils.newInstance().parseInt(value));
        }
        else if("/response/program/url".equalsIgnoreCase(parentPath)) {
            program.setUrl(value);
        }
        else if("/response/program/type".equalsIgnoreCase(parentPath)) {
            program.setTypeId(value);
        }
        else if("/response/program/PaymentTarget".equalsIgnoreCase(parentPath)) {
            program.setPaymentTarget(value);
        }
        else if("/response/program/photo/img".equalsIgnoreCase(parentPath)) {

            // img ends before its parent photo does, so the URL is set and the image added to the
            // photo first; each img start makes a new ImageResource, so several images each get
            // added.
            img.setURL(value);
            photo.add(img);
        } else if("/response/program/photo".equalsIgnoreCase(parentPath)) {
            // Photo is attached only when its element closes, after all its images are added.
            program.setPhoto(photo);
        }
        else if("/response/program/price/Amount".equalsIgnoreCase(parentPath)) {

        }
        else if("/response/program/price/Unit".equalsIgnoreCase(parentPath)) {
            program.setUnit(value);
        }
        else if("/response/program/fdcprice/unit".equalsIgnoreCase(parentPath)) {
            program.getFdcPrice().setUnit(value);
        }
        else if("/response/program/originalprice".equalsIgnoreCase(parentPath)) {
            program.setOriginalPrice(value);
        }
        else if("/response/program/merchant/name".equalsIgnoreCase(parentPath)) {
            merchant.setName(value);
        }
        else if("/response/program/merchant/addr".equalsIgnoreCase(parentPath)) {
            merchant.setAddr(value);
        }
        else if("/response/program/merchant/pos/lat".equalsIgnoreCase(parentPath)) {
            merchant.setLat(NumberParseUtils.newInstance().parseDouble(value));
        }
        else if("/response/program/merchant/pos/long".equalsIgnoreCase(parentPath)) {
            merchant.setLng(NumberParseUtils.newInstance().parseDouble(value));
        }
        else if("/response/program/merchant/branches".equalsIgnoreCase(parentPath)) {

            // Branches closes before merchant, so it is attached here and the merchant is then
            // attached to program at its own end.
            merchant.setBranches(branches);
        }
        else if("/response/program/merchant".equalsIgnoreCase(parentPath)) {

            program.setMerchant(merchant);
        }
        else if("/response/program/mycoupon".equalsIgnoreCase(parentPath)) {
            program.setMyCoupon(myCoupon);
        }
        else if("/response/program/date/from".equalsIgnoreCase(parentPath)) {
            timeRange.setFrom(value);
        }
        else if("/response/program/date/to".equalsIgnoreCase(parentPath)) {
            timeRange.setTo(value);
        }
        else if("/response/program/ValidDate/from".equalsIgnoreCase(parentPath)) {
            // The raw text is stored before conversion, so it is kept even if conversion throws;
            // the exception is caught and parsing continues with the date left unset.
            try {
                dateRange.setFromStr(value);
                // The value must match "yyyy-MM-dd HH:mm:ss" for conversion to produce a date.
                dateRange.setFrom(DateUtils.convertStringToDate(value, "yyyy-MM-dd HH:mm:ss"));
            }
            catch (Exception e){
            }
        }
        else if("/response/program/ValidDate/to".equalsIgnoreCase(parentPath)) {

            try {
                dateRange.setToStr(value);
                dateRange.setTo(DateUtils.convertStringToDate(value, "yyyy-MM-dd HH:mm:ss"));
            }
            catch (Exception e){
            }
        }
        else if("/response/program/ValidDate".equalsIgnoreCase(parentPath)) {

            // Attaches the range only at ValidDate's end, after both from and to have been
            // handled.
            program.setDateRange(dateRange);
        }
        else if("/response/program/date".equalsIgnoreCase(parentPath)) {

            program.setDate(timeRange);
        }
        else if("/response/program/time/from".equalsIgnoreCase(parentPath)) {

            // Writes to the TimeRange created at the time start, not the one already attached for
            // date.
            timeRange.setFrom(value);
        }
        else if("/response/program/time/to".equalsIgnoreCase(parentPath)) {

            timeRange.setTo(value);
        }
        else if("/response/program/time".equalsIgnoreCase(parentPath)) {

            program.setTime(timeRange);
        }
        else if("/response/program/totalcoupon".equalsIgnoreCase(parentPath)) {
            // Integer.parseInt throws NumberFormatException for empty or non-numeric text, and it
            // is not caught here.
            program.setTotalCoupon(Integer.parseInt(value));
        }
        else if("/response/program/remaincoupon".equalsIgnoreCase(parentPath)) {
            program.setRemainCoupon(Integer.parseInt(value));
        } else if("/response/program/closetime".equalsIgnoreCase(parentPath)) {
            program.setCloseTime(value);
        } else if("/response/program/description".equalsIgnoreCase(parentPath)) {
            program.setDescription(value);
        } else if("/response/program/condition/reason".equalsIgnoreCase(parentPath)) {
            condition.setReason(value);
        } else if("/response/program/condition/ReferURI".equalsIgnoreCase(parentPath)) {
            condition.setReferURI(value);
        }
        else if("/response/program/condition".equalsIgnoreCase(parentPath)) {
            // Reason and ReferURI end before condition does, so the condition is complete when
            // attached.
            program.setCondition(condition);
        }
        else if("/response/program/ApplyCondition".equalsIgnoreCase(parentPath)) {
            program.setApplyCondition(value);
        }
        else if("/response/program/CancelPolicy".equalsIgnoreCase(parentPath)) {
            program.setCancelPolicy(value);
        }
        else if("/response/program/price/amount".equalsIgnoreCase(parentPath)) {
        }
        else if("/response/program/price/unit".equalsIgnoreCase(parentPath)) {
        }
        else if("/response/program/price".equalsIgnoreCase(parentPath)) {
        }
        else if("/response/program/photo/album".equalsIgnoreCase(parentPath)) {
        }
        else if("/response/program/mycoupon/coupon/status".equalsIgnoreCase(parentPath)) {
            // The text is lower-cased before lookup, so "USED" looks for a constant named "used";
            // CouponStatus.valueOf throws IllegalArgumentException when no constant matches.
            coupon.setStatus(CouponStatus.valueOf(value.toLowerCase()));
        }
        else if("/response/program/mycoupon/coupon/ecode".equalsIgnoreCase(parentPath)) {
            coupon.setECode(value);
        }
        else if("/response/program/mycoupon/coupon/Name".equalsIgnoreCase(parentPath)) {
            coupon.setName(value);
        }
        else if("/response/program/mycoupon/coupon/TransactionId".equalsIgnoreCase(parentPath)) {
            coupon.setTransactionId(value);
        }
        else if("/response/program/mycoupon/coupon/timeused".equalsIgnoreCase(parentPath)) {

            // The server time text is expected in "dd/MM/yyyy HH:mm:ss" form.
            coupon.setTimeUsed(DateUtils.formatDateFromServer(value, "dd/MM/yyyy HH:mm:ss"));
        }
        else if("/response/program/mycoupon/coupon".equalsIgnoreCase(parentPath)) {
            // Requires myCoupon from the mycoupon start; coupons end before mycoupon does, so all
            // are in the list when it is attached to program.
            myCoupon.getCoupons().add(coupon);
        }
        else if("/response/program/mycoupon/BuyDate".equalsIgnoreCase(parentPath)) {
            myCoupon.setBuyDate(value);
        }
        else if("/response/program/applycondition".equalsIgnoreCase(parentPath)) {

            myCoupon.setApplyCondition(value);
        }
        else if("/response/program/cancelpolicy".equalsIgnoreCase(parentPath)) {
            myCoupon.setCancelPolicy(value);
        }
        else if("/response/program/ScanTip".equalsIgnoreCase(parentPath)) {
            program.setScanTip(value);
        }
        else if("/response/program/NotForSale".equalsIgnoreCase(parentPath)) {
            // Only the element's presence counts: its text is ignored and the flag is set to true.
            program.setNotForSale(true);
        }
        else if("/response/program/NoScan".equalsIgnoreCase(parentPath)) {
            program.setNoScan(true);
        }
        else if("/response/program/mycoupon/status".equalsIgnoreCase(parentPath)) {
            // The status text is stored as a string, apart from the status code attribute.
            myCoupon.setStatusStr(value);
        }

    }
}
