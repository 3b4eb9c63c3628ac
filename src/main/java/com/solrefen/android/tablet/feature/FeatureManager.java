/*
 * Picks the feature task for each input-method stage from the stored "apply_color_mask" mode and
 * SettingsHelper timestamps. On create it loads the last check time and returns an importer plus a
 * license check that is built once and reused. On start input it may return a message feature, and
 * on finish input it returns the license check unless the mode is "always".
 */
package com.solrefen.android.tablet.feature;

import android.content.SharedPreferences;

import com.solrefen.android.migration.PreviousVersionImporter;
import com.solrefen.android.settings.prefs.SettingsHelper;
import com.solrefen.api.feature.CompositeFeatureTask;
import com.solrefen.api.feature.FeatureRegistry;
import com.solrefen.api.feature.FeatureTask;
import com.solrefen.api.feature.FeatureTaskType;

public class FeatureManager extends FeatureRegistry {
  private long lastCheckTime = 0;
  private SharedPreferences preferences;

  private  FeatureTask fallbackFeature = null;

  /**
   * Returns null unless the requested class is FeatureTask itself or one of its supertypes, as
   * isAssignableFrom checks.
   */
  @Override
  protected Object getTask(final FeatureTaskType key, Class featureTaskClazz) {
    //  only tasks are supplied
    if (featureTaskClazz.isAssignableFrom(FeatureTask.class)) {
    // Loaded on first use and kept for later calls.
    if (preferences == null) {
           preferences = SettingsHelper.getPreferences();
           }
    String maskingMode = preferences.getString("apply_color_mask", null);
      FeatureTask task = null;
      switch (key) {
        case ON_START_INPUT_TASK:

          // Three days is 259,200,000 ms, which fits in an int. Before any create task
          // lastCheckTime is 0, so the test passes; a last check time in the future, after a clock
          // change, passes too.
          if (lastCheckTime > System.currentTimeMillis() || System.currentTimeMillis() - lastCheckTime > 1000*60*60*24*3) {
            // check 3 days passed

           if (SettingsHelper.getValidUntil() > System.currentTimeMillis()) {

              // While the stored validity lies ahead of now, NONE is returned whatever the mode.
              return FeatureTask.NONE;
            }
           if ("only_when_transparent".equals(maskingMode)) {
                    task = new MessageFeature();
                  }
          }
          break;
        case ON_CREATE_TASK:
          // Only reads the stored time; nothing in this method writes it.
          lastCheckTime = SettingsHelper.getLastCheckTime();
          if (fallbackFeature == null)
            fallbackFeature = new LicenseCheckFeature();
          task = new CompositeFeatureTask(new FeatureTask[]{new PreviousVersionImporter("com.solrefen.android.tablet") ,fallbackFeature});
          break;

        case ON_FINISH_INPUT_TASK:
          if (!"always".equals(preferences.getString("apply_color_mask",null))) {
          // Still null if no create task has been requested yet.
          return fallbackFeature;
          }

      }

      // Null when start input finds the check not yet due, or the mode is not
      // "only_when_transparent".
      return  task;

    }

    return null;
  }





}
