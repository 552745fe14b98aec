/*
 * Lets the user pick two videos, sends each through the trim screen, and joins the two trimmed
 * clips with FFmpeg into a new mp4 in the saved videos folder, then opens the share screen on it.
 * Picking takes two rounds of onActivityResult: request 1 or 2 comes back from the system picker
 * and starts the trimmer with request 3, and that result fills first_video or second_video.
 * joinVideos needs both paths set. It loads the FFmpeg binary and runs the command only from the
 * load's success callback, with the progress dialog showing from the job's start to its end.
 */
package editor.photo.video.frame.besty.videojodnevalaapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;

import editor.photo.video.frame.besty.videojodnevalaapp.R;
import editor.photo.video.frame.besty.videojodnevalaapp.adsplashexit.activity.BaseActivity;
import editor.photo.video.frame.besty.videojodnevalaapp.util.MyApplication;

import java.io.File;

/**
 * Picks two videos, has each trimmed, and joins the clips with FFmpeg into the saved videos folder.
 */
public class JoinVideoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set by the application's members injector in onCreate; it is used only after a join click,
     * so it is in place by then.
     */
    FFmpeg ffmpeg;
    private Button btn_first;
    private Button btn_second;
    /**
     * Paths of the trimmed clips; each stays null until the trimmer returns one, and joinVideos
     * refuses to run while either is null.
     */
    private String first_video;
    private String second_video;
    private ProgressDialog progressDialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join);
        ((MyApplication) getApplication()).joinVideoActivityMembersInjector.injectMembers(this);
        this.btn_first = findViewById(R.id.btn_first);
        this.btn_first.setOnClickListener(this);
        this.btn_second = findViewById(R.id.btn_second);
        this.btn_second.setOnClickListener(this);
        findViewById(R.id.btn_join_videos).setOnClickListener(this);
        this.progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while FFmpeg is still writing the output.
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage("Joining videos...");
    }

    public void onClick(View v) {
        if (v.getId() == R.id.btn_join_videos) {
            joinVideos();
            return;
        }
        // Any other click is one of the two pick buttons: btn_first asks with request 1 and
        // anything else with 2, and onActivityResult maps the code back to a slot.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        startActivityForResult(intent, v.getId() == R.id.btn_first ? 1 : 2);
    }

    /**
     * A picked video (request 1 or 2) goes to the trim screen; its clip (request 3) fills the slot it names.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or trimmer leaves both slots as they were.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 3) {
            // The trimmer returns its clip under "first_video" for either slot; only "video_index"
            // decides which slot it fills, and any value but "first", null included, fills the
            // second.
            String path = data.getStringExtra("first_video");
            if ("first".equals(data.getStringExtra("video_index"))) {
                this.first_video = path;
                this.btn_first.setText("First video: " + new File(path).getName());
            } else {
                this.second_video = path;
                this.btn_second.setText("Second video: " + new File(path).getName());
            }
            return;
        }
        // The trimmer reads this static mode to know that it is cutting for a join.
        MyApplication.Video_Editor_mode = MyApplication.Mode_Combile_VIDEO;
        Intent intent = new Intent(this, TrimmerVideoActivity.class);
        intent.putExtra("Get_First_Video", data.getData().toString());
        // Request 1 becomes "First" and 2 becomes "Second"; the trimmer sends the index back
        // lowercased as video_index.
        intent.putExtra("Video_Index", requestCode == 1 ? "First" : "Second");
        startActivityForResult(intent, 3);
    }

    private void joinVideos() {
        if (this.first_video == null || this.second_video == null) {
            Toast.makeText(this, "Select both videos first", Toast.LENGTH_SHORT).show();
            return;
        }
        File folder = MyApplication.savedVideosFolder(this);
        folder.mkdirs();
        // The millisecond stamp gives each join its own file name, and -y lets FFmpeg overwrite
        // instead of asking. In the graph, setsar=1 gives both frames the same sample aspect ratio
        // for concat, and [0:a] and [1:a] mean each clip needs a sound track.
        final String output = new File(folder, "Join_" + System.currentTimeMillis() + ".mp4").getPath();
        // The second clip is scaled to the first's frame size, then both are joined, video and sound.
        final String[] command = {"-y", "-i", this.first_video, "-i", this.second_video, "-filter_complex",
                "[1:v][0:v]scale2ref[v1][v0];[v0]setsar=1[a0];[v1]setsar=1[a1];[a0][0:a][a1][1:a]concat=n=2:v=1:a=1[v][a]",
                "-map", "[v]", "-map", "[a]", output};
        // Every join loads the binary first; a load failure means the bundled binary cannot run on
        // this device.
        try {
            this.ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                public void onSuccess() {
                    execute(command, output);
                }

                public void onFailure() {
                    Toast.makeText(JoinVideoActivity.this, "FFmpeg is not supported on this device", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            // Exceptions thrown by the library call itself, not by the job, end here as a toast of
            // their message.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts the command in the background. The handler's callbacks show and dismiss the dialog
     * and, on success, hand the output path to the share screen under "filepath".
     */
    private void execute(String[] command, final String output) {
        try {
            this.ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                public void onStart() {
                    progressDialog.show();
                }

                public void onSuccess(String message) {
                    progressDialog.dismiss();
                    Intent intent = new Intent(JoinVideoActivity.this, ShareVideoActivity.class);
                    intent.putExtra("filepath", output);
                    startActivity(intent);
                }

                public void onFailure(String message) {
                    progressDialog.dismiss();
                    // FFmpeg's message becomes the toast text, and the screen stays open with both
                    // slots still set.
                    Toast.makeText(JoinVideoActivity.this, message, Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
