/*
 * Gives a JoinVideoActivity its ffmpeg field from a provider of FFmpeg. injectMembers rejects a
 * null activity before assigning, while the static injectFfmpeg assigns without that check. Each
 * call asks the provider again, so whether activities share one FFmpeg object depends on the
 * provider.
 */
package editor.photo.video.frame.besty.videojodnevalaapp.activity;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JoinVideoActivity_MembersInjector
        implements MembersInjector<JoinVideoActivity> {
  private final Provider<FFmpeg> ffmpegProvider;

  public JoinVideoActivity_MembersInjector(Provider<FFmpeg> ffmpegProvider) {
    this.ffmpegProvider = ffmpegProvider;
  }

  public static MembersInjector<JoinVideoActivity> create(Provider<FFmpeg> ffmpegProvider) {
    return new JoinVideoActivity_MembersInjector(ffmpegProvider);
  }

  @Override
  public void injectMembers(JoinVideoActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.ffmpeg = ffmpegProvider.get();
  }

  public static void injectFfmpeg(JoinVideoActivity instance, Provider<FFmpeg> ffmpegProvider) {
    instance.ffmpeg = ffmpegProvider.get();
  }
}
