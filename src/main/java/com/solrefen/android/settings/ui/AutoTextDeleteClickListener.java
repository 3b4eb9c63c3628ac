/*
 * Handles the answer to a delete-confirmation dialog for one auto-text entry. The delete button's
 * tag is the entry's key in the activity's map.
 */
package com.solrefen.android.settings.ui;

import android.content.DialogInterface;
import android.view.View;

import com.solrefen.android.client.AnalyticsClient;

final class AutoTextDeleteClickListener implements DialogInterface.OnClickListener {
    final AutoTextActivity activity;
    private final View view;

    AutoTextDeleteClickListener(AutoTextActivity autoTextActivity, View deleteButton) {
        activity = autoTextActivity;
        view = deleteButton;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The value is read from the map before the removal below, so the report still carries
            // it. A null tag is reported as an empty string.
            AnalyticsClient.getInstance(activity)
                    .reportAutoText(
                            activity,
                            false,
                            view.getTag() == null ? "" : view.getTag().toString().trim(),
                            (String) activity.autoTextEntries.get(view.getTag()));
            activity.autoTextEntries.remove(view.getTag());
            // The list is redrawn after the entry is removed, so the removed row disappears.
            activity.refreshList();
        }
    }
}
