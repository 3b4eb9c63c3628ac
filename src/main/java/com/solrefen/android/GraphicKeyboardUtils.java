/*
 * Static helpers for the keyboard: tablet detection, a cached keyboard height per orientation,
 * screen metrics, density, and bitmap loading that downsamples before decoding. init must run
 * first because it sets isTablet, touchSlop and defaultTextSize, which the getters only return.
 * Heights load lazily from SettingsHelper and can be replaced through setHeightForOrientation.
 */
package com.solrefen.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.Toast;

import com.solrefen.android.client.AnalyticsClient;
import com.solrefen.android.settings.prefs.Orientation;
import com.solrefen.android.settings.prefs.SettingsHelper;
import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.MemoryReclaimer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class GraphicKeyboardUtils {

  /**
   * Set only by init, from the package name passed in.
   */
  private static boolean isTablet;
  /**
   * Zero means the display density has not been read yet.
   */
  private static float density = 0;

  /**
   * Zero means not loaded. A stored negative value counts as loaded and is never reloaded.
   */
  private static int portraitHeight;

  private static int landscapeHeight;
  private static float touchSlop;

  private static float defaultTextSize;

  private GraphicKeyboardUtils() {
    // main application should call init
  }

  /**
   * LatinIME is told to use the layout height whenever the current orientation's height or the
   * landscape height is negative.
   */
  public static void init(Context context, String packageName) {
    isTablet = (packageName.equals("com.solrefen.android.tablet.p")
        || packageName.equals("com.solrefen.android.tablet.ex") || packageName
        .equals("com.solrefen.android.tablet"));
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    defaultTextSize = readSystemTextSize(context);

    int h = getKeyboardHeight(context);
    LatinIME.setUseLayoutHeight(h < 0 || landscapeHeight < 0);
  }

  public static int getKeyboardHeight(Context context) {
    // Reloads both heights while either is still zero, so setting one to 0 through
    // setHeightForOrientation forces a reload on the next call.
    if (portraitHeight == 0 || landscapeHeight == 0) {
      SettingsHelper.loadHeights(context);
      portraitHeight = SettingsHelper.getHeight(context, Orientation.PORTRAIT);
      landscapeHeight = SettingsHelper.getHeight(context, Orientation.LANDSCAPE);
    }
    return isLandscape(context) ? landscapeHeight : portraitHeight;
  }

  public static Orientation getScreenOrientation(Context context) {
    DisplayMetrics displayMetrics = getDisplayMetrics(context);
    // A square display has equal sides and counts as LANDSCAPE. Unlike isLandscape, this compares
    // pixels rather than reading the configuration.
    return displayMetrics.heightPixels > displayMetrics.widthPixels ? Orientation.PORTRAIT
        : Orientation.LANDSCAPE;
  }

  public static boolean isLandscape(Context context) {
    return getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE;
  }

  public static int getOrientation(Context context) {
    return context.getResources().getConfiguration().orientation;
  }

  public static DisplayMetrics getDisplayMetrics(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics metrics = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(metrics);
    return metrics;
  }

  public static float getDensity(Context context) {
    if (density == 0) {
      density = getDisplayMetrics(context).density;
    }
    return density;
  }

  /**
   * Returns null for a missing file, for a file of 3,000,000 bytes or more, and after failed
   * attempts. When decodeStream itself returns null, that null is returned at once without a
   * toast.
   */
  public static Bitmap loadScaledBitmap(Context context, File file, BitmapSize bitmapSize) {
    if (!file.exists()) {
      return null;
    }
    // Frees memory before decoding.
    MemoryReclaimer.getInstance().collect();
    boolean retry = true;

    int imageHeight = 0, imageWidth = 0;
    if (file.length() < 3 * 1000 * 1000) {
      // Up to five attempts. Only an OutOfMemoryError that frees memory allows another attempt.
      for (int j = 0; j < 5 && retry; j++) {

        try {
          BitmapFactory.Options options = new BitmapFactory.Options();
          // This first pass only fills outWidth and outHeight; no pixel data is allocated.
          options.inJustDecodeBounds = true;
          options.inDither = false;
          options.inPurgeable = true;
          options.inInputShareable = true;
          options.inTempStorage = new byte[32768];

          // This will decode the bounds of the image.
          // No memory used.
          FileInputStream in = new FileInputStream(file);
          try {
            BitmapFactory.decodeStream(in, null, options);
          } finally {
            in.close();
          }
          
          // SMALL caps the size at 50 px. For BIG, a 1080x1920 display with a 300 px keyboard
          // gives min(1080, 1200) = 1080.
          int sizeLimit;
          if(bitmapSize == BitmapSize.SMALL)
          {
        	  sizeLimit = 50;
          }
          else
          {
        	  // A negative keyboard height (none known yet) would make the limit negative and the
        	  // halving below endless, so only the display limits then.
        	  int keyboardHeight = getKeyboardHeight(context);
        	  sizeLimit = Math.min(
    	              Math.min(getDisplayMetrics(context).heightPixels,
    	                  getDisplayMetrics(context).widthPixels), keyboardHeight > 0 ? keyboardHeight * 4 : Integer.MAX_VALUE);
          }

          imageWidth = options.outWidth;
          imageHeight = options.outHeight;

          // Calculate the largest inSampleSize value that is a power of 2
          // and
          // keeps both
          // height and width larger than the requested height and width.
          int scale = 1;
          // Example: a 4000x3000 image with limit 1080 halves once to 2000x1500 (scale 2). The
          // next halving would give 1000, which is under 1080, so inSampleSize is 2.
          while ((imageWidth / 2 >= sizeLimit)
              && (imageHeight / 2 >= sizeLimit)) {
            imageWidth /= 2;
            imageHeight /= 2;
            scale *= 2;
          }

          // Decode bitmap with inSampleSize set
          options = new BitmapFactory.Options();
          options.inSampleSize = scale;

          in = new FileInputStream(file);
          try {
            // The finally block still closes the stream after the return value is computed.
            return BitmapFactory.decodeStream(in, null, options);
          } finally {
            in.close();
          }

        } catch (FileNotFoundException e) {
          // A missing file is not retried.
          retry = false;
    		AnalyticsClient.init(context);
    		AnalyticsClient.logError(context, "File not found: " + file, e, GraphicKeyboardUtils.class.getName());
        } catch (OutOfMemoryError e) {
          // Another attempt is made only when the reclaimer reports freed memory.
          retry = MemoryReclaimer.getInstance().collectAndCheckFreed();
        } catch (Exception e) {
          retry = false;
    		AnalyticsClient.init(context);
    		AnalyticsClient.logError(context, "GraphicKeyboardUtils failed to load image " + file
    			+ " File size: " + String.valueOf(file.length()) + " Image size: "
    				+ String.valueOf(imageWidth) + "x" + String.valueOf(imageHeight), e, GraphicKeyboardUtils.class.getName());

        }
      }
      // Reached when every attempt has failed or retrying has stopped.
      Toast.makeText(context, StringIds.imageLoadFailed, Toast.LENGTH_LONG).show();
    } else {
		// Nothing was decoded on this branch, so the logged image size is 0x0.
		AnalyticsClient.init(context);
		AnalyticsClient.logError(context, "GraphicKeyboardUtils failed to load image " + file
			+ " File size: " + String.valueOf(file.length()) + " Image size: "
				+ String.valueOf(imageWidth) + "x" + String.valueOf(imageHeight), new Exception("Image too big"), GraphicKeyboardUtils.class.getName());

      Toast.makeText(context, StringIds.imageTooBig, Toast.LENGTH_LONG).show();
    }
		// Runs after either failure branch, so an oversized file produces this report and the one
		// above.
		AnalyticsClient.init(context);
		AnalyticsClient.logError(context, "ImageLoadingError_memory", "GraphicKeyboardUtils failed to load image " + file
			+ " File size: " + String.valueOf(file.length()) + " Image size: "
				+ String.valueOf(imageWidth) + "x" + String.valueOf(imageHeight), new Exception("Image loading failed"), "LicenseChecker");

    return null;
  }

  public static boolean isTabletDevice() {
    return isTablet;
  }

  /**
   * The product is truncated: 3 dp at density 1.5 gives 4.5, which becomes 4.
   */
  public static int dpToPx(Context context, int dp) {
    return (int) (dp * getDensity(context));
  }

  /**
   * Safe to call with null or with a view that has no ViewGroup parent; the same view is returned
   * either way.
   */
  public static View detachFromParent(View view) {
    if (view != null) {
      final ViewParent parent = view.getParent();
      if (parent != null && parent instanceof ViewGroup) {
        ViewGroup parentViewGroup = (ViewGroup) parent;
        parentViewGroup.removeView(view);
      }
    }
    return view;
  }

  /**
   * Any orientation other than LANDSCAPE updates the portrait height.
   */
  public static void setHeightForOrientation(Orientation orientation, int realKeyboardHeight) {
    if (orientation == Orientation.LANDSCAPE) {
      landscapeHeight = realKeyboardHeight;
    } else {
      portraitHeight = realKeyboardHeight;
    }
  }

  public static boolean isSkeVersion(Context context) {
    try {
      PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
          PackageManager.GET_META_DATA);
      // Compares the lowercased versionName suffix, so the check ignores case.
      return info.versionName.toLowerCase().endsWith("ske");
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  public static boolean isCgeVersion(Context context) {
    try {
      PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
          PackageManager.GET_META_DATA);
      return info.versionName.toLowerCase().endsWith("cge");
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  public static boolean isEsiVersion(Context context) {
    try {
      PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
          PackageManager.GET_META_DATA);
      return info.versionName.toLowerCase().endsWith("esi");
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  /**
   * Reads the package of the given context, while isTabletDevice returns what init derived from
   * the name passed to it.
   */
  public static boolean isTabletPackage(Context context) {
    String packageName = context.getPackageName();
    return packageName.equals("com.solrefen.android.tablet.p")
        || packageName.equals("com.solrefen.android.tablet.ex")
        || packageName.equals("com.solrefen.android.tablet");
  }

  public static float getTouchSlop() {
    return touchSlop;
  }

  /**
   * Any exception falls back to 18 pixels.
   */
  private static int readSystemTextSize(Context context) {
    int defaultTextInPixel;

    try {
      Resources.Theme theme = context.getTheme();
      TypedArray array = theme.obtainStyledAttributes(android.R.style.TextAppearance_Medium,
          new int[] { android.R.attr.textSize });
      try {
        defaultTextInPixel = array.getResourceId(0, 0);
        defaultTextInPixel = array.getDimensionPixelSize(defaultTextInPixel, 18);
      } finally {
        array.recycle();
      }
    } catch (Exception e) {
      defaultTextInPixel = 18;
    }

    return defaultTextInPixel;
  }

  public static float getDefaultTextSize() {
    return defaultTextSize;
  }

}
