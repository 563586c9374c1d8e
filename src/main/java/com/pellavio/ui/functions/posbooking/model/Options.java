package com.pellavio.ui.functions.posbooking.model;

import java.util.ArrayList;

/**
 * The option groups of an ordered dish.
 */
public class Options extends ArrayList<Option> {
}
