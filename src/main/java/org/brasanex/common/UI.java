/*
 * Builds the app's modal message dialogs. showError and showAlert differ only in their title, the
 * error title string or the app name, and both go through showMessage. showMessage shows a single
 * OK button that calls the optional OnAlertListener. showConfirmation shows Yes and No buttons,
 * which call onPositive and onNegative of its listener.
 */
package org.brasanex.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import org.brasanex.R;
import org.brasanex.components.OnAlertListener;
import org.brasanex.components.OnConfirmationListener;

/**
 * The app's message dialogs: errors, alerts and yes/no confirmations.
 */
public class UI
{
	/**
	 * Passes no listener, so pressing OK only dismisses the dialog.
	 */
	public static void showError(Context context, String message)
	{
		showError(context, message, null);
	}

	public static void showError(Context context, String message, OnAlertListener listener)
	{
		showMessage(context, context.getString(R.string.alert_title_error), message, listener);
	}

	public static void showAlert(Context context, String message, OnAlertListener listener)
	{
		showMessage(context, context.getString(R.string.app_name), message, listener);
	}

	/**
	 * The listener is final because the anonymous click handler captures it, and it may be null.
	 */
	private static void showMessage(Context context, String title, String message, final OnAlertListener listener)
	{
		// With setCancelable(false), back or an outside touch cannot close the dialog, so OK is
		// the only way out and the place where onSuccess runs.
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						if (listener != null)
							listener.onSuccess();
					}
				})
				.show();
	}

	public static void showConfirmation(Context context, String message, final OnConfirmationListener listener)
	{
		// The listener must not be null here, because both button handlers call it without a
		// check.
		new AlertDialog.Builder(context)
				.setTitle(R.string.app_name)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						listener.onPositive();
					}
				})
				.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						listener.onNegative();
					}
				})
				.show();
	}
}
