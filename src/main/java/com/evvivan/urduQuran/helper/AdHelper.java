/*
 * Loads and displays ads through the Google Mobile Ads API. Interstitials need three calls in
 * order: createInterstitialAd builds one from the string resource unit id, loadAd requests
 * content, and showInterstitialAd shows it only once it has loaded. The banner and native methods
 * each load their view and attach a listener that changes the view's visibility when the ad loads,
 * closes or fails.
 */
package com.evvivan.urduQuran.helper;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.evvivan.urduQuran.R;

public class AdHelper {

    public static final int ON_CHOOSE_IMAGE_COUNT = 1;
    public static final int ON_SAVE_IMAGE_COUNT = 1;
    public static final int ON_IMPORT_DESIGN_COUNT = 1;
    public static final int ON_SHARE_IMAGE_COUNT = 1;
    public static final int ON_SAVE_DESIGN_COUNT = 1;
    public static final int ON_SHARE_DESIGN_COUNT = 1;
    public static final int ON_APP_EXIT_COUNT = 1;



    public  InterstitialAd createInterstitialAd(Context mContext){
        InterstitialAd mInterstitialAd = new InterstitialAd(mContext);
        // The ad unit id comes from a string resource, so it can differ per build without code
        // changes.
        mInterstitialAd.setAdUnitId(mContext.getResources().getString(R.string.interstial_ad_id));
        return mInterstitialAd;
    }

    public  void loadAd(InterstitialAd mInterstitialAd){
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Nothing happens if the ad has not finished loading, so a call right after loadAd usually
     * shows nothing and the caller gets no signal.
     */
    public  void showInterstitialAd(InterstitialAd mInterstitialAd, Context mc){

        if(mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    public  void createAndShowBanner(Context context,final AdView adView){

        // Only the banner request registers a test device; the native and interstitial requests
        // are built without one.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("32605F1B41581C6784E760563F88564A")
                .build();

        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed banner is set to GONE so it takes no layout space; nothing here makes
                // it visible again.
                adView.setVisibility(View.GONE);
                super.onAdFailedToLoad(errorCode);
            }
        });

    }

    /**
     * isGone is a View visibility constant, such as View.GONE or View.INVISIBLE, applied when the
     * ad closes or fails to load.
     */
    public  void createAndShowNative(Context context,final NativeExpressAdView adView, final int isGone){

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The native view is shown only after content arrives, so callers can start it
                // hidden.
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adView.setVisibility(isGone);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(isGone);
                super.onAdFailedToLoad(errorCode);
            }
        });

    }

}
