// Stand-in for Unity Ads' UnityAdsShowOptions: the app passes the defaults.
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
