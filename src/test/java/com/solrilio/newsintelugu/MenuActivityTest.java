/*
 * Robolectric tests of the launcher menu. Each test starts the activity the manifest names as
 * launcher and taps buttons taken from the site table. It then checks what the app did through
 * Robolectric shadows: the intents it started, its toasts and dialogs, the recent-visits string in
 * Util's shared preferences, and the log lines that the ad and analytics stubs write.
 * NetworkActivityTest reuses the static helpers here to reach the site screen the same way.
 */
package com.solrilio.newsintelugu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest
{
    /** Starts the activity that the manifest names as the launcher, as the home screen does. */
    static ActivityController<? extends Activity> launch() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // If the manifest names no launcher, getLaunchIntentForPackage gives null and this line
        // throws, failing every test that launches.
        Class<? extends Activity> start = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, so views and the banner
        // request exist before the test looks.
        return Robolectric.buildActivity(start, intent).setup();
    }

    static Button siteButton(Activity menu, int index)
    {
        TableLayout table = menu.findViewById(R.id.tableListNetworks);
        // Each table row holds one ViewGroup whose first child is the site's Button; index counts
        // rows, so an index past the last row makes getChildAt return null and this throws.
        return (Button) ((ViewGroup) ((TableRow) table.getChildAt(index)).getChildAt(0)).getChildAt(0);
    }

    static boolean logged(String tag, String text)
    {
        // Matching is by substring, so an event name is found inside a message that also prints
        // its parameters, e.g. "Menu_sakshi" within the analytics stub's logged line.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            if (item.msg.contains(text))
                return true;
        return false;
    }

    /** Checks that a chooser of an ACTION_SEND text was started, and returns that text. */
    static String sharedText(Intent chooser)
    {
        // A chooser carries the real send intent inside EXTRA_INTENT, so both actions are checked
        // before the text is read.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    static void assertSharesApp(Intent chooser)
    {
        Context context = RuntimeEnvironment.getApplication();
        // Expected share text is the sharing string, one space, the store path, then the package
        // name.
        assertEquals(context.getString(R.string.sharingText) + " " + context.getString(R.string.appSharingPath)
            + "com.solrilio.newsintelugu", sharedText(chooser));
    }

    private static void collect(View view, List<View> views)
    {
        // Adds each view before its children, so views keep layout order and the dialog test can
        // rely on button positions.
        views.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), views);
    }

    private static String savedRecentVisits(ActivityController<? extends Activity> controller)
    {
        // Asks the activity to save its state first, then reads the stored list, so the test
        // passes only if the recent visits are in preferences by then.
        controller.saveInstanceState(new Bundle());
        return Util.getSharedPreferences(controller.get()).getString(Util.RECENT_VISITS, null);
    }

    @Test
    public void launchShowsEverySiteInOrderAndRequestsBanner() throws Exception
    {
        Activity menu = launch().get();

        assertTrue(menu instanceof MenuActivity);
        TableLayout table = menu.findViewById(R.id.tableListNetworks);
        // One row per site, 25 in all, in Util.listNetworks order; each button's background must
        // come from that site's image resource.
        assertEquals(25, table.getChildCount());
        for (int i = 0; i < 25; i++)
        {
            assertEquals(1, ((TableRow) table.getChildAt(i)).getChildCount());
            assertEquals(Util.listNetworks.get(i).getName(), siteButton(menu, i).getText().toString());
            assertEquals(Util.listNetworks.get(i).getImageSrc(),
                shadowOf(siteButton(menu, i).getBackground()).getCreatedFromResId());
        }
        assertEquals(View.GONE, menu.findViewById(R.id.layout1).getVisibility());
        assertTrue(logged("Ads", "banner ad requested"));
    }

    @Test
    public void tapOnlineOpensSiteAndLogsEvent() throws Exception
    {
        Activity menu = launch().get();

        siteButton(menu, 1).performClick();

        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(NetworkActivity.class.getName(), started.getComponent().getClassName());
        // Row 1 is sakshi; the tap logs an analytics event named "Menu_" plus the site name.
        assertEquals("http://www.sakshi.com", started.getStringExtra(Util.SELECTED_URL));
        assertTrue(logged("FirebaseAnalytics", "Menu_sakshi"));
    }

    @Test
    public void recentListMovesRevisitToEndAndKeepsFive() throws Exception
    {
        ActivityController<? extends Activity> controller = launch();

        // Trace: after rows 0 to 5 the list keeps the newest five, dropping eenadu (sakshi,
        // andhrabhoomi, andhrajyothy, vaartha, andhraprabha). Revisiting row 2 moves andhrabhoomi
        // from second to last instead of adding it twice.
        for (int i : new int[] {0, 1, 2, 3, 4, 5, 2})
            siteButton(controller.get(), i).performClick();

        assertEquals("sakshi,andhrajyothy,vaartha,andhraprabha,andhrabhoomi", savedRecentVisits(controller));
    }

    @Test
    public void tapOfflineShowsMessageAndStartsNothing() throws Exception
    {
        Activity menu = launch().get();
        ConnectivityManager connectivity = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks every network the manager knows as disconnected, so the app's connectivity check
        // fails on the next tap.
        for (NetworkInfo info : connectivity.getAllNetworkInfo())
            shadowOf(connectivity).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, info.getType(), 0, true, NetworkInfo.State.DISCONNECTED));

        siteButton(menu, 0).performClick();

        assertEquals(menu.getString(R.string.msgNoNetwork), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void recentVisitsSurviveRestart() throws Exception
    {
        ActivityController<? extends Activity> first = launch();
        siteButton(first.get(), 24).performClick();
        siteButton(first.get(), 0).performClick();
        // Oldest visit comes first and the newest last, joined by commas.
        assertEquals("visalaandhra,eenadu", savedRecentVisits(first));
        first.pause().stop().destroy();

        // A fresh launch after destroy must read the same list back from preferences.
        assertEquals("visalaandhra,eenadu", savedRecentVisits(launch()));
    }

    @Test
    public void backOpensExitDialogWhoseButtonsWork() throws Exception
    {
        Activity menu = launch().get();

        // Back on the menu opens an exit dialog rather than finishing; the activity stays open
        // until the fourth button is pressed.
        menu.onBackPressed();

        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        List<Button> buttons = new ArrayList<>();
        boolean exitTextShown = false;
        for (View view : views)
        {
            if (view instanceof Button)
                buttons.add((Button) view);
            else if (view instanceof TextView)
                exitTextShown |= ((TextView) view).getText().toString().equals(menu.getString(R.string.exitText));
        }
        assertTrue(exitTextShown);
        // Four buttons in layout order: rate, share, other apps, exit.
        assertEquals(4, buttons.size());

        buttons.get(0).performClick();
        Intent rate = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + menu.getString(R.string.appPName), rate.getDataString());

        buttons.get(1).performClick();
        assertSharesApp(shadowOf(menu).getNextStartedActivity());

        buttons.get(2).performClick();
        Intent other = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals(menu.getString(R.string.sonuappz), other.getDataString());

        assertFalse(menu.isFinishing());
        buttons.get(3).performClick();
        // In this test no site was tapped, and exit logs an event ending in 0; it then dismisses
        // the dialog and finishes the activity.
        assertTrue(logged("FirebaseAnalytics", "SelectedNeworksCount_0"));
        assertFalse(dialog.isShowing());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void shareButtonSharesApp() throws Exception
    {
        Activity menu = launch().get();

        menu.findViewById(R.id.btShare).performClick();

        assertSharesApp(shadowOf(menu).getNextStartedActivity());
    }
}
