package com.pellavio.sharemanager;

/**
 * Share targets offered in the share chooser; ShareChooserUtil.getShareItemByType builds the item
 * shown for each.
 */
public enum ShareType {
    facebook, facebook_msg, whatsapp, line, zalo, google_plus, viber, email, sms, copy
}
