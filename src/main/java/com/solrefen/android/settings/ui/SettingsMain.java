/*
 * Top-level settings screen that hosts four settings activities as tabs: prediction, appearance,
 * fun factory and languages. Each tab has an inflated indicator with an icon and a description,
 * and its content is an intent for the matching activity. An optional select_tab extra picks the
 * opening tab by tag, and the tag is the tab's title string. Analytics is told when the screen
 * starts and stops.
 */
package com.solrefen.android.settings.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.solrefen.android.DrawableIds;
import com.solrefen.android.LayoutIds;
import com.solrefen.android.StringIds;
import com.solrefen.android.ViewIds;
import com.solrefen.android.client.AnalyticsClient;
import com.solrefen.android.ui.installation.LanguageSelectionActivity;

public class SettingsMain extends TabActivity {
    private TabHost tabHost;

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsClient.getInstance(this).onActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsClient.getInstance(this).onActivityStop(this);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tab order below is the order in which the tabs appear.
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.SETTINGS_MAIN);

        tabHost = (TabHost) findViewById(android.R.id.tabhost);

        tabHost.getTabWidget().setDividerDrawable(DrawableIds.TAB_DIVIDER);

        addTab(new TextView(this), "Prediction and completion",
                DrawableIds.TAB_PREDICTION, PredictionSettings.class,
                getResources().getString(StringIds.PREDICTION_TAB_DESCRIPTION));
        addTab(new TextView(this), "Appearance and sound",
                DrawableIds.TAB_APPEARANCE, AppearenceSettings.class,
                getResources().getString(StringIds.APPEARANCE_TAB_DESCRIPTION));
        addTab(new TextView(this), "Fun Factory",
                DrawableIds.TAB_FUN_FACTORY, FunFactorySettings.class,
                getResources().getString(StringIds.FUN_FACTORY_TAB_DESCRIPTION));

        addTab(new TextView(this), "Languages",
                DrawableIds.TAB_LANGUAGES, LanguageSelectionActivity.class,
                getResources().getString(StringIds.LANGUAGES_TAB_DESCRIPTION));

        // The extra must exactly match a title passed to addTab, for example "Languages", to
        // select that tab; with no extra the first tab stays selected.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String tabIdentifier = extras.getString("select_tab");
            if (tabIdentifier != null) {
                tabHost.setCurrentTabByTag(tabIdentifier);
            }
        }
    }

    /**
     * The title is used only as the tab tag; the visible indicator text is the summary. An icon id
     * of 0 leaves the inflated indicator's icon as it is.
     */
    private void addTab(View tabContent, String title, int iconResourceId, Class<?> settingClass,
                        String summary) {

        // Inflated with no parent, so the indicator is attached later by the tab widget rather
        // than here.
        View tabIndicator = LayoutInflater.from(tabHost.getContext()).inflate(LayoutIds.TAB_INDICATOR,
                null);
        TextView tabTitle = (TextView) tabIndicator.findViewById(ViewIds.TAB_TITLE);
        if (iconResourceId != 0) {
            ((ImageView) tabIndicator.findViewById(ViewIds.TAB_ICON)).setImageResource(iconResourceId);
        }
        tabTitle.setText(summary);

        TabHost.TabSpec spec = tabHost.newTabSpec(title).setIndicator(tabIndicator)
                .setContent(new TabContentFactoryImpl(this, tabContent))
                // the intent content replaces the factory set above
                .setContent(new Intent(this, settingClass));
        tabHost.addTab(spec);
    }
}
