/*
 * Base for screens that place a banner or a medium-rectangle ad into a LinearLayout. Both sizes go
 * through one loader, which hides the container when no ad arrives.
 */
package editor.photo.video.frame.besty.videojodnevalaapp.adsplashexit.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import editor.photo.video.frame.besty.videojodnevalaapp.R;

/**
 * Shows AdMob ads in a screen's ad container.
 */
public class BaseActivity extends AppCompatActivity {

    public void showAdmobAdvanceMedium(LinearLayout container) {
        showAdmobAd(container, AdSize.MEDIUM_RECTANGLE);
    }

    public void showAdmobAdvanceSmall(LinearLayout container) {
        showAdmobAd(container, AdSize.BANNER);
    }

    /**
     * Loads one ad into the container; when none can be had the container shows nothing.
     */
    private void showAdmobAd(final LinearLayout container, AdSize size) {
        // Each call adds a new AdView, so calling twice on one container leaves two in it.
        AdView adView = new AdView(this);
        adView.setAdSize(size);
        // Both sizes use the same ad unit id from resources.
        adView.setAdUnitId(getString(R.string.admob_native));
        adView.setAdListener(new AdListener() {
            public void onAdFailedToLoad(int errorCode) {
                // Removing the view and hiding the container leaves no empty space where the ad
                // would have been.
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }
        });
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
