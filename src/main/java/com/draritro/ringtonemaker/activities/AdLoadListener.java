/*
 * Passes Unity Ads load results to MainActivity. When the loaded placement matches the activity's
 * adPlacement, it asks the activity to show that ad without forcing it. Load failures are ignored.
 */
package com.draritro.ringtonemaker.activities;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

// Implementing the IUnityAdsLoadListener interface
public class AdLoadListener implements IUnityAdsLoadListener {

    private final MainActivity mainActivity;

    public AdLoadListener(MainActivity activity) {
        mainActivity = activity;
    }
    @Override
    public void onUnityAdsAdLoaded(String placementId) {
        // The match ignores case. Because force is false, showAd displays the ad only while the
        // activity's adShown flag is still false.
        if(placementId.equalsIgnoreCase(mainActivity.adPlacement)) {
            mainActivity.showAd(mainActivity, mainActivity.adPlacement, false);
        }
    }

    @Override
    public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) { }
}
