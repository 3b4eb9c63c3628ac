/*
 * Shows the auto-text shortcuts as a scrolling column of rows, each with the shortcut, an arrow,
 * its replacement and a Delete button. onCreate loads the map from AutotextStore once, and
 * showEntries rebuilds every row from that in-memory map. onClick opens a yes/no dialog whose
 * listener is handed the pressed button, whose tag is the shortcut. After a change, refreshList
 * writes the map back to AutotextStore and then redraws, so the in-memory map is the copy that is
 * kept and saved.
 */
package com.solrefen.android.settings.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrefen.android.StringIds;
import com.solrefen.android.emoji.EmojiTextView;
import com.solrefen.engine.autotext.AutotextStore;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The auto-text editor: lists the shortcuts of AutotextStore (the defaults at first) and deletes
 * one after a confirmation. Every change is saved through AutotextStore, so the predictor expands
 * the new entries at once.
 */
public class AutoTextActivity extends Activity implements View.OnClickListener {
    /** Shortcut to its replacement text, as AutotextStore keeps them. */
    HashMap autoTextEntries;
    /**
     * The vertical column inside the ScrollView; showEntries empties and refills it.
     */
    private LinearLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        autoTextEntries = AutotextStore.load();
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
        showEntries();
    }

    /** Saves the entries after a change and shows them anew. */
    void refreshList() {
        AutotextStore.save(autoTextEntries);
        showEntries();
    }

    /** One row a shortcut, in alphabetical order; the Delete button carries the shortcut as tag. */
    private void showEntries() {
        // Clearing first lets showEntries run again after a change without duplicating rows.
        list.removeAllViews();
        // On an empty map a single placeholder line appears and the loop below adds nothing.
        if (autoTextEntries.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText(StringIds.AUTOTEXT_EMPTY);
            list.addView(empty);
        }
        // A TreeMap copy sorts the rows by key without touching the stored HashMap; keys brb and
        // afk, for example, show as afk first, then brb.
        for (Object o : new TreeMap(autoTextEntries).entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            LinearLayout row = new LinearLayout(this);
            TextView text = new EmojiTextView(this);
            text.setText(entry.getKey() + " \u2192 " + entry.getValue());
            // Zero width with weight 1 makes the text take all the space the Delete button leaves,
            // so the buttons line up at the right edge.
            row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            Button delete = new Button(this);
            delete.setText(StringIds.AUTOTEXT_DELETE);
            // The tag is how onClick and the delete listener know which shortcut a button belongs
            // to.
            delete.setTag(entry.getKey());
            delete.setOnClickListener(this);
            row.addView(delete);
            list.addView(row);
        }
    }

    /** Asks before deleting the shortcut of the row whose Delete button was pressed. */
    public void onClick(View v) {
        // One listener serves both dialog buttons and is given the pressed view, so it can read
        // the shortcut from its tag; the same tag fills the message's format argument.
        AutoTextDeleteClickListener listener = new AutoTextDeleteClickListener(this, v);
        new AlertDialog.Builder(this)
                .setTitle(StringIds.AUTOTEXT_DELETE_TITLE)
                .setMessage(getString(StringIds.AUTOTEXT_DELETE_MESSAGE, v.getTag()))
                .setPositiveButton(android.R.string.yes, listener)
                .setNegativeButton(android.R.string.no, listener)
                .show();
    }
}
