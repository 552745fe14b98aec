/*
 * Opens the video given in the "Get_First_Video" extra in a K4LVideoTrimmer and caps the trim
 * length at the video's whole duration in seconds. The trimmer reports through the listener
 * methods. onTrimStarted shows a progress dialog that cannot be cancelled, and getResult, onError
 * and cancelAction each close it. In combine mode the result intent returns the trimmed file's
 * path under "first_video". It also carries a "video_index" of "first" or "second", taken from the
 * "Video_Index" extra.
 */
package editor.photo.video.frame.besty.videojodnevalaapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import editor.photo.video.frame.besty.videojodnevalaapp.R;
import editor.photo.video.frame.besty.videojodnevalaapp.knowledge4.video_trimmer.knowledge4.videotrimmer.K4LVideoTrimmer;
import editor.photo.video.frame.besty.videojodnevalaapp.knowledge4.video_trimmer.knowledge4.videotrimmer.interfaces.OnK4LVideoListener;
import editor.photo.video.frame.besty.videojodnevalaapp.knowledge4.video_trimmer.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;
import editor.photo.video.frame.besty.videojodnevalaapp.util.MyApplication;

import java.io.File;

public class TrimmerVideoActivity extends AppCompatActivity implements OnK4LVideoListener, OnTrimVideoListener {

    /**
     * Compared without regard to case against "First" and "Second" in getResult.
     */
    private String Video_index;
    private File file_final_vodeo_directory;
    private File folder;
    private ProgressDialog mProgressDialog;
    private K4LVideoTrimmer mVideoTrimmer;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trimmer);
        Intent extraIntent = getIntent();
        String path = "";
        if (extraIntent != null) {
            path = extraIntent.getStringExtra("Get_First_Video");
            Video_index = extraIntent.getStringExtra("Video_Index");
        }
        // If MediaPlayer.create cannot open the source it returns null. getDuration then throws,
        // and the catch shows a toast and closes the screen.
        MediaPlayer mp = MediaPlayer.create(this, Uri.parse(path));
        int duration = 0;
        try {
            // Converts milliseconds to whole seconds by integer division. For example, 95,400 ms
            // becomes 95, which is then used as the trimmer's maximum duration.
            duration = mp.getDuration() / 1000;
            // The probe player is needed only for the duration and is released before the trimmer
            // opens the same Uri.
            mp.release();
            this.mProgressDialog = new ProgressDialog(this);
            this.mProgressDialog.setCancelable(false);
            this.mProgressDialog.setMessage(getString(R.string.trimming_progress));
            mVideoTrimmer = findViewById(R.id.timeLine);
            // Listeners are set before the Uri, so the trimmer's callbacks have a target once it
            // starts working on the video.
            if (mVideoTrimmer != null) {
                mVideoTrimmer.setOnTrimVideoListener(this);
                mVideoTrimmer.setOnK4LVideoListener(this);
                mVideoTrimmer.setVideoURI(Uri.parse(path));
                mVideoTrimmer.setVideoInformationVisibility(true);
                mVideoTrimmer.setMaxDuration(duration);
            }
        } catch (Exception e) {
            Toast.makeText(this, "Can't open this video", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 123 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * The toast is posted through runOnUiThread, so it shows on the main thread whatever thread
     * makes the callback.
     */
    public void onVideoPrepared() {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(TrimmerVideoActivity.this, "Video Prepared", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Closes the progress dialog, then shows the trimmer's message on the main thread.
     */
    public void onError(final String message) {
        this.mProgressDialog.cancel();
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(TrimmerVideoActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void onTrimStarted() {
        this.mProgressDialog.show();
    }

    /**
     * Acts only in combine mode. In any other mode, or for an index other than First or Second, it
     * only closes the dialog and the screen stays open.
     */
    public void getResult(Uri uri) {
        this.mProgressDialog.cancel();
        if (MyApplication.Video_Editor_mode.equalsIgnoreCase(MyApplication.Mode_Combile_VIDEO)) {
            if (this.Video_index.equalsIgnoreCase("First")) {
                Intent intent = new Intent();
                intent.putExtra("video_index", "first");
                intent.putExtra("first_video", uri.getPath());
                setResult(RESULT_OK, intent);
                finish();
            } else if (this.Video_index.equalsIgnoreCase("Second")) {
                Intent intent = new Intent();
                intent.putExtra("video_index", "second");
                // The second video's path is also stored under "first_video"; the caller tells the
                // two apart by "video_index".
                intent.putExtra("first_video", uri.getPath());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED. The trimmer is
     * destroyed before the screen closes.
     */
    public void cancelAction() {
        this.mProgressDialog.cancel();
        this.mVideoTrimmer.destroy();
        finish();
    }
}
