/*
 * Shows a list of phone numbers in a RecyclerView and dials the one the user taps. newInstance
 * puts the list into the arguments bundle, and initUI reads it back, builds the adapter and
 * registers this dialog as its click listener. A tap then arrives in onClickCallPhone, which
 * closes the dialog and starts the call.
 */
package com.pellavio.deliverynow.deliverynow.dialogs;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pellavio.common.model.Phone;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.dialogs.BaseAlertDialogFragment;
import com.pellavio.deliverynow.common.dividers.SimpleDividerItemDecoration;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.adapters.CallPhonesAdapterOld;

import java.util.ArrayList;

public class CallPhonesDialog extends BaseAlertDialogFragment
        implements CallPhonesAdapterOld.OnClickCallPhoneListener{
    private ArrayList<Phone> data = new ArrayList<>();
    private RecyclerView recyclerView;
    private CallPhonesAdapterOld adapter;

    public static CallPhonesDialog newInstance(ArrayList<Phone> data) {

        Bundle args = new Bundle();
        args.putSerializable(Constants.EXTRA_ARRAY, data);

        CallPhonesDialog fragment = new CallPhonesDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_dialog_list_phone;
    }

    @Override
    protected void initUI() {
        if (getArguments() != null) {
            // The cast is unchecked and depends on newInstance having stored an ArrayList of Phone
            // under this key.
            data = (ArrayList<Phone>) getArguments().get(Constants.EXTRA_ARRAY);
            // If the key is missing, data falls back to an empty list so the adapter never
            // receives null. If there are no arguments at all, the field's own empty list is kept.
            data = (data != null) ? data : new ArrayList<Phone>();
        }

        recyclerView = (RecyclerView) findViewId(R.id.recycler_view);
        adapter = new CallPhonesAdapterOld(getContext(), data);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity(), R.drawable.dn_line_divider));
        recyclerView.setAdapter(adapter);
        // The listener is attached after the adapter, so taps are routed here only once initUI has
        // run.
        adapter.setOnClickCallPhoneListener(this);
    }

    @Override
    public void onClickCallPhone(Phone phone) {
        // The dialog is dismissed first, and then the tapped phone's number is passed to the
        // dialer helper with this fragment's context.
        dismiss();
        DNUtilFuntions.callPhone(getContext(), phone.getPhoneNumber());
    }
}
