/*
 * Dialog that resets an account password: the user enters an email, a new password and a
 * confirmation. Send runs local validation and a network check, then starts the FPassword task.
 * That task reads the fields on the UI thread, sends them as a GET to the change-password endpoint
 * and, back on the UI thread, reports success or failure. The shared mForgotPassword field carries
 * the server response between the task's steps. Window sizing is applied in onStart and again on
 * every configuration change.
 */
package org.brasanex.components;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.brasanex.R;
import org.brasanex.common.API;
import org.brasanex.common.FontUtils;
import org.brasanex.common.PrefsManager;
import org.brasanex.common.UI;
import org.brasanex.common.Utils;
import org.brasanex.common.WebAPIRequest;

public class ForgotPassword extends DialogFragment
{
	private static final String TAG = ForgotPassword.class.getSimpleName();

	private Typeface typeBold, typeItalic, typeRegular;

	private PrefsManager mPrefs;

	// UI Elements
	private TextView tvTitle;
	private EditText etEmailAddress, etPassword, etConfirmPassword;
	private Button btnSend, btnCancel;

	/**
	 * Reset in onPreExecute, replaced by the response in doInBackground and read in onPostExecute.
	 */
	private org.brasanex.model.ForgotPassword mForgotPassword;

	private WebAPIRequest mWebAPIRequest;

	/**
	 * An empty Bundle is attached, so getArguments in onResume is never null for instances built
	 * here.
	 */
	public static ForgotPassword newInstance()
	{
		Bundle mBundle = new Bundle();
		ForgotPassword mFrag = new ForgotPassword();
		mFrag.setArguments(mBundle);
		return mFrag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Dialog);
		
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		// Sizing is done here, not in onCreate, because getDialog and its window are only needed
		// once the dialog is being shown.
		updateLayoutParams();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.diafrag_forgot_pwd, container, false);
		init(view);
		return view;
	}

	private void init(View root)
	{
		typeBold = FontUtils.getTypeface(getActivity(), getString(R.string.font_robotocondensed_bold));
		typeItalic = FontUtils.getTypeface(getActivity(), getString(R.string.font_robotocondensed_italic));
		typeRegular = FontUtils.getTypeface(getActivity(), getString(R.string.font_robotocondensed_regular));

		mPrefs = new PrefsManager();
		mPrefs.getPrefs(getActivity().getApplicationContext());

		// The application context is passed so these helpers do not hold on to the activity.
		mWebAPIRequest = new WebAPIRequest(getActivity().getApplicationContext());

		// UI Elements
		tvTitle = (TextView) root.findViewById(R.id.tvTitle);
		etEmailAddress = (EditText) root.findViewById(R.id.etEmailAddress);
		etPassword = (EditText) root.findViewById(R.id.etPassword);
		etConfirmPassword = (EditText) root.findViewById(R.id.etConfirmPassword);
		btnSend = (Button) root.findViewById(R.id.btnSend);
		btnCancel = (Button) root.findViewById(R.id.btnCancel);

		// Apply Font
		tvTitle.setTypeface(typeBold);
		etEmailAddress.setTypeface(typeRegular);
		etPassword.setTypeface(typeRegular);
		etConfirmPassword.setTypeface(typeRegular);
		btnSend.setTypeface(typeRegular);
		btnCancel.setTypeface(typeRegular);

		// Click listener
		btnSend.setOnClickListener(mCommonClickListener);
		btnCancel.setOnClickListener(mCommonClickListener);
	}

	private View.OnClickListener mCommonClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.btnSend:
					// isValidParams shows its own error message, so a failed check needs no
					// further handling here.
					if (isValidParams())
					{
						if (Utils.isNetworkAvailable(getActivity()))
						{
							// An AsyncTask can run only once, so each press creates a new task.
							new FPassword().execute();
						}
						else
						{
							// The listener is empty, so the dialog stays open for the user to
							// retry.
							UI.showError(getActivity(), getString(R.string.no_internet_connection), new OnAlertListener()
							{

								@Override
								public void onSuccess()
								{

								}
							});
						}
					}
					break;
				case R.id.btnCancel:
					dismiss();
					break;
				default:
					break;
			}
		}

	};

	@Override
	public void onResume()
	{
		super.onResume();
		Bundle mReceivedBundle = getArguments();
		if (mReceivedBundle != null)
		{
			if (mReceivedBundle.containsKey("request_id"))
			{

			}

			if (mReceivedBundle.containsKey("extras"))
			{

			}

			if (mReceivedBundle.containsKey("isFromActivity"))
			{

			}
		}
	}

	/**
	 * Checks run in order and stop at the first failure, each showing one error. Length checks use
	 * trimmed text, but the match check and the sent value do not. For example, "  abc  " trims to
	 * 3 characters and fails the 6-character minimum. "abcdef " against "abcdef" passes the length
	 * check but fails the match.
	 */
	private boolean isValidParams()
	{
		boolean valid = false;

		if (etEmailAddress.getText().toString().trim().length() < 1)
		{
			UI.showError(getActivity(), getString(R.string.err_email));
		}
		else if (etEmailAddress.getText().toString().trim().length() >= 1 && !Utils.isValidEmail(etEmailAddress.getText().toString()))
		{
			UI.showError(getActivity(), getString(R.string.err_invalid_email));
		}
		else if (etPassword.getText().toString().trim().length() < 1)
		{
			UI.showError(getActivity(), getString(R.string.err_new_password));
		}
		else if (etPassword.getText().toString().trim().length() < 6)
		{
			UI.showError(getActivity(), getString(R.string.err_new_password_length));
		}
		else if (etConfirmPassword.getText().toString().trim().length() < 1)
		{
			UI.showError(getActivity(), getString(R.string.err_confirm_new_password));
		}
		else if (!etPassword.getText().toString().equals(etConfirmPassword.getText().toString()))
		{
			UI.showError(getActivity(), getString(R.string.err_confirm_new_password_not_match));
		}
		else
		{
			valid = true;
		}
		return valid;
	}

	/**
	 * Takes no inputs and returns nothing; the response is passed on through the outer
	 * mForgotPassword field.
	 */
	private class FPassword extends AsyncTask<Void, Void, Void>
	{

		private String EmailAddress, Password;

		private ProgressDialog pdLoading;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			mForgotPassword = new org.brasanex.model.ForgotPassword();

			// The fields are read here because views may only be touched on the UI thread, not in
			// doInBackground.
			EmailAddress = etEmailAddress.getText().toString();
			Password = etPassword.getText().toString();

			pdLoading = new ProgressDialog(getActivity());
			pdLoading.setTitle(getString(R.string.progress_title));
			pdLoading.setMessage(getString(R.string.progress_message));
			// Not cancelable, which blocks the dialog until onPostExecute dismisses it.
			pdLoading.setCancelable(false);
			pdLoading.show();
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair(API.FORGOT_PASSWORD.INPUT.EMAIL_ADDRESS, EmailAddress));
			nameValuePairs.add(new BasicNameValuePair(API.FORGOT_PASSWORD.INPUT.PASSWORD, Password));
			
			// The fresh model is passed in and the returned object is cast back to it.
			mForgotPassword = (org.brasanex.model.ForgotPassword) mWebAPIRequest.performRequestAsString(API.FORGOT_PASSWORD.URL, "GET", nameValuePairs, mForgotPassword);

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			pdLoading.dismiss();
			// When the response or its ChangePasswordResult is null, only the progress dialog
			// closes and no message is shown.
			if (mForgotPassword != null && mForgotPassword.getChangePasswordResult() != null)
			{
				// Compared case-insensitively with "true"; any other string, such as "false",
				// shows the failure error and leaves the dialog open.
				if (mForgotPassword.getChangePasswordResult().equalsIgnoreCase("true"))
				{
					UI.showAlert(getActivity(), getString(R.string.forgot_success), new OnAlertListener()
					{

						@Override
						public void onSuccess()
						{
							// The dialog closes only after the user acknowledges the success
							// alert.
							dismiss();
						}
					});
				}
				else
				{
					UI.showError(getActivity(), getString(R.string.forgot_not_success), new OnAlertListener()
					{

						@Override
						public void onSuccess()
						{

						}
					});
				}
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		updateLayoutParams();
	}

	/**
	 * Stretches the dialog to full width with content height and dims the screen behind it to 0.2.
	 * The window background is made transparent so only the layout's own background shows. Touches
	 * outside the dialog do not close it. getDialog must already exist when this is called.
	 */
	private void updateLayoutParams()
	{
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.dimAmount = 0.2f;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		getDialog().setCanceledOnTouchOutside(false);
	}

}
