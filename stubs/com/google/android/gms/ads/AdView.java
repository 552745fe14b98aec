// Stand-in for the AdMob SDK (an ad service, not rebuilt here): it never reaches a server and
// answers every load with "no fill".
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Fails before loadAd returns, while the real AdView reports load results later.
        this.listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }
}
