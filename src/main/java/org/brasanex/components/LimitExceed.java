/*
 * Two-button dialog, with login and cancel, whose presses are forwarded to the hosting activity
 * through onLoginActionListener. Both buttons report request code 131 with a null bundle. onResume
 * takes the listener from the activity, so the host must implement the interface. Cancel closes
 * the dialog after notifying the host; login leaves it open for the host to handle. Window sizing
 * matches ForgotPassword and is reapplied on configuration changes.
 */
package org.brasanex.components;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import org.brasanex.R;
import org.brasanex.common.FontUtils;
import org.brasanex.common.PrefsManager;

public class LimitExceed extends DialogFragment
{
	private static final String TAG = LimitExceed.class.getSimpleName();

	private Typeface typeBold, typeItalic, typeRegular;

	private PrefsManager mPrefs;

	// UI Elements
	private TextView tvTitle, tvMessage;
	private Button btnLogin, btnCancel;

	/**
	 * Assigned only in onResume, from the hosting activity, and only when arguments are present.
	 */
	private onLoginActionListener mLoginActionListener;

	/**
	 * The empty Bundle keeps getArguments non-null, so onResume always assigns the listener.
	 */
	public static LimitExceed newInstance()
	{
		Bundle mBundle = new Bundle();
		LimitExceed mFrag = new LimitExceed();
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
		updateLayoutParams();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.diafrag_limit_exceed, container, false);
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

		// UI Elements
		tvTitle = (TextView) root.findViewById(R.id.tvTitle);
		tvMessage = (TextView) root.findViewById(R.id.tvMessage);
		btnCancel = (Button) root.findViewById(R.id.btnCancel);
		btnLogin = (Button) root.findViewById(R.id.btnLogin);

		// Apply Font
		tvTitle.setTypeface(typeBold);
		tvMessage.setTypeface(typeRegular);
		btnLogin.setTypeface(typeRegular);
		btnCancel.setTypeface(typeRegular);

		// Click listener
		btnCancel.setOnClickListener(mCommonClickListener);
		btnLogin.setOnClickListener(mCommonClickListener);
	}

	private View.OnClickListener mCommonClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{

				case R.id.btnLogin:
					// The dialog is not dismissed here; the host decides what follows a login
					// press.
					mLoginActionListener.onLoginButtonClicked(131, null);
					break;
				case R.id.btnCancel:
					// The host is notified before dismiss, while the fragment is still attached.
					mLoginActionListener.onCancelButtonClicked(131, null);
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

			// The cast throws ClassCastException if the host does not implement
			// onLoginActionListener. It is redone on each resume, so a recreated activity replaces
			// the old one.
			mLoginActionListener = (onLoginActionListener) getActivity();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		updateLayoutParams();
	}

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

	/**
	 * Implemented by the hosting activity; requestCode lets it tell which dialog sent the press.
	 */
	public interface onLoginActionListener
	{
		public void onLoginButtonClicked(int requestCode, Bundle mBundle);

		public void onCancelButtonClicked(int requestCode, Bundle mBundle);
	}
}
