package com.solrilio.newsintelugu;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class NetworkActivity extends AppCompatActivity
{
    private WebView webView;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network);

        webView = findViewById(R.id.webView);
        // Links followed on the page open in this WebView, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(Util.SELECTED_URL));

        Util.showBannerAdd(this);
    }

    @Override
    public void onBackPressed()
    {
        // Util counts these calls and shows an interstitial on some of them.
        Util.loadInterstitialAdd(this);
        super.onBackPressed();
    }

    public void doAction(View view)
    {
        switch (view.getId())
        {
            case R.id.btShare:
                Util.shareLink(this, webView.getUrl());
                break;
        }
    }
}
