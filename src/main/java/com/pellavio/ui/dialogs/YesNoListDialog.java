/*
 * Abstract dialog with a list and OK and Cancel buttons, where subclasses handle row taps through
 * onItemClick. The constructor inflates the layout and makes Cancel dismiss. Callers then attach a
 * SimpleAdapter, set the labels, the title and an OK listener, and may hide buttons with the
 * chainable disable methods. show checks button visibility at the moment it is called, so any
 * hiding has to happen before it.
 */
package com.pellavio.ui.dialogs;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellavio.id.activity.R;
import com.pellavio.ui.adapters.SimpleAdapter;

public abstract class YesNoListDialog extends AppCompatDialog {
    /**
     * Called with the position of the tapped row, before the adapter is refreshed.
     */
    public abstract void onItemClick(int index);

    private SimpleAdapter adapter;
    private View contentView;

    public YesNoListDialog(Context context) {
        super(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Kept as a field because later methods look up their views in it, not in the window.
        contentView = getLayoutInflater().inflate(
                R.layout.yes_no_dialog_layout, null);
        contentView.findViewById(R.id.buttonDialogCancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);
    }

    @Override
    public void show() {
        // Hides the separator and button panel only when both buttons are gone.
        if (contentView.findViewById(R.id.buttonDialogCancel).getVisibility() != View.VISIBLE && contentView.findViewById(R.id.buttonDialogOk).getVisibility() != View.VISIBLE) {
            contentView.findViewById(R.id.yes_no_list_dialog_bottom_separater).setVisibility(View.GONE);
            contentView.findViewById(R.id.yes_no_dialog_button_panel).setVisibility(View.GONE);
        }
        super.show();
    }

    /**
     * Hides OK and its separator, then calls super.show() directly. This skips the panel check in
     * show, so Cancel stays visible.
     */
    public void showWithButtonCancel() {
        contentView.findViewById(R.id.buttonDialogOk).setVisibility(View.GONE);
        contentView.findViewById(R.id.specrator).setVisibility(View.GONE);
        super.show();
    }

    public YesNoListDialog disableCancelButton() {
        contentView.findViewById(R.id.buttonDialogCancel).setVisibility(View.GONE);
        return this;
    }

    /**
     * Also hides the separator next to OK and returns this for chaining. For example,
     * disableOkButton().disableCancelButton() followed by show() hides the whole button panel.
     */
    public YesNoListDialog disableOkButton() {
        contentView.findViewById(R.id.buttonDialogOk).setVisibility(View.GONE);
        contentView.findViewById(R.id.specrator).setVisibility(View.GONE);
        return this;
    }

    public YesNoListDialog setAdapter(SimpleAdapter simpleAdapter) {
        ListView listView = (ListView) contentView.findViewById(R.id.dialog_list_item);
        // Stored so the click handler can refresh it after each tap.
        this.adapter = simpleAdapter;
        listView.setAdapter(simpleAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> l, View v, int pos, long id) {
                YesNoListDialog.this.onItemClick(pos);
                if (adapter != null) {
                    // Refreshed after onItemClick so the rows redraw any change the subclass made.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        return this;
    }


    public void setCancelCustomLabel(int label) {
        ((TextView) contentView.findViewById(R.id.buttonDialogCancel)).setText(label);
    }

    public void setCancelCustomLabel(String label) {
        ((TextView) contentView.findViewById(R.id.buttonDialogCancel)).setText(label);
    }

    public void setOkClickListener(View.OnClickListener onClick) {
        // This class sets no OK handler of its own, so OK does nothing until this is called.
        findViewById(R.id.buttonDialogOk).setOnClickListener(onClick);
    }

    public void setOkCustomLabel(int labelId) {
        ((TextView) contentView.findViewById(R.id.buttonDialogOk)).setText(labelId);
    }

    public void setOkCustomLabel(String label) {
        ((TextView) contentView.findViewById(R.id.buttonDialogOk)).setText(label);
    }

    /**
     * Writes to the layout's own title view and does not call super.
     */
    @Override
    public void setTitle(CharSequence title) {
        ((TextView) contentView.findViewById(R.id.txtDialogTitle)).setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        ((TextView) contentView.findViewById(R.id.txtDialogTitle)).setText(titleId);
    }
}
