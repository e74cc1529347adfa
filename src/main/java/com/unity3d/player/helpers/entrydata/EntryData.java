/*
 * Holds compile-time constants for app-specific settings: a store search term, web links, starting
 * counts of lives and hints, ad identifiers and a gallery folder name. Being static finals, they
 * are read directly by other code and never change at runtime.
 */
package com.unity3d.player.helpers.entrydata;

public class EntryData
{
	//-----------------------------------------APP-SPECIFIC DATA---------------------------------------
	public static final String MORE_APPS_SEARCH_TERM = "Quizzes by Sample Studio";
	public static final String PRIVACY_POLICY_LINK = "https://quizzes-studio.example/privacy-policy/";
	public static final String FAQ_LINK = "";
	public static final String CREDITS_LINK = "";

	public static final int INITIAL_NUM_LIVES = 999;
	public static final int INITIAL_NUM_HINTS = 999;
	//-------------------------------------------------------------------------------------------------

	public static final String ADMOB_APP_ID = ""; //AdMob ID

	public static final String ADMOB_CUSTOM_FULLSCREEN_NATIVE_INTERSTITIAL = "";

	public static final String GALLERY_FOLDER_NAME = "football_QUIZ";
}
