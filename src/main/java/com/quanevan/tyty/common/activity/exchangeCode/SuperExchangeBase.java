package com.quanevan.tyty.common.activity.exchangeCode;

import android.content.Context;
import android.net.Uri;

import com.quanevan.tyty.common.app.AppConfig;

/** The address of the exchange mall's page for a paid-book type (to buy, or to exchange a code). */
public final class SuperExchangeBase {
    private SuperExchangeBase() {
    }

    public static String buildUrl(boolean exchangeMode, Context context, String paidBookType, String extra) {
        return Uri.parse(AppConfig.settings.mallUrl).buildUpon().appendQueryParameter("paidBookType", paidBookType)
                .appendQueryParameter("mode", exchangeMode ? "exchange" : "buy").appendQueryParameter("extra", extra).build().toString();
    }
}
