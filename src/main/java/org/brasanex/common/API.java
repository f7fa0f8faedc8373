/*
 * Central table of the web service endpoints. Each nested class builds its URL by appending an
 * operation name to BASE_URL. Where an operation takes parameters, its INPUT class holds the exact
 * parameter names to send. URLs ending in a question mark expect the caller to append an encoded
 * query string. ForgotPassword, for example, pairs FORGOT_PASSWORD.URL with its two INPUT keys and
 * sends them as a GET through WebAPIRequest. The two upload URLs are separate roots and are not
 * built from BASE_URL.
 */
package org.brasanex.common;

public class API
{

	// Base URL
	public static final String BASE_URL = "http://api.vendor.example/Service.svc/";
	
	public static final String NEWS_UPLOAD_URL = "http://api.vendor.example/Uploads/News/";
	public static final String MAIN_PRODUCT_UPLOAD_URL = "http://api.vendor.example/Uploads/MainProduct/";
	
	public static class REGISTRATION
	{
		/**
		 * No trailing question mark, unlike the parameterised endpoints, and no INPUT keys are
		 * defined for it here.
		 */
		public final static String URL = BASE_URL + "AddCompanyLogin";
	}

	public static class CHECK_LOGIN
	{
		public final static String URL = BASE_URL + "CheckAuthenticate?";

		public static class INPUT
		{
			public final static String EMAILID = "EmailId";
			public final static String PASSWORD = "password";

		}
	}

	public static class FORGOT_PASSWORD
	{
		public final static String URL = BASE_URL + "ChangePassword?";

		public static class INPUT
		{
			/**
			 * The key actually sent is EmailId, the same string as CHECK_LOGIN's EMAILID, even
			 * though the field is named EMAIL_ADDRESS.
			 */
			public final static String EMAIL_ADDRESS = "EmailId";
			public final static String PASSWORD = "NewPassword";
		}
	}

	public static class MAIN_PRODUCT
	{
		public final static String URL = BASE_URL + "GetAllMainProduct";
	}

	public static class CATEGORY_LIST
	{
		public final static String URL = BASE_URL + "GetAllCategory";
	}
	
	public static class LEVEL_1_PRODUCT
	{
		public final static String URL = BASE_URL + "GetAllLevel1Product?";
		
		public static class INPUT
		{
			public final static String MAIN_CATEGORY_ID = "MainCategoryId";
		}
	}
	
	public static class LEVEL_2_PRODUCT
	{
		public final static String URL = BASE_URL + "GetAllLevel2Product?";
		
		public static class INPUT
		{
			public final static String PRODUCT_ID = "ProductId";
		}
	}
	
	public static class POLE_LIST
	{
		public final static String URL = BASE_URL + "GetAllPole";
	}
	
	public static class PRODUCT_LIST
	{
		public final static String URL = BASE_URL + "GetAllProducts?";
		public static class INPUT
		{
			public final static String CATEGORY_ID = "CategoryId";
			public final static String POLE_ID = "PoleId";
		}
	}
	
	public static class TYPE_BREAKING_LIST
	{
		/**
		 * Takes three keys; CATEGORY_ID and POLE_ID repeat the parameter names used by
		 * PRODUCT_LIST.
		 */
		public final static String URL = BASE_URL + "GetAllType?";
		
		public static class INPUT
		{
			public final static String CATEGORY_ID = "CategoryId";
			public final static String POLE_ID = "PoleId";
			public final static String PRODUCT_ID = "ProductId";
		}
	}
	
	public static class PRODUCT_DETAIL_LIST
	{
		public final static String URL = BASE_URL + "GetAllProductDetails?";
		
		public static class INPUT
		{
			public final static String TYPE_ID = "TypeId";
			public final static String PRODUCT_ID = "ProductId";
		}
	}
	
	public static class NEWS_GALLERY
	{

		public final static String URL = BASE_URL + "GetAllNews";
	}
}
