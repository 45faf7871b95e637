/*
 * Stand-in for the Unity Ads SDK, an ad service that is not rebuilt here. It keeps only the state
 * that GameActivity's calls change: initialize starts it, load makes an ad ready once it has
 * started, isReady tells, and show uses the ad up. It shows nothing and reaches no network.
 */
package com.unity3d.ads;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class UnityAds
{
	private static boolean initialized;
	private static final Set<String> ready = new HashSet<String>();
	
	public static void initialize(Activity activity, String gameId)
	{
		initialized = true;
	}
	
	public static boolean isReady(String placementId)
	{
		return ready.contains(placementId);
	}
	
	public static void load(String placementId)
	{
		if (initialized)
		{
			// The ad is ready at once here, unlike the real SDK, which loads asynchronously.
			ready.add(placementId);
		}
	}
	
	public static void show(Activity activity, String placementId)
	{
		ready.remove(placementId);
	}
}
