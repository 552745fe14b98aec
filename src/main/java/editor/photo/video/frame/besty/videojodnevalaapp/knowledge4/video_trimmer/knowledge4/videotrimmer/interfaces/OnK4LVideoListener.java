/*
 * Callback fired once the trimmer's video view has prepared its video.
 */
package editor.photo.video.frame.besty.videojodnevalaapp.knowledge4.video_trimmer.knowledge4.videotrimmer.interfaces;

public interface OnK4LVideoListener {
    void onVideoPrepared();
}
