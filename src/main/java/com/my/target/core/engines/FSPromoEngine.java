/*
 * Runs a full-screen native promo banner, optionally with a video, inside a container and controls
 * when closing is allowed, the sound state, audio focus and statistics. The constructor picks the
 * view type, wires the listeners and sets the close rules. A video promo takes them from its
 * allow-close flags and a delay measured on the video's progress clock, while a banner without
 * video uses a wall-clock timer posted on the view. Video callbacks update the view and track
 * events through the facade, and completion or an error stops the video, releases audio focus and
 * shows the close button. pause and resume cancel and restore the close timer from closeTime, and
 * destroy releases focus and reports the dismiss.
 */
package com.my.target.core.engines;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;

import com.my.target.Tracer;
import com.my.target.core.facades.NativeBannerAd;
import com.my.target.core.models.Stat;
import com.my.target.core.models.StatWithValue;
import com.my.target.core.models.banners.NativeBanner;
import com.my.target.core.models.banners.PromoBanner;
import com.my.target.core.ui.views.VideoTextureView;
import com.my.target.core.ui.views.fspromo.FSPromoDefaultView;
import com.my.target.core.ui.views.fspromo.FSPromoVideoStyleView;
import com.my.target.core.ui.views.fspromo.FSPromoView;
import com.my.target.core.utils.ViewUtils;

import strings.StringDecoder;

import java.util.HashSet;

public final class FSPromoEngine extends BaseEngine {
  /**
   * Posted by scheduleClose and removed again in pause, so the close button appears only while the
   * engine is running.
   */
  private final Runnable showCloseButtonTask = new Runnable() {
    @Override
    public final void run() {
      if (promoView != null) {
        Tracer.d(StringDecoder.decode(""));
        promoView.showCloseButton();
      }
    }
  };
  private final View.OnClickListener ctaClickListener = new View.OnClickListener() {
    @Override
    public final void onClick(View view) {
      facade.notifyClick();
      if (listener != null) {
        // Closing is requested only for a banner without a promo video that is set to close on
        // click.
        boolean close = banner.getPromoBanner() == null && banner.isCloseOnClick();
        listener.onClick(close);
      }
    }
  };
  private final NativeBannerAd facade;
  private final View.OnClickListener soundClickListener = new View.OnClickListener() {
    @Override
    public final void onClick(View view) {
      // muted holds the user's choice, while mute and unmute only change what the view shows, so
      // the flag is flipped after the matching event has been tracked.
      if (!muted) {
        mute();
        facade.trackEvent(promoBanner, StringDecoder.decode(""));
        muted = true;
      } else {
        unmute();
        facade.trackEvent(promoBanner, StringDecoder.decode(""));
        muted = false;
      }
    }
  };
  private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
    @Override
    public final void onAudioFocusChange(int focusChange) {
      // Regaining focus restores sound unless the user muted it, losing focus pauses the whole
      // engine (which also tracks the pause), and a duck request lowers the volume unless muted.
      // Other values are ignored.
      switch (focusChange) {
        case AudioManager.AUDIOFOCUS_GAIN:
        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
          Tracer.d(StringDecoder.decode(""));
          if (!muted) unmute();
          break;
        case AudioManager.AUDIOFOCUS_LOSS:
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
          FSPromoEngine.this.pause();
          Tracer.d(StringDecoder.decode(""));
          break;
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
          Tracer.d(StringDecoder.decode(""));
          if (!muted) lowerVolume();
          break;
      }
    }
  };
  private final FSPromoView.OnVideoClickListener videoClickListener = new FSPromoView.OnVideoClickListener() {
    @Override
    public final void onPlayClick() {
      AudioManager audioManager = (AudioManager) context.getSystemService(StringDecoder.decode(""));
      // Transient audio focus on the music stream is requested before playback starts, and
      // focusChange callbacks then drive the sound state.
      audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
      promoView.startVideo();
    }

    @Override
    public final void onPauseClick() {
      facade.trackEvent(promoBanner, StringDecoder.decode(""));
      promoView.pauseVideo();
    }

    @Override
    public final void onResumeClick() {
      facade.trackEvent(promoBanner, StringDecoder.decode(""));
      AudioManager audioManager = (AudioManager) context.getSystemService(StringDecoder.decode(""));
      audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
      promoView.resumeVideo();
      // Re-applies the saved choice, so a lowered state (1) left by a duck request goes back to
      // full sound unless the user muted.
      if (muted) mute(); else unmute();
    }
  };
  private final View.OnClickListener closeClickListener = new View.OnClickListener() {
    @Override
    public final void onClick(View view) {
      // Only a video that has started, meaning its first progress tick has been seen, is stopped
      // and tracked as closed, but the listener is told to close in every case.
      if (videoStarted) {
        if (promoView != null) {
          abandonAudioFocus(context);
          promoView.stopVideo(true);
        }
        facade.trackEvent(promoBanner, StringDecoder.decode(""));
      }
      if (listener != null) {
        listener.onCloseClick();
      }
    }
  };
  private final VideoTextureView.VideoListener videoListener = new VideoTextureView.VideoListener() {
    @Override
    public final void onVideoStarted() {
    }

    @Override
    public final void onVolumeChanged(boolean hasAudio) {
      promoView.setHasAudio(hasAudio);
    }

    @Override
    public final void onVideoPaused() {
    }

    @Override
    public final void onVideoResumed() {
    }

    @Override
    public final void onProgressChanged(float currentTime, float totalTime) {
      // Runs at most twice. With duration 15, a tick at 15.2 fails the bound check, both values
      // are clamped to 15, and the second pass reports 15 and completes.
      while (true) {
        promoView.setTimeChanged(currentTime, totalTime);
        // On the first tick after a start, or after a completion or error reset, the set is
        // rebuilt from the promo stats of the matching type that carry a value, a start event is
        // tracked and progress 0 is reported.
        if (!videoStarted) {
          if (progressStats != null) {
            progressStats.clear();
          } else {
            progressStats = new HashSet<StatWithValue>();
          }
          for (Stat stat : promoBanner.getStats()) {
            if (stat.getType().equals(StringDecoder.decode("")) && stat instanceof StatWithValue)
              progressStats.add((StatWithValue) stat);
          }
          facade.trackEvent(promoBanner, StringDecoder.decode(""));
          if (!progressStats.isEmpty() && promoBanner != null)
            facade.trackProgressStats(promoBanner, progressStats, 0f);
          videoStarted = true;
        }
        // Compared on the progress clock on every tick, so a delay of 5 shows the close button
        // once playback reaches 5.
        if (closeDelayed && closeDelay <= currentTime) {
          promoView.showCloseButton();
        }
        if (currentTime <= duration) {
          // Zero is skipped because progress 0 was already reported at start.
          if (currentTime != 0f) {
            if (!progressStats.isEmpty() && promoBanner != null)
              facade.trackProgressStats(promoBanner, progressStats, currentTime);
          }
          // Completion needs exact equality, which the clamp above guarantees for ticks past the
          // end. A replay control is shown unless the promo banner forbids it.
          if (currentTime == duration) {
            skippable = true;
            videoStarted = false;
            promoView.showCloseButton();
            boolean showReplay = promoBanner != null ? promoBanner.isReplayAllowed() : true;
            abandonAudioFocus(context);
            promoView.stopVideo(showReplay);
            facade.notifyVideoCompleted();
            promoView.onVideoCompleted();
          }
          return;
        }
        // Progress past the end is reported again clamped to the duration
        currentTime = duration;
        totalTime = duration;
      }
    }

    @Override
    public final void onError(String error) {
      // Tears playback down as completion does, but it neither reports completion nor changes
      // skippable.
      Tracer.d(StringDecoder.decode("") + error);
      videoStarted = false;
      promoView.showCloseButton();
      boolean showReplay = promoBanner != null ? promoBanner.isReplayAllowed() : true;
      abandonAudioFocus(context);
      promoView.stopVideo(showReplay);
      promoView.showCloseButton();
    }
  };
  private NativeBanner banner;
  private Engine.EngineEventListener listener;
  private FSPromoView promoView;
  private PromoBanner promoBanner;
  /**
   * closeTime is a wall-clock deadline in ms, where 0 means no timer and -1 means the timer is
   * disabled. duration and closeDelay use the same units as the progress ticks.
   */
  private HashSet<StatWithValue> progressStats;
  private long closeTime;
  private boolean videoStarted;
  /**
   * Stays true unless a promo banner disallows closing, and it is set back to true when the video
   * completes.
   */
  private boolean skippable = true;
  private boolean closeDelayed;
  private float duration, closeDelay;
  private boolean muted;

  public FSPromoEngine(NativeBannerAd facade, ViewGroup container, Context context) {
    super(container, context);
    this.facade = facade;
    banner = this.facade.getBanner();
    if (banner != null) {
      // The video-style view is used only on SDK 14 or later, for a banner that has a promo and
      // style 1.
      promoView = !ViewUtils.isSdkAtLeast(14) ||
          banner.getPromoBanner() == null ||
          banner.getStyle() != 1 ?
          new FSPromoDefaultView(this.context) : new FSPromoVideoStyleView(this.context);
      promoView.setCloseListener(closeClickListener);
      promoView.setVideoListener(videoListener);
      promoView.setBanner(banner);
      ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT
      );
      this.container.addView(promoView, layoutParams);
      promoBanner = banner.getPromoBanner();
      if (promoBanner != null) {
        skippable = promoBanner.isAllowClose();
        if (promoBanner.isCloseTimerDisabled()) {
          // -1 keeps resume() from showing the close button
          this.closeTime = -1L;
        }
        closeDelayed = promoBanner.isAllowCloseDelayed();
        closeDelay = promoBanner.getAllowCloseDelay();
        // A zero delay shows the close button at once instead of waiting for a progress tick.
        if (closeDelayed && closeDelay == 0f) {
          Tracer.d(StringDecoder.decode(""));
          promoView.showCloseButton();
        }
        duration = promoBanner.getDuration();
        promoView.setOnVideoClickListener(videoClickListener);
        muted = promoBanner.isMuted();
        // The sound states are 0 for muted, 1 for lowered and 2 for full, as used by mute,
        // lowerVolume and unmute.
        promoView.setSoundState(muted ? 0 : 2);
      } else if (banner.getCloseDelay() > 0f) {
        Tracer.d(StringDecoder.decode("") + banner.getCloseDelay() + StringDecoder.decode(""));
        // Converts seconds to ms, so a delay of 2.5 becomes 2500.
        scheduleClose((long) (banner.getCloseDelay() * 1000));
      } else {
        Tracer.d(StringDecoder.decode(""));
        promoView.showCloseButton();
      }
      facade.notifyDisplay();
      promoView.setOnCTAClickListener(ctaClickListener);
    }
    // The sound button is wired only when a view was built and it has such a button.
    if (promoView != null && promoView.getSoundButton() != null) {
      promoView.getSoundButton().setOnClickListener(soundClickListener);
    }
  }

  public final boolean isSkippable() {
    return skippable;
  }

  @Override
  public final void setListener(Engine.EngineEventListener eventListener) {
    this.listener = eventListener;
  }

  private void scheduleClose(long delay) {
    // Removing the pending task first keeps at most one posted, and the deadline is stored so that
    // resume can restore it.
    promoView.removeCallbacks(showCloseButtonTask);
    this.closeTime = System.currentTimeMillis() + delay;
    promoView.postDelayed(showCloseButtonTask, delay);
  }

  public final void mute() {
    promoView.setSoundState(0);
  }

  public final void unmute() {
    promoView.setSoundState(2);
  }

  public final void lowerVolume() {
    promoView.setSoundState(1);
  }

  private void abandonAudioFocus(Context context) {
    AudioManager audioManager = (AudioManager) context.getSystemService(StringDecoder.decode(""));
    audioManager.abandonAudioFocus(audioFocusListener);
  }

  @Override
  public final void pause() {
    super.pause();
    if (promoView != null) {
      // Only a running, unpaused video is paused and tracked. The timer task is cancelled, but
      // closeTime is kept.
      if (promoView.isVideoStarted() && !promoView.isVideoPaused()) {
        facade.trackEvent(promoBanner, StringDecoder.decode(""));
        promoView.pauseVideo();
      }
      promoView.removeCallbacks(showCloseButtonTask);
    }
  }

  @Override
  public final void resume() {
    super.resume();
    if (promoView != null) {
      long curTime = System.currentTimeMillis();
      // With a deadline 5000 ms after the start, resuming at 3000 ms reschedules the task for the
      // remaining 2000 ms, and resuming after the deadline shows the button at once. A closeTime
      // of 0 or -1 skips this.
      if (closeTime > 0L) {
        if (curTime >= closeTime) {
          promoView.showCloseButton();
        } else {
          scheduleClose(closeTime - curTime);
        }
      }
    }
  }

  @Override
  public final void destroy() {
    super.destroy();
    // Focus is released only if the view reports that a video has started.
    if (promoView != null && promoView.isVideoStarted()) {
      abandonAudioFocus(context);
    }
    facade.notifyDismiss();
  }
}
