/*
 * Runs blocking HTTP GET requests and maps the JSON body onto an instance of the caller's template
 * class with Gson. It reports problems through two public flags instead of throwing.
 * performRequestAsString first calls check_Internet, which sets isNetError. It clears isOtherError
 * on entry and sets it on any exception, so callers read the returned object and both flags after
 * each call. With no network, or with any method other than "GET", the result is null.
 */
package org.brasanex.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class WebAPIRequest 
{
	public Context mContext;
	Gson mGson;
	public boolean isNetError = false;
    public boolean isOtherError = false;
	ConnectivityManager mConnectivityManager;
	NetworkInfo mNetworkInfo;
	List<NameValuePair> nameValuePairs;
	// constructor
	public WebAPIRequest(Context context)
	{
		this.mContext = context;
		mGson = new Gson();
	}

	/**
	 * mObject serves only for its class, which needs an accessible no-argument constructor for
	 * newInstance. method must equal "GET" exactly, case included.
	 */
	public Object performRequestAsString(String uri, String method, List<NameValuePair> urlParamPairs, Object mObject)
	{
		
		Object mFillObject = null;
		// isNetError is not cleared here, because check_Internet sets it either way on every call.
		isOtherError = false;

		if (check_Internet())
		{
			try
			{
				if ("GET".equals(method)) // GET Method
				{
					// The blank instance is created before the request, so a failure after this
					// point returns that empty object with isOtherError set, not null.
					mFillObject = mObject.getClass().newInstance();
					
					DefaultHttpClient client = new DefaultHttpClient();
					String paramString = URLEncodedUtils.format(urlParamPairs, "utf-8");
					uri += (uri.endsWith("?") ? "" : "?") + paramString;
					
					HttpGet httpGet = new HttpGet(uri);
					HttpResponse httpResponse = client.execute(httpGet);
					String data = EntityUtils.toString(httpResponse.getEntity());
					// The connections are released only after the entity has been read into a
					// string.
					client.getConnectionManager().shutdown();
					
					// Replaces the blank instance with the parsed object, using the runtime class
					// of the template.
					mFillObject = mGson.fromJson(data, mFillObject.getClass());
				}
			} 
			catch (ClientProtocolException e)
			{
				isOtherError = true;
			}
			catch (IOException e) 
			{
				isOtherError = true;
				e.printStackTrace();
			} 
			catch (Exception e) 
			{
				isOtherError = true;
				e.printStackTrace();
			}
		}
		return mFillObject;
	}


	/**
	 * Reads the stream line by line and adds "\n" after every line, the last one included; a null
	 * stream gives "". The finally block closes the stream even when a read throws.
	 */
	public static String convertStreamToString(InputStream is) throws IOException 
	{ 
		
		if (is != null) {
			StringBuilder sb = new StringBuilder();
			String line;
			
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				while ((line = reader.readLine()) != null) {
					sb.append(line).append("\n");
				}
			} finally {
				is.close();
			}
			return sb.toString();
		} else {
			return "";
		} 
	}

	/**
	 * Finds out if the network is currently available to make requests.
	 * 
	 * @return <code>true</code> if the network is available at the present
	 *         time. <code>false</code> otherwise.
	 */
	public boolean check_Internet() 
	{
		// Looks up the active network again on each call and keeps it in the fields.
		mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

		// check for Internet status
		if (mNetworkInfo != null)
		{
			// A network that is still connecting counts as available here, unlike
			// Utils.isNetworkAvailable, which needs a connected network.
			if (mNetworkInfo.isConnectedOrConnecting())
			{
				isNetError = false;
				return true;
			} 
			else 
			{
				isNetError = true;
				return false;
			}
		} 
		else 
		{
			isNetError = true;
			return false;
		}
	}
	
}
