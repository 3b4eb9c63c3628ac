/*
 * A themed dialog with a Close button and four tab buttons. Each tab button dismisses the dialog
 * and starts SettingsMain, passing the chosen tab name as the "select_tab" extra. onCreate can
 * switch the app resources to a given locale just while the layout is built and the labels are
 * read, then restores the previous locale. Only cancel() sets the cancelled flag, so isCancelled()
 * is true after a back-key or outside cancel, but not after closing through a button, which only
 * dismisses.
 */
package com.solrefen.android.settings.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ScrollView;

import com.solrefen.android.LayoutIds;
import com.solrefen.android.StringIds;
import com.solrefen.android.ViewIds;

import java.util.Locale;

public final class SettingsDialog extends Dialog
{
	/**
	 * Stays false when the dialog is closed by dismiss(), since only cancel() sets it.
	 */
	private boolean	cancelled	= false;
	/**
	 * May be null, in which case the labels use the resources' current locale unchanged.
	 */
	private Locale locale;

	public SettingsDialog ( final Context context, final int theme, Locale locale )
	{
		super ( context, theme );
		this.locale = locale;
	}

	@Override
	public void cancel ()
	{
		cancelled = true;
	    super.cancel();
	}

	@Override
	public void onCreate ( final Bundle savedInstanceState )
	{
		LayoutInflater inflater = getLayoutInflater();
		ScrollView layout = (ScrollView) inflater.inflate ( LayoutIds.settingsDialog, null);
		final Resources resources = getContext().getResources();
		Configuration configuration = resources.getConfiguration();
		// Kept so the original locale can be put back once the dialog content is set.
		Locale default_locale = configuration.locale;
		if (locale != null) {
			configuration.locale = this.locale;
			// After this update, getString returns text for this.locale, so the button labels
			// below come out in that language.
			resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		}

		final Button closeButton = (Button) layout.findViewById ( ViewIds.closeButton );
		closeButton.setText ( resources.getString ( StringIds.settingsDialogClose ) );
		closeButton.setOnClickListener ( new CloseDialogClickListener(this));

		final Button funFactoryButton = (Button) layout.findViewById ( ViewIds.funFactoryButton );
		funFactoryButton.setText ( resources.getString ( StringIds.settingsDialogFunFactory ) );
		funFactoryButton.setOnClickListener ( new FunFactoryTabClickListener(this));
		
		final Button appearanceAndSoundButton = (Button) layout.findViewById ( ViewIds.appearanceButton );
		appearanceAndSoundButton.setText ( resources.getString ( StringIds.settingsDialogAppearance ) );
		appearanceAndSoundButton.setOnClickListener ( new AppearanceTabClickListener(this) );

		final Button languageButton = (Button) layout.findViewById ( ViewIds.languagesButton );
		languageButton.setText ( resources.getString ( StringIds.settingsDialogLanguages ) );
		languageButton.setOnClickListener ( new LanguagesTabClickListener(this) );

		final Button predictionAndCompletionButton = (Button) layout.findViewById ( ViewIds.predictionButton );
		predictionAndCompletionButton.setText ( resources.getString ( StringIds.settingsDialogPrediction ) );
		predictionAndCompletionButton.setOnClickListener ( new PredictionTabClickListener(this) );

		setContentView ( layout );
		// Restoring after setContentView lets later resource lookups in the app use the original
		// locale again; the labels already set keep the override language.
		if (locale != null) {
			configuration.locale = default_locale;
			resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		}
	}

    protected void navigateToTab(final String tabName) {
    	
		// dismiss() rather than cancel(), so a tab choice leaves isCancelled() false.
		dismiss();
		Intent intent = new Intent();
		intent.setClass ( getContext(), SettingsMain.class  );
		// FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that is not
		// an Activity, which the dialog's context may be.
		intent.setFlags ( Intent.FLAG_ACTIVITY_NEW_TASK );
		// The value is one of the four literal tab names passed by the tab listener classes.
		intent.putExtra ( "select_tab", tabName );
		getContext().startActivity ( intent );
    }
	public boolean isCancelled() {
		return cancelled;
	}
}
