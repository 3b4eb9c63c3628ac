/*
 * Reports the tap to analytics, then opens a store search for theme packs. It tries the market:
 * scheme first and falls back to the Google Play web search; if neither can start, it shows a
 * toast.
 */
package com.solrefen.android.settings.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.solrefen.android.client.AnalyticsClient;

final class MarketLinkClickListener implements View.OnClickListener {
    final ThemeGallery gallery;

    MarketLinkClickListener(ThemeGallery themeGallery) {
        gallery = themeGallery;
    }

    public final void onClick(View view) {
        AnalyticsClient.getInstance(gallery).reportMarketSearch(gallery);
        Context context = gallery;
        // Both intents set FLAG_ACTIVITY_NEW_TASK. startActivity throws when no installed app
        // handles the intent, and that exception is what moves control on to the next fallback.
        try {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://search?q=examplekeys+theme+gallery"));
            link.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(link);
        } catch (Exception e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW)
                        .setData(
                                Uri.parse("http://play.google.com/store/search?q=examplekeys+theme+gallery"))
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception e2) {
                // Reached only when both the market: and the https-style web intents fail to
                // start.
                Toast.makeText(
                        context,
                        "Google play is not available, please try again.\nYou may also download themes from Google play.",
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
