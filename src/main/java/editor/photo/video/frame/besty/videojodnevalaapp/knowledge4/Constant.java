/*
 * Formats a millisecond count, given as text, as minutes and seconds for display.
 */
package editor.photo.video.frame.besty.videojodnevalaapp.knowledge4;

import java.util.Locale;

public class Constant {

    /**
     * Turns a position in milliseconds, as decimal text, into "mm:ss".
     */
    public static String secsToTime(String millis) {
        // Integer division truncates: "65999" gives 65 s, which prints as "01:05".
        int secs = Integer.parseInt(millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", secs / 60, secs % 60);
    }
}
