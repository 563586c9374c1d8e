/*
 * Lists the uploads that UploadRequestUtils reports as failed and lets the user retry all of them,
 * retry one, or remove one, each through a bound upload service. The activity binds to the service
 * in onStart and registers uploadReceiver once connected. Each receiver callback posts its work
 * with runOnUiThread, where it updates the uploadFiles map and redraws cells through
 * PhotoFailAdapter.notifyItemChanged(UploadFile). listRequests holds the request ids retried in
 * this session. onFinished removes ids as requests end, and when none are left the retry-all
 * button is re-enabled if anything erred and hidden otherwise. setUpData uses the views found in
 * setUpUI, so it must run after it.
 */
package com.pellavio.ui.functions.userprofile.uploadfail;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.events.UploadFailedScreenEvent;
import com.pellavio.id.activity.R;
import com.pellavio.services.FoodyServiceManager;
import com.pellavio.services.IFoodyService;
import com.pellavio.services.upload.UploadFile;
import com.pellavio.services.upload.UploadRequestUtils;
import com.pellavio.services.upload.UploadServiceReceiver;

import java.util.ArrayList;
import java.util.Map;

public class UploadFailScreen extends BaseCompatActivity implements IPhotoUploadRetry, View.OnClickListener {
    private static final String TAG = "UploadFailScreen";
    private PhotoFailAdapter adapter;
    private RecyclerView listView;
    /**
     * This same list object is given to the adapter, so it must be changed in place rather than
     * replaced.
     */
    private ArrayList<UploadFile> listFiles = new ArrayList<>();
    private GridLayoutManager mLayoutManager;
    /**
     * Keyed by upload id. Receiver callbacks update it, and it is reloaded whole after a removal.
     */
    private Map<String, UploadFile> uploadFiles;
    private Button retryAll;
    /**
     * Created in setUpData and null before that. Duplicate ids are avoided with contains checks.
     */
    private ArrayList<String> listRequests;
    private IFoodyService remoteService;
    private boolean isBound = false;
    /**
     * Set by any onError since the last retry-all reset. It decides whether the button comes back
     * or is hidden.
     */
    private boolean hasFailed = false;
    /**
     * Starts as the failed count, drops by one per onCompleted, and is recounted after each
     * removal. For example, 4 failed uploads with 3 completions are published as 1.
     */
    private int numFailed = 0;

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = new Intent(this, FoodyServiceManager.class);
        // isBound becomes true only after onServiceConnected, so onDestroy unbinds only a
        // connection that was made.
        bindService(intent, uploadServiceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isBound) {
            unbindService(uploadServiceConnection);
        }
        // The receiver is unregistered whether or not the service ever connected.
        uploadReceiver.unregister(this);
        // Tells listeners how many uploads remain failed when the screen closes.
        DefaultEventManager.getInstance().publishEvent(new UploadFailedScreenEvent(numFailed));
    }

    private ServiceConnection uploadServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder boundService) {
            remoteService = IFoodyService.Stub.asInterface(boundService);
            // Registration needs the remote service, so it can only happen once the connection
            // exists.
            uploadReceiver.register(UploadFailScreen.this, remoteService, false);
            isBound = true;
            Log.d(TAG, "onUploadServiceConnected()");
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Nulling the service makes the retry and remove paths skip their service calls.
            remoteService = null;
            isBound = false;
            Log.d(TAG, "onUploadServiceDisconnected");
        }
    };

    private UploadServiceReceiver uploadReceiver = new UploadServiceReceiver() {

        @Override
        public void onStart(final UploadFile file, int progress, int max) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The newest UploadFile object replaces the stored one, so later redraws
                        // show its status and progress.
                        uploadFiles.put(file.getUploadId(), file);
                        adapter.notifyItemChanged(file);
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            }
        }

        @Override
        public void onProgress(final UploadFile file, int progress) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadFiles.put(file.getUploadId(), file);
                        adapter.notifyItemChanged(file);
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            }
        }

        @Override
        public void onProgress(UploadFile file, long uploadedBytes, long totalBytes) {

        }

        @Override
        public void onCompleted(final UploadFile file, int serverResponseCode, String serverResponseMessage) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A completed upload no longer counts as failed in the published total.
                        numFailed--;
                        uploadFiles.put(file.getUploadId(), file);
                        adapter.notifyItemChanged(file);
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            }
        }

        @Override
        public void onError(final UploadFile file, int httpCode, String exception) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadFiles.put(file.getUploadId(), file);
                        adapter.notifyItemChanged(file);
                        // Remembered so that onFinished re-enables retry-all rather than hiding
                        // it.
                        hasFailed = true;
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            }
        }

        @Override
        public synchronized void onFinished(final String requestId, final ArrayList<UploadFile> failedList) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // When the last tracked request ends, the button is re-enabled if anything
                    // erred and hidden otherwise. A non-empty failedList always re-enables it.
                    listRequests.remove(requestId);
                    if (listRequests.size() == 0) {
                        if (hasFailed) {
                            retryAll.setEnabled(true);
                        } else
                            retryAll.setVisibility(View.GONE);
                    }

                    if (failedList != null && failedList.size() > 0) {
                        retryAll.setEnabled(true);
                    }
                    // Rebinds every cell, so statuses written into listFiles are drawn.
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onRemovedUploadFile(UploadFile fileUpload) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reloads the failed set from storage and refills listFiles in place,
                        // because the adapter holds that list object.
                        uploadFiles = UploadRequestUtils.getAllUploadFailedList();
                        listFiles.clear();
                        listFiles.addAll(uploadFiles.values());
                        numFailed = uploadFiles.size();
                        adapter.notifyDataSetChanged();
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            }
        }

    };

    @Override
    protected void setUpUI(Bundle bundle) {
        listView = (RecyclerView) findViewId(R.id.rvList);
        setTitle(R.string.TITLE_UPLOAD_FAILED_SCREEN);
        retryAll = (Button) findViewId(R.id.btnRetryUpload);
    }

    private void getPhotoFail() {
        uploadFiles = UploadRequestUtils.getAllUploadFailedList();
        // Adds without clearing, which works because it runs once during setUpData.
        listFiles.addAll(uploadFiles.values());
        numFailed = uploadFiles.size();
    }

    @Override
    protected void setUpData() {
        try {
            getPhotoFail();
            // Three columns, which matches the adapter's cell width of a third of the screen.
            mLayoutManager = new GridLayoutManager(this, 3);
            listView.setLayoutManager(mLayoutManager);
            adapter = new PhotoFailAdapter(listFiles, this, this);
            listView.setAdapter(adapter);
            retryAll.setOnClickListener(this);
            listRequests = new ArrayList<>();
            // With nothing failed, retry-all is hidden.
            if (listFiles.size() == 0) {
                retryAll.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getScreenName() {
        return "Photo Upload Failed Screen";
    }

    @Override
    protected int layoutId() {
        return R.layout.photo_upload_failed_activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRetryUpload: {
                // listRequests and hasFailed are reset, so onFinished counts down only the
                // requests started by this retry.
                listRequests.clear();
                hasFailed = false;
                // onClick already runs on the UI thread, so runOnUiThread runs this at once. That
                // fills listRequests before the service loop below reads it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < listFiles.size(); i++) {
                            UploadFile file = listFiles.get(i);
                            if (!UploadFile.Status.completed.equals(file.getStatus())) {
                                file.setStatus(UploadFile.Status.processing);
                                // Collects distinct request ids. Files on requests A, A and B give
                                // [A, B], which means two retryRequest calls.
                                if (!listRequests.contains(file.getRequestId()))
                                    listRequests.add(file.getRequestId());
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });

                if (remoteService != null) {
                    try {
                        // The loop sits inside the try, so if one request throws, the remaining
                        // ones are not retried.
                        for (String requestId : listRequests) {
                            remoteService.retryRequest(requestId);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Bound Upload Service Error: " + e.getMessage());
                    }
                }

                // Stays disabled until onFinished re-enables it.
                retryAll.setEnabled(false);
            }
            break;
        }
    }

    @Override
    public synchronized void onRetry(int postion) {
        UploadFile uploadFile = listFiles.get(postion);
        if (uploadFile != null && remoteService != null) {
            if (!listRequests.contains(uploadFile.getRequestId()))
                listRequests.add(uploadFile.getRequestId());
            try {
                remoteService.retryUpload(uploadFile.getRequestId(), uploadFile.getUploadId());
            } catch (Exception e) {
                Log.e(TAG, "Bound Upload Service Error: " + e.getMessage());
            }
        }
    }

    @Override
    public void onRemove(int postion) {
        final UploadFile uploadFile = listFiles.get(postion);
        if (uploadFile != null) {
            String title = getString(R.string.TEXT_WARNING);
            String message = getString(R.string.TEXT_WARNING_DELETE_PHOTO);
            if (!UploadFile.Status.completed.equals(uploadFile.getStatus())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(title)
                        .setMessage(message)
                        .setNegativeButton(com.pellavio.payment.R.string.L_ACTION_NO, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(com.pellavio.base.R.string.TEXT_DELETE, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    if (remoteService != null) {
                                        remoteService.removeUpload(uploadFile.getRequestId(), uploadFile.getUploadId());
                                    }
                                } catch (Exception e) {
                                    Log.e(TAG, "Bound Upload Service Error: " + e.getMessage());
                                }
                            }
                        }).show();
            } else {
                // Completed uploads cannot be removed here, so a toast says so instead.
                String msg = getString(R.string.TEXT_DELETE_PHOTO_FAILED);
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
