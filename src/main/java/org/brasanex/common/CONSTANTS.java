/*
 * Shared integer codes and string keys used across screens.
 */
package org.brasanex.common;

public class CONSTANTS 
{
	/**
	 * The product family codes 1 to 7 are distinct, but LEVEL_2 to LEVEL_4 reuse the values 2 to 4
	 * of METERING, APFC_RELAY and FUSES, so the two groups cannot be told apart by value alone.
	 */
	public static final int SWITCHGEARS = 1;
	public static final int METERING = 2;
	public static final int APFC_RELAY = 3;
	public static final int FUSES = 4;
	public static final int CAPACITORS = 5;
	public static final int CONTROL_PRODUCTS = 6;
	public static final int PROTECTION_RELAY = 7;
	
	public static final int LEVEL_2 = 2;
	public static final int LEVEL_3 = 3;
	public static final int LEVEL_4 = 4;
	
	// Product Bundle
	public static final String PRODUCT_NAME = "pr_name";
	public static final String PRODUCT_ID = "pr_id";
	public static final String PRODUCT_BUNDLE = "pr_bundle";
	
	public static final int SEND_EMAIL_REQUEST = 11;
	
	public static final String RECIPENTS_MAIL_ID = "sales@vendor.example";
	
	// Total LIMIT
	public static final int TOTAL_LIMIT = 5;
	
}
