package org.brasanex.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager
{

	// Shared Preferences
	private SharedPreferences pref;

	// Editor for Shared Prefrences
	private SharedPreferences.Editor editor;

	// Shared pref mode
	private int PRIVATE_MODE = Context.MODE_PRIVATE;

	public static final String KEY_IS_LOGIN = "IsLoggedIn";
	
	// ServerdateTime
	public static final String KEY_SERVER_DATETIME = "ServerDateTime";
	
	// Sharedpref file name
	private static final String PREF_NAME = "BrasaNex";
	
	// Username (make variable public to access from outside)
	public static final String USERNAME = "Username";

	// Password (make variable public to access from outside)
	public static final String PASSWORD = "Password";
	
	// Email (make variable public to access from outside)
	public static final String EMAIL_ADDRESS = "EmailAddress";
	
	public static final String SKIP_COUNT = "SkipCount";


	public void getPrefs(Context mContext)
	{
		pref = mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
	}

	public void editPrefs()
	{
		editor = pref.edit();
	}

	public void commitPrefs()
	{
		editor.commit();
	}

	// save boolean values in sharedpreference
	public void putBoolean(String key, boolean value)
	{
		editor.putBoolean(key, value);
	}

	// get boolean values in sharedpreference
	public boolean getBoolean(String key, boolean bool)
	{
		return pref.getBoolean(key, bool);
	}

	// save String values in sharedpreference
	public void putString(String key, String value)
	{
		editor.putString(key, value);
	}

	// get String values in sharedpreference
	public String getString(String key, String defValue)
	{
		return pref.getString(key, defValue);
	}

	// save int values in sharedpreference
	public void putInt(String key, int value)
	{
		editor.putInt(key, value);
	}

	// get int values in sharedpreference
	public int getInt(String key, int intValue)
	{
		return pref.getInt(key, intValue);
	}

	// save Long values in sharedpreference
	public void putLong(String key, long value)
	{
		editor.putLong(key, value);
	}

	// get Long values in sharedpreference
	public long getLong(String key, long longValue)
	{
		return pref.getLong(key, longValue);
	}

	// save float values in sharedpreference
	public void putFloat(String key, float value)
	{
		editor.putFloat(key, value);
	}

	// get float values in sharedpreference
	public float getFloat(String key, float floatValue)
	{
		return pref.getFloat(key, floatValue);
	}

	public void removeKey(String key)
	{
		editor.remove(key);
	}

	public void clearAllPrefs()
	{
		editor.clear();
	}
}
