/*
 * A view that plays a video, lets the user set a start and an end second on two seek bars, and on
 * save cuts that span out of the mp4 into a new file. The host must set both listeners before the
 * video prepares or a button is pressed, because the callbacks use them without checks. It then
 * calls setVideoURI and setMaxDuration with the length in seconds. Save reads the bars on the main
 * thread, cuts with mp4parser on a worker thread, and posts the new file's Uri back to the main
 * thread.
 */
package editor.photo.video.frame.besty.videojodnevalaapp.knowledge4.video_trimmer.knowledge4.videotrimmer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import editor.photo.video.frame.besty.videojodnevalaapp.R;
import editor.photo.video.frame.besty.videojodnevalaapp.knowledge4.video_trimmer.knowledge4.videotrimmer.interfaces.OnK4LVideoListener;
import editor.photo.video.frame.besty.videojodnevalaapp.knowledge4.video_trimmer.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Previews a video and cuts the whole seconds chosen on the start and end bars into a new mp4.
 */
public class K4LVideoTrimmer extends FrameLayout {
    private SeekBar mStartBar;
    private SeekBar mEndBar;
    private TextView mInfo;
    private VideoView mVideoView;
    private Uri mSrc;
    /**
     * Size in bytes of the source file, shown beside the span length; it is the source's size, not
     * the cut's.
     */
    private long mOriginSizeFile;
    private OnTrimVideoListener mOnTrimVideoListener;
    private OnK4LVideoListener mOnK4LVideoListener;

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_time_line, this, true);
        this.mVideoView = findViewById(R.id.video_loader);
        this.mInfo = findViewById(R.id.video_info);
        this.mStartBar = findViewById(R.id.start_bar);
        this.mEndBar = findViewById(R.id.end_bar);
        // Start never passes end: a bar moved past the other drags it along.
        SeekBar.OnSeekBarChangeListener barListener = new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Moving a bar with setProgress fires this listener again for the other bar, which
                // then finds no conflict and only refreshes the text. For example, start 5 with
                // end 3 sets end to 5, and the text shows "0 sec".
                if (seekBar == mStartBar && mEndBar.getProgress() < progress) {
                    mEndBar.setProgress(progress);
                } else if (seekBar == mEndBar && mStartBar.getProgress() > progress) {
                    mStartBar.setProgress(progress);
                }
                // The span is end minus start in whole seconds, so bars at 1 and 4 show "3 sec".
                mInfo.setText((mEndBar.getProgress() - mStartBar.getProgress()) + " sec, "
                        + Formatter.formatShortFileSize(getContext(), mOriginSizeFile));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        this.mStartBar.setOnSeekBarChangeListener(barListener);
        this.mEndBar.setOnSeekBarChangeListener(barListener);
        this.mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                // Throws if no prepared listener is set, so it must be set before setVideoURI.
                mOnK4LVideoListener.onVideoPrepared();
            }
        });
        findViewById(R.id.btSave).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onSaveClicked();
            }
        });
        findViewById(R.id.btCancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mOnTrimVideoListener.cancelAction();
            }
        });
    }

    public void setOnTrimVideoListener(OnTrimVideoListener onTrimVideoListener) {
        this.mOnTrimVideoListener = onTrimVideoListener;
    }

    public void setOnK4LVideoListener(OnK4LVideoListener onK4LVideoListener) {
        this.mOnK4LVideoListener = onK4LVideoListener;
    }

    public void setVideoURI(Uri videoURI) {
        this.mSrc = videoURI;
        // File.length gives 0 when the Uri's path names no file, as with a content Uri.
        this.mOriginSizeFile = new File(videoURI.getPath()).length();
        this.mVideoView.setVideoURI(videoURI);
        this.mVideoView.requestFocus();
    }

    public void setVideoInformationVisibility(boolean visible) {
        this.mInfo.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The bars count seconds, because trim multiplies them by each track's timescale. End starts
     * at the maximum, so the default span is the whole video.
     */
    public void setMaxDuration(int maxDuration) {
        this.mStartBar.setMax(maxDuration);
        this.mEndBar.setMax(maxDuration);
        this.mEndBar.setProgress(maxDuration);
    }

    public void destroy() {
        this.mVideoView.stopPlayback();
    }

    private void onSaveClicked() {
        // The bar values are read here on the main thread and handed to the worker as finals.
        this.mOnTrimVideoListener.onTrimStarted();
        final int start = this.mStartBar.getProgress();
        final int end = this.mEndBar.getProgress();
        new Thread(new Runnable() {
            public void run() {
                try {
                    final Uri uri = trim(start, end);
                    // post runs the result on the view's main thread, where the host may touch its
                    // views.
                    post(new Runnable() {
                        public void run() {
                            mOnTrimVideoListener.getResult(uri);
                        }
                    });
                } catch (Exception e) {
                    // The exception's text goes to onError; a missing source, for example, gives
                    // text starting with java.io.FileNotFoundException.
                    mOnTrimVideoListener.onError(e.toString());
                }
            }
        }).start();
    }

    /** Keeps each track's samples that start within [start, end) seconds. */
    private Uri trim(int start, int end) throws IOException {
        // Opened through the content resolver, so both file and content Uris can be read; the
        // descriptor is closed in finally on every path.
        ParcelFileDescriptor pfd = getContext().getContentResolver().openFileDescriptor(this.mSrc, "r");
        try {
            Movie movie = MovieCreator.build(new FileDataSourceImpl(new FileInputStream(pfd.getFileDescriptor()).getChannel()));
            List<Track> tracks = movie.getTracks();
            // The tracks are cleared and then re-added one by one as cropped copies, which keeps
            // their order.
            movie.setTracks(new ArrayList<Track>());
            for (Track track : tracks) {
                long timescale = track.getTrackMetaData().getTimescale();
                long time = 0;
                long from = 0;
                long to = 0;
                // from counts the samples that start before start seconds, so it is the index of
                // the first sample kept; to counts those that start before end, giving an
                // exclusive end index. Example: a 10 fps track with timescale 10 and sample
                // durations of 1 gives from 10 and to 40 for bars 1 and 4, keeping 30 samples,
                // which is 3 s. timescale is a long, so the products cannot overflow int.
                for (long duration : track.getSampleDurations()) {
                    if (time < start * timescale) {
                        from++;
                    }
                    if (time < end * timescale) {
                        to++;
                    }
                    time += duration;
                }
                movie.addTrack(new CroppedTrack(track, from, to));
            }
            Container out = new DefaultMp4Builder().build(movie);
            // Each cut gets a new millisecond-stamped file in the app's external Trimmer folder.
            File dst = new File(getContext().getExternalFilesDir("Trimmer"), "trim_" + System.currentTimeMillis() + ".mp4");
            FileOutputStream fos = new FileOutputStream(dst);
            out.writeContainer(fos.getChannel());
            fos.close();
            return Uri.fromFile(dst);
        } finally {
            pfd.close();
        }
    }
}
