/*
 * Trim callbacks: the cut started, finished with the new file's Uri, was cancelled, or failed with
 * a message.
 */
package editor.photo.video.frame.besty.videojodnevalaapp.knowledge4.video_trimmer.knowledge4.videotrimmer.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {
    void onTrimStarted();

    void getResult(Uri uri);

    void cancelAction();

    void onError(String message);
}
