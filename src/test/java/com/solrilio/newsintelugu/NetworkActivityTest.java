/*
 * Tests the site screen reached the way a user reaches it: the menu is launched and a site row
 * tapped, and NetworkActivity is built from the very intent that tap started. The tests then check
 * that the WebView loads the site's URL with a client set, that a banner is requested, that
 * sharing sends the page URL, and on which back presses an interstitial is shown.
 */
package com.solrilio.newsintelugu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NetworkActivityTest
{
    /** Taps a site on the menu and starts the activity that the tap asks for. */
    private static Activity openSite(int index) throws Exception
    {
        Activity menu = MenuActivityTest.launch().get();
        MenuActivityTest.siteButton(menu, index).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // setup() runs onCreate, which loads the URL from the intent's SELECTED_URL extra into the
        // WebView.
        return Robolectric.buildActivity(NetworkActivity.class, intent).setup().get();
    }

    @Test
    public void openSiteLoadsItsUrlInWebView() throws Exception
    {
        Activity site = openSite(2);

        WebView webView = site.findViewById(R.id.webView);
        assertEquals("http://www.andhrabhoomi.net", shadowOf(webView).getLastLoadedUrl());
        assertNotNull(shadowOf(webView).getWebViewClient());
        assertTrue(MenuActivityTest.logged("Ads", "banner ad requested"));
    }

    @Test
    public void shareButtonSharesPageUrl() throws Exception
    {
        Activity site = openSite(3);

        site.findViewById(R.id.btShare).performClick();

        // Robolectric's WebView reports its last loaded URL as the current one, so the shared text
        // is the site's own URL.
        assertEquals("http://www.andhrajyothy.com",
            MenuActivityTest.sharedText(shadowOf(site).getNextStartedActivity()));
    }

    /** The only test that backs out of a site, so Util's back-press count starts fresh here. */
    @Test
    public void leavingShowsInterstitialOnSecondAndNinthTime() throws Exception
    {
        StringBuilder shown = new StringBuilder();
        // Each round builds a new site activity, yet only the 2nd and 9th back presses show an ad,
        // so the count Util keeps outlives each activity.
        for (int time = 1; time <= 9; time++)
        {
            Activity site = openSite(0);
            // Clearing the log first means only this round's back press can match the interstitial
            // line.
            ShadowLog.clear();
            site.onBackPressed();
            // Back finishes the activity whether or not an ad is shown.
            assertTrue(site.isFinishing());
            if (MenuActivityTest.logged("Ads", "interstitial ad shown"))
                shown.append(time).append(' ');
        }
        assertEquals("2 9 ", shown.toString());
    }
}
