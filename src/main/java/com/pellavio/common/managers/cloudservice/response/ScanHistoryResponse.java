/*
 * Collects one page of scan records from streamed XML callbacks, each with its date, type,
 * discount and restaurant, plus the page's total count, result count and next item id.
 * onStartElement creates the list when /response opens and a new Scan or Restaurant as those
 * elements open. onAttribute fills ids and paging numbers, and onEndElement fills text and appends
 * each Scan to the list when it closes. Paths are matched with case-sensitive equals, so attribute
 * names must be lower-case as written.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Restaurant;

import java.util.ArrayList;
import java.util.List;

public class ScanHistoryResponse extends CloudResponse {

    private int mTotalCount;
    private int mResultCount;
    private String mNextITemId;
    /**
     * Null until /response opens; after that, every closed scan element is appended in document
     * order.
     */
    private List<Scan> listScan;
    /**
     * Current scan being filled. After parsing it still refers to the last scan, which getScan
     * returns.
     */
    private Scan mScan;
    /**
     * Current restaurant, attached to the scan when res closes. A scan with no res element keeps a
     * null restaurant.
     */
    private Restaurant mRes;

    public void onStartElement(String xpath, String localName) {
        super.onStartElement(xpath, localName);
        if ("/response".equals(xpath)) {
            listScan = new ArrayList<Scan>();

        } else if ("/response/scan".equals(xpath)) {
            mScan = new Scan();

        } else if ("/response/scan/res".equals(xpath)) {
            mRes = new Restaurant();
        }
    }

    public void onAttribute(String xpath, String localName, String value) {
        super.onAttribute(xpath, localName, value);
        if ("/response/@totalcount".equals(xpath)) {
            // A non-numeric count makes Integer.parseInt throw NumberFormatException out of this
            // handler.
            mTotalCount = Integer.parseInt(value);
        } else if ("/response/@resultcount".equals(xpath)) {
            mResultCount = Integer.parseInt(value);
        } else if ("/response/@nextitemid".equals(xpath)) {
            mNextITemId = value;
        } else if ("/response/scan/@id".equals(xpath)) {
            mScan.setId(value);
        } else if ("/response/scan/res/@id".equals(xpath)) {
            mRes.setId(value);
        }
    }

    public void onEndElement(String xpath, String localName, String value) {
        super.onEndElement(xpath, localName, value);
        if ("/response/scan/res/name".equals(xpath)) {
            mRes.setName(value);
        } else if ("/response/scan/res".equals(xpath)) {
            mScan.setRes(mRes);
        } else if ("/response/scan/date".equals(xpath)) {
            mScan.setDate(value);
        } else if ("/response/scan/type".equals(xpath)) {
            mScan.setType(value);
        } else if ("/response/scan/discount".equals(xpath)) {
            mScan.setDiscount(value);
        } else if ("/response/scan".equals(xpath)) {
            // The scan is appended only at close, after its id, restaurant, date, type and
            // discount were set.
            listScan.add(mScan);
        }

    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int mTotalCount) {
        this.mTotalCount = mTotalCount;
    }

    public int getResultCount() {
        return mResultCount;
    }

    public void setResultCount(int mResultCount) {
        this.mResultCount = mResultCount;
    }

    public String getNextITemId() {
        return mNextITemId;
    }

    public void setNextITemId(String mNextITemId) {
        this.mNextITemId = mNextITemId;
    }

    public Scan getScan() {
        return mScan;
    }

    public void setScan(Scan mScan) {
        this.mScan = mScan;
    }

    public List<Scan> getListScan() {
        return listScan;
    }

    public void setListScan(List<Scan> listScan) {
        this.listScan = listScan;
    }

    /**
     * Inner, non-static class, so each instance is bound to an enclosing ScanHistoryResponse and
     * is created from inside one.
     */
    public class Scan {
        private String id;
        private Restaurant mRes;
        private String mDate;
        private String mType;
        private String mDiscount;

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return this.id;
        }

        public Restaurant getRes() {
            return mRes;
        }

        public void setRes(Restaurant mRes) {
            this.mRes = mRes;
        }

        public String getDate() {
            return mDate;
        }

        public void setDate(String mDate) {
            this.mDate = mDate;
        }

        public String getType() {
            return mType;
        }

        public void setType(String mType) {
            this.mType = mType;
        }

        public String getDiscount() {
            return mDiscount;
        }

        public void setDiscount(String mDiscount) {
            this.mDiscount = mDiscount;
        }
    }
}
