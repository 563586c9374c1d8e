package com.pellavio.sharemanager.model;

import com.pellavio.base.BaseViewListener;

/**
 * Listener type of the share item rows; taps are handled by the list presenter, so it adds no
 * callback of its own.
 */
public interface EventShareItem extends BaseViewListener {
}
