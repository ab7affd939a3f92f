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

import java.util.ArrayList;
import java.util.HashSet;

public final class FSPromoEngine extends BaseEngine {
  private final Runnable autoCloseTask = new Runnable() {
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
        boolean interstitial = banner.getPromoBanner() == null && banner.isCloseOnClick();
        listener.onClick(interstitial);
      }
    }
  };
  private final NativeBannerAd facade;
  private final View.OnClickListener toggleClickListener = new View.OnClickListener() {
    @Override
    public final void onClick(View view) {
      if (!expanded) {
        play();
        facade.trackEvent(promoBanner, StringDecoder.decode(""));
        expanded = true;
      } else {
        pausePlayback();
        facade.trackEvent(promoBanner, StringDecoder.decode(""));
        expanded = false;
      }
    }
  };
  private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
    @Override
    public final void onAudioFocusChange(int focusChange) {
      switch (focusChange) {
        case AudioManager.AUDIOFOCUS_GAIN:
        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
          Tracer.d(StringDecoder.decode(""));
          if (!expanded) pausePlayback();
          break;
        case AudioManager.AUDIOFOCUS_LOSS:
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
          FSPromoEngine.this.pause();
          Tracer.d(StringDecoder.decode(""));
          break;
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
          Tracer.d(StringDecoder.decode(""));
          if (!expanded) hideControls();
          break;
      }
    }
  };
  private final FSPromoView.OnVideoClickListener promoViewListener = new FSPromoView.OnVideoClickListener() {
    @Override
    public final void onPlayClick() {
      AudioManager am = (AudioManager) context.getSystemService(StringDecoder.decode(""));
      am.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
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
      AudioManager am = (AudioManager) context.getSystemService(StringDecoder.decode(""));
      am.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
      promoView.resumeVideo();
      if (expanded) play(); else pausePlayback();
    }
  };
  private final View.OnClickListener closeClickListener = new View.OnClickListener() {
    @Override
    public final void onClick(View view) {
      if (paused) {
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
      while (true) {
        promoView.setTimeChanged(currentTime, totalTime);
        if (!paused) {
          if (statItems != null) {
            statItems.clear();
          } else {
            statItems = new HashSet<StatWithValue>();
          }
          for (Stat stat : (ArrayList<Stat>) promoBanner.getStats()) {
            if (stat.getType().equals(StringDecoder.decode("")) && stat instanceof StatWithValue)
              statItems.add((StatWithValue) stat);
          }
          facade.trackEvent(promoBanner, StringDecoder.decode(""));
          if (!statItems.isEmpty() && promoBanner != null)
            facade.trackStats(promoBanner, statItems, 0f);
          paused = true;
        }
        if (delayed && triggerTime <= currentTime) {
          promoView.showCloseButton();
        }
        if (currentTime <= duration) {
          if (currentTime != 0f) {
            if (!statItems.isEmpty() && promoBanner != null)
              facade.trackStats(promoBanner, statItems, currentTime);
          }
          if (currentTime == duration) {
            skippable = true;
            paused = false;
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
    public final void onError(String s) {
      Tracer.d(StringDecoder.decode("") + s);
      paused = false;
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
  private HashSet<StatWithValue> statItems;
  private long expireTime;
  private boolean paused;
  private boolean skippable = true;
  private boolean delayed;
  private float duration, triggerTime;
  private boolean expanded;

  public FSPromoEngine(NativeBannerAd facade, ViewGroup container, Context context) {
    super(container, context);
    this.facade = facade;
    banner = this.facade.getBanner();
    if (banner != null) {
      NativeBanner nativeBanner = banner;
      Context ctx = this.context;
      promoView = !ViewUtils.isSdkAtLeast(14) ||
          nativeBanner.getPromoBanner() == null ||
          nativeBanner.getStyle() != 1 ?
          new FSPromoDefaultView(ctx) : new FSPromoVideoStyleView(ctx);
      promoView.setCloseListener(closeClickListener);
      promoView.setVideoListener(videoListener);
      promoView.setBanner(banner);
      ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT
      );
      this.container.addView(promoView, layoutParams);
      promoBanner = nativeBanner.getPromoBanner();
      if (promoBanner != null) {
        skippable = promoBanner.isAllowClose();
        if (promoBanner.isCloseTimerDisabled()) {
          // -1 keeps resume() from showing the close button
          this.expireTime = -1L;
        }
        delayed = promoBanner.isAllowCloseDelayed();
        triggerTime = promoBanner.getAllowCloseDelay();
        if (delayed && triggerTime == 0f) {
          Tracer.d(StringDecoder.decode(""));
          promoView.showCloseButton();
        }
        duration = promoBanner.getDuration();
        promoView.setOnVideoClickListener(promoViewListener);
        expanded = promoBanner.isMuted();
        promoView.setSoundState(expanded ? 0 : 2);
      } else if (banner.getCloseDelay() > 0f) {
        Tracer.d(StringDecoder.decode("") + banner.getCloseDelay() + StringDecoder.decode(""));
        scheduleClose((long) (banner.getCloseDelay() * 1000));
      } else {
        Tracer.d(StringDecoder.decode(""));
        promoView.showCloseButton();
      }
      facade.notifyDisplay();
      promoView.setOnCTAClickListener(ctaClickListener);
    }
    if (promoView != null && promoView.getToggleButton() != null) {
      promoView.getToggleButton().setOnClickListener(toggleClickListener);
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
    promoView.removeCallbacks(autoCloseTask);
    this.expireTime = System.currentTimeMillis() + delay;
    promoView.postDelayed(autoCloseTask, delay);
  }

  public final void play() {
    promoView.setSoundState(0);
  }

  public final void pausePlayback() {
    promoView.setSoundState(2);
  }

  public final void hideControls() {
    promoView.setSoundState(1);
  }

  private void abandonAudioFocus(Context c) {
    AudioManager am = (AudioManager) c.getSystemService(StringDecoder.decode(""));
    am.abandonAudioFocus(audioFocusListener);
  }

  @Override
  public final void pause() {
    super.pause();
    if (promoView != null) {
      if (promoView.isVideoStarted() && !promoView.isVideoPaused()) {
        facade.trackEvent(promoBanner, StringDecoder.decode(""));
        promoView.pauseVideo();
      }
      promoView.removeCallbacks(autoCloseTask);
    }
  }

  @Override
  public final void resume() {
    super.resume();
    if (promoView != null) {
      long curTime = System.currentTimeMillis();
      if (expireTime > 0L) {
        if (curTime >= expireTime) {
          promoView.showCloseButton();
        } else {
          scheduleClose(expireTime - curTime);
        }
      }
    }
  }

  @Override
  public final void destroy() {
    super.destroy();
    if (promoView != null && promoView.isVideoStarted()) {
      abandonAudioFocus(context);
    }
    facade.notifyDismiss();
  }
}
