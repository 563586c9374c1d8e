/*
 * Static helpers that open the app's screens. Each one builds an explicit Intent for a target
 * activity, puts its arguments in as extras, and starts it either plainly or for a result. Extra
 * keys mostly come from Constants, with a few string literals. Request codes come from AppConfigs,
 * Constants or a literal, so the calling activity's onActivityResult must check the same code.
 * Several browse, search and deal openers first ask DeliveryConfigs for a registered interaction
 * and hand the work to it, falling back to a built-in activity. Login-gated paths go through
 * checkLogin, and the only state they share is the static login request in LoginConstants.
 */
package com.pellavio.deliverynow.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import com.pellavio.common.CommonFoodyAction;
import com.pellavio.common.model.CyberCard;
import com.pellavio.common.model.DnCategory;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Phone;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.common.configs.DeliveryConfigs;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.pellavio.deliverynow.deliverynow.activities.ChooseTipForStaffActivity;
import com.pellavio.deliverynow.deliverynow.activities.NotificationSettingActivity;
import com.pellavio.deliverynow.deliverynow.dialogs.CallPhonesDialog;
import com.pellavio.deliverynow.deliverynow.funtions.accountsetting.activities.ChangePasswordActivity;
import com.pellavio.deliverynow.deliverynow.funtions.accountsetting.userprofile.UserProfileActivity;
import com.pellavio.deliverynow.deliverynow.funtions.allresofbrand.AllResOfBrandActivity;
import com.pellavio.deliverynow.deliverynow.funtions.appsetting.AboutDeliveryNowActivity;
import com.pellavio.deliverynow.deliverynow.funtions.appsetting.SettingsActivity;
import com.pellavio.deliverynow.deliverynow.funtions.changeavatar.ChangeAvatarActivity;
import com.pellavio.deliverynow.deliverynow.funtions.collection.browser.DNListCollectionActivity;
import com.pellavio.deliverynow.deliverynow.funtions.collection.detail.CollectionDetailViewActivity;
import com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.ConfirmSubmitOrderActivity;
import com.pellavio.deliverynow.deliverynow.funtions.createaddress.CreateAddressActivity;
import com.pellavio.deliverynow.deliverynow.funtions.deal.activities.CurrentDealActivity;
import com.pellavio.deliverynow.deliverynow.funtions.editaddress.EditAddressActivity;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.ExpressNowActivity;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.expressnowdetail.DetailExpressNowActivity;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.expressnowstatus.ExpressNowStatusActivity;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.myexpressnow.MyExpressNowActivity;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.pickaddress.PickAddressExpressNowActivity;
import com.pellavio.deliverynow.deliverynow.funtions.favourite.ListMyFavActivity;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder.ConfirmSubmitGroupOrderActivity;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.creategroup.CreateGroupOrderActivity;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder.GroupOrderDetailActivity;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder.reportandrating.ChooseTipForStaffGroupOrderActivity;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder.reportandrating.ReportGroupOrderCancelActivity;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder.reportandrating.ReportRatingGroupOrderActivity;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder.updategrouporder.UpdateGroupOrderActivity;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.groupdetailmember.GroupDetailMemberActivity;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.groupmember.GroupMemberActivity;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.managemember.ManageListMemberActivity;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.menuordergroup.MenuMemberGroupOrderActivity;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.shoppingcarthostview.ShoppingCartHostViewActivity;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.shoppingcarthostview.ShoppingCartMemberViewActivity;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.shoppingcarthostview.ShoppingCartSubmitHostViewActivity;
import com.pellavio.deliverynow.deliverynow.funtions.help.HelpActivity;
import com.pellavio.deliverynow.deliverynow.funtions.history.HistoryOrderDeliveryActivity;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.activities.BrowPlacesOrderDeliveryActivity;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.browsequickorder.QuickOrderActivity;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.subcategory.ListSubRootCategoryActivity;
import com.pellavio.deliverynow.deliverynow.funtions.imagepicker.activities.ImagePicker;
import com.pellavio.deliverynow.deliverynow.funtions.imagepicker.models.Image;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.manageinvoiceaddress.ManageInvoiceActivity;
import com.pellavio.deliverynow.deliverynow.funtions.loadmenu.LoadMenuDeliveryActivity;
import com.pellavio.deliverynow.deliverynow.funtions.manageaddress.EditPinLocationActivity;
import com.pellavio.deliverynow.deliverynow.funtions.manageaddress.ManageAddressActivity;
import com.pellavio.deliverynow.deliverynow.funtions.manageaddress.SearchAddressActivity;
import com.pellavio.deliverynow.deliverynow.funtions.mapsearchaddress.MapAndBoxSearchAddressActivity;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.grouporderdish.GroupOrderDishActivity;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.copymenu.MenuDeliveryCopyActivity;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.detailorder.OrderDetailActivity;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.updateorder.UpdateOrderActivity;
import com.pellavio.deliverynow.deliverynow.funtions.orderstatus.NewOrderStatusActivity;
import com.pellavio.deliverynow.deliverynow.funtions.prefermerchant.DNListPreferMerchantActivity;
import com.pellavio.deliverynow.deliverynow.funtions.reportorder.reportandrating.ReportRatingOrderActivity;
import com.pellavio.deliverynow.deliverynow.funtions.reportorder.reportorder.ReportOrderCancelActivity;
import com.pellavio.deliverynow.deliverynow.funtions.resstatus.RestaurantStatusActivity;
import com.pellavio.deliverynow.deliverynow.funtions.searches.activities.SearchActivity;
import com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.FilterOrderActivity;
import com.pellavio.deliverynow.deliverynow.paymentmanager.PaymentManagerActivity;
import com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.DeliveryCreditActivity;
import com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.TransferToFoodyAccountDialog;
import com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.addpaynowcredit.AddPayNowCreditActivity;
import com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.addpaynowcredit.AddTopupPromoCodeActivity;
import com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.addpaynowcredit.ChoosePayNowCreditActivity;
import com.pellavio.deliverynow.deliverynow.paymentmanager.cardmanager.PaymentCardManagerActivity;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.DescriptionPaymentActivity;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.HomePaymentActivity;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.bankcard.BankCardPaymentActivity;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.cashpayment.CashPaymentManagerActivity;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.CreditCardInfoActivity;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.reportcreditcard.ReportCreditCardActivity;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.wallet.WalletPaymentActivity;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.wallet.momo.MomoPaymentActivity;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.wallet.toppay.TopPayPaymentActivity;
import com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.TransactionDetailActivity;
import com.pellavio.deliverynow.login.ActionLoginRequired;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.login.LoginConstants;
import com.pellavio.login.UserManager;
import com.pellavio.login.activity.ForgotPasswordActivity;
import com.pellavio.login.newlogin.signin.SignInActivity;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.TextUtils;

import java.util.ArrayList;

/**
 * Holds no fields, and every method is static. The Activity passed in is both the context for the
 * explicit Intent and, for the for-result methods, the one whose onActivityResult receives the
 * reply.
 */
public class DNFoodyAction {

    /**
     * Reports whether a user is signed in. When none is, it starts the sign-in screen for a result
     * and returns false, so callers should stop the guarded action and handle REQUEST_LOGIN_CODE
     * in onActivityResult.
     */
    public static boolean checkLogin(Activity activity) {
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        // A null user from UserManager counts as logged out, the same as a user whose isLoggedIn
        // is false.
        if (loginUser != null && loginUser.isLoggedIn() == true) {
            return true;
        } else {
            Intent intent = new Intent(activity, SignInActivity.class);
            // Starting the activity does not block, so false is returned at once while sign-in is
            // still on screen; the caller learns the outcome only through onActivityResult.
            activity.startActivityForResult(intent, AppConfigs.REQUEST_LOGIN_CODE);
            return false;
        }
    }

    /**
     * login delivery
     *
     * @param activity
     * @param loginRequest
     * @return
     */
    public static boolean checkLogin(Activity activity, ActionLoginRequestEvent loginRequest) {
        // Same login test as the one-argument checkLogin, but here sign-in is started without a
        // request code. The only trace left for what to do afterwards is the event stored below.
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser != null && loginUser.isLoggedIn() == true) {
            return true;
        } else {
            if (loginRequest != null){
                // The event goes into a static shared by the whole process. A null event leaves
                // whatever request was stored earlier in place instead of clearing it.
                LoginConstants.currentRequestLogin = loginRequest;
            }
            Intent intent = new Intent(activity, SignInActivity.class);
            // Plain startActivity, so no onActivityResult call reaches this activity for the
            // sign-in; openDeliveryCreditScreen is a caller that relies on this form.
            activity.startActivity(intent);
            return false;
        }
    }

    public static void openHistoryOrderDelivery(Activity activity) {
        Intent intent = new Intent(activity, HistoryOrderDeliveryActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The order id travels under EXTRA_ORDER_ID, the same key openDetailGroupOrder and the edit
     * methods use, so only the target activity tells a single order from a group order.
     */
    public static void openDetailOrder(Activity activity, String idOrder) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra(Constants.EXTRA_ORDER_ID, idOrder);
        activity.startActivity(intent);
    }

    public static void openDetailGroupOrder(Activity activity, String idOrder) {
        Intent intent = new Intent(activity, GroupOrderDetailActivity.class);
        intent.putExtra(Constants.EXTRA_ORDER_ID, idOrder);
        activity.startActivity(intent);
    }

    /**
     * Opens the order editor with the order id and restaurant info. It sets no payment-method
     * flag, so UpdateOrderActivity sees that extra as absent.
     */
    public static void openEditDetailOrder(Activity activity, String idOrder, ResDeliveryInfo resDeliveryInfo) {
        Intent intent = new Intent(activity, UpdateOrderActivity.class);
        intent.putExtra(Constants.EXTRA_ORDER_ID, idOrder);
        intent.putExtra(Constants.EXTRA_RES_DELIVERY_INFO, resDeliveryInfo);
        activity.startActivity(intent);
    }

    public static void openEditDetailGroupOrder(Activity activity, String idOrder, ResDeliveryInfo resDeliveryInfo) {
        Intent intent = new Intent(activity, UpdateGroupOrderActivity.class);
        intent.putExtra(Constants.EXTRA_ORDER_ID, idOrder);
        intent.putExtra(Constants.EXTRA_RES_DELIVERY_INFO, resDeliveryInfo);
        activity.startActivity(intent);
    }

    //openChangePayment
    public static void openEditOrderPaymentMethod(Activity activity, String idOrder, ResDeliveryInfo resDeliveryInfo) {
        Intent intent = new Intent(activity, UpdateOrderActivity.class);
        intent.putExtra(Constants.EXTRA_ORDER_ID, idOrder);
        // The flag uses a literal key rather than a Constants entry, so the editor must read the
        // exact same string. This flag is all that sets this method apart from
        // openEditDetailOrder.
        intent.putExtra("extra_is_edit_order_payment_method", true);
        intent.putExtra(Constants.EXTRA_RES_DELIVERY_INFO, resDeliveryInfo);
        activity.startActivity(intent);
    }

    //openChangePayment
    public static void openEditGroupOrderPaymentMethod(Activity activity, String idOrder, ResDeliveryInfo resDeliveryInfo) {
        Intent intent = new Intent(activity, UpdateGroupOrderActivity.class);
        intent.putExtra(Constants.EXTRA_ORDER_ID, idOrder);
        // Same literal flag as the single-order version, sent to the group order editor instead.
        intent.putExtra("extra_is_edit_order_payment_method", true);
        intent.putExtra(Constants.EXTRA_RES_DELIVERY_INFO, resDeliveryInfo);
        activity.startActivity(intent);
    }

    /**
     * Hands the restaurant, its delivery info, the draft order and the pickup choice to the
     * confirm screen, each under its own Constants key.
     */
    public static void openConfirmSubmitOrder(Activity activity, ResDelivery resDelivery, ResDeliveryInfo resDeliveryInfo, Order order, boolean isCheckPickUp) {
        Intent intent = new Intent(activity, ConfirmSubmitOrderActivity.class);
        intent.putExtra(Constants.EXTRA_RES, resDelivery);
        intent.putExtra(Constants.EXTRA_RES_DELIVERY_INFO, resDeliveryInfo);
        intent.putExtra(Constants.EXTRA_ORDER_OBJECT, order);
        intent.putExtra(Constants.EXTRA_PICKUP_SETTING, isCheckPickUp);
        // The group version also uses CODE_START_CONFIRM_ORDER, so a caller that can reach both
        // confirm screens cannot tell them apart by request code alone.
        activity.startActivityForResult(intent, Constants.CODE_START_CONFIRM_ORDER);
    }

    public static void openMenuDeliveryNow(Activity activity, ResDelivery resDelivery) {
        // Defaults isFromRes to false, so the menu is treated as not opened from a restaurant
        // screen.
        openMenuDeliveryNow(activity, resDelivery, false);
    }

    public static void openHelpScreen(Activity activity) {
        Intent intent = new Intent(activity, HelpActivity.class);
        activity.startActivity(intent);
    }

    public static void openMenuDeliveryNow(Activity activity, ResDelivery resDelivery, boolean isFromRes) {
        // Only the menu, copy-menu and restaurant-status openers check for a null activity; here a
        // null simply means nothing is started and no error is reported.
        if (activity != null) {
            Intent intent = new Intent(activity, LoadMenuDeliveryActivity.class);
            intent.putExtra(Constants.EXTRA_RES, resDelivery);
            intent.putExtra(Constants.EXTRA_OPEN_MENU_FROM_RES, isFromRes);
            activity.startActivity(intent);
        }
    }

    /**
     * Sends the delivery info under EXTRA_RES_DELIVERY_INFO and waits for a result under
     * REQUEST_CODE_OPEN_RES_STATUS_SETTING; it does nothing when the activity is null.
     */
    public static void openResStatusSetting(Activity activity, ResDeliveryInfo resDelivery) {
        if (activity != null) {
            Intent intent = new Intent(activity, RestaurantStatusActivity.class);
            intent.putExtra(Constants.EXTRA_RES_DELIVERY_INFO, resDelivery);
            activity.startActivityForResult(intent, AppConfigs.REQUEST_CODE_OPEN_RES_STATUS_SETTING);
        }
    }

    /**
     * menu group order normal
     *
     * @param activity
     * @param resDelivery
     * @param isFromRes
     */
    public static void openMenuGroupOrderDeliveryNow(Activity activity, ResDelivery resDelivery, boolean isFromRes) {
        // Builds exactly the same intent as the three-argument openMenuDeliveryNow: the same
        // target, the same two extras and plain startActivity.
        if (activity != null) {
            Intent intent = new Intent(activity, LoadMenuDeliveryActivity.class);
            intent.putExtra(Constants.EXTRA_RES, resDelivery);
            intent.putExtra(Constants.EXTRA_OPEN_MENU_FROM_RES, isFromRes);
            activity.startActivity(intent);
        }
    }

    public static void openMenuGroupOrderMemberDeliveryNow(Activity activity, GroupOrder groupOrder, ResDelivery resDelivery, boolean isFromRes) {
        if (activity != null) {
            // The GroupOrder goes under EXTRA_ORDER_OBJECT, the key that carries a single Order in
            // other methods, so the receiving activity decides which type it reads.
            Intent intent = new Intent(activity, MenuMemberGroupOrderActivity.class);
            intent.putExtra(Constants.EXTRA_ORDER_OBJECT, groupOrder);
            intent.putExtra(Constants.EXTRA_RES, resDelivery);
            intent.putExtra(Constants.EXTRA_OPEN_MENU_FROM_RES, isFromRes);
            activity.startActivity(intent);
        }
    }

    public static void openCreateAndCopyMenuDeliveryNow(Activity activity, ResDelivery resDelivery, ArrayList<OrderDish> orderDishList) {
        if (activity != null) {
            Intent intent = new Intent(activity, MenuDeliveryCopyActivity.class);
            intent.putExtra(Constants.EXTRA_RES, resDelivery);
            // An ArrayList binds to the Serializable putExtra overload, so each OrderDish in the
            // list must be serializable when the intent is delivered.
            intent.putExtra(Constants.EXTRA_LIST_ORDER_DISH_COPIED, orderDishList);
            activity.startActivity(intent);
        }
    }

    public static void openCallPhones(FragmentActivity activity, final ArrayList<Phone> phones) {
        // The dialog is built from the phone list, and its title comes from string resources
        // through FUtils.
        CallPhonesDialog callPhonesDialog = CallPhonesDialog.newInstance(phones);
        callPhonesDialog.setTitle(FUtils.getString(R.string.dn_SELECT_PHONE_NUMBER));
        // The fixed tag "CallPhonesDialog" names the fragment in the activity's support
        // FragmentManager.
        callPhonesDialog.showAllowingStateLoss(activity.getSupportFragmentManager(), "CallPhonesDialog");
    }

    public static void openEditAddress(Activity activity, DeliverAddress addressBook) {
        // EXTRA_EDIT_BOOLEAN is always true here. openEditPinLocation sends the caller's own flag
        // under the same key.
        Intent intent = new Intent(activity, EditAddressActivity.class);
        intent.putExtra(Constants.EXTRA_EDIT_BOOLEAN, true);
        intent.putExtra(Constants.EXTRA_DELIVERY_ADDRESS, addressBook);
        activity.startActivity(intent);
    }

    public static void openCreateNewAddress(Activity activity, DeliverAddress addressBook) {
        Intent intent = new Intent(activity, CreateAddressActivity.class);
        intent.putExtra(Constants.EXTRA_DELIVERY_ADDRESS, addressBook);
        // The new address comes back through onActivityResult under CODE_CREATE_ADDRESS; the
        // address passed in is sent under EXTRA_DELIVERY_ADDRESS.
        activity.startActivityForResult(intent, Constants.CODE_CREATE_ADDRESS);
    }

    public static void openManageAddressDelivery(Activity activity) {
        Intent intent = new Intent(activity, ManageAddressActivity.class);
        activity.startActivity(intent);
    }

    public static void openManageInvoiceAddressDelivery(Activity activity) {
        Intent intent = new Intent(activity, ManageInvoiceActivity.class);
        activity.startActivity(intent);
    }

    public static void openOrderStatus(Activity activity, String idOrder, boolean needPay) {
        Intent intent = new Intent(activity, NewOrderStatusActivity.class);
        intent.putExtra(Constants.EXTRA_ORDER_ID, idOrder);
        // needPay is passed as is under EXTRA_OPEN_ORDER_STATUS_WITH_PAY, beside the order id.
        intent.putExtra(Constants.EXTRA_OPEN_ORDER_STATUS_WITH_PAY, needPay);
        activity.startActivity(intent);
    }

    /**
     * webview common
     *
     * @param activity
     * @param url
     * @param title
     * @param canRedirectLink
     * @param canRefresh
     */
    public static void openSimpleWebView(final Activity activity, final String url, String title, final boolean canRedirectLink, boolean canRefresh) {
        // Every argument is passed on unchanged to the shared CommonFoodyAction web view opener.
        CommonFoodyAction.openSimpleWebView(activity, url, title, canRedirectLink, canRefresh);
    }

    public static void openSearch(Activity activity) {
        // When DeliveryConfigs has an interaction registered, the search is handed to it and
        // SearchActivity is not opened; otherwise the built-in SearchActivity starts with no
        // extras.
        if (DeliveryConfigs.getDeliveryInteraction() != null) {
            DeliveryConfigs.getDeliveryInteraction().openOnDemandSearchForPlaceSupportDelivery(activity);
        } else {
            Intent intent = new Intent(activity, SearchActivity.class);
            activity.startActivity(intent);
        }
    }

    public static void openSearchWidthAnimation(Activity activity, String query) {
        Intent intent = new Intent(activity, SearchActivity.class);
        // Both flags are true, and the query goes under EXTRA_STRING. openDescPayment uses that
        // same key for a URL, each for its own target.
        intent.putExtra(Constants.EXTRA_START_SEARCH_WIDTH_ANIMATION, true);
        intent.putExtra(Constants.EXTRA_START_SEARCH_FROM_HOME, true);
        intent.putExtra(Constants.EXTRA_STRING , query);
        activity.startActivity(intent);
        // The fade pair only replaces the default animation if overridePendingTransition runs
        // right after startActivity, so keep these two calls together.
        activity.overridePendingTransition(R.anim.dn_fade_in, R.anim.dn_fade_out);

    }

    public static void openBrowPlacesShipByDeliveryNow(Activity activity, DnCategory category) {
        // With an interaction registered, the category is passed to it; otherwise the static
        // starter on BrowPlacesOrderDeliveryActivity builds the intent.
        if (DeliveryConfigs.getDeliveryInteraction() != null) {
            DeliveryConfigs.getDeliveryInteraction().browsePlacesShipByDeliveryNow(activity, category);
        } else {
            BrowPlacesOrderDeliveryActivity.browPlacesShipByDeliveryNow(activity, category);
        }
    }

    /**
     * open browse places
     *
     * @param activity
     */
    public static void openBrowPlaceOrderDelivery(Activity activity) {
        if (DeliveryConfigs.getDeliveryInteraction() != null) {
            // The delegated path calls openBrowsePlace without a category, unlike the
            // sort-specific openers below.
            DeliveryConfigs.getDeliveryInteraction().openBrowsePlace(activity);
        } else {
            Intent intent = new Intent(activity, BrowPlacesOrderDeliveryActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * open browse place by top order
     *
     * @param activity
     */
    public static void openBrowPlacesByTopOrder(Activity activity) {
        if (DeliveryConfigs.getDeliveryInteraction() != null) {
            // For a registered interaction, the top-order sort category is read from the
            // DNGlobalData singleton and passed to the generic openBrowsePlace. The fallback uses
            // a dedicated static starter on BrowPlacesOrderDeliveryActivity instead.
            DnCategory category = DNGlobalData.getInstance().getSortTypeTopOrder();
            DeliveryConfigs.getDeliveryInteraction().openBrowsePlace(activity, category);
        } else {
            BrowPlacesOrderDeliveryActivity.browPlacesByTopOrder(activity);
        }
    }

    /**
     * Open browser place by just order
     *
     * @param activity
     */
    public static void openBrowPlacesByJustOrder(Activity activity) {
        if (DeliveryConfigs.getDeliveryInteraction() != null) {
            // Same pattern as the top-order opener, with the just-ordered sort category taken from
            // DNGlobalData.
            DnCategory category = DNGlobalData.getInstance().getSortTypeJustOrdered();
            DeliveryConfigs.getDeliveryInteraction().openBrowsePlace(activity, category);
        } else {
            BrowPlacesOrderDeliveryActivity.browPlacesByJustOrder(activity);
        }
    }

    /**
     * open browse place by near me
     *
     * @param activity
     */
    public static void openBrowPlacesByNearMe(Activity activity) {
        if (DeliveryConfigs.getDeliveryInteraction() != null) {
            // Same pattern, with the near-me sort category taken from DNGlobalData.
            DnCategory category = DNGlobalData.getInstance().getSortTypeNearMe();
            DeliveryConfigs.getDeliveryInteraction().openBrowsePlace(activity, category);
        } else {
            BrowPlacesOrderDeliveryActivity.browPlacesByNearMe(activity);
        }
    }

    /**
     * Choose Tip
     *
     * @param activity
     * @param order
     * @param cardTypecardNumber
     */
    public static void openTip(Activity activity, Order order, String cardTypecardNumber) {
        // The order goes under EXTRA_ORDER_OBJECT, and the result comes back under CODE_TIP.
        Intent intent = new Intent(activity, ChooseTipForStaffActivity.class);
        intent.putExtra(Constants.EXTRA_ORDER_OBJECT, order);
        // The card string uses a literal key, so ChooseTipForStaffActivity must read
        // "cardTypecardNumber" exactly.
        intent.putExtra("cardTypecardNumber", cardTypecardNumber);
        activity.startActivityForResult(intent, Constants.CODE_TIP);
    }

    /**
     * Choose Tip
     *
     * @param activity
     * @param order
     * @param cardTypecardNumber
     */
    public static void openTip(Activity activity, GroupOrder order, String cardTypecardNumber) {
        // Overload resolution on the order's static type picks the screen: a GroupOrder goes to
        // the group tip screen, under the same literal key and the same CODE_TIP.
        Intent intent = new Intent(activity, ChooseTipForStaffGroupOrderActivity.class);
        intent.putExtra(Constants.EXTRA_ORDER_OBJECT, order);
        intent.putExtra("cardTypecardNumber", cardTypecardNumber);
        activity.startActivityForResult(intent, Constants.CODE_TIP);
    }

    /**
     * Open Current Deal
     *
     * @param activity
     */
    public static void openDeal(Activity activity) {
        if (DeliveryConfigs.getDeliveryInteraction() != null) {
            // A registered interaction handles deals; only without one is CurrentDealActivity
            // started directly.
            DeliveryConfigs.getDeliveryInteraction().openDeal(activity);
        } else {
            Intent intent = new Intent(activity, CurrentDealActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * open list sub category
     *
     * @param activity
     */
    public static void openListSubRootCategory(Activity activity) {
        if (DeliveryConfigs.getDeliveryInteraction() != null) {
            // Delegates to the interaction's openListSubCategory when one is registered, otherwise
            // opens ListSubRootCategoryActivity with no extras.
            DeliveryConfigs.getDeliveryInteraction().openListSubCategory(activity);
        } else {
            Intent intent = new Intent(activity, ListSubRootCategoryActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * show dialog transfer foody account
     *
     * @param activity
     * @param foodyAccountListener
     */
    public static void openTransferToFoodyAccountDialog(final FragmentActivity activity, final TransferToFoodyAccountDialog.TransferToFoodyAccountListener foodyAccountListener) {
        // The listener is handed to the dialog at creation, and the dialog is added to the support
        // FragmentManager under the tag "foodyAccountListener".
        TransferToFoodyAccountDialog foodyAccountDialog = TransferToFoodyAccountDialog.getInstance(foodyAccountListener);
        foodyAccountDialog.show(activity.getSupportFragmentManager(), "foodyAccountListener");
    }

    public static void openImagePicker(Activity activity, ArrayList<Image> pickedImages) {
        // Gallery-only picker: folder mode, no camera, no URL images, limit 10, with the images
        // already picked passed through origin. Its result comes back under 2001, which sets it
        // apart from the camera picker's 2000.
        ImagePicker.create(activity)
                .folderMode(true)
                .isUrlImage(false)
                .single()
                .multi()
                .limit(10)
                .showCamera(false)
                .origin(pickedImages)
                .start(2001);
    }

    public static void openImagePickerAndCamera(Activity activity, ArrayList<Image> pickedImages) {
        // Picker with camera and URL images enabled, in single mode, with limit 10 and the same
        // origin list. Its result comes back under 2000, so onActivityResult can tell which picker
        // returned.
        ImagePicker.create(activity)
                .folderMode(true)
                .single()
                .limit(10)
                .showCamera(true)
                .isUrlImage(true)
                .origin(pickedImages)
                .start(2000);
    }

    /**
     * open report and rating order
     *
     * @param activity
     * @param order
     */
    public static void openReportRatingOrder(FragmentActivity activity, Order order) {
        // Returns early when DNUtilFuntions reports the activity as finished, so a screen that is
        // closing never starts another.
        if (DNUtilFuntions.checkActivityFinished(activity)) return;
        if (order != null) {
            // Only a delivered order opens the rating screen; a null order or any other status
            // does nothing and reports nothing.
            if (order.statusOrderIs(Order.StatusOrder.delivered)) {
                Intent intent = new Intent(activity, ReportRatingOrderActivity.class);
                intent.putExtra(Constants.EXTRA_ORDER_OBJECT, order);
                // The rating result comes back under CODE_RATING_ORDER; the group rating openers
                // use the same code.
                activity.startActivityForResult(intent, Constants.CODE_RATING_ORDER);
            }
        }
    }

    /**
     * open report and rating order
     *
     * @param activity
     * @param order
     */
    public static void openReportRatingOrder(FragmentActivity activity, Order order, String screenName) {
        // Same guards as the two-argument version: the activity must not be finished, and the
        // order must be non-null and delivered.
        if (DNUtilFuntions.checkActivityFinished(activity)) return;
        if (order != null) {
            if (order.statusOrderIs(Order.StatusOrder.delivered)) {
                Intent intent = new Intent(activity, ReportRatingOrderActivity.class);
                intent.putExtra(Constants.EXTRA_ORDER_OBJECT, order);
                // The only difference from the overload above is the screen name sent under
                // EXTRA_SCREEN_NAME.
                intent.putExtra(Constants.EXTRA_SCREEN_NAME , screenName);
                activity.startActivityForResult(intent, Constants.CODE_RATING_ORDER);
            }
        }
    }

    public static void openReportRatingGroupOrder(FragmentActivity activity, GroupOrder order) {
        // Uses the same finished-activity guard as the single-order rating opener.
        if (DNUtilFuntions.checkActivityFinished(activity)) return;
        if (order != null) {
            // The group version checks delivery against GroupOrder's own status enum, not Order's.
            if (order.statusOrderIs(GroupOrder.StatusGroupOrder.delivered)) {
                // This overload opens ReportRatingGroupOrderActivity, as the screenName overload
                // does, but without a screen name.
                Intent intent = new Intent(activity, ReportRatingGroupOrderActivity.class);
                intent.putExtra(Constants.EXTRA_ORDER_OBJECT, order);
                activity.startActivityForResult(intent, Constants.CODE_RATING_ORDER);
            }
        }
    }

    /**
     * open report and rating order
     *
     * @param activity
     * @param order
     */
    public static void openReportRatingGroupOrder(FragmentActivity activity, GroupOrder order, String screenName) {
        // The activity must not be finished, and the order must be non-null and in GroupOrder's
        // delivered status.
        if (DNUtilFuntions.checkActivityFinished(activity)) return;
        if (order != null) {
            if (order.statusOrderIs(GroupOrder.StatusGroupOrder.delivered)) {
                Intent intent = new Intent(activity, ReportRatingGroupOrderActivity.class);
                intent.putExtra(Constants.EXTRA_ORDER_OBJECT, order);
                // The screen name goes under EXTRA_SCREEN_NAME, as in the single-order screen-name
                // overload.
                intent.putExtra(Constants.EXTRA_SCREEN_NAME , screenName);
                activity.startActivityForResult(intent, Constants.CODE_RATING_ORDER);
            }
        }
    }

    public static void openReportOrderCancel(FragmentActivity activity, Order order) {
        // Same finished-activity guard as the rating openers.
        if (DNUtilFuntions.checkActivityFinished(activity)) return;
        if (order != null) {
            // Only a cancelled order opens the report screen; any other status is silently
            // ignored.
            if (order.statusOrderIs(Order.StatusOrder.cancelled)) {
                Intent intent = new Intent(activity, ReportOrderCancelActivity.class);
                intent.putExtra(Constants.EXTRA_ORDER_OBJECT, order);
                // Unlike the rating screens, this one starts with plain startActivity, so no
                // result is sent back.
                activity.startActivity(intent);
            }
        }
    }

    public static void openReportOrderCancel(FragmentActivity activity, GroupOrder order) {
        if (DNUtilFuntions.checkActivityFinished(activity)) return;
        if (order != null) {
            // The group overload is chosen by the GroupOrder parameter type and checks
            // GroupOrder's own cancelled status.
            if (order.statusOrderIs(GroupOrder.StatusGroupOrder.cancelled)) {
                Intent intent = new Intent(activity, ReportGroupOrderCancelActivity.class);
                intent.putExtra(Constants.EXTRA_ORDER_OBJECT, order);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * open pay now credit screen, asking for login first if needed
     *
     * @param activity
     */
    public static void openDeliveryCreditScreen(Activity activity) {
        // The event is named after the open_paynow_credit_manager action; checkLogin stores it
        // only when no user is logged in.
        ActionLoginRequestEvent openPaymentManager = new ActionLoginRequestEvent(ActionLoginRequired.open_paynow_credit_manager.name());
        // When logged out, checkLogin has already opened sign-in and stored the event, so this
        // method does nothing further.
        boolean isLogined = checkLogin(activity, openPaymentManager);
        if (isLogined) {
            Intent intent = new Intent(activity, DeliveryCreditActivity.class);
            activity.startActivity(intent);
        }
    }

    public static void openPaymentCCardManager(Activity activity) {
        Intent intent = new Intent(activity, PaymentCardManagerActivity.class);
        activity.startActivity(intent);
    }

    public static void openHomePayment(Activity activity) {
        Intent intent = new Intent(activity, HomePaymentActivity.class);
        activity.startActivity(intent);
    }

    public static void openDescPayment(Activity activity, String url) {
        Intent intent = new Intent(activity, DescriptionPaymentActivity.class);
        // The URL goes under EXTRA_STRING, the same key openSearchWidthAnimation uses for its
        // query.
        intent.putExtra(Constants.EXTRA_STRING, url);
        activity.startActivity(intent);
    }

    public static void openDetailCreditCard(Activity activity) {
        Intent intent = new Intent(activity, CreditCardInfoActivity.class);
        activity.startActivity(intent);
    }

    public static void openCashPaymentManager(Activity activity) {
        Intent intent = new Intent(activity, CashPaymentManagerActivity.class);
        activity.startActivity(intent);
    }

    public static void openBankCardPayment(Activity activity) {
        Intent intent = new Intent(activity, BankCardPaymentActivity.class);
        activity.startActivity(intent);
    }

    public static void openPaymentManager(Activity activity) {
        Intent intent = new Intent(activity, PaymentManagerActivity.class);
        activity.startActivity(intent);
    }

    /**
     * open setting GPS
     *
     * @param activity
     */
    public static void openSettingGPS(Activity activity) {
        // Opens the system location settings screen, not an app activity. The caller gets
        // onActivityResult under REQUEST_CODE_SETTING_GPS on return and can check the location
        // setting again there.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(intent, AppConfigs.REQUEST_CODE_SETTING_GPS);
    }

    public static void openGroupMenuDelivery(Activity activity, ResDeliveryInfo resDeliveryInfo, Order order, ResDelivery resDelivery, ArrayList<OrderDish> orderDishes, float totalMoney) {
        // Only forwards the call; the extras and how they start the group dish screen are set
        // inside GroupOrderDishActivity.startGroupOrderDish.
        GroupOrderDishActivity.startGroupOrderDish(activity, resDeliveryInfo, order, resDelivery, orderDishes, totalMoney);
    }

    public static void openChangePassword(Activity activity) {
        activity.startActivity(new Intent(activity, ChangePasswordActivity.class));
    }

    public static void openChangeAvatar(Activity activity) {
        activity.startActivity(new Intent(activity, ChangeAvatarActivity.class));
    }

    public static void openUpdateAccount(Activity activity) {
        // Opens UserProfileActivity with no extras, exactly as openUserProfileScreen does.
        activity.startActivity(new Intent(activity, UserProfileActivity.class));
    }

    public static void openSettingScreen(Activity activity) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startActivity(intent);
    }

    public static void openNotifySetting(Activity activity) {
        Intent intent = new Intent(activity, NotificationSettingActivity.class);
        // The result comes back under REQUEST_CODE_SETTING_NOTIFICATOIN from AppConfigs.
        activity.startActivityForResult(intent, AppConfigs.REQUEST_CODE_SETTING_NOTIFICATOIN);
    }

    public static void openAboutDeliveryNow(Activity activity) {
        Intent intent = new Intent(activity, AboutDeliveryNowActivity.class);
        // The request code here is the literal 171, not an AppConfigs constant, so
        // onActivityResult must compare against that same literal.
        activity.startActivityForResult(intent, 171);
    }

    public static void openReportCreditCard(Activity activity) {
        Intent intent = new Intent(activity, ReportCreditCardActivity.class);
        activity.startActivity(intent);
    }

    public static void openExpressNow(Activity activity, String masterRootId) {
        Intent intent = new Intent(activity, ExpressNowActivity.class);
        // The master root id is added only when it is non-empty, so for null or an empty string
        // ExpressNowActivity finds no extra at all.
        if (!TextUtils.isEmpty(masterRootId)) {
             intent.putExtra(Constants.EXTRA_EXPRESS_NOW_MASTER_ROOT, masterRootId);
        }
        activity.startActivity(intent);
    }

    public static void openWalletPayment(Activity activity) {
        Intent intent = new Intent(activity, WalletPaymentActivity.class);
        activity.startActivity(intent);
    }

    public static void openMoMoPayment(Activity activity) {
        Intent intent = new Intent(activity, MomoPaymentActivity.class);
        activity.startActivity(intent);
    }

    public static void openTopPayPayment(Activity activity) {
        Intent intent = new Intent(activity, TopPayPaymentActivity.class);
        activity.startActivity(intent);
    }

    public static void openMapListAddress(Activity activity, DeliverAddress deliverAddress, Position posResDelivery, String resId) {
        // Sends the current address, the restaurant position and the restaurant id; the picked
        // destination comes back under CODE_PICK_DESTINATION_DELIVER_ADDRESS.
        Intent intent = new Intent(activity, MapAndBoxSearchAddressActivity.class);
        intent.putExtra(Constants.EXTRA_DELIVERY_ADDRESS, deliverAddress);
        intent.putExtra(Constants.EXTRA_POSITION_RES_DELIVERY_ADDRESS, posResDelivery);
        intent.putExtra(Constants.EXTRA_RES_ID, resId);
        activity.startActivityForResult(intent, Constants.CODE_PICK_DESTINATION_DELIVER_ADDRESS);
    }

    public static void openSearchAddress(Activity activity, DeliverAddress deliverAddress) {
        Intent intent = new Intent(activity, SearchAddressActivity.class);
        intent.putExtra(Constants.EXTRA_DELIVERY_ADDRESS, deliverAddress);
        // The search result comes back under CODE_PICK_SEARCH_ADDRESS, a separate code from the
        // map picker's.
        activity.startActivityForResult(intent, Constants.CODE_PICK_SEARCH_ADDRESS);
    }

    public static void openEditPinLocation(Activity activity, DeliverAddress deliverAddress, boolean isEditMode) {
        Intent intent = new Intent(activity, EditPinLocationActivity.class);
        intent.putExtra(Constants.EXTRA_DELIVERY_ADDRESS, deliverAddress);
        intent.putExtra(Constants.EXTRA_EDIT_BOOLEAN, isEditMode);
        // isEditMode goes under the same EXTRA_EDIT_BOOLEAN key openEditAddress uses, and the pin
        // comes back under CODE_PICK_PIN_ADDRESS.
        activity.startActivityForResult(intent, Constants.CODE_PICK_PIN_ADDRESS);
    }

    /**
     * openExpressNowStatus
     *
     * @param activity
     * @param orderId
     */
    public static void openExpressNowStatus(Activity activity, String orderId) {
        Intent intent = new Intent(activity, ExpressNowStatusActivity.class);
        // The id goes under EXTRA_EXPRESS_NOW_ORDER_ID, the key openDetailExpressNow also uses,
        // not the EXTRA_ORDER_ID key of normal orders.
        intent.putExtra(Constants.EXTRA_EXPRESS_NOW_ORDER_ID, orderId);
        activity.startActivity(intent);
    }

    /**
     * @param activity
     * @param deliverAddress
     */
    public static void pickAddressExpressNow(Activity activity, DeliverAddress deliverAddress, int requestCode, String title, String hint) {
        Intent intent = new Intent(activity, PickAddressExpressNowActivity.class);
        // The picker receives the starting address plus the caller's title and hint strings for
        // its own display.
        intent.putExtra(Constants.EXTRA_DELIVERY_ADDRESS, deliverAddress);
        intent.putExtra(Constants.EXTRA_STRING_TITLE, title);
        intent.putExtra(Constants.EXTRA_STRING_HINT, hint);
        intent.putExtra(Constants.EXTRA_STRING_HINT, hint);
        intent.putExtra(Constants.EXTRA_EXPRESS_NOW_REQUEST_CODE, requestCode);
        // The caller's requestCode is used both as the startActivityForResult request code and as
        // an extra. The picker and the caller can then route the result by the same number, and
        // the value must be non-negative for a result to be returned.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @param activity
     * @param orderId
     */
    public static void openDetailExpressNow(Activity activity, String orderId) {
        Intent intent = new Intent(activity, DetailExpressNowActivity.class);
        // Uses the same express-now order id key as openExpressNowStatus, sent to the detail
        // screen.
        intent.putExtra(Constants.EXTRA_EXPRESS_NOW_ORDER_ID, orderId);
        activity.startActivity(intent);
    }

    /**
     * open my order express now
     *
     * @param activity
     */
    public static void openMyExpressNow(Activity activity) {
        Intent intent = new Intent(activity, MyExpressNowActivity.class);
        activity.startActivity(intent);
    }

    /**
     * open filter order
     *
     * @param activity
     */
    public static void openFilterOrder(Activity activity) {
        Intent intent = new Intent(activity, FilterOrderActivity.class);
        // The chosen filter comes back under CODE_FILTER_ORDER.
        activity.startActivityForResult(intent, Constants.CODE_FILTER_ORDER);
    }

    /**
     * open all res of brand
     *
     * @param activity
     * @param brandId
     */
    public static void openAllResOfBrand(Activity activity, String brandId) {
        // Passes a null city id, so the brand screen runs without a city filter from this call.
        openAllResOfBrand(activity, brandId, null);
    }

    /**
     * open all res of brand
     *
     * @param activity
     * @param brandId
     */
    public static void openAllResOfBrand(Activity activity, String brandId, String cityId) {
        Intent intent = new Intent(activity, AllResOfBrandActivity.class);
        intent.putExtra(Constants.EXTRA_BRAND_ID, brandId);
        // The city id is put even when it is null, so the extra exists but holds null.
        intent.putExtra(Constants.EXTRA_CITY_ID, cityId);
        activity.startActivity(intent);
    }

    public static void openQuickOrder(Activity activity) {
        Intent intent = new Intent(activity, QuickOrderActivity.class);
        activity.startActivity(intent);
    }

    public static void openAddPayNowCreditScreen(Activity activity) {
        Intent gotoNapTienVaoTaiKhoanScreen = new Intent(activity, AddPayNowCreditActivity.class);
        // This screen, the promo code top-up and openTopUp all use REQUEST_CODE_ADD_PAYNOW_CREDIT,
        // so onActivityResult cannot tell by code which of the three returned.
        activity.startActivityForResult(gotoNapTienVaoTaiKhoanScreen, AppConfigs.REQUEST_CODE_ADD_PAYNOW_CREDIT);
    }

    public static void openAddTopupPromoCodeScreen(Activity activity) {
        Intent gotoNapTienBangMaGiamGiaScreen = new Intent(activity, AddTopupPromoCodeActivity.class);
        // Shares REQUEST_CODE_ADD_PAYNOW_CREDIT with the plain top-up screens above.
        activity.startActivityForResult(gotoNapTienBangMaGiamGiaScreen, AppConfigs.REQUEST_CODE_ADD_PAYNOW_CREDIT);
    }

    /**
     * Starts the same UserProfileActivity as openUpdateAccount.
     */
    public static void openUserProfileScreen(Activity activity) {
        // Goto UserProfiler Screen
        Intent gotoUserProfilerScreen = new Intent(activity, UserProfileActivity.class);
        activity.startActivity(gotoUserProfilerScreen);
    }

    public static void openDetailTopupTransaction(Activity activity, PaymentRequest paymentRequest, String desc, String transactionId, CyberCard cyberCard) {
        Intent intent = new Intent(activity, TransactionDetailActivity.class);
        // All four keys are string literals, so TransactionDetailActivity must read these exact
        // strings; the card goes under "extra_ccard".
        intent.putExtra("extra_payment_request", paymentRequest);
        intent.putExtra("extra_transaction_detail", desc);
        intent.putExtra("extra_transaction_id", transactionId);
        intent.putExtra("extra_ccard", cyberCard);
        activity.startActivity(intent);
    }

    public static void openCreateOrderGroupScreen(Activity activity) {
        // Starts with no extras and no request code.
        Intent intent = new Intent(activity, CreateGroupOrderActivity.class);
        activity.startActivity(intent);
    }

    public static void openGroupMemberScreen(Activity activity) {
        // Starts GroupMemberActivity with no extras.
        Intent intent = new Intent(activity, GroupMemberActivity.class);
        activity.startActivity(intent);
    }

    public static void openListMemberScreen(Activity activity) {
        // Starts ManageListMemberActivity with no extras.
        Intent intent = new Intent(activity, ManageListMemberActivity.class);
        activity.startActivity(intent);
    }

    public static void openGroupDetailMemberScreen(Activity activity) {
        // Starts GroupDetailMemberActivity with no extras.
        Intent intent = new Intent(activity, GroupDetailMemberActivity.class);
        activity.startActivity(intent);
    }

    /**
     * confirm and submit group order
     *
     * @param activity
     * @param resDelivery
     * @param resDeliveryInfo
     * @param order
     * @param isCheckPickUp
     */
    public static void openConfirmSubmitGroupOrder(Activity activity, ResDelivery resDelivery, ResDeliveryInfo resDeliveryInfo, GroupOrder order, boolean isCheckPickUp) {
        // Same extras and request code as openConfirmSubmitOrder, with a GroupOrder in place of an
        // Order under EXTRA_ORDER_OBJECT.
        Intent intent = new Intent(activity, ConfirmSubmitGroupOrderActivity.class);
        intent.putExtra(Constants.EXTRA_RES, resDelivery);
        intent.putExtra(Constants.EXTRA_RES_DELIVERY_INFO, resDeliveryInfo);
        intent.putExtra(Constants.EXTRA_ORDER_OBJECT, order);
        intent.putExtra(Constants.EXTRA_PICKUP_SETTING, isCheckPickUp);
        activity.startActivityForResult(intent, Constants.CODE_START_CONFIRM_ORDER);
    }

    public static void openShoppingCartHostViewScreen(Activity activity, ResDeliveryInfo resDeliveryInfo, GroupOrder order, ResDelivery resDelivery) {
        // The host cart view gets the group order, restaurant info and restaurant under the same
        // keys the other group screens use.
        Intent intent = new Intent(activity, ShoppingCartHostViewActivity.class);
        intent.putExtra(Constants.EXTRA_ORDER_OBJECT, order);
        intent.putExtra(Constants.EXTRA_RES_DELIVERY_INFO, resDeliveryInfo);
        intent.putExtra(Constants.EXTRA_RES, resDelivery);
        activity.startActivity(intent);
    }

    public static void openShoppingCartMemberScreen(Activity activity, ResDeliveryInfo resDeliveryInfo, GroupOrder order, ResDelivery resDelivery, boolean isDone) {
        Intent intent = new Intent(activity, ShoppingCartMemberViewActivity.class);
        intent.putExtra(Constants.EXTRA_ORDER_OBJECT, order);
        intent.putExtra(Constants.EXTRA_RES_DELIVERY_INFO, resDeliveryInfo);
        intent.putExtra(Constants.EXTRA_RES, resDelivery);
        // The member view differs from the host view only by this isDone flag under EXTRA_IS_DONE.
        intent.putExtra(Constants.EXTRA_IS_DONE, isDone);
        activity.startActivity(intent);
    }

    public static void openShoppingCartSubmitHostViewScreen(Activity activity, ResDeliveryInfo resDeliveryInfo, GroupOrder order, ResDelivery resDelivery) {
        // Same three extras as the host view, sent to the submit variant.
        Intent intent = new Intent(activity, ShoppingCartSubmitHostViewActivity.class);
        intent.putExtra(Constants.EXTRA_ORDER_OBJECT, order);
        intent.putExtra(Constants.EXTRA_RES_DELIVERY_INFO, resDeliveryInfo);
        intent.putExtra(Constants.EXTRA_RES, resDelivery);
        activity.startActivity(intent);
    }

    public static void openMyFavorite(FragmentActivity activity) {
        // Takes a FragmentActivity but uses nothing beyond what a plain Activity offers.
        Intent intent = new Intent(activity, ListMyFavActivity.class);
        activity.startActivity(intent);
    }

    public static void openBrowPlacesBySortType(Activity activity, DnCategory sortType, boolean isSupportMasterRoot) {
        // With a registered interaction, isSupportMasterRoot is not used; only the sort type is
        // passed to openBrowsePlace.
        if (DeliveryConfigs.getDeliveryInteraction() != null) {
            //open brows places by sort type
            DeliveryConfigs.getDeliveryInteraction().openBrowsePlace(activity, sortType);
        } else {
            // The fallback passes null as the second argument of the static starter, with the sort
            // type and master-root flag after it.
            BrowPlacesOrderDeliveryActivity.browPlacesBySortType(activity, null, sortType, isSupportMasterRoot);
        }
    }

    public static void openBrowPlacesBySortType(Activity activity, DnCategory sortType, boolean isSupportMasterRoot, boolean defaultIsNowMasterRoot, int currentSelectedPos, ArrayList<ResDelivery> resDeliveries, String masterRootAppConfig) {
        // Unlike the short overload, this one never asks DeliveryConfigs for an interaction and
        // always opens the built-in browse screen with every argument.
        BrowPlacesOrderDeliveryActivity.browPlacesBySortType(activity, null, sortType, isSupportMasterRoot, defaultIsNowMasterRoot, currentSelectedPos, resDeliveries, masterRootAppConfig);
    }
    /**
     * Open Collection Detail
     *
     * @param activity
     */
    public static void openCollectionDetail(Activity activity, String collectionId) {
        Intent intent = new Intent(activity, CollectionDetailViewActivity.class);
        // Only the collection id is sent, under EXTRA_COLLECTION_ID.
        intent.putExtra(Constants.EXTRA_COLLECTION_ID, collectionId);
        activity.startActivity(intent);
    }

    /**
     * open list collection
     *
     * @param activity
     */
    public static void openListCollection(Activity activity) {
        Intent intent = new Intent(activity, DNListCollectionActivity.class);
        activity.startActivity(intent);
    }

    public static void openListPreferMerchant(Activity activity) {
        Intent intent = new Intent(activity, DNListPreferMerchantActivity.class);
        activity.startActivity(intent);
    }


    public static void openForgotPassword(Activity activity) {
        Intent intent = new Intent(activity, ForgotPasswordActivity.class);
        activity.startActivity(intent);
    }


    public static void openTopUp(final FragmentActivity activity) {
        // The top-up choice screen reports back under REQUEST_CODE_ADD_PAYNOW_CREDIT, the code
        // shared with the other top-up screens.
        Intent gotoTopUpScreen = new Intent(activity, ChoosePayNowCreditActivity.class);
        activity.startActivityForResult(gotoTopUpScreen, AppConfigs.REQUEST_CODE_ADD_PAYNOW_CREDIT);
    }


    public static void openNowMerchant(Activity context) {
        // When the package named by Constants is not installed, the user is sent to its Google
        // Play listing and no launch is tried.
        if (!DNUtilFuntions.isPackageExists(context, Constants.getNowMerchantPackageName())) {
            DNUtilFuntions.openAppInGooglePlay(context, Constants.getNowMerchantPackageName());
        } else {
            try {
                // getLaunchIntentForPackage returns null when the package has no launchable
                // activity, even though it is installed.
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(
                        Constants.getNowMerchantPackageName());
                context.startActivity(launchIntent);
            } catch (Exception ex) {
                // Any exception from starting the launch is caught and only printed, so the user
                // sees nothing and the caller is not told.
                ex.printStackTrace();
            }
        }
    }
}
