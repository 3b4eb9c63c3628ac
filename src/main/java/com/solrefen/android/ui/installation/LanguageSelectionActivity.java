/*
 * Shows a selectable list of languages inside the base window's animator and saves the chosen
 * ones. The list is rebuilt on every resume from LanguageListLoader through a LanguageAdapter. On
 * every pause the adapter's selected locales are joined with commas and stored through
 * SettingsHelper, and nothing is saved when none are selected.
 */
package com.solrefen.android.ui.installation;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.solrefen.android.LayoutIds;
import com.solrefen.android.animation.AnimationFactory;
import com.solrefen.android.settings.prefs.SettingsHelper;
import com.solrefen.android.settings.ui.DetailedLocale;

import java.util.List;
import java.util.Locale;

public class LanguageSelectionActivity extends AItypeBaseWindow {

    private LanguageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	SettingsHelper.init(this);

    }

    @Override
    protected void onResume() {
	super.onResume();
	LanguageListLoader loader = new LanguageListLoader(this);
	// Clearing first makes each resume replace the list rather than add another one.
	animator.removeAllViews();
	List<DetailedLocale> items = loader.load();
	ListView listView = new ListView(this);
	listView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
		FrameLayout.LayoutParams.WRAP_CONTENT));
	// A zero cache color hint and a transparent selector keep the list from drawing its own
	// background or highlight.
	listView.setCacheColorHint(0);
	listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	listView.setLongClickable(false);

	adapter = new LanguageAdapter(this, LayoutIds.LANGUAGE_ITEM_LAYOUT,
		items.toArray(new DetailedLocale[items.size()]));

	listView.setAdapter(adapter);
	animator.addView(listView);

	Animation anim = AnimationFactory.create(500, new BounceInterpolator());
	animator.setInAnimation(anim);
	// Without this, the bounce in-animation would not play for the first and only list shown.
	animator.setAnimateFirstView(true);

    }

    @Override
    protected void onPause() {
	super.onPause();
	StringBuilder sb = new StringBuilder();
	{
	    List<Locale> selectedLocales = adapter.getSelectedLocales();
	    for (int i = 0; i < selectedLocales.size(); i++) {
		Locale sl = selectedLocales.get(i);
		sb.append(sl.toString()).append(",");
	    }
	}
	// Example: selected en_US and fr build en_US,fr, and the substring cuts off the trailing comma
	// before saving.
	if (sb.length() > 0) {
	    String languages = sb.substring(0, sb.lastIndexOf(","));
	    SettingsHelper.saveLanguages(this, languages, false);
	}
    }
}
