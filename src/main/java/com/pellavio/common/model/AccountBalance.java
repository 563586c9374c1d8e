/*
 * An empty subclass of Currency that adds no fields or behavior of its own.
 */
package com.pellavio.common.model;

public class AccountBalance extends Currency {
}
