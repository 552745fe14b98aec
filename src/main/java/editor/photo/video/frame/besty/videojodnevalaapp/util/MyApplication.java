/*
 * Holds static settings that the screens share. At startup it builds the members injector that
 * gives the join screen its FFmpeg instance.
 */
package editor.photo.video.frame.besty.videojodnevalaapp.util;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import dagger.MembersInjector;

import editor.photo.video.frame.besty.videojodnevalaapp.R;
import editor.photo.video.frame.besty.videojodnevalaapp.activity.JoinVideoActivity;
import editor.photo.video.frame.besty.videojodnevalaapp.activity.JoinVideoActivity_MembersInjector;

import java.io.File;

import javax.inject.Provider;

/**
 * Holds the app-wide settings and binds FFmpeg for the join screen's injector.
 */
public class MyApplication extends Application {
    /** The folder under <external storage>/<app_name>/ that holds the saved videos. */
    public static String Folder_Fast_Motion_Video = "Join Video";
    public static String Mode_Combile_VIDEO = "Combine_Video";
    /**
     * Process-wide mode that is empty until the join screen sets it to Mode_Combile_VIDEO before
     * opening the trimmer.
     */
    public static String Video_Editor_mode = "";
    public MembersInjector<JoinVideoActivity> joinVideoActivityMembersInjector;

    /** Where joined videos are saved and where the creations screen lists them. */
    public static File savedVideosFolder(Context context) {
        // With app_name "Video Joiner" this is <external storage>/Video Joiner/Join Video. The
        // folder is not created here; callers call mkdirs.
        return new File(Environment.getExternalStorageDirectory() + File.separator + context.getString(R.string.app_name) + File.separator + Folder_Fast_Motion_Video);
    }

    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity's onCreate, so the injector exists when
        // the join screen asks for it. The provider calls FFmpeg.getInstance on every get.
        this.joinVideoActivityMembersInjector = JoinVideoActivity_MembersInjector.create(new Provider<FFmpeg>() {
            public FFmpeg get() {
                return FFmpeg.getInstance(MyApplication.this);
            }
        });
    }
}
