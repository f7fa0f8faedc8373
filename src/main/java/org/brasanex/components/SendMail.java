package org.brasanex.components;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.brasanex.R;
import org.brasanex.common.CONSTANTS;
import org.brasanex.common.FontUtils;
import org.brasanex.common.PrefsManager;
import org.brasanex.common.UI;
import org.brasanex.common.Utils;

public class SendMail extends DialogFragment {

	private static final String TAG = SendMail.class.getSimpleName();

	private EditText etMessage;
	private LinearLayout llRadio;
	private TextView tvTitle;
	private Button btnCancel, btnSendMail;

	private Typeface typeBold;
	private Typeface typeRegular;

	private PrefsManager mPrefs;

	private RadioGroup mRadioGroup;

	private RadioButton rbInquiry1, rbInquiry2, rbInquiry3, rbInquiry4;

	String mMessage = "";

	/**
	 * ProductName is static and shared by every instance. newInstance stores it in the arguments,
	 * from which onCreate sets it, so a dialog that the system restores has its own name.
	 */
	static String ProductName;

	public static SendMail newInstance(String product_name) {
		// The bundle holds only the product name, so none of the keys checked in onResume come
		// from newInstance.
		Bundle mBundle = new Bundle();
		mBundle.putString("product_name", product_name);
		SendMail mFrag = new SendMail();
		mFrag.setArguments(mBundle);
		return mFrag;
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ProductName = getArguments().getString("product_name");
		// Show the dialog without the default frame
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Dialog);
	}

	@Override
	public void onStart() {
		super.onStart();
		updateLayoutParams();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.diafrag_send_mail, container, false);
		init(view);
		return view;
	}

	// Method to initialise Required variables and other things
	private void init(View root) {

		typeBold = FontUtils.getTypeface(getActivity(), getString(R.string.font_robotocondensed_bold));
		typeRegular = FontUtils.getTypeface(getActivity(), getString(R.string.font_robotocondensed_regular));

		mPrefs = new PrefsManager();
		mPrefs.getPrefs(getActivity().getApplicationContext());

		tvTitle = (TextView) root.findViewById(R.id.tvTitle);
		etMessage = (EditText) root.findViewById(R.id.etMessage);
		btnCancel = (Button) root.findViewById(R.id.btnCancel);
		btnSendMail = (Button) root.findViewById(R.id.btnSendMail);

		tvTitle.setTypeface(typeBold);
		btnSendMail.setTypeface(typeRegular);
		btnCancel.setTypeface(typeRegular);

		btnCancel.setOnClickListener(mCommonClickListener);
		btnSendMail.setOnClickListener(mCommonClickListener);

		llRadio = (LinearLayout) root.findViewById(R.id.llRadio);
		mRadioGroup = (RadioGroup) root.findViewById(R.id.mRadioGroup);
		rbInquiry1 = (RadioButton) root.findViewById(R.id.rbInquiry1);
		rbInquiry2 = (RadioButton) root.findViewById(R.id.rbInquiry2);
		rbInquiry3 = (RadioButton) root.findViewById(R.id.rbInquiry3);
		rbInquiry4 = (RadioButton) root.findViewById(R.id.rbInquiry4);

		// ProductName is set from the arguments in onCreate. The radio
		// choices appear for only this one product name. The preset prefix uses the first option's
		// text, so a user who never touches the group still gets it.
		if (ProductName.equals("HT - VCB Panel")) {
			llRadio.setVisibility(View.VISIBLE);
			mMessage = "Inquiry For : " + rbInquiry1.getText().toString() + "\n\n";
		} else {
			llRadio.setVisibility(View.GONE);
			mMessage = "";
		}

		// Each change replaces the whole prefix. The typed message is appended only when Send is
		// pressed.
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rbInquiry1) {
					mMessage = "Inquiry For : " + rbInquiry1.getText().toString() + "\n\n";
				} else if (checkedId == R.id.rbInquiry2) {
					mMessage = "Inquiry For : " + rbInquiry2.getText().toString() + "\n\n";
				} else if (checkedId == R.id.rbInquiry3) {
					mMessage = "Inquiry For : " + rbInquiry3.getText().toString() + "\n\n";
				} else if (checkedId == R.id.rbInquiry4) {
					mMessage = "Inquiry For : " + rbInquiry4.getText().toString() + "\n\n";
				}

			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		Bundle mReceivedBundle = getArguments();
		if (mReceivedBundle != null) {
			if (mReceivedBundle.containsKey("request_id")) {
			}
			if (mReceivedBundle.containsKey("extras")) {
			}

			if (mReceivedBundle.containsKey("isFromActivity")) {
			}
		}
	}

	private View.OnClickListener mCommonClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnCancel:
				dismiss();
				break;
			case R.id.btnSendMail:

				if (isValidParams()) {
					// The mail chooser opens only when a network is available. Otherwise an error
					// is shown. mMessage is left unchanged either way.
					if (Utils.isNetworkAvailable(getActivity())) {
						// sendEmail appends the typed text after the inquiry prefix, so the prefix
						// has to be set before this point.
						sendEmail();

					} else {
						// No Network, Handle Accordingly
						UI.showError(getActivity(), getString(R.string.no_internet_connection), new OnAlertListener() {

							@Override
							public void onSuccess() {
							}
						});
					}
				}

				break;
			default:
				break;
			}
		}
	};

	public void sendEmail() {
		// ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "sales@company.example", null));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Inquiry For : " + ProductName);
		emailIntent.putExtra(Intent.EXTRA_TEXT, mMessage + etMessage.getText().toString());
		startActivityForResult(Intent.createChooser(emailIntent, "Choose an Email client:"), CONSTANTS.SEND_EMAIL_REQUEST);
	}

	private boolean isValidParams() {
		boolean isValid = true;
		// trim makes a message of only whitespace count as empty.
		if (etMessage.getText().toString().trim().length() < 1) {
			UI.showError(getActivity(), getString(R.string.err_message));
			isValid = false;
		}

		return isValid;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateLayoutParams();
	}

	private void updateLayoutParams() {
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.dimAmount = 0.2f;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		// Unlike the list dialog, height is also forced here, to wrap the form's content.
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		// Setting layout Background transparent
		window.setBackgroundDrawableResource(android.R.color.transparent);
		// Do not cancel the dialog on touching outside
		getDialog().setCanceledOnTouchOutside(false);
	}
}
