/*
 * Lists the saved .mp4 files larger than 1024 bytes into a static list and shows them in a
 * one-column RecyclerView through CreationAdapter. If the list is empty, a text view is shown in
 * place of the RecyclerView. While the screen opens, a progress overlay covers it and an
 * interstitial ad is requested. The overlay is hidden when the ad loads and is shown, 2 seconds
 * after an ad error, or by a 5-second timer, whichever comes first. The adapter calls back with a
 * position in the list to share that file or to delete it after a confirmation dialog. A
 * successful delete restarts the activity so that onCreate rebuilds the list.
 */
package editor.photo.video.frame.besty.videojodnevalaapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import editor.photo.video.frame.besty.videojodnevalaapp.R;
import editor.photo.video.frame.besty.videojodnevalaapp.adapter.CreationAdapter;
import editor.photo.video.frame.besty.videojodnevalaapp.adsplashexit.activity.BaseActivity;
import editor.photo.video.frame.besty.videojodnevalaapp.util.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyCreationActivity extends BaseActivity implements CreationAdapter.OnrvgalleyItemClick {

    /**
     * Absolute paths of the listed videos, in descending string order. The adapter and the share
     * and delete handlers all index into this one list. Because it is static it outlives the
     * activity, so onCreate must clear it before listing again.
     */
    public static ArrayList<String> FAST_MOTION_VIDEO_LIST = new ArrayList<>();
    private InterstitialAd interstitialAd;
    CreationAdapter creationAdapter;
    RecyclerView fast_motion_video_mycreation;
    private RelativeLayout ll_Ad_Progress;
    private TextView no_image;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_fast_motion);

        ll_Ad_Progress = findViewById(R.id.ll_Ad_Progress);
        // The overlay starts visible, and the delayed task hides it after 5000 ms in every case,
        // so a slow or failed ad cannot leave it up.
        ll_Ad_Progress.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ll_Ad_Progress.setVisibility(View.GONE);
            }
        }, 5000);

        showFbFullAd();

        LinearLayout linearLayout = findViewById(R.id.native_ad_container);
        showAdmobAdvanceSmall(linearLayout);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        no_image = findViewById(R.id.fast_motion_video_text);
        // Clearing here matters because a delete restarts this activity; without it every restart
        // would append the same paths again.
        FAST_MOTION_VIDEO_LIST.clear();
        // The list must be filled before the adapter is built and before the emptiness check
        // below, since both read it directly.
        listAllImages(MyApplication.savedVideosFolder(this));
        fast_motion_video_mycreation = findViewById(R.id.fast_motion_video_mycreation);
        fast_motion_video_mycreation.setHasFixedSize(true);
        // A span count of 1 lays the grid out as a single column.
        fast_motion_video_mycreation.setLayoutManager(new GridLayoutManager(this, 1));
        this.creationAdapter = new CreationAdapter(this, this, FAST_MOTION_VIDEO_LIST);
        fast_motion_video_mycreation.setAdapter(this.creationAdapter);
        // Chooses which of the list and the empty-state text is visible; exactly one of the two
        // ends up shown.
        if (FAST_MOTION_VIDEO_LIST.size() > 0) {
            no_image.setVisibility(View.GONE);
            fast_motion_video_mycreation.setVisibility(View.VISIBLE);
            return;
        }
        no_image.setVisibility(View.VISIBLE);
        fast_motion_video_mycreation.setVisibility(View.GONE);
    }

    private void showFbFullAd() {
        // The ad placement id comes from the fb_inter string resource.
        interstitialAd = new InterstitialAd(this, this.getString(R.string.fb_inter));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The error is only logged, and the overlay is hidden after a further 2 seconds.
                Log.e("hik", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        ll_Ad_Progress.setVisibility(View.GONE);
                    }
                }, 2000);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is shown only if it still exists and reports itself loaded; otherwise the
                // overlay is left for the 5-second timer.
                if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                    return;
                }
                ll_Ad_Progress.setVisibility(View.GONE);
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }

    public void OnGalleySetAsItemClick(int position) {
    }

    public void OnGalleyImageItemClick(int position) {
    }

    /**
     * Shares the video at this position through a chooser, sending a file Uri as the stream and
     * the app name plus its store link as text.
     */
    public void OnGalleyShareItemClick(int position) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Create By : " + "https://play.google.com/store/apps/details?id=" + getPackageName());
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(FAST_MOTION_VIDEO_LIST.get(position))));
        startActivity(Intent.createChooser(share, "Share Image using"));
    }

    /**
     * Asks for confirmation. On YES, the file is deleted from storage and removed from the list
     * only if File.delete reports success.
     */
    public void OnGalleyDeleteItemClick(final int position) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Are you sure you want delete this?");
        alertDialogBuilder.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Skips the delete when the list is already empty, so get(position) is not
                        // called on an empty list.
                        if (!FAST_MOTION_VIDEO_LIST.isEmpty()) {
                            File file = new File(FAST_MOTION_VIDEO_LIST.get(position));
                            if (file.exists()) {
                                if (file.delete()) {
                                    FAST_MOTION_VIDEO_LIST.remove(position);
                                    MyCreationActivity.this.creationAdapter.notifyDataSetChanged();
                                    // Starting its own intent and finishing re-runs onCreate,
                                    // which lists the folder again from scratch.
                                    startActivity(getIntent());
                                    finish();
                                }
                            }
                        }
                        // Runs after every YES, whether or not a file was deleted, and shows the
                        // toast once no entries remain.
                        if (FAST_MOTION_VIDEO_LIST.size() == 0) {
                            Toast.makeText(MyCreationActivity.this, "No Video Found..", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Walks the folder's direct entries from the last index to the first. Entries of 1024 bytes or
     * less are only logged, and others are kept if their path contains ".mp4" anywhere. After each
     * add the whole list is sorted and reversed, so the final order is descending by path whatever
     * the folder order. For example, a.mp4, c.mp4 and b.mp4 end up as c, b, a. If listFiles
     * returns null, because the folder is missing or unreadable, the list is left unchanged.
     */
    private void listAllImages(File parentDir) {
        File[] files = parentDir.listFiles();
        if (files != null) {
            for (int i = files.length - 1; i >= 0; i--) {
                String imagePath = files[i].toString();
                File file = new File(imagePath);
                Log.d("" + file.length(), "" + file.length());
                long filesize = file.length();
                // A size of 1024 bytes or less counts as an invalid video; the file is not
                // deleted, only skipped.
                if (filesize <= 1024) {
                    Log.e("Invalid Video", "Delete Video");
                } else if (file.toString().contains(".mp4")) {
                    FAST_MOTION_VIDEO_LIST.add(imagePath);
                    Collections.sort(FAST_MOTION_VIDEO_LIST);
                    Collections.reverse(FAST_MOTION_VIDEO_LIST);
                }
                System.out.println(imagePath);
            }
            return;
        }
        System.out.println("Empty Folder");
    }
}
