/*
 * Groups remote-configuration key names for churn prediction, ad-on-start, ad timing, question
 * pacing and a break question. It also holds the activity it was built with and a callback slot
 * through which a caller can be asked to load a cross-promo interstitial. The callback is supplied
 * after construction through its setter, not through the constructor.
 */
package com.unity3d.player.helpers.remoteconfig;

import android.app.Activity;

public class RemoteConfigHelper
{
	Activity activityInstance;

	private final static String REMOTE_CONFIG_WILL_CHURN_KEY = "will_churn";
	private final static String REMOTE_CONFIG_SHOW_AD_ON_START_KEY = "show_ad_on_start";
	private final static String REMOTE_CONFIG_INTERSTITIAL_FIRST_PARAM_KEY = "interstitial_first_android";
	private final static String REMOTE_CONFIG_TIME_BETWEEN_ADS_KEY = "time_between_ads_android";
	private final static String REMOTE_CONFIG_TIME_BETWEEN_ADS_AFTER_BREAK_QUESTION_KEY = "time_between_ads_android_after_break_question";
	private final static String REMOTE_CONFIG_QUESTION_NUMBER_KEY = "question_number_android";
	private final static String REMOTE_CONFIG_QUESTION_NUMBER_AFTER_BREAK_KEY = "question_number_android_after_break_question";
	private final static String REMOTE_CONFIG_BREAK_QUESTION_KEY = "break_question";

	/**
	 * Stays null until setRemoteConfigHelperInterface assigns it, because the constructor does not
	 * set it.
	 */
	public RemoteConfigHelperInterface remoteConfigHelperInterface;

	public void setRemoteConfigHelperInterface(RemoteConfigHelperInterface remoteConfigHelperInterface)
	{
		this.remoteConfigHelperInterface = remoteConfigHelperInterface;
	}

	/**
	 * Implemented by the owner to load a cross-promo interstitial when asked.
	 */
	public interface RemoteConfigHelperInterface
	{
		public void LoadCrossPromoInterstitial();
	}

	public RemoteConfigHelper(Activity activityInstance)
	{
		this.activityInstance = activityInstance;
	}

	private void SendParamsToUnity()
	{
	}

	/**
	 * Static, so it can be called without an instance, and it returns false for every user
	 * regardless of any configuration value.
	 */
	public static boolean isUserPredictedForChurn()
	{
        return false;
    }
}
