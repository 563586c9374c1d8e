/*
 * Builds one BankAccount from /response/BankAccount. The element's start creates the object, and
 * the end events of its children fill its public fields directly. getAccount returns that object,
 * or null if the element never opened.
 */
package com.pellavio.payment.cloud.response;

import com.pellavio.cloudservice.BaseResponse;
import com.pellavio.payment.model.BankAccount;

public class BankAccountResponse extends BaseResponse {

    private BankAccount account;

    @Override
    protected String getPrefixPath() {
        return "/response/BankAccount";
    }

    @Override
    public void onStartElement(String path, String name) {
        super.onStartElement(path, name);
        if (mapPath(getPrefixPath(), path)) {
            account = new BankAccount();
        }
    }

    @Override
    public void onEndElement(String path, String name, String value) {
        super.onEndElement(path, name, value);
        // Keys map to fields with different names: Name is stored as the company name, Bank as the
        // branch name, and PaynowNote as the note.
        if (mapKey("/Name", path)) {
            account.companyName = value;
        } else if (mapKey("/AccountNumber", path)) {
            account.accountNumber = value;
        } else if (mapKey("/Bank", path)) {
            account.bankBranchName = value;
        } else if (mapKey("/PaynowNote", path)) {
            account.note = value;
        }
    }

    public BankAccount getAccount() {
        return account;
    }
}
