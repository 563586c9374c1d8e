/*
 * Reads a booking summary of total places and total offers from the response root.
 */
package com.pellavio.tablenow.responses;

import com.pellavio.tablenow.models.TableBookingSummary;
import com.pellavio.utils.NumberParseUtils;

public class TableBookingSummaryResponse extends TNBaseResponse {

    private TableBookingSummary tableBookingSummary;

    public TableBookingSummary getTableBookingSummary() {
        return tableBookingSummary;
    }

    @Override
    protected String getPrefixPath() {
        return "/response";
    }

    @Override
    public void onStartElement(String path, String localName) {
        // When the start element is the root itself the summary is created and the base handler is
        // skipped for it; every other start goes to the base handler.
        if (mapPath(path, getPrefixPath()))
            tableBookingSummary = new TableBookingSummary();
        else
            super.onStartElement(path, localName);
    }

    @Override
    public void onAttribute(String path, String localName, String att) {
        super.onAttribute(path, localName, att);
    }

    @Override
    public void onEndElement(String path, String localName,
                             String element) {

        if (mapKey("/TotalPlace", path)) {
            // Both counts write public fields directly and need the summary created at root start;
            // end paths not matched here fall back to the base handler.
            this.tableBookingSummary.totalPlace = NumberParseUtils.newInstance().parseInt(element);
        } else if (mapKey("/TotalOffer", path)) {
            this.tableBookingSummary.totalOffer = NumberParseUtils.newInstance().parseInt(element);
        } else {
            super.onEndElement(path, localName, element);
        }
    }

}
