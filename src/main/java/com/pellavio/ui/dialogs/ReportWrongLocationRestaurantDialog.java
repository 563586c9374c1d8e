/*
 * Builds and shows a list dialog of restaurant report options, then acts on the tapped entry. The
 * entries depend on the logged-in user's permissions and on how the dialog was opened. A tapped
 * entry goes to a network task, another screen, a text-input dialog or the wrong-location
 * listener. Callers construct it with an Activity and a Restaurant, optionally set the listener
 * and the two show-from settings, and then call show(); the show-from kind is read once when
 * show() builds the rows, so it must be set before that call. ReportProblem, CloseMicroSite and
 * UnpublicMicroSite each show a progress dialog, call one CloudService method with the restaurant
 * id, then dismiss it and post a thanks toast, and a successful unpublish also rewrites the local
 * recent-restaurants XML file without that restaurant.
 */
package com.pellavio.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.BaseBackgroundAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.PermissionRole;
import com.pellavio.common.model.Restaurant;
import com.pellavio.configs.AppConfigs;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.activities.UpdateMicrositeActivity;
import com.pellavio.ui.adapters.SimpleAdapter;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.TrackingConstants;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

@Deprecated
public class ReportWrongLocationRestaurantDialog {

    /**
     * Optional callback; only the wrong-map-location entry uses it, and only when it is non-null.
     */
    private ReportWrongLocationListener listener;
    /**
     * Used for resources, toasts, dialogs and startActivityForResult, so it must still be a live
     * Activity when the background tasks finish.
     */
    private Activity mContext;
    private Restaurant restaurant;
    /**
     * Only normal lets show() add the update, wrong-location and sticker entries; from_swipe_menu
     * hides all three.
     */
    private ShowDialogFrom mShowDialogFrom = ShowDialogFrom.normal;
    /**
     * When true, show() leaves out the update and sticker entries and onItemClick sends no
     * analytics events; it is read at click time as well as when rows are built.
     */
    private boolean isShowFromMenuHome = false;

    /**
     * The two ways the dialog can be opened, set through setShowDialogFrom; the default is normal.
     */
    public enum ShowDialogFrom {
        normal,
        from_swipe_menu
    }

    /**
     * Implemented by the host screen to handle a wrong-map-location report itself instead of
     * sending a task from this class.
     */
    public static interface ReportWrongLocationListener {
        /**
         * Latitude and longitude arrive as text, converted from the restaurant's values by string
         * concatenation.
         */
        public void onReportWrongLocation(String name, String address, String latitude, String longitude);
    }

    /**
     * Stores both references only; nothing is built or shown until show() is called.
     */
    public ReportWrongLocationRestaurantDialog(Activity root, Restaurant restaurant) {
        this.mContext = root;
        this.restaurant = restaurant;
    }

    /**
     * Resolves the string resource and shows it as a long toast; the tasks below call it from a
     * Handler post after their progress dialog is dismissed.
     */
    public void showToast(int stringId) {
        Toast.makeText(mContext, mContext.getResources().getString(stringId), Toast.LENGTH_LONG)
                .show();
    }

    // remove restaurant cu da xem
    private void removeRecentView(String resId) {
        // Parses the recent-restaurants XML file and removes direct children of the root whose id
        // attribute matches resId. It then trims the first child node when more than 20 remain and
        // writes the document back to the same path. Nothing is done when the file is absent, and
        // any parse, attribute or write exception is caught and only printed.
        File fXmlFile = new File(AppConfigs.PATH_RECENT_RESTAURANT_FILE);
        DocumentBuilderFactory docFactory;
        DocumentBuilder docBuilder;
        try {
            docFactory = DocumentBuilderFactory.newInstance();
            docBuilder = docFactory.newDocumentBuilder();
            // never resolve external entities
            docBuilder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });

            if (fXmlFile.exists()) {
                Document doc = docBuilder.parse(fXmlFile);
                // normalize merges adjacent text nodes, so the child list walked below is in its
                // merged form.
                doc.getDocumentElement().normalize();
                Element mResponse = doc.getDocumentElement();
                NodeList nodeList = mResponse.getChildNodes();
                if (nodeList != null) {
                    // iterate over child nodes
                    for (int i = 0; i < nodeList.getLength(); i++) {
                        // Only element children carry attributes; whitespace text nodes between
                        // elements fail this check and are skipped.
                        if (nodeList.item(i).hasAttributes()) {
                            if (resId.equals(nodeList.item(i).getAttributes()
                                    .getNamedItem("id").getTextContent())) {
                                mResponse.removeChild(nodeList.item(i));//xoa nhwng cai trung id
                            }

                        }
                    }
                    // Checked once after the loop, so at most one node, the first child, is
                    // removed per call; for example 22 children left after matching become 21.
                    if (nodeList.getLength() > 20) { // chi su dung 20 ban ghi gan
                        // nhat
                        mResponse.removeChild(nodeList.item(0));
                    }
                }

                // write the content into xml file
                TransformerFactory transformerFactory = TransformerFactory
                        .newInstance();
                // A default Transformer copies the DOM unchanged to the stream, replacing the
                // whole file content.
                Transformer transformer = transformerFactory.newTransformer();
                DOMSource source = new DOMSource(doc);
                StreamResult result = new StreamResult(new File(
                        AppConfigs.PATH_RECENT_RESTAURANT_FILE));
                transformer.transform(source, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Hiện dialog khi người dùng bấm báo cáo
    public void show() {
        // Captured when the rows are built; it gates the update, wrong-location and sticker
        // entries below.
        boolean isShowFromNormal = mShowDialogFrom == ShowDialogFrom.normal ? true
                : false;
        // This list backs the adapter and is also indexed by onItemClick, so a clicked position
        // maps directly to the row map at that index.
        List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        final SimpleAdapter adapter = new SimpleAdapter(mContext, data,
                R.layout.simple_list_stick_item, new String[]{"Name"},
                new int[]{R.id.textListName});
        YesNoListDialog dialog = new YesNoListDialog(mContext) {

            @Override
            public void onItemClick(int position) {
                // Each entry is identified by comparing its displayed Name to the string resources
                // case-insensitively, so this branch does not depend on row positions.
                HashMap<String, Object> item = data.get(position);
                if (item != null) {
                    String nameItem = item.get("Name").toString();
                    if (nameItem
                            .equalsIgnoreCase(mContext
                                    .getResources()
                                    .getString(
                                            R.string.MICROSCREENACTIVITY_CLOSED))) {
                        LoginUser mLoginUser = UserManager.getInstance()
                                .getLoginUser();
                        // A user with close permission closes the restaurant directly; anyone
                        // else, including a logged-out user, only sends a status 4 report.
                        if (mLoginUser != null
                                && mLoginUser.isHasCloseMicrositePermission()) {
                            new CloseMicroSite(mContext)
                                    .execute();
                        } else {
                            new ReportProblem(mContext, "4", null, null, null)
                                    .execute();// status=4 vi trang thai dong cua
                        }
                        // send event Send report
                        if (!isShowFromMenuHome) {
                            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getMicrositeScreenName(), "SendReport", "Closed", false);
                        }
                    } else if (nameItem
                            .equalsIgnoreCase(mContext
                                    .getResources()
                                    .getString(
                                            R.string.MICROSCREENACTIVITY_UNPUBLIC))) {
                        LoginUser mLoginUser = UserManager.getInstance()
                                .getLoginUser();
                        // Unpublishing uses the same close permission check; without it the entry
                        // falls back to a status 4 report.
                        if (mLoginUser != null
                                && mLoginUser.isHasCloseMicrositePermission()) {
                            new UnpublicMicroSite(mContext)
                                    .execute();
                        } else {
                            new ReportProblem(mContext, "4", null, null, null)
                                    .execute();// status=4 vi trang thai dong cua
                        }
                        // send event Send report
                        if (!isShowFromMenuHome) {
                            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getMicrositeScreenName(), "SendReport", "Other", false);
                        }
                    } else if (nameItem
                            .equalsIgnoreCase(mContext
                                    .getResources()
                                    .getString(
                                            R.string.MICROSCREENACTIVITY_UPDATE))) {
                        // Hands the restaurant's current fields to UpdateMicrositeActivity under
                        // these extra keys; phones is omitted when the list is null.
                        Intent intent = new Intent(mContext,
                                UpdateMicrositeActivity.class);
                        intent.putExtra("resId", restaurant.getId());
                        intent.putExtra("resname", restaurant.getName());
                        intent.putExtra("resaddress", restaurant.getAddress());
                        intent.putExtra("minprice", restaurant.getMinPrice());
                        intent.putExtra("maxprice", restaurant.getMaxPrice());
                        intent.putExtra("categories",
                                restaurant.getCategories());
                        if (restaurant.getPhones() != null) {
                            intent.putStringArrayListExtra("phones",
                                    restaurant.getPhones());
                        }
                        intent.putExtra("openinghours",
                                restaurant.getOpenHours());
                        // Started for a result, so the outcome arrives in the host Activity's
                        // onActivityResult with request code 209.
                        mContext.startActivityForResult(intent,
                                209);
                        // send event Send report
                        if (!isShowFromMenuHome) {
                            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getMicrositeScreenName(), "SendReport", "Other", false);
                        }
                    } else if (nameItem
                            .equalsIgnoreCase(mContext
                                    .getResources()
                                    .getString(
                                            R.string.MICROSCREENACTIVITY_REPORT_RES_STOPPING))) {
                        new ReportProblem(mContext, "3", null, null, null)
                                .execute();// status=3 bị tạm tu trang thai dong
                        // cua
                        // send event Send report
                        if (!isShowFromMenuHome) {
                            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getMicrositeScreenName(), "SendReport", "Temporary closed", false);
                        }
                    } else if (nameItem
                            .equalsIgnoreCase(mContext
                                    .getResources()
                                    .getString(
                                            R.string.MICROSCREENACTIVITY_ERRORMAPLOCATION))) {
                        // Trigger Listener
                        if(listener != null)
                        listener.onReportWrongLocation(restaurant.getName(), restaurant.getAddress(),
                                "" + restaurant.getLatitude(), "" + restaurant.getLongitude());

                        // send event Send report
                        if (!isShowFromMenuHome) {
                            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getMicrositeScreenName(), "SendReport", "Wrong map location", false);
                        }
                    } else if (nameItem.equalsIgnoreCase(mContext.getResources().getString(R.string.STICKER_MANAGEMENT))) {
                        // This entry is only listed for a logged-in user with sticker permission;
                        // in addition, the user's Partner role must grant stickers, otherwise a
                        // notice is shown.
                        if(!checkUserPermissionUploadSticker()){
                            String message_nopermission = FUtils.getString(R.string.MESSAGE_UPLOADSTICKER_NOPERMISSION);
                            dismiss();
                            showDialogBlockSticker(message_nopermission);
                        }else{
                            if(restaurant.getStickerBlock() != null) {
                                dismiss();
                                // With a sticker block, everything approved ends in a notice;
                                // otherwise the sticker screen opens with an approval label.
                                if (restaurant.getStickerBlock().isApprovedAll()) { // neu da dc dongia
                                    String message_approvedall = FUtils.getString(R.string.MESSAGE_UPLOADSTICKER_APPROVED_ALL);
                                    showDialogBlockSticker(message_approvedall);
                                } else {
                                    // Stays empty when neither approval flag is set; when both are
                                    // set the second check runs last, so its label wins.
                                    String approvedSticker = "";
                                    if (restaurant.getStickerBlock().isApprovedFoody()) { // da dc ahcn van lan dau
                                        approvedSticker = "Foody";
                                    }
                                    if (restaurant.getStickerBlock().isApprovedDelivery()) { // da dc dongia dan lan doi
                                        approvedSticker = "DeliveryNow";
                                    }
                                    navigateToPostStickerScreen(approvedSticker);
                                }
                            }else{
                                // With no sticker block at all the sticker screen opens with no
                                // approved label.
                                navigateToPostStickerScreen("");
                            }
                        }
                        // send event Send report
                        if (!isShowFromMenuHome) {
                            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getMicrositeScreenName(), "SendReport", "Other", false);
                        }
                    } else {
                        // goi dialog
                        InputTextDialog inputDialog = new InputTextDialog(
                                mContext) {

                            @SuppressLint("NewApi")
                            @Override
                            public void onClick_Ok(String text) {
                                // Null, empty or whitespace-only input shows an error and keeps
                                // the input dialog open; non-blank text closes it and is sent as a
                                // report with no status.
                                if (text == null || "".equals(text.trim())) {
                                    UtilFuntions
                                            .dialogErrorNoInput(
                                                    mContext,
                                                    R.string.TITLE_ERROR,
                                                    R.string.MESSAGE_ERROR_NO_INPUT_CONTENT_REPORT_WRONG);
                                } else {
                                    dismiss();
                                    new ReportProblem(mContext, null, null, null,
                                            text).execute();
                                }
                            }
                        };
                        inputDialog.setTitle(R.string.TEXT_FEEDBACK);
                        inputDialog.show();
                        // send event Send report
                        if (!isShowFromMenuHome) {
                            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getMicrositeScreenName(), "SendReport", "Other", false);
                        }
                    }
                    // Dismisses the list dialog after every non-null entry; the sticker branch may
                    // already have dismissed it before showing a notice.
                    dismiss();
                }
            }
        };
        // Rows are added in a fixed order in which closed and unpublish are always first, so index
        // 1 is always the unpublish entry; the removal below relies on that.
        List<Integer> itemResIds = new ArrayList<>();
        itemResIds.add(R.string.MICROSCREENACTIVITY_CLOSED);
        itemResIds.add(R.string.MICROSCREENACTIVITY_UNPUBLIC);

        //add item Update Info/Cap nhat thog in
        if (UserManager.getInstance().getLoginUser() != null &&
                UserManager.getInstance().getLoginUser().isHasUpdateMicrositePermission()
                && isShowFromNormal) {
            // Update needs a logged-in user with update permission, the normal open kind, and not
            // being opened from the home menu.
            if (!isShowFromMenuHome) {
                itemResIds.add(R.string.MICROSCREENACTIVITY_UPDATE);
            }
        }
        itemResIds.add(R.string.MICROSCREENACTIVITY_REPORT_RES_STOPPING);
        // add item Map Location
        if (UserManager.getInstance().getLoginUser() != null
                && !restaurant.isMapVerified() && isShowFromNormal) {
            itemResIds.add(R.string.MICROSCREENACTIVITY_ERRORMAPLOCATION);
        }

        // add thong tin khac
        itemResIds.add(R.string.MICROSCREENACTIVITY_OTHERINFO);

        // add my sticker uplaod
        LoginUser mLoginUser = UserManager.getInstance().getLoginUser();
        // Sticker management needs sticker permission, the normal open kind and not being opened
        // from the home menu.
        if (mLoginUser != null && mLoginUser.isHasStickerPermission()
                && isShowFromNormal && !isShowFromMenuHome) {
            itemResIds.add(R.string.STICKER_MANAGEMENT);
        }

        // Each row is a map with a single Name key, matching the adapter's from array that binds
        // it to textListName.
        for (int resId : itemResIds) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("Name", mContext.getString(resId));
            data.add(item);
        }
        // For example, a logged-in user without close permission, opened normally with unverified
        // map, gets closed, stopping, wrong location and other info, plus update or sticker if
        // allowed; the unpublish row at index 1 is dropped.
        if (mLoginUser == null
                || !mLoginUser.isHasCloseMicrositePermission()) {
            data.remove(1);// xoa no neu user k co quyen hoac chua login
        }

        dialog.setTitle(R.string.MICRO_REPORT_WRONG_INFO);
        dialog.setCancelCustomLabel(com.pellavio.login.R.string.L_ACTION_CANCEL);
        dialog.setAdapter(adapter);
        // The adapter is attached just before showing, after every row has been added to data.
        dialog.showWithButtonCancel();
    }


    /**
     * Must be set before the wrong-location entry is tapped; it is read at click time.
     */
    public void setOnReportWrongLocationListener(ReportWrongLocationListener listener) {
        this.listener = listener;
    }

    public void setShowDialogFrom(ShowDialogFrom showFrom){
        mShowDialogFrom = showFrom;
    }

    public void setShowFromMenuHome(boolean show){
        isShowFromMenuHome = show;
    }
    //reportproblem
    public class ReportProblem extends BaseAsyncTask<Void, Void, CloudResponse> {

        /**
         * Callers here always pass null lat and lng; status is 3 or 4 for the closing reports, and
         * null for free text, where text carries the message.
         */
        ReportProblem(Activity activity, String status, String lat, String lng,
                      String text) {
            super(activity);
            this.status = status;
            this.lat = lat;
            this.lng = lng;
            this.text = text;
        }

        /*
         * Error MapLocation
		 */
        private String status;
        private String lat;
        private String lng;

		/*
         * Inputed data type
		 */
        private String text;

        private android.app.ProgressDialog dialog;

        @Override
        protected CloudResponse doInBackgroundOverride(Void... params) {
            // Runs in the background; restaurant is the outer dialog's field, read when the task
            // executes.
            return CloudService.reportRestaurantInfo(
                    restaurant.getId(), status, lat, lng, text);
        }

        @Override
        protected void onPostExecuteOverride(CloudResponse result) {
            // Dismisses the progress dialog from onPreExecuteOverride first; the thanks toast
            // follows whatever the response holds, including null.
            dialog.dismiss();
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    showToast(R.string.TEXT_THANKS_FOR_FEEDBACK);
                }
            });

        }

        @Override
        protected void onPreExecuteOverride() {
            // Shown before the request starts and kept in the field so onPostExecuteOverride can
            // dismiss it.
            dialog = android.app.ProgressDialog.show(mContext, null, mContext.getString(com.pellavio.login.R.string.TEXT_LOADING));
        }

    }

    /**
     * Same progress-then-toast flow as ReportProblem, calling the close request for the restaurant
     * id; the response is not inspected.
     */
    private class CloseMicroSite extends
            BaseAsyncTask<Void, Void, CloudResponse> {
        private android.app.ProgressDialog dialog;

        public CloseMicroSite(Activity activity) {
            super(activity);
        }

        @Override
        protected void onPreExecuteOverride() {
            dialog = android.app.ProgressDialog.show(mContext, null, mContext
                    .getString(com.pellavio.login.R.string.TEXT_LOADING));
        }

        @Override
        protected CloudResponse doInBackgroundOverride(Void... params) {
            return CloudService.closeMicroSiteResponse(restaurant
                    .getId());
        }

        @Override
        protected void onPostExecuteOverride(CloudResponse cloudResponse) {
            dialog.dismiss();
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    showToast(R.string.TEXT_THANKS_FOR_FEEDBACK);
                }
            });
        }

    }

    /**
     * Like CloseMicroSite but calls the unpublish request, and on success also removes the
     * restaurant from the local recent list.
     */
    private class UnpublicMicroSite extends
            BaseAsyncTask<Void, Void, CloudResponse> {
        private android.app.ProgressDialog dialog;

        public UnpublicMicroSite(Activity activity) {
            super(activity);
        }

        @Override
        protected void onPreExecuteOverride() {
            dialog = android.app.ProgressDialog.show(mContext, null, mContext
                    .getString(com.pellavio.login.R.string.TEXT_LOADING));
        }

        @Override
        protected CloudResponse doInBackgroundOverride(Void... params) {
            return CloudService.unpublicMicroSiteResponse(restaurant
                    .getId());
        }

        @Override
        protected void onPostExecuteOverride(CloudResponse cloudResponse) {
            dialog.dismiss();
            // Only an HTTP 200 response triggers the local cleanup, which runs in a separate
            // background task so the XML parse and write happen off this thread.
            if (cloudResponse != null && cloudResponse.getHttpCode() == 200) {
                new BaseBackgroundAsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackgroundOverride(Void... params) {
                        removeRecentView(restaurant.getId());
                        return null;
                    }
                }.execute();
            }
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    showToast(R.string.TEXT_THANKS_FOR_FEEDBACK);
                }
            });
        }

    }

    /**
     * True only when the logged-in user has a Partner role that grants stickers; it reads the
     * login user directly, so it expects a user to be logged in.
     */
    private boolean checkUserPermissionUploadSticker() {
        PermissionRole permissionRole = UserManager.getInstance().getLoginUser().getPermissionRole("Partner");
        return permissionRole != null && permissionRole.isHasSticker();
    }
    private void showDialogBlockSticker(String message){
        // A plain notice with a single OK button that only dismisses it.
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(mContext).create();
        alertDialog.setTitle( com.pellavio.base.R.string.TEXT_NOTICE);
        alertDialog.setMessage(message);

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }
    private void navigateToPostStickerScreen(String approvedSticker){
        // Joins the address with the district and city names when present, comma separated; for
        // example, an address with a city but no district becomes the address, a comma and space,
        // then the city name.
        StringBuilder fullAddress = new StringBuilder();
        fullAddress.append(restaurant.getAddress());
        if (restaurant.getDistrict() != null) {
            fullAddress.append(", " + restaurant.getDistrict().getName());
        }
        if (restaurant.getCity() != null) {
            fullAddress.append(", " + restaurant.getCity().getName());
        }
        // The delivery flag passed on is true whenever the restaurant has any delivery object.
        FoodyAction.openStickerScreen(mContext, restaurant.getId(), restaurant.getName(), fullAddress.toString(), restaurant.getDelivery() != null, approvedSticker);
    }
}
