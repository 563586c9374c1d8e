package com.pellavio.payment.model;

import java.io.Serializable;

/**
 * The company bank account users transfer money to when they top up their account balance.
 */
public class BankAccount implements Serializable {
    public String companyName;
    public String accountNumber;
    public String bankBranchName;
    /**
     * What to write in the transfer note.
     */
    public String note;
}
