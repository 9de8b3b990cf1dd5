/*
 * Wraps Google Mobile Ads and Facebook Audience Network so screens can load and show interstitial,
 * banner, native and native banner ads through one object. The constructor fixes the flags:
 * isGoogle picks the network, isPageIndex enables the interstitial paths, and isBannerOk, set only
 * when a container is passed, enables the container banners. Interstitials follow either a
 * preload-then-show order (loadInterstitial then showInterstitial, or a per-network load and show
 * pair) or fullDisplayInterstitial, which shows the ad as soon as it loads. Native ads are
 * inflated from their own load callbacks into the container given at load time. Most calls first
 * check isOnline and do nothing when offline.
 */
package norrelin.dailyearnmoney.spintowin.Tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import norrelin.dailyearnmoney.spintowin.R;

/**
 * The class is itself the Facebook interstitial listener passed as this; loadInterstitial instead
 * installs a separate anonymous listener that never shows the ad on load.
 */
public class UtilityAdClass implements InterstitialAdListener {
    // Facebook native ads
    public NativeAd nativeAd;
    /**
     * Overwritten by inflateAd and inflateNativeBannerAd, so it holds whichever view was inflated
     * last.
     */
    public LinearLayout nativeLayout;
    /**
     * Stored by loadNativeAd and read later by inflateAd when the load callback fires.
     */
    public LinearLayout llNativeAdContainer;
    /**
     * Stored by loadNativeBannerAd; inflateNativeBannerAd adds its view here and also hands it to
     * the AdOptionsView.
     */
    private NativeAdLayout nativeAdLayout;
    private NativeBannerAd nativeBannerAd;
    // add banner facebook
    com.facebook.ads.AdView fbAdView;
    //banner google
    AdView adView;
    /**
     * Only the four-argument constructor sets this, and that constructor is also the only one that
     * sets isBannerOk, which guards the banner methods that add to it.
     */
    RelativeLayout adContainer;

    /**
     * Built once per instance and reused by every Google interstitial load; the banner methods
     * build a fresh request each time.
     */
    public AdRequest mAdRequest = null;
    /**
     * Every constructor sets isOk true; isBannerOk becomes true only in the container constructor.
     */
    boolean isOk = false, isBannerOk = false;
    Context context;
    /**
     * With isPageIndex false no interstitial path in fullDisplayInterstitial, loadInterstitial or
     * showInterstitial runs; with it true, isGoogle true selects Google and false selects
     * Facebook.
     */
    boolean isPageIndex = false,isGoogle = false;
    /**
     * Shared with onAdLoaded: fullDisplayInterstitial sets it true and loadFBInterstitial sets it
     * false.
     */
    boolean showOnLoad = false; // whether onAdLoaded shows finterstitialAd (fullDisplayInterstitial)
    /**
     * Replaced by each load call, so a later show reaches only the most recently loaded ad.
     */
    public InterstitialAd interstitialAd = null;
    public com.facebook.ads.InterstitialAd finterstitialAd = null;

    /**
     * Defaults to Google with interstitials enabled; banners in adContainer stay off because
     * isBannerOk remains false.
     */
    public UtilityAdClass(Context context){
        this.context = context;
        isGoogle = true; isPageIndex = true;
        isOk = true;
        // Registers the device named by the gTest resource as a Google test device in the shared
        // request.
        mAdRequest = new AdRequest.Builder().addTestDevice(context.getString(R.string.gTest)).build();

    }
    /**
     * Lets the caller choose the network and whether interstitials run; banners in adContainer
     * stay off here too.
     */
    public UtilityAdClass(Context context,boolean isGoogle, boolean isPageIndex){
        this.context = context;
        this.isGoogle = isGoogle;
        this.isPageIndex = isPageIndex;
        isOk = true;
        mAdRequest = new AdRequest.Builder().addTestDevice(context.getString(R.string.gTest)).build();

    }

    /**
     * The container passed here is where showBanner, showFBBanner and showGoogleBanner add their
     * views.
     */
    public UtilityAdClass(Context context, boolean isGoogle, boolean isPageIndex, RelativeLayout container){
        this.context = context;
        this.isGoogle= isGoogle;
        this.isPageIndex = isPageIndex;
        this.adContainer = container;
        isBannerOk = true;isOk = true;
        mAdRequest = new AdRequest.Builder().addTestDevice(context.getString(R.string.gTest)).build();
    }
    /**
     * Does nothing when no Facebook interstitial has been created yet.
     */
    public void dismissFacebookAd(){
        try {
            if(finterstitialAd!=null){
                finterstitialAd.destroy();
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }
    /**
     * Loads and shows in one call. The Google branch shows from its own onAdLoaded listener, and
     * the Facebook branch sets showOnLoad so that this class's onAdLoaded shows the ad. When
     * offline or when isPageIndex is false, nothing is loaded.
     */
    public void fullDisplayInterstitial(String StrGoogle, String StrFB){
        if(isOk && isOnline()) {
            if(isGoogle && isPageIndex) {
                interstitialAd = new InterstitialAd(context);
                interstitialAd.setAdUnitId(StrGoogle);
                // Shown once it has loaded
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Reads the field when the callback fires, so if another load has replaced
                        // interstitialAd by then, that newer object is the one shown.
                        interstitialAd.show();
                    }
                });
                interstitialAd.loadAd(mAdRequest);
            }else if(isPageIndex){
                finterstitialAd = new com.facebook.ads.InterstitialAd(context, StrFB);
                // Set listeners for the Interstitial Ad; onAdLoaded shows it
                finterstitialAd.setAdListener(this);
                // Set before loadAd starts, so onAdLoaded already sees true when the load
                // finishes.
                showOnLoad = true;
                finterstitialAd.loadAd();
            }
        }
    }

    /**
     * Runs from the native ad's onAdLoaded and needs nativeAd and llNativeAdContainer set by
     * loadNativeAd, otherwise it throws NullPointerException. Each call adds another inflated view
     * to the container without removing earlier ones.
     */
    public void inflateAd() {
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the Ad view.
        nativeLayout = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, llNativeAdContainer, false);
        llNativeAdContainer.addView(nativeLayout);

        // Add the AdChoicesView
        LinearLayout adChoicesContainer = nativeLayout.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = nativeLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeLayout.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeLayout.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeLayout.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeLayout.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeLayout.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeLayout.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction( nativeLayout, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Runs from the native banner ad's onAdLoaded and needs nativeBannerAd and nativeAdLayout set
     * by loadNativeBannerAd.
     */
    public void inflateNativeBannerAd() {
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the Ad view.
        nativeLayout = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeLayout);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeLayout.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeBannerAd, nativeAdLayout);
        // Empties whatever the layout placed in this container, so the options view is its only
        // child.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeLayout.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeLayout.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeLayout.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = nativeLayout.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeLayout.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());


        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Unlike inflateAd, no media view is passed; the banner form binds only the icon.
        nativeBannerAd.registerViewForInteraction(
                nativeLayout, nativeAdIconView, clickableViews);
    }


    /**
     * Counts a network that is still connecting as online. With no active network,
     * getActiveNetworkInfo returns null and the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }
    /**
     * Loads without showing; showFBInterstitial must be called after the load completes.
     */
    public void loadFBInterstitial(String StrFB){
        if(isOk && isOnline()) {
            finterstitialAd = new com.facebook.ads.InterstitialAd(context, StrFB);
            // Set listeners for the Interstitial Ad
            finterstitialAd.setAdListener(this);
            // Cleared here because an earlier fullDisplayInterstitial may have left it true, which
            // would make onAdLoaded show this ad.
            showOnLoad = false;
            // Load an ad
            finterstitialAd.loadAd();
        }
    }
    /**
     * Sets no listener, so nothing happens on load; showGoogleInterstitial displays the ad once
     * isLoaded is true.
     */
    public void loadGoogleInterstitial(String StrGoogle){
        if(isOk && isOnline()){

            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(StrGoogle);
            // Load the fullPage Display Ad
            interstitialAd.loadAd(mAdRequest);
        }
    }

    /**
     * Preloads one interstitial from the network chosen by isGoogle for showInterstitial to
     * display later; nothing is loaded when isPageIndex is false.
     */
    public void loadInterstitial(String StrGoogle, String StrFB){
        if(isOk && isOnline()) {
            if (isGoogle && isPageIndex) {
                interstitialAd = new InterstitialAd(context);
                interstitialAd.setAdUnitId(StrGoogle);
                // Load the fullPage Display Ad
                interstitialAd.loadAd(mAdRequest);
            } else if (isPageIndex) {
                finterstitialAd = new com.facebook.ads.InterstitialAd(context, StrFB);
                // Set listeners for the Interstitial Ad
                finterstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                        Log.d("FB: ", "onInterstitialDisplayed");
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                        ad.destroy();
                        finterstitialAd.destroy();
                        Log.d("FB: ", "onInterstitialDismissed");
                    }

                    @Override
                    public void onError(Ad ad, com.facebook.ads.AdError adError) {
                        // Ad error callback
                        Log.d("FB: ", adError.toString()+" = adError");
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                        Log.d("FB: ", "onAdLoaded");

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                        Log.d("FB: ", "onAdClicked");

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                        Log.d("FB: ", "onLoggingImpression");
                    }
                });

                // Registers the device named by the fTest resource as a Facebook test device
                // before loading.
                AdSettings.addTestDevice(context.getString(R.string.fTest));
                // Load the fullPage Display Ad
                finterstitialAd.loadAd();
            }
        }
    }

    /**
     * Replaces the stored context with the argument, so later calls on this instance use it too.
     * The ad is inflated asynchronously from onAdLoaded. Unlike the interstitial calls, this
     * checks neither isOnline nor any flag.
     */
    public void loadNativeAd(Context context, String fb_native_id, LinearLayout adContainer){
        this.context = context;
        llNativeAdContainer = adContainer;
        nativeAd = new NativeAd(this.context, fb_native_id);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            // A failed load is ignored: the container stays unchanged and no retry is made.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                // Only inflate the ad that was most recently requested
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                inflateAd();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });
        AdSettings.addTestDevice(this.context.getString(R.string.fTest));
        nativeAd.loadAd();
    }

    /**
     * Works like loadNativeAd for the banner form: it also replaces the stored context and runs
     * without checking isOnline or any flag.
     */
    public void loadNativeBannerAd(Context context, final String fb_native_banner_id, NativeAdLayout adContainer){
        this.context = context;
        nativeAdLayout = adContainer;
        nativeBannerAd = new NativeBannerAd(this.context, fb_native_banner_id);
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            // A failed load is ignored, leaving nativeAdLayout unchanged.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                inflateNativeBannerAd();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        // Request an ad
        AdSettings.addTestDevice(this.context.getString(R.string.fTest));// Test
        nativeBannerAd.loadAd();
    }

    /**
     * Each call adds a new banner view to adContainer, so calling it twice stacks two banners.
     * Google gets SMART_BANNER sizing with a fresh request, and Facebook gets a fixed 50dp-high
     * banner. This needs the four-argument constructor, because isBannerOk stays false otherwise.
     */
    public void showBanner(String StrGoogle, String StrFB){
        if(isBannerOk && isOnline()) {
            if (isGoogle) {
                adView = new AdView(context);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId(StrGoogle);
                adContainer.addView(adView);
                adView.loadAd(new AdRequest.Builder().addTestDevice(context.getString(R.string.gTest)).build());
            } else {
                fbAdView = new com.facebook.ads.AdView(context, StrFB, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                adContainer.addView(fbAdView);
                AdSettings.addTestDevice(context.getString(R.string.fTest));// Test
                fbAdView.loadAd();
            }
        }
    }
    /**
     * Facebook-only version of showBanner that ignores isGoogle.
     */
    public void showFBBanner(String StrFB){
        if(isBannerOk && isOnline()) {
            fbAdView = new com.facebook.ads.AdView(context, StrFB, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            adContainer.addView(fbAdView);
            AdSettings.addTestDevice(context.getString(R.string.fTest));// Test Device
            fbAdView.loadAd();
        }
    }

    /**
     * Shows only an ad that has finished loading; if called too early, nothing happens and no
     * later show is scheduled.
     */
    public void showFBInterstitial() {
        if (isOk && isOnline() && finterstitialAd != null && finterstitialAd.isAdLoaded()) {
            finterstitialAd.show();
        }
    }

    /**
     * Google-only version of showBanner that ignores isGoogle.
     */
    public void showGoogleBanner(String StrGoogle){
        if(isBannerOk && isOnline()) {
            adView = new AdView(context);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(StrGoogle);
            adContainer.addView(adView);
            adView.loadAd(new AdRequest.Builder().addTestDevice(context.getString(R.string.gTest)).build());
        }
    }

    /**
     * Skips isBannerOk and uses the caller's container, so it works with any constructor. It
     * overwrites adView, so the field no longer refers to any banner created earlier.
     */
    public void showGoogleBannerDialog(String StrGoogle, RelativeLayout container){
        if(isOnline()){
            adView = new AdView(context);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(StrGoogle);
            container.addView(adView);
            adView.loadAd(new AdRequest.Builder().addTestDevice(context.getString(R.string.gTest)).build());
        }
    }
    /**
     * Pairs with loadGoogleInterstitial; an ad that is still loading is skipped, not queued.
     */
    public void showGoogleInterstitial(){
        if(isOk && isOnline() && interstitialAd != null && interstitialAd.isLoaded()){
            interstitialAd.show();
        }
    }

    /**
     * Sets Glob.isBack before any check, so the flag changes even when offline or when nothing is
     * loaded. It then shows the preloaded ad from the network that isGoogle selects; an ad that is
     * still loading is skipped.
     */
    public void showInterstitial() {
        Glob.isBack = true;
        if (isOk && isOnline()) {
            if (isGoogle && isPageIndex) {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            } else if (isPageIndex) {
                    if (finterstitialAd != null && finterstitialAd.isAdLoaded()) {
                        finterstitialAd.show();
                    }
            }
        }
    }

    // Listener of the Facebook interstitials that fullDisplayInterstitial and loadFBInterstitial
    // load; the first is shown once loaded.
    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.d("FB: ", "onInterstitialDisplayed");
    }

    /**
     * Only logs, so the dismissed ad is not destroyed, unlike with the listener in
     * loadInterstitial.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {
        Log.d("FB: ", "onInterstitialDismissed");
    }

    /**
     * Only logs, with no fallback to the Google network.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        Log.d("FB: ", adError.toString() + " = adError");
    }

    /**
     * Shows the ad only when showOnLoad is set and the loaded ad is still the current field, so a
     * callback from a replaced ad does nothing. For example, calling fullDisplayInterstitial and
     * then loadFBInterstitial before the first load ends clears showOnLoad and swaps the field, so
     * neither ad is shown on load.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("FB: ", "onAdLoaded");
        if (showOnLoad && ad == finterstitialAd) {
            finterstitialAd.show();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("FB: ", "onAdClicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("FB: ", "onLoggingImpression");
    }
}
