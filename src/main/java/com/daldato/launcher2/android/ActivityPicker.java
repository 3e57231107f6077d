package com.daldato.launcher2.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Android's picker as the launcher's pickers extend it: a dialog listing buildItems(); a picked row
 * answers with getIntentForPosition (the base intent from EXTRA_INTENT aimed at the row's component),
 * a cancel answers RESULT_CANCELED.
 */
public class ActivityPicker extends Activity implements DialogInterface.OnClickListener,
        DialogInterface.OnCancelListener {
    protected Intent baseIntent;
    protected List<PickerItem> items;
    protected AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Parcelable parcel = getIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        baseIntent = parcel instanceof Intent ? (Intent) parcel : new Intent(Intent.ACTION_MAIN, null);
        items = buildItems();
        dialog = new AlertDialog.Builder(this)
                .setTitle(getIntent().getStringExtra(Intent.EXTRA_TITLE))
                .setAdapter(new ItemAdapter(), this)
                .setOnCancelListener(this)
                .create();
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    public void onClick(DialogInterface dialog, int which) {
        setResult(RESULT_OK, getIntentForPosition(which));
        finish();
    }

    public void onCancel(DialogInterface dialog) {
        setResult(RESULT_CANCELED);
        finish();
    }

    protected Intent getIntentForPosition(int position) {
        return items.get(position).getIntent(baseIntent);
    }

    /** The rows to show; subclasses list their own. */
    protected List<PickerItem> buildItems() {
        return new java.util.ArrayList<PickerItem>();
    }

    class ItemAdapter extends BaseAdapter {
        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView
                    : (TextView) getLayoutInflater().inflate(android.R.layout.select_dialog_item, parent, false);
            PickerItem item = items.get(position);
            view.setText(item.label);
            view.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
            return view;
        }
    }
}
