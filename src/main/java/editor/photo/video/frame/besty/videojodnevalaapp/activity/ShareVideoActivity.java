/*
 * Plays a finished video whose path arrives in the "filepath" extra and offers ways to share it.
 * Loading the video starts playback at once through setVideoURI and playVideo. playVideo also
 * starts updateTimeTask, a handler loop that every 100 ms copies the VideoView position and
 * duration into the seek bar and the two time labels, then posts itself again. Dragging the seek
 * bar stops the loop, seeks when the thumb is released and restarts the loop. onPause stops the
 * loop and pauses the video. Each share icon sends an ACTION_SEND intent either to one app's
 * package or through a chooser. The done button and back both clear the task and open
 * ThirdSplashActivity.
 */
package editor.photo.video.frame.besty.videojodnevalaapp.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import editor.photo.video.frame.besty.videojodnevalaapp.R;
import editor.photo.video.frame.besty.videojodnevalaapp.adsplashexit.activity.BaseActivity;
import editor.photo.video.frame.besty.videojodnevalaapp.adsplashexit.activity.ThirdSplashActivity;
import editor.photo.video.frame.besty.videojodnevalaapp.knowledge4.Constant;

import java.io.File;

public class ShareVideoActivity extends BaseActivity implements View.OnClickListener {
    private TextView current_time;
    private TextView end_time;
    private String filePath;
    private ImageView ivFacebook;
    private ImageView ivInsta;
    private ImageView ivMore;
    private ImageView ivTwitter;
    private ImageView ivWhatsapp;
    /**
     * Byte size of the source file. A value of 0 means it has not been read yet.
     */
    private long mOriginSizeFile;
    private Uri mSrc;
    public VideoView mVideoView;
    private ImageView play_pause;
    private SeekBar preview_seekbar;
    /**
     * Playback position recorded by onPause.
     */
    private int stopPosition;
    private ImageView video_done;
    private int mDuration = 0;
    /**
     * Position that the first manual play seeks to while mResetSeekBar is still true.
     */
    private int mStartPosition = 0;
    /**
     * playVideo clears this flag, and setVideoURI calls playVideo during onCreate, so the flag is
     * already false by the first tap.
     */
    private boolean mResetSeekBar = true;
    /**
     * The handler is created with the activity on the main thread, so updateTimeTask runs there
     * and may touch views.
     */
    private final Handler mHandler = new Handler();
    /**
     * The seek bar max is set again on every tick, so it follows the duration once the player
     * reports one. Both values are in milliseconds and are passed to Constant.secsToTime as
     * strings. The task reposts itself every 100 ms until removeCallbacks stops it.
     */
    private Runnable updateTimeTask = new Runnable() {
        public void run() {
            ShareVideoActivity.this.preview_seekbar.setProgress(ShareVideoActivity.this.mVideoView.getCurrentPosition());
            ShareVideoActivity.this.preview_seekbar.setMax(ShareVideoActivity.this.mVideoView.getDuration());
            ShareVideoActivity.this.current_time.setText(Constant.secsToTime("" + ShareVideoActivity.this.preview_seekbar.getProgress()));
            ShareVideoActivity.this.end_time.setText(Constant.secsToTime("" + ShareVideoActivity.this.mVideoView.getDuration()));
            ShareVideoActivity.this.mHandler.postDelayed(this, 100);
        }
    };

    /**
     * Toggles playback. Loading already made the first start, so a start resumes where the video
     * was paused.
     */
    private void onClickVideoPlayPause() {
        if (this.mVideoView.isPlaying()) {
            this.mVideoView.pause();
            this.play_pause.setImageResource(R.drawable.play);
            return;
        }
        if (this.mResetSeekBar) {
            this.mResetSeekBar = false;
            this.mVideoView.seekTo(this.mStartPosition);
        }
        this.play_pause.setImageResource(R.drawable.pause);
        playVideo();
    }

    /**
     * Starts playback, schedules the progress loop and shows the pause icon, so the loop runs only
     * while playback has been started from here.
     */
    private void playVideo() {
        this.mResetSeekBar = false;
        this.mVideoView.start();
        updateProgressBar();
        this.play_pause.setImageResource(R.drawable.pause);
    }

    /**
     * The first tick runs 100 ms after this call, not at once.
     */
    private void updateProgressBar() {
        this.mHandler.postDelayed(this.updateTimeTask, 100);
    }

    /**
     * When a screen started with request code 123 returns RESULT_OK, passes RESULT_OK on to this
     * screen's caller and closes.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 123 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Back does not return to the previous screen: it opens ThirdSplashActivity as a new task and
     * clears the back stack.
     */
    public void onBackPressed() {
        Intent intent = new Intent(this, ThirdSplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * The share intent is built before the switch, so every button uses the same type, text and
     * stream. For a button tied to one app, startActivity throws if no activity in that package
     * handles the intent; the exception is caught and a toast names the app.
     */
    public void onClick(View v) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Create By : " + "https://play.google.com/store/apps/details?id=" + getPackageName());
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(this.filePath)));
        String str;
        switch (v.getId()) {
            case R.id.ivFacebook:
                str = "Facebook doesn't installed";
                try {
                    share.setPackage("com.facebook.katana");
                    startActivity(share);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, str, Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.ivInsta:
                str = "Instagram doesn't installed";
                try {
                    share.setPackage("com.instagram.android");
                    startActivity(share);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, str, Toast.LENGTH_LONG).show();
                    return;
                }
            // The More button lets the user pick any app that accepts the intent, through a
            // chooser.
            case R.id.ivMore:
                startActivity(Intent.createChooser(share, "Share Image using"));
                return;
            case R.id.ivTwitter:
                str = "Twitter doesn't installed";
                try {
                    share.setPackage("com.twitter.android");
                    startActivity(share);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, str, Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.ivWhatsapp:
                str = "WhatsApp doesn't installed";
                try {
                    share.setPackage("com.whatsapp");
                    startActivity(share);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, str, Toast.LENGTH_LONG).show();
                    return;
                }
            // Done behaves like back.
            case R.id.video_done:
                Intent intent = new Intent(this, ThirdSplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                return;
            default:
                return;
        }
    }

    /**
     * Binds the views and click listeners, then loads the path from the "filepath" extra, which
     * starts playback.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        LinearLayout linearLayout = findViewById(R.id.native_ad_container);
        showAdmobAdvanceMedium(linearLayout);
        this.mVideoView = findViewById(R.id.video_loader);
        this.play_pause = findViewById(R.id.play_pause);
        this.video_done = findViewById(R.id.video_done);
        this.video_done.setOnClickListener(this);
        this.ivMore = findViewById(R.id.ivMore);
        this.ivMore.setOnClickListener(this);
        this.ivFacebook = findViewById(R.id.ivFacebook);
        this.ivFacebook.setOnClickListener(this);
        this.ivTwitter = findViewById(R.id.ivTwitter);
        this.ivTwitter.setOnClickListener(this);
        this.ivInsta = findViewById(R.id.ivInsta);
        this.ivInsta.setOnClickListener(this);
        this.ivWhatsapp = findViewById(R.id.ivWhatsapp);
        this.ivWhatsapp.setOnClickListener(this);
        this.current_time = findViewById(R.id.current_time);
        this.end_time = findViewById(R.id.end_time);
        this.filePath = getIntent().getStringExtra("filepath");
        // The seek bar is looked up only after this call has already scheduled the timer. This
        // works because the first tick runs 100 ms later on this same thread, after onCreate has
        // returned.
        setVideoURI(Uri.parse(this.filePath));
        this.mDuration = this.mVideoView.getDuration();
        this.preview_seekbar = findViewById(R.id.preview_seekbar);
        this.preview_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            // Stops the timer while the user drags, so the loop does not move the thumb back under
            // the finger.
            public void onStartTrackingTouch(SeekBar seekBar) {
                ShareVideoActivity.this.mHandler.removeCallbacks(ShareVideoActivity.this.updateTimeTask);
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                ShareVideoActivity.this.mHandler.removeCallbacks(ShareVideoActivity.this.updateTimeTask);
                // Seeks the video to the thumb position in milliseconds, then restarts the loop.
                ShareVideoActivity.this.mVideoView.seekTo(ShareVideoActivity.this.preview_seekbar.getProgress());
                ShareVideoActivity.this.updateProgressBar();
            }
        });
        this.mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
            }
        });
        this.play_pause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShareVideoActivity.this.onClickVideoPlayPause();
            }
        });
    }

    /**
     * Stores the position, pauses and stops the timer; the play button starts both again. The view
     * is not released here.
     */
    protected void onPause() {
        super.onPause();
        this.mHandler.removeCallbacks(this.updateTimeTask);
        // The current position is read before pausing.
        this.stopPosition = this.mVideoView.getCurrentPosition();
        this.mVideoView.pause();
    }

    /**
     * Stores the Uri and records the size of the file at its path. The size is read only while
     * mOriginSizeFile is 0, and File.length returns 0 for a missing file, so a missing file is
     * measured again on the next call. Ends by starting playback.
     */
    public void setVideoURI(Uri videoURI) {
        this.mSrc = videoURI;
        if (this.mOriginSizeFile == 0) {
            this.mOriginSizeFile = new File(this.mSrc.getPath()).length();
        }
        this.mVideoView.setVideoURI(this.mSrc);
        this.mVideoView.requestFocus();
        playVideo();
    }
}
