/*
 * Shows the news sites from Util.listNetworks as one image button per table row, and opens the
 * chosen site's URL in NetworkActivity when a connection is available. Each tap moves that site to
 * the end of a bounded recent-visits list. That list is saved to shared preferences as
 * comma-joined names in onSaveInstanceState and rebuilt in onCreate by matching names back to the
 * catalog. The back key does not close the screen; it opens a dialog with rate, share, other-apps
 * and exit buttons. Only Exit finishes the activity, first logging how many sites were picked in
 * this instance.
 */
package com.solrilio.newsintelugu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

public class MenuActivity extends AppCompatActivity
{
    private Context context;
    /**
     * Most recent last; capped at Util.RECENT_VISIT_NETWORK_LIMIT by the click handler, and holds
     * the same Network objects found in Util.listNetworks.
     */
    private ArrayList<Network> listRecentVisitNetworks = new ArrayList<>();

    /**
     * Counts taps that actually opened a site in this activity instance; reported once, inside the
     * event name, when Exit is pressed.
     */
    private int countUserSelectedNetworks = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // Kept for the anonymous listeners and the dialog, which need the activity as a Context
        // and, on Exit, cast it back to Activity to finish it.
        context = this;

        addNetworksToScreen();

        SharedPreferences pref = Util.getSharedPreferences(this);
        // Null only when nothing was ever saved. An empty string, saved from an empty list, splits
        // to a single empty name that matches no site, so the list stays empty.
        String recentVisits = pref.getString(Util.RECENT_VISITS, null);
        System.out.println("Saved Data: " + recentVisits);
        if (recentVisits != null)
        {
            String[] stVisits = recentVisits.split(",");
            // Keeps the saved order, oldest first; a saved name with no catalog entry is dropped
            // without notice. E.g. "sakshi,eenadu" rebuilds as [sakshi, eenadu].
            for (int i = 0; i < stVisits.length; i++)
            {
                for (Network network : Util.listNetworks)
                    if (stVisits[i].equals(network.getName()))
                        listRecentVisitNetworks.add(network);
            }
            System.out.println("size: " + listRecentVisitNetworks.size() + " , data: " + listRecentVisitNetworks);
        }

        // Loads the banner only when Util.isItDevice reports a real device.
        Util.showBannerAdd(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        System.out.println("Inside onResume: " + listRecentVisitNetworks.size() + "\n" + listRecentVisitNetworks);

        LinearLayout layout1 = findViewById(R.id.layout1);
        // Runs on every return to this screen, so layout1 is hidden each time the activity
        // resumes, not only after creation.
        layout1.setVisibility(View.GONE);
    }

    /**
     * Passes the URL as a string extra keyed by Util.SELECTED_URL.
     */
    private void invokeIntent(String url)
    {
        Intent intent = new Intent(context, NetworkActivity.class);
        intent.putExtra(Util.SELECTED_URL, url);
        startActivity(intent);
    }

    private void addNetworksToScreen()
    {
        TableLayout tableListNetworks = findViewById(R.id.tableListNetworks);
        final Iterator<Network> iterator = Util.listNetworks.iterator();
        TableRow tableRow = new TableRow(this);
        // Sizes are in pixels: BIG_BTN_WIDTH wide and 200 shorter in height, so 400 by 200 with
        // Util's values, with a MARGIN of 24 on every side.
        TableRow.LayoutParams buttonParams = new TableRow.LayoutParams(Util.BIG_BTN_WIDTH, Util.BIG_BTN_WIDTH - 200);
        buttonParams.setMargins(Util.MARGIN, Util.MARGIN, Util.MARGIN, Util.MARGIN);

        for (int i = 0; iterator.hasNext(); i++)
        {
            // Final so the click listener below captures this iteration's site rather than a later
            // one.
            final Network network = iterator.next();
            Button button = new Button(this);
            button.setBackgroundResource(network.getImageSrc());
            button.setText(network.getName());
            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    System.out.println("Selected Network: " + network + ", lisstSize: " + listRecentVisitNetworks.size());

                    // Without a connection only a toast is shown; the recent list, the counter and
                    // analytics are left untouched.
                    if (Util.isNetworkAvailable(context))
                    {
                        // Move the network to the end of the recent list, dropping the oldest when full
                        if (listRecentVisitNetworks.contains(network))
                            listRecentVisitNetworks.remove(network);
                        else if (listRecentVisitNetworks.size() >= Util.RECENT_VISIT_NETWORK_LIMIT)
                            listRecentVisitNetworks.remove(0);

                        // E.g. with a full list [a,b,c,d,e], tapping f drops a and gives
                        // [b,c,d,e,f]; tapping c instead gives [a,b,d,e,c] with nothing dropped.
                        listRecentVisitNetworks.add(network);

                        MenuActivity.this.invokeIntent(network.getUrl());

                        countUserSelectedNetworks++;
                        // Event name is "Menu_" plus the site name, e.g. "Menu_eenadu".
                        Util.shareAnalytics(context, MenuActivity.this.getClass(), "Menu_" + network.getName(),
                            network.getName());
                    }
                    else
                        Util.showMessage(context, context.getString(R.string.msgNoNetwork));
                }
            });

            LinearLayout layout = new LinearLayout(this);
            layout.setGravity(Gravity.CENTER);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(button, buttonParams);

            tableRow.setGravity(Gravity.CENTER);
            tableRow.addView(layout);
            tableListNetworks.addView(tableRow);
            // A fresh row after every button puts exactly one button in each row; the row just
            // added cannot be reused because a view can have only one parent.
            tableRow = new TableRow(this);
        }
    }

    /**
     * Built entirely in code each time it is called, so every back press creates a new dialog.
     */
    private void showRateDialog()
    {
        final String APP_PNAME = context.getString(R.string.appPName);
        final String APP_TITLE = context.getString(R.string.app_name);

        final Dialog dialog = new Dialog(context);
        dialog.setTitle(APP_TITLE);

        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setPadding(30, 10, 30, 70);

        TextView tv = new TextView(context, null,
            android.R.attr.textAppearanceMedium);
        tv.setText(context.getString(R.string.exitText));
        tv.setTextColor(Color.GRAY);
        tv.setTypeface(Typeface.create("serif", Typeface.NORMAL));
        ll.addView(tv);

        Button b1 = new Button(context);
        b1.setTextColor(Color.BLUE);
        b1.setPadding(0, 30, 0, 30);
        b1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        b1.setTypeface(null, Typeface.BOLD);
        b1.setText("Rate this app");
        b1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Util.shareAnalytics(context, MenuActivity.this.getClass(), "RatingApp", "Rating the app");
                // Opens the store listing through a market: URI built from the appPName string
                // resource.
                context.startActivity(
                    new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + APP_PNAME)));
            }
        });
        ll.addView(b1);

        Button b2 = new Button(context);
        b2.setTextColor(Color.BLUE);
        b2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        b2.setTypeface(null, Typeface.BOLD);
        b2.setPadding(0, 30, 0, 30);
        b2.setText("Share this app");
        b2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Util.shareAnalytics(context, MenuActivity.this.getClass(), "Sharing", context.getString(R.string.app_name));
                Util.shareThisApp(context);
            }
        });
        ll.addView(b2);

        Button b4 = new Button(context);
        b4.setTextColor(Color.BLUE);
        b4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        b4.setTypeface(null, Typeface.BOLD);
        b4.setPadding(0, 30, 0, 30);
        b4.setText("Other Apps");
        b4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Util.shareAnalytics(context, MenuActivity.this.getClass(), "OtherApps", "Visiting Other Apps");
                Util.showOtherApps(context);
            }
        });
        ll.addView(b4);

        Button b3 = new Button(context);
        b3.setTextColor(Color.BLUE);
        b3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        b3.setTypeface(null, Typeface.BOLD);
        b3.setPadding(0, 30, 0, 30);
        b3.setText("Exit");
        b3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // The count goes into the event name as well as the value, e.g. three taps log
                    // "SelectedNeworksCount_3" with value 3.
                    Util.shareAnalytics(context, MenuActivity.this.getClass(),
                        "SelectedNeworksCount_" + countUserSelectedNetworks,
                        "Total selected networks count: ", countUserSelectedNetworks);
                    // Dismiss first, then finish the host activity; this Exit button is the only
                    // path in this class that finishes it.
                    dialog.dismiss();

                    ((Activity) context).finish();
                }
                catch (Exception ex)
                {
                    System.out.println("Error in exit: ");
                    ex.printStackTrace();
                }
            }
        });
        ll.addView(b3);

        dialog.setContentView(ll);
        dialog.show();
    }

    /**
     * Does not call super, so back never closes the screen directly; every press opens the rate
     * dialog instead.
     */
    @Override
    public void onBackPressed()
    {
        try
        {
            showRateDialog();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Persists the recent list to shared preferences rather than the Bundle, so onCreate restores
     * it on any later launch, not only after a recreate. Names are comma-joined, e.g. [eenadu,
     * sakshi] becomes "eenadu,sakshi"; an empty list writes an empty string.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);

        String recentNetworks = "";
        for (Network network : listRecentVisitNetworks)
        {
            if (recentNetworks.length() > 0)
                recentNetworks += ",";
            recentNetworks += network.getName();
        }

        SharedPreferences pref = Util.getSharedPreferences(this);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(Util.RECENT_VISITS, recentNetworks);
        // commit writes synchronously, so the value is stored before the method returns.
        editor.commit();
    }

    /**
     * Only btShare is handled; a view with any other id does nothing.
     */
    public void doAction(View view)
    {
        switch (view.getId())
        {
            case R.id.btShare:
                Util.shareThisApp(this);
                break;
        }
    }
}
