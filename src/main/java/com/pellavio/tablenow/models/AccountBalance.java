package com.pellavio.tablenow.models;

import java.io.Serializable;

/**
 * Reward account balance: the amount attributes as sent (value, display), the parsed amount and its unit.
 */
public class AccountBalance implements Serializable {
    public String value;
    public String display;
    public double amount;
    public String unit;
}
