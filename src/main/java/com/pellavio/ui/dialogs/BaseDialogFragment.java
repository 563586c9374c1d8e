package com.pellavio.ui.dialogs;

/**
 * Base of the app's own dialogs built from a layout (layoutId, initUI, findViewId); the
 * behaviour is the shared one of the delivery module's dialogs.
 */
public abstract class BaseDialogFragment extends com.pellavio.deliverynow.common.dialogs.BaseDialogFragment {
}
