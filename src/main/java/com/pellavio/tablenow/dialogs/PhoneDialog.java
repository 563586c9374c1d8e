/*
 * Alert dialog listing phone numbers in a RecyclerView. Tapping one extracts a dialable number and
 * calls it. Callers set phones with setFacilities and flags with setDiliAndTable before the dialog
 * is created, because onCreateDialog reads them once. init inflates the layout, shares the phones
 * list with the adapter, and switches between the list container and an empty-state view.
 */
package com.pellavio.tablenow.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pellavio.base.listener.RecyclerItemClickListener;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.utils.TNUtilFunctions;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneDialog extends DialogFragment implements View.OnClickListener, RecyclerItemClickListener.OnItemClickListener {
    private PhoneMicrositeListAdapter adapter;
    /**
     * The same list object is handed to the adapter, so additions here appear in the list after a
     * notify.
     */
    private List<String> phones = new ArrayList<>();
    private RecyclerView rcList;
    private LinearLayoutManager mLayoutManager;
    private boolean hasDeli, hasTable;
    private String screenName;
    View rootView;
    private View llNotExists, llContainer;

    public void setDiliAndTable(boolean hasDeli, boolean hasTable) {
        this.hasDeli = hasDeli;
        this.hasTable = hasTable;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        if (hasDeli) {
        }

        if (hasTable) {
        }
        init(alertDialog);
        buildData();
        return alertDialog.create();

    }

    private void buildData() {
    }

    private void notifyData() {

        // RecyclerView throws IllegalStateException if notified while computing layout, so the
        // notify is skipped in that state.
        if (!rcList.isComputingLayout()) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setFacilities(ArrayList<String> phones) {
        // Appends rather than replaces, so repeated calls accumulate numbers. A null argument
        // throws from addAll.
        this.phones.addAll(phones);
    }

    private void init(AlertDialog.Builder alertDialog) {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.tn_phone_microsite_dialog, null);
        alertDialog.setView(rootView);
        // rootView must be inflated before any findId call, since findId searches it.
        rcList = findId(R.id.list);
        llNotExists = findId(R.id.llNotExists);
        llContainer = findId(R.id.llContainer);
        adapter = new PhoneMicrositeListAdapter(getContext(), phones, this);
        rcList.setAdapter(adapter);
        mLayoutManager = new LinearLayoutManager(getContext());
        rcList.setLayoutManager(mLayoutManager);
        rcList.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        rcList.setAdapter(adapter);

        // With no phones, the empty-state view is shown and given this as click listener. onClick
        // dismisses only for a view whose id is btnClose.
        if (phones.size() == 0) {
            llNotExists.setVisibility(View.VISIBLE);
            llContainer.setVisibility(View.GONE);
            llNotExists.setOnClickListener(this);
        } else {
            llContainer.setVisibility(View.VISIBLE);
            llNotExists.setVisibility(View.GONE);
        }
    }

    /**
     * Unchecked cast: the caller's target type decides the view type, and a mismatch throws
     * ClassCastException at the assignment.
     */
    private <V> V findId(int id) {
        return (V) rootView.findViewById(id);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnClose) {
            dismiss();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // position comes from the adapter's layout position and indexes the shared phones list.
        // Null or empty entries are ignored and the dialog stays open.
        String phone = phones.get(position);
        if (!TextUtils.isEmpty(phone)) {
            onClick_CallPhone(phone);
            dismiss();
        }
    }

    public void onClick_CallPhone(String Phone) {
        String matcherPhoneNumber = null;
        // Dots are stripped first so that formats such as "3456.7890" match the digit-and-space
        // run.
        Phone = Phone.replace(".", "");
        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(getContext()).create();
        dialog.setTitle(getString(R.string.CALL_TITLE));
        dialog.setCancelable(true);

        // Matches an optional parenthesised code of two or more digits, each side allowing an
        // optional plus, followed by four or more digits or spaces. For example, "(+12) 3456 7890"
        // is fully captured as group 0.
        final Pattern pattern = Pattern.compile("([\\+]{0,1}[\\(][\\+]{0,1}[0-9]{2,}[\\)]){0,1}([0-9 ]{4,})");
        final Matcher matcher = pattern.matcher(Phone);

        if (matcher.find()) {
            matcherPhoneNumber = matcher.group(0);
        }
        // If nothing matched, matcherPhoneNumber is still null here and is passed on, and is also
        // formatted into the message.
        TNUtilFunctions.callPhone(getContext(), matcherPhoneNumber);
        String phoneNumber = String.format(getString(R.string.CALL_CONFIRM), matcherPhoneNumber);

        dialog.setMessage(phoneNumber);
        // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
        dialog.setButton(-1, getString(R.string.L_ACTION_YES), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int buttonId) {
            }
        });
        dialog.setButton(-2, getString(R.string.L_ACTION_NO), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int buttonId) {
            }
        });
        dialog.setIcon(android.R.drawable.ic_dialog_alert);
    }
}
