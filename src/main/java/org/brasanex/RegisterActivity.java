/*
 * Registers a new account from a form. It checks the fields in a fixed order and reports only the
 * first problem it finds. The business type is chosen from a fixed list in a SearchableListFrag
 * popup, and the chosen IdValue is stored as a keyed tag on the text view. UserRegistration copies
 * the field values on the UI thread, sends them as URL path segments in a GET request, and reads
 * back a string result. When the result is "true", confirming the success alert saves the login
 * details to preferences, opens HomeScreen and closes this screen.
 */
package org.brasanex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.brasanex.common.FontUtils;
import org.brasanex.common.PrefsManager;
import org.brasanex.common.UI;
import org.brasanex.common.Utils;
import org.brasanex.common.WebAPIRequest;
import org.brasanex.components.OnAlertListener;
import org.brasanex.components.SearchableListFrag;
import org.brasanex.model.IdValue;
import org.brasanex.model.Registration;

public class RegisterActivity extends AppCompatActivity {

	private WebAPIRequest mWebAPIRequest;
	private PrefsManager mPrefs;
	private TextView tvBusinessType;
	private EditText etUsername, etCompanyName, etMobileNo, etEmail, etPassword, etConfirmPassword;
	private Button btnRegister;

	private Typeface typeBold, typeRegular, typeItalic;
	private Registration mRegistration;

	/**
	 * Fixed choices for the business type popup, filled once in onCreate by setBusinessType.
	 */
	ArrayList<IdValue> mBusinessType = new ArrayList<IdValue>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		typeBold = FontUtils.getTypeface(this, getString(R.string.font_robotocondensed_bold));
		typeItalic = FontUtils.getTypeface(this, getString(R.string.font_robotocondensed_italic));
		typeRegular = FontUtils.getTypeface(this, getString(R.string.font_robotocondensed_regular));

		mPrefs = new PrefsManager();
		mPrefs.getPrefs(getApplicationContext());
		mWebAPIRequest = new WebAPIRequest(getApplicationContext());

		tvBusinessType = (TextView) findViewById(R.id.tvBusinessType);
		etUsername = (EditText) findViewById(R.id.etUsername);
		etCompanyName = (EditText) findViewById(R.id.etCompanyName);
		etMobileNo = (EditText) findViewById(R.id.etMobileNo);
		etEmail = (EditText) findViewById(R.id.etEmail);
		etPassword = (EditText) findViewById(R.id.etPassword);
		etConfirmPassword = (EditText) findViewById(R.id.etConfirmPassword);
		btnRegister = (Button) findViewById(R.id.btnRegister);

		tvBusinessType.setTypeface(typeRegular);
		etUsername.setTypeface(typeRegular);
		etCompanyName.setTypeface(typeRegular);
		etMobileNo.setTypeface(typeRegular);
		etEmail.setTypeface(typeRegular);
		etPassword.setTypeface(typeRegular);
		etConfirmPassword.setTypeface(typeRegular);
		btnRegister.setTypeface(typeRegular);

		setBusinessType();

		tvBusinessType.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is keyed by the view's own id; before the first choice it is null, so
				// the popup opens with nothing preselected.
				IdValue selected_idvalue = (IdValue)tvBusinessType.getTag(tvBusinessType.getId());

				// Prevents a second popup if the field is tapped again while one is already
				// showing.
				if (!hasExistingPopup(SearchableListFrag.TAG)) {
					SearchableListFrag searchable_list_frag = new SearchableListFrag(
							getResources().getString(R.string.tv_business_type),
							mBusinessType, selected_idvalue,
							new SearchableListFrag.onSelectionListener() {
								public void onSelected(IdValue selected_idvalue) {
									// The tag holds the full IdValue for the next time the popup
									// opens, while only its text is shown and later sent to the
									// server.
									tvBusinessType.setTag(tvBusinessType.getId(), selected_idvalue);
									tvBusinessType.setText(selected_idvalue.getValue());
								}
							});
					searchable_list_frag.show(getSupportFragmentManager().beginTransaction(), SearchableListFrag.TAG);
				}
			}
		});

		btnRegister.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The network is checked only after validation passes, so form errors show even
				// when offline.
				if (isValidParams()) {
					if (Utils.isNetworkAvailable(RegisterActivity.this)) {
						new UserRegistration().execute();
					} else {
						UI.showError(RegisterActivity.this, getString(R.string.no_internet_connection),
								new OnAlertListener() {
									@Override
									public void onSuccess() {
									}
								});
					}					
				}
			}
		});
	}
	
	private void setBusinessType() {	
		mBusinessType.add(new IdValue(1, "Company"));
		mBusinessType.add(new IdValue(2, "Student"));
		mBusinessType.add(new IdValue(3, "Personal"));
	}

	/**
	 * Each check runs only when all earlier ones pass, so the user sees one error message at a
	 * time, in field order.
	 */
	private boolean isValidParams() {
		boolean isValid = false;		
		if (etUsername.getText().toString().trim().length() < 1) {
			UI.showError(this, getString(R.string.err_username));
		} else if (etCompanyName.getText().toString().trim().length() < 1) {
			UI.showError(this, getString(R.string.err_company_name));
		} else if (etMobileNo.getText().toString().trim().length() < 1) {
			UI.showError(this, getString(R.string.err_mobile));
		} else if (etMobileNo.getText().toString().trim().length() >= 1 && !Utils.isValidMobileNoPattern(etMobileNo.getText().toString())) {
			UI.showError(this, getString(R.string.err_invalid_mobile));
		} else if (etEmail.getText().toString().trim().length() < 1) {
			UI.showError(this, getString(R.string.err_email));
		} else if (etEmail.getText().toString().trim().length() >= 1 && !Utils.isValidEmail(etEmail.getText().toString())) {
			UI.showError(this, getString(R.string.err_invalid_email));
		} else if (etPassword.getText().toString().trim().length() < 1) {
			UI.showError(this, getString(R.string.err_password));
		} else if (etPassword.getText().toString().trim().length() < 6) {
			UI.showError(this, getString(R.string.err_password_length));
		} else if (etConfirmPassword.getText().toString().trim().length() < 1) {
			UI.showError(this, getString(R.string.err_confirm_password));
		} else if (!etPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
			UI.showError(this, getString(R.string.err_confirm_password_not_match));
		} else if (tvBusinessType.getText().toString().trim().length() < 1) {
			UI.showError(this, getString(R.string.err_business_type));
		} else {
			isValid = true;
		}
		return isValid;
	}

	private boolean hasExistingPopup(String tag) {
		Fragment prev = getSupportFragmentManager().findFragmentByTag(tag);
		if (prev != null)
			return true;
		else
			return false;
	}

	private class UserRegistration extends AsyncTask<Void, Void, Void> {
		/**
		 * Copies of the field values, taken before the background work starts.
		 */
		private String CompanyName, Email, ContactNo, BusinessType, Username, Password, response = "";
		private ProgressDialog pdLoading;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mRegistration = new Registration();

			// Values are read here on the UI thread, because doInBackground must not touch the
			// views.
			CompanyName = etCompanyName.getText().toString();
			Email = etEmail.getText().toString();
			ContactNo = etMobileNo.getText().toString();
			BusinessType = tvBusinessType.getText().toString();
			Username = etUsername.getText().toString();
			Password = etPassword.getText().toString();

			pdLoading = new ProgressDialog(RegisterActivity.this);
			pdLoading.setTitle(getString(R.string.progress_title));
			pdLoading.setMessage(getString(R.string.progress_message));
			pdLoading.setCancelable(false);
			pdLoading.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();			
			String URL = "http://api.vendor.example/Service.svc/AddCompanyLogin";
			// Each value is encoded and appended as one path segment, so a slash in a value such
			// as "A/B" becomes "A%2FB" and cannot split a segment. The order (company, email,
			// contact, business type, username, password) sets each value's position in the path;
			// the confirm field is not sent.
			URL += "/" + Uri.encode(CompanyName);
			URL += "/" + Uri.encode(Email);
			URL += "/" + Uri.encode(ContactNo);
			URL += "/" + Uri.encode(BusinessType);
			URL += "/" + Uri.encode(Username);
			URL += "/" + Uri.encode(Password);
			URL = URL.replace(" ", "%20");
			
			// The fresh Registration created in onPreExecute is passed as the target object and
			// replaced by the returned value, which may be null.
			mRegistration = (Registration) mWebAPIRequest.performRequestAsString(URL,
					"GET", nameValuePairs, mRegistration);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			pdLoading.dismiss();

			if (mRegistration != null && mRegistration.getAddCompanyLoginResult() != null) {			
				// Success is signalled by the string "true", matched case-insensitively; any other
				// non-null string is treated as an error message.
				if (mRegistration.getAddCompanyLoginResult().equalsIgnoreCase("true")) {
					UI.showAlert(RegisterActivity.this, getString(R.string.register_success),
							new OnAlertListener() {
								@Override
								public void onSuccess() {
									// All four preference values are written between editPrefs and
									// commitPrefs, so they are saved together. This happens only
									// when the user confirms the success alert.
									mPrefs.editPrefs();
									mPrefs.putBoolean("IsLoggedIn", true);
									mPrefs.putString("EmailAddress", Email);
									mPrefs.putString("Username", Username);
									mPrefs.putString("Password", Password);
									mPrefs.commitPrefs();

									Intent intent = new Intent();
									intent.setClass(RegisterActivity.this, HomeScreen.class);
									startActivity(intent);
									// Closing this screen means going back from HomeScreen does
									// not return to the registration form.
									finish();
								}
							});
				} else {
					// The server's own result string is shown to the user as the error text.
					UI.showError(RegisterActivity.this, mRegistration.getAddCompanyLoginResult(),
							new OnAlertListener() {
								@Override
								public void onSuccess() {
								}
							});
				}
			} else {
				// A null response or a null result both show the generic server error.
				UI.showError(RegisterActivity.this, getString(R.string.err_server));
			}
		}
	}
}
