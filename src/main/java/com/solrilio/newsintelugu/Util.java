/*
 * Provides shared app state and helpers: a static catalog of news sites built once in the class
 * initializer, shared key and size constants, and static helpers for connectivity checks, share
 * intents, Firebase Analytics events, ads and preferences. The catalog's order sets the menu's
 * button order, and each site's name doubles as its key in the persisted recent-visits string. One
 * FirebaseAnalytics instance is created lazily on the first event and reused by both logging
 * methods, and a static counter paces interstitial ads across all callers. Ad loading is gated on
 * isItDevice, and the analytics and ad helpers discard any exception so callers carry on.
 */
package com.solrilio.newsintelugu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class Util
{
    /**
     * Filled once by the static block below; mutable and shared by every caller, so adding to or
     * reordering it changes the menu everywhere.
     */
    public static ArrayList<Network> listNetworks = new ArrayList<Network>();

    public static String SHARED_PREF_NAME = "SOCIALALLINONE";
    /**
     * Intent extra key carrying the chosen site's URL.
     */
    public static String SELECTED_URL = "SELECTEDURL";
    /**
     * Preferences key for the comma-joined recent site names; a name containing a comma would be
     * split apart when read back.
     */
    public static String RECENT_VISITS = "RECENT_VISITS";

    public static int BIG_BTN_WIDTH = 400;
    public static int SMALL_BTN_WIDTH = 70;
    /**
     * Upper bound on the recent list, enforced only when a site not already in it is added.
     */
    public static int RECENT_VISIT_NETWORK_LIMIT = 5;
    public static int TEXT_SIZE = 22;
    public static int MARGIN = 24;

    static
    {
        // Each entry is drawable, name, URL. The name is what gets saved, so changing one makes
        // earlier saved visits to that site vanish from the restored list.
        Util.listNetworks.add(new Network(R.drawable.eenadu, "eenadu", "http://www.eenadu.net"));
        Util.listNetworks.add(new Network(R.drawable.sakshi, "sakshi", "http://www.sakshi.com"));
        Util.listNetworks.add(new Network(R.drawable.andhrabhoomi, "andhrabhoomi", "http://www.andhrabhoomi.net"));
        Util.listNetworks.add(new Network(R.drawable.andhrajyothy, "andhrajyothy", "http://www.andhrajyothy.com"));
        Util.listNetworks.add(new Network(R.drawable.vaartha, "vaartha", "http://www.vaartha.com"));
        Util.listNetworks.add(new Network(R.drawable.andhraprabha, "andhraprabha", "http://www.prabhanews.com"));
        Util.listNetworks.add(new Network(R.drawable.annnews, "annnews", "http://telugu.annnews.in"));
        Util.listNetworks.add(new Network(R.drawable.apdunia, "apdunia", "http://apdunia.com"));
        Util.listNetworks.add(new Network(R.drawable.boldsky, "boldsky", "http://telugu.boldsky.com"));
        Util.listNetworks.add(new Network(R.drawable.drivespark, "drivespark", "http://telugu.drivespark.com"));
        Util.listNetworks.add(new Network(R.drawable.edaivam, "daivam", "http://www.e-daivam.com"));
        Util.listNetworks.add(new Network(R.drawable.filmibeat, "filmibeat", "http://telugu.filmibeat.com"));
        Util.listNetworks.add(new Network(R.drawable.greatandhra, "greatandhra", "http://telugu.greatandhra.com"));
        Util.listNetworks.add(new Network(R.drawable.indiontv, "indiontv", "http://www.telugu.indiontv.in"));
        Util.listNetworks.add(new Network(R.drawable.mirchi9, "mirchi9", "https://www.mirchi9.com/telugu"));
        Util.listNetworks.add(new Network(R.drawable.namastheandhra, "namastheandhra", "http://www.namastheandhra.com"));
        Util.listNetworks.add(new Network(R.drawable.namasthetelangaana, "namasthetelangaana", "http://www.namasthetelangaana.com"));
        Util.listNetworks.add(new Network(R.drawable.nativeplanet, "nativeplanet", "http://telugu.nativeplanet.com"));
        Util.listNetworks.add(new Network(R.drawable.prajasakti, "prajasakti", "http://www.prajasakti.com"));
        Util.listNetworks.add(new Network(R.drawable.surya, "surya", "http://www.surya.com"));
        Util.listNetworks.add(new Network(R.drawable.telugutimes, "telugutimes", "http://www.telugutimes.net"));
        Util.listNetworks.add(new Network(R.drawable.telugumichi, "telugumichi", "http://www.telugumirchi.com/te"));
        Util.listNetworks.add(new Network(R.drawable.tentv, "tentv", "http://10tv.in"));
        Util.listNetworks.add(new Network(R.drawable.tolivelugu, "tolivelugu", "http://www.tolivelugu.com"));
        Util.listNetworks.add(new Network(R.drawable.visalaandhra, "visalaandhra", "http://www.visalaandhra.com"));
    }

    /**
     * Returns true at the first network in CONNECTED state; a missing ConnectivityManager or
     * network array, or no connected entry, counts as offline.
     */
    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager conMgrObj = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgrObj != null)
        {
            NetworkInfo[] allNetWorksObj = conMgrObj.getAllNetworkInfo();
            if (allNetWorksObj != null)
            {
                for (int netCount = 0; netCount < allNetWorksObj.length; netCount++)
                {
                    if (allNetWorksObj[netCount].getState() == NetworkInfo.State.CONNECTED)
                    {
                        if (android.os.Build.VERSION.SDK_INT > 9)
                        {
                            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                                .permitAll().build();
                            StrictMode.setThreadPolicy(policy);
                        }

                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Opens the sonuappz string resource as a URI in whatever app handles ACTION_VIEW for it.
     */
    public static void showOtherApps(Context context)
    {
        String otherApps = context.getResources().getString(R.string.sonuappz);
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(otherApps)));
    }

    /**
     * Body is the sharingText resource, a space, then appSharingPath followed by the package name;
     * the subject is the app name plus ": ".
     */
    public static void shareThisApp(Context context)
    {
        Intent i = new Intent(Intent.ACTION_SEND);
        String path = context.getResources().getString(R.string.appSharingPath) + context
            .getPackageName();
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name) +
            ": ");
        i.putExtra(
            Intent.EXTRA_TEXT,
            context.getString(R.string.sharingText) + " " + path);
        context.startActivity(Intent.createChooser(i, context.getString(R.string.shareVia)));
    }

    /**
     * Same chooser as shareThisApp, but the text is only the given URL.
     */
    public static void shareLink(Context context, String url)
    {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name) +
            ": ");
        i.putExtra(Intent.EXTRA_TEXT, url);
        context.startActivity(Intent.createChooser(i, context.getString(R.string.shareVia)));
    }

    /**
     * Created on the first logged event and reused afterwards; both shareAnalytics overloads share
     * it.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Logs the event with the caller's simple class name under "screenname" and msg under
     * "item_name". Any failure, including getting the instance, is discarded, so the caller's
     * action proceeds.
     */
    public static void shareAnalytics(Context context, Class activity, String
        event, String msg)
    {
        try
        {
            if (mFirebaseAnalytics == null)
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle bundle = new Bundle();
            bundle.putString("screenname", activity.getSimpleName());
            bundle.putString("item_name",  msg);
            mFirebaseAnalytics.logEvent(event, bundle);
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * action serves as both the event name and the content type. value is logged as the numeric
     * "value", and the caller's simple class name goes in as the item category.
     */
    public static void shareAnalytics(Context context, Class activity, String action, String label, long value)
    {
        try
        {
            if (mFirebaseAnalytics == null)
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, activity.getSimpleName());
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,  label);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, action);
            bundle.putLong("value",  value);
            mFirebaseAnalytics.logEvent(action, bundle);
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * False when the model or fingerprint carries any of the listed emulator markers, e.g. a model
     * containing "Android SDK". Both ad helpers load ads only when this returns true.
     */
    public static boolean isItDevice()
    {
        System.out.println("Build.MODEL: " + Build.MODEL + " Build.FINGERPRINT"
            + Build.FINGERPRINT);
        return !Build.MODEL.contains("google_sdk")
            && !Build.MODEL.contains("Emulator")
            && !Build.MODEL.contains("Android SDK")
            && !Build.MODEL.contains("unknown")
            && !Build.FINGERPRINT.startsWith("unknown");
    }

    /**
     * Needs an AdView with id adView in the activity's current layout; if it is absent, the
     * resulting exception is caught and no ad loads.
     */
    public static void showBannerAdd(Activity activity)
    {
        try
        {
            if (isItDevice())
            {
                AdView mAdView = activity.findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        }
        catch (Exception ne) {}
    }

    /**
     * Starts at -2, so the first call only moves it to -1 and the second reaches 0 and shows an
     * ad. It is static, so every activity in the process advances the same counter.
     */
    private static int backPressedCount = -2;

    // Shows an interstitial on the second call and then on every seventh call
    public static void loadInterstitialAdd(final Activity activity)
    {
        System.out.println("loadIntertitialAdd....");
        try
        {
            if (isItDevice())
            {
                // Trace: calls 3 to 8 take it from 1 to 6; call 9 resets it to -1 and increments
                // it to 0, showing again, then calls 16, 23 and so on. Calls made on an emulator
                // do not advance it.
                if (backPressedCount == 6)
                    backPressedCount = -1;

                backPressedCount += 1;

                if (backPressedCount == 0)
                {
                    final InterstitialAd mInterstitial = new InterstitialAd(activity);
                    mInterstitial.setAdUnitId(activity.getResources().getString(R.string
                        .ad_unit_interstitial_id));
                    mInterstitial.setAdListener(new AdListener()
                    {
                        @Override
                        public void onAdLoaded()
                        {
                            // The ad is shown from onAdLoaded, so it appears only after the
                            // asynchronous load succeeds; a failed load shows nothing.
                            mInterstitial.show();
                        }

                        @Override
                        public void onAdClosed()
                        {
                        }
                    });
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitial.loadAd(adRequest);
                }
            }
        }
        catch (Exception ne)
        {}
    }

    public static SharedPreferences getSharedPreferences(Context context)
    {
        // Every caller gets the same private preferences file named by SHARED_PREF_NAME, which is
        // where RECENT_VISITS is stored.
        return context.getSharedPreferences(Util.SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void showMessage(Context context, String msg)
    {
        // Long-duration toast; like any toast, it needs a thread with a Looper, normally the main
        // thread.
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
