/*
 * Static device utilities with no state of their own. They convert between dp and pixels using the
 * display density, read screen and navigation-bar sizes, and measure total and free space on the
 * data partition in megabytes. They also gate features on the Android API level, report Play
 * Services availability to analytics, open this app's system settings page, and expose fixed
 * build-environment flags. Helpers that take no context use the application context from
 * AmpApplication.
 */
package com.misalia.android.common.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.misalia.android.AmpApplication;
import com.misalia.android.common.navigation.ActivityLauncher;
import com.misalia.android.common.navigation.Navigator;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import app.analytics.AnalyticsReporter;

public class DeviceHelper {

	/**
	 * Math.round gives a long, and the division by 1,048,576 is on whole numbers, so any part
	 * megabyte is dropped: 5,000,000 bytes gives 4, not 4.77.
	 */
	private static int bytesToMegabytes(double storage) {
		return Math.round(Math.round(storage) / (1024 * 1024));
	}

	public static boolean hasOverlayPermission(Context context) {
		// Below API 23 drawing overlays needs no runtime grant, so true is returned without asking
		// Settings.
		return !isMarshmallowOrLater() || Settings.canDrawOverlays(context);
	}

	public static int dpToPx(int dp) {
		return DeviceHelper.dpToPxWithResources(dp, AmpApplication.getContext().getResources());
	}

	public static int dpToPxWithResources(int dp, Resources resources) {
		// Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which becomes 28.
		return Math.round((dp * resources.getDisplayMetrics().density));
	}

	public static int getAvailableStorageMb() {
		// Measures the partition holding Environment.getDataDirectory(); blocks available to the
		// app times the block size gives bytes.
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long availableStorage = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
		return bytesToMegabytes(availableStorage);
	}

	public static BuildEnvironment getBuildFlavor() {
		// isDevEnvironment returns false and isProdEnvironment returns true below, so PROD is
		// returned; the last branch gives DEV only when neither flag is set.
		if (isDevEnvironment()) {
			return BuildEnvironment.DEV;
		} else if (isProdEnvironment()) {
			return BuildEnvironment.PROD;
		} else {
			return BuildEnvironment.DEV;
		}
	}

	public static int getGmsVersionCode() {
		int code = 0;
		try {
			// Version code of the installed Play services package; any exception, such as the
			// package not being found, leaves the result at 0.
			code = AmpApplication.getContext().getPackageManager()
					.getPackageInfo("com.google.android.gms", 0)
					.versionCode;
		} catch (Exception e) {
		}
		return code;
	}

	/**
	 * Gets the height of the navigation bar (if any) in pixels.
	 * @param windowManager - The window manager from which to get the display metrics.
	 * @return the navigation bar height in pixels, or 0 if there is none
	 */

	public static int getNavigationBarHeight(WindowManager windowManager) {
		DisplayMetrics metrics = new DisplayMetrics();
		// One DisplayMetrics object is filled twice, so each height is read right after its own
		// call: getMetrics gives the usable area and getRealMetrics the whole display. A real
		// height of 2340 against a usable 2214 gives 126.
		windowManager.getDefaultDisplay().getMetrics(metrics);
		int usableHeight = metrics.heightPixels;
		windowManager.getDefaultDisplay().getRealMetrics(metrics);
		int realHeight = metrics.heightPixels;
		if (realHeight > usableHeight)
			return realHeight - usableHeight;
		else
			return 0;
	}

	public static int getScreenHeight() {
		// Resources.getSystem() supplies the system display metrics without needing any app
		// context.
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}

	public static int getScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public static int getTotalStorageMb() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long totalFlashStorage = stat.getBlockCountLong() * stat.getBlockSizeLong();
		return bytesToMegabytes(totalFlashStorage);
	}

	public static boolean isMarshmallowOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	public static boolean isNougatOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
	}

	public static boolean isOreoOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
	}

	public static boolean isPieOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
	}

	public static void exitApp() {
		System.exit(0);
	}

	/**
	 * Checks if Google Play Services is available and reports it to the AnalyticsReporter.
	 * @return true if Google Play Services is not available
	 */
	public static boolean checkGooglePlayServices() {
		int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(AmpApplication.getContext());
		final boolean available = errorCode == ConnectionResult.SUCCESS;
		// Availability is reported to analytics on every call, before the inverted value is
		// returned.
		AnalyticsReporter.getInstance().reportPlayServices(available);
		return !available;
	}

	public static int pxToDp(int px, Resources resources) {
		// Float division, then rounding: 300 px at density 2.75 is 109.09, giving 109 dp.
		return Math.round((px / resources.getDisplayMetrics().density));
	}

	public static void openAppSettings(Activity activity, int requestCode) {
		if (activity == null) {
			return;
		}
		// A "package" URI carrying this app's package name makes the details screen open for this
		// app. A null activity is ignored silently.
		Uri packageUri = Uri.fromParts("package", activity.getPackageName(), null);
		ActivityLauncher launcher = Navigator.newActionLauncher(activity, Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		launcher.setData(packageUri);
		launcher.startForResult(requestCode);
	}

	public static void openAppSettingsForResult(Fragment fragment, int requestCode) {
		if (fragment == null) {
			return;
		}

		// A detached fragment has no activity, so nothing is started. Otherwise the result comes
		// back to the fragment's onActivityResult with requestCode.
		android.app.Activity fragmentActivity = fragment.getActivity();
		if (fragmentActivity == null) {
			return;
		}

		Uri packageUri = Uri.fromParts("package", fragment.getActivity().getPackageName(), null);
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(packageUri);
		fragment.startActivityForResult(intent, requestCode);
	}


	/**
	 * These four flags return fixed values, which decide what getBuildFlavor returns.
	 */
	public static boolean isDevEnvironment() {
		return false;
	}

	public static boolean isStagingEnvironment() {
		return false;
	}

	public static boolean isProdEnvironment() {
		return true;
	}

	public static boolean isTestEnvironment() {
		return false;
	}

}
