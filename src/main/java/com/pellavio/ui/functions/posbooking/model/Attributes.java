package com.pellavio.ui.functions.posbooking.model;

import java.util.ArrayList;

/**
 * The chosen toppings of an ordered option.
 */
public class Attributes extends ArrayList<Attribute> {
}
