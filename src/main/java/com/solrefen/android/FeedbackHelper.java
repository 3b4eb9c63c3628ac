/*
 * Shows a dialog with a multi-line, emoji-capable text field. On send, the trimmed text goes to
 * the announcer from ClientServices on a background daemon thread, tagged with the package name.
 * Empty text sends nothing, a missing announcer shows a toast instead, and cancel just closes the
 * dialog.
 */
package com.solrefen.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.solrefen.android.emoji.EmojiEditText;
import com.solrefen.android.tablet.p.R;
import com.solrefen.api.ClientServices;
import com.solrefen.api.ping.Announcer;

/**
 * Asks the user for feedback in a dialog and sends the text to the server as a feedback
 * announcement, prefixed with this package's name. The request runs on its own thread.
 */
public final class FeedbackHelper {

    private FeedbackHelper() {
    }

    public static void send(final Context context) {
        final EditText input = new EmojiEditText(context, null);
        input.setHint(R.string.setup_feedback_hint);
        input.setMinLines(3);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(DrawableIds.DIALOG_ICON);
        builder.setTitle(R.string.setup_feedback_title);
        builder.setView(input);
        builder.setPositiveButton(R.string.setup_feedback_send, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The text is read when Send is tapped and trimmed, so a field holding only spaces
                // counts as empty.
                final String text = input.getText().toString().trim();
                final Announcer announcer = ClientServices.getAnnouncer();
                if (text.length() == 0) {
                    return;
                }
                // The server client exists once the keyboard has started.
                if (announcer == null) {
                    Toast.makeText(context, R.string.setup_feedback_unavailable, Toast.LENGTH_LONG).show();
                    return;
                }
                final String prefix = context.getPackageName();
                // The announcement runs off the main thread so the dialog's UI does not wait on
                // the server; as a daemon, the thread never keeps the VM alive.
                Thread sender = new Thread(new Runnable() {
                    public void run() {
                        announcer.announceFeedback(text, prefix);
                    }
                }, "Feedback");
                sender.setDaemon(true);
                sender.start();
            }
        });
        builder.setNegativeButton(R.string.setup_feedback_cancel, null);
        builder.create().show();
    }
}
