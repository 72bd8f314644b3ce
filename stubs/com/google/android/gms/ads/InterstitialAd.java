// Stand-in for the Google Mobile Ads SDK, which is not served here: every request loads at once, and
// showing the ad only logs it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd
{
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener)
    {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request)
    {
        Log.i("Ads", "interstitial ad requested: " + adUnitId);
        if (adListener != null)
            adListener.onAdLoaded();
    }

    public void show()
    {
        Log.i("Ads", "interstitial ad shown: " + adUnitId);
    }
}
