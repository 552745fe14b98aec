/*
 * Robolectric tests that drive the app's screens end to end: home, share, the saved videos list,
 * the trimmer and the join screen, plus the injector's null check. Real clips are made and
 * measured with ffmpeg and ffprobe on the host, so both tools must be on the PATH. Helpers click a
 * view and take the started intent, run the main looper while worker threads finish, create files
 * in the saved videos folder, and feed activity results as the picker and the trimmer would return
 * them.
 */
package editor.photo.video.frame.besty.videojodnevalaapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.*;
import android.content.pm.ApplicationInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.*;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import editor.photo.video.frame.besty.videojodnevalaapp.activity.*;
import editor.photo.video.frame.besty.videojodnevalaapp.adsplashexit.activity.ThirdSplashActivity;
import editor.photo.video.frame.besty.videojodnevalaapp.util.MyApplication;

import java.io.*;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** One test for each task of the app, started where the app starts it, then the error paths they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The application Robolectric built for this test; its cache and files dirs hold the test's
     * media.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the intent the click started and takes it off the queue, or null when the click
     * started nothing, as on a path that only toasts.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A clip made by Debian's ffmpeg: sound, 10 frames a second, a keyframe every second. */
    private File clip(String name, String size, int seconds) throws Exception {
        File file = new File(this.app.getCacheDir(), name);
        // The exit code must be 0 or the test fails here. -t limits the output to the given
        // seconds, and inheritIO puts ffmpeg's errors in the test log.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=rate=10:size=" + size,
                "-f", "lavfi", "-i", "sine", "-t", "" + seconds, "-g", "10", "-pix_fmt", "yuv420p", file.getPath())
                .inheritIO().start().waitFor());
        return file;
    }

    private static double seconds(File file) throws Exception {
        // ffprobe prints only the container duration as a bare number, since csv=p=0 drops the
        // section name, so Scanner can read it as a double.
        return new Scanner(new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0",
                file.getPath()).start().getInputStream()).nextDouble();
    }

    /** Runs the main looper until work on real threads has come back, for 60 s at most. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // 600 rounds of about 100 ms set the limit. Running out is not a failure here, so callers
        // assert after waiting. Idling runs whatever the workers posted, such as the trimmer's
        // result.
        for (int i = 0; i < 600 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    @Test
    public void launcherHomeOpensCreationsAndJoin() throws Exception {
        // The home activity is resolved from the manifest's launcher entry, so the test fails if
        // the launcher points to another screen.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(this.app.getPackageName());
        String home = this.app.getPackageManager().resolveActivity(main, 0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(home).asSubclass(Activity.class), main).setup().get();
        Intent creations = click(activity, R.id.btn_creation);
        assertEquals(MyCreationActivity.class.getName(), creations.getComponent().getClassName());
        // Building the creations screen from the captured intent checks that it starts.
        Robolectric.buildActivity(MyCreationActivity.class, creations).setup();
        // Last: FFmpeg.getInstance clears the application's flags (an "&=" in FFmpegAndroid's
        // Util.isDebug), after which Robolectric starts no more activities of this package.
        Intent join = click(activity, R.id.btn_join);
        assertEquals(JoinVideoActivity.class.getName(), join.getComponent().getClassName());
        Robolectric.buildActivity(JoinVideoActivity.class, join).setup();
    }

    @Test
    public void sharePlaysPausesAndShares() throws Exception {
        String path = new File(this.app.getFilesDir(), "saved.mp4").getPath();
        Uri uri = Uri.fromFile(new File(path));
        // The path arrives in the "filepath" extra, as the join screen sends it.
        ActivityController<ShareVideoActivity> screen = Robolectric.buildActivity(ShareVideoActivity.class, new Intent().putExtra("filepath", path)).setup();
        ShareVideoActivity activity = screen.get();
        assertEquals(path, shadowOf(activity.mVideoView).getVideoURIString());
        // 65000 ms is 65 s, one minute and five seconds, which the end label must show once the
        // looper has run.
        shadowOf(activity.mVideoView).setDuration(65000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("01:05", ((TextView) activity.findViewById(R.id.end_time)).getText().toString());
        ImageView playPause = activity.findViewById(R.id.play_pause);
        // After setup the video plays, so the first click pauses it and the second resumes it at
        // the position set here.
        activity.mVideoView.seekTo(3000);
        playPause.performClick();
        assertFalse(activity.mVideoView.isPlaying());
        assertEquals(R.drawable.play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        playPause.performClick();
        assertTrue(activity.mVideoView.isPlaying());
        assertEquals(3000, activity.mVideoView.getCurrentPosition());
        assertEquals(R.drawable.pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());

        Intent chooser = click(activity, R.id.ivMore);
        // The chooser wraps the send intent, whose stream is the file Uri of the played path.
        assertEquals(uri, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM));
        // From here on, startActivity throws for an app that is not installed, as on a device.
        shadowOf(this.app).checkActivities(true);
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "video/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(this.app.getPackageManager()).addActivityIfNotPresent(whatsapp);
        shadowOf(this.app.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
        Intent send = click(activity, R.id.ivWhatsapp);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Video Joiner Create By : https://play.google.com/store/apps/details?id=" + this.app.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
        // No activity is registered for this button's target app, so nothing starts and a toast
        // explains why.
        assertNull(click(activity, R.id.ivFacebook));
        assertEquals("Facebook doesn't installed", ShadowToast.getTextOfLatestToast());
        // Done returns to a fresh home task and finishes this screen.
        Intent done = click(activity, R.id.video_done);
        assertEquals(ThirdSplashActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, done.getFlags());
        assertTrue(activity.isFinishing());
        // Paused, the screen no longer moves the seek bar.
        screen.pause();
        activity.mVideoView.seekTo(9000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The seek bar stays at 0 even though the video now sits at 9000 ms.
        assertEquals(0, ((SeekBar) activity.findViewById(R.id.preview_seekbar)).getProgress());
    }

    private File saved(String name, int size) throws Exception {
        // "Video Joiner" must match app_name, since savedVideosFolder builds the path from it.
        // setLength makes a file of that many bytes without writing any data.
        File file = new File(Environment.getExternalStorageDirectory(), "Video Joiner/" + MyApplication.Folder_Fast_Motion_Video + "/" + name);
        file.getParentFile().mkdirs();
        new RandomAccessFile(file, "rw").setLength(size);
        return file;
    }

    private static View row(Activity activity, int position, int id) {
        RecyclerView list = activity.findViewById(R.id.fast_motion_video_mycreation);
        // The row must already be laid out; otherwise findViewHolderForAdapterPosition returns
        // null and this line throws.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static void answer(Activity activity, int position, int button) {
        // Delete opens a confirmation dialog. The chosen button is pressed and the looper is run
        // so that its work completes.
        row(activity, position, R.id.btn_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void creationsListNewestNameFirstShareAndDelete() throws Exception {
        // Three 2048-byte mp4 files, a 500-byte one and a text file. The list must hold only the
        // first three, in reverse name order, so both the small file and the non-mp4 file are
        // filtered out.
        File a = saved("a.mp4", 2048);
        File b = saved("b.mp4", 2048);
        File c = saved("c.mp4", 2048);
        saved("d.mp4", 500);
        saved("notes.txt", 2048);
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        // Runs queued main-looper work before the static list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(c.getPath(), b.getPath(), a.getPath()), MyCreationActivity.FAST_MOTION_VIDEO_LIST);
        assertEquals(View.GONE, activity.findViewById(R.id.fast_motion_video_text).getVisibility());
        assertEquals("c.mp4", ((TextView) row(activity, 0, R.id.tv_name)).getText().toString());
        row(activity, 1, R.id.btn_share).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(b), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("video/*", send.getType());

        // Negative keeps the file. Positive deletes it, finishes the screen and starts it anew,
        // and the new screen lists what is left.
        answer(activity, 0, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(c.exists());
        answer(activity, 0, DialogInterface.BUTTON_POSITIVE);
        assertFalse(c.exists());
        assertTrue(activity.isFinishing());
        Robolectric.buildActivity(MyCreationActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        assertEquals(Arrays.asList(b.getPath(), a.getPath()), MyCreationActivity.FAST_MOTION_VIDEO_LIST);
    }

    @Test
    public void creationsWithoutFolderShowPlaceholderAndDropAdOverlayOnNoFill() {
        // Nothing was saved in this test, so the placeholder text shows instead of a list.
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fast_motion_video_text).getVisibility());
        View overlay = activity.findViewById(R.id.ll_Ad_Progress);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // No ad is available in tests, so the progress overlay is gone within 2000 ms of looper
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.GONE, overlay.getVisibility());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Opens the trim screen in combine mode on a file that the device's player knows as 6 s long. */
    private TrimmerVideoActivity trimmer(File file, String index) {
        Uri uri = Uri.fromFile(file);
        // Media info of 6000 ms with no preparation delay; without registered info the shadow
        // player cannot prepare this source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(this.app, uri), new ShadowMediaPlayer.MediaInfo(6000, 0));
        // Set the same way the join screen sets it before starting the trimmer.
        MyApplication.Video_Editor_mode = MyApplication.Mode_Combile_VIDEO;
        return Robolectric.buildActivity(TrimmerVideoActivity.class, new Intent()
                .putExtra("Get_First_Video", uri.toString()).putExtra("Video_Index", index)).setup().get();
    }

    @Test
    public void trimmerSavesChosenSpanOrCancels() throws Exception {
        // A real 6 s clip, so that the cut's length can be measured.
        File source = clip("source.mp4", "160x120", 6);
        for (String index : new String[] {"First", "Second"}) {
            TrimmerVideoActivity activity = trimmer(source, index);
            ((SeekBar) activity.findViewById(R.id.start_bar)).setProgress(1);
            ((SeekBar) activity.findViewById(R.id.end_bar)).setProgress(4);
            // With the bars at 1 and 4 the cut keeps 3 s, checked within 0.3 s. The trimmer
            // returns the index lowercased and the path under first_video for either slot.
            activity.findViewById(R.id.btSave).performClick();
            waitFor(activity::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            Intent result = shadowOf(activity).getResultIntent();
            assertEquals(index.toLowerCase(), result.getStringExtra("video_index"));
            assertEquals(3, seconds(new File(result.getStringExtra("first_video"))), 0.3);
        }
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer the next trimmer creates, to check that the first one has
        // ended once setup is done.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        TrimmerVideoActivity activity = trimmer(source, "First");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        // Cancel finishes the screen with RESULT_CANCELED.
        activity.findViewById(R.id.btCancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void trimmerToastsForUnreadableSourceOrFailedCut() throws Exception {
        // No media info is registered for this Uri, so the player cannot open it and the screen
        // shows a toast.
        Robolectric.buildActivity(TrimmerVideoActivity.class, new Intent().putExtra("Get_First_Video", "file:///nowhere.mp4")).setup();
        assertEquals("Can't open this video", ShadowToast.getTextOfLatestToast());
        // The player knows this file, but it is gone when the cut opens it.
        TrimmerVideoActivity activity = trimmer(new File("/gone.mp4"), "First");
        activity.findViewById(R.id.btSave).performClick();
        // waitFor does not fail on timeout, so the toast is asserted again after it; the screen
        // stays open.
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("java.io.FileNotFoundException"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.io.FileNotFoundException"));
        assertFalse(activity.isFinishing());
    }

    /** Picks a clip with the button and hands back the trim screen's result for it. */
    private static void pickAndTrim(Activity activity, int button, String index, File clip) {
        Intent pick = click(activity, button);
        assertEquals("video/*", pick.getType());
        // Answers the picker with a file Uri. The join screen then starts the trimmer, whose
        // intent is checked next.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        Intent trim = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.fromFile(clip).toString(), trim.getStringExtra("Get_First_Video"));
        assertEquals(index, trim.getStringExtra("Video_Index"));
        assertEquals(MyApplication.Mode_Combile_VIDEO, MyApplication.Video_Editor_mode);
        // Answers the trimmer as it would: the index lowercased and the clip path under
        // first_video.
        shadowOf(activity).receiveResult(trim, Activity.RESULT_OK,
                new Intent().putExtra("video_index", index.toLowerCase()).putExtra("first_video", clip.getPath()));
    }

    @Test
    public void joinJoinsBothClipsIntoSavedVideosOrOnlyToasts() throws Exception {
        // The device runs the x86 ffmpeg of the assets (the stand-in); FFmpeg starts anew on this app.
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
        ReflectionHelpers.setStaticField(FFmpeg.class, "instance", null);
        JoinVideoActivity activity = Robolectric.buildActivity(JoinVideoActivity.class).setup().get();
        // Without both clips, the join starts nothing and only shows a toast.
        assertNull(click(activity, R.id.btn_join_videos));
        assertEquals("Select both videos first", ShadowToast.getTextOfLatestToast());

        // A 2 s clip at 160x120 and a 3 s clip at 320x240, so the second must be scaled to the
        // first's size.
        pickAndTrim(activity, R.id.btn_first, "First", clip("first.mp4", "160x120", 2));
        pickAndTrim(activity, R.id.btn_second, "Second", clip("second.mp4", "320x240", 3));
        activity.findViewById(R.id.btn_join_videos).performClick();
        // A one-slot array lets the lambda store the started intent.
        Intent[] share = new Intent[1];
        waitFor(() -> (share[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ShareVideoActivity.class.getName(), share[0].getComponent().getClassName());
        File joined = new File(share[0].getStringExtra("filepath"));
        // 2 s plus 3 s gives 5 s, checked within 0.5 s.
        assertEquals(5, seconds(joined), 0.5);
        // FFmpegAndroid cleared the flags (see the launcher test).
        this.app.getApplicationInfo().flags |= ApplicationInfo.FLAG_INSTALLED;
        Robolectric.buildActivity(ShareVideoActivity.class, share[0]).setup();
        Robolectric.buildActivity(MyCreationActivity.class).setup();
        // The joined file is the only saved video, so it landed in the saved videos folder and
        // passes the list's filters.
        assertEquals(Arrays.asList(joined.getPath()), MyCreationActivity.FAST_MOTION_VIDEO_LIST);
    }

    @Test(expected = NullPointerException.class)
    public void injectorRejectsNullBeforeAskingTheProvider() {
        // If asked, the provider throws AssertionError, which would not match the expected
        // NullPointerException; the null check must therefore come first.
        JoinVideoActivity_MembersInjector.create(() -> {
            throw new AssertionError("provider asked");
        }).injectMembers(null);
    }
}
