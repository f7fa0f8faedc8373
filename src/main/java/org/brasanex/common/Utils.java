/*
 * Static helpers for the network state, e-mail and mobile-number checks, a share of the screen
 * height, and date text.
 */
package org.brasanex.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Patterns;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class Utils
{
	/**
	 * Compiled once. matches() needs the whole trimmed string to fit, so "+919876543210", a plus
	 * sign and 12 digits, passes, while nine digits or any letter fails.
	 */
	private static final Pattern MOBILE_NO = Pattern.compile("\\+?[0-9]{10,13}");

	// true when the active network is connected
	public static boolean isNetworkAvailable(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isValidEmail(String email)
	{
		// The input is trimmed first, so surrounding spaces are accepted; a null argument throws
		// NullPointerException.
		return Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
	}

	// digits with an optional leading +, 10 to 13 digits long
	public static boolean isValidMobileNoPattern(String mobile)
	{
		return MOBILE_NO.matcher(mobile.trim()).matches();
	}

	// the given percentage of the display height, in pixels
	public static int getScreenHeight(Activity activity, int percent)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Multiplies before dividing so integer division drops only the final fraction: 1920
		// pixels at 50 percent gives 960.
		return metrics.heightPixels * percent / 100;
	}

	public static String getDate(long millis)
	{
		// A new formatter on each call, using the default locale and time zone; SimpleDateFormat
		// instances are not thread-safe.
		return new SimpleDateFormat("dd MMM yyyy").format(new Date(millis));
	}
}
