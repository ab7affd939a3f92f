/*
 * Rotates teaser banners inside a 50dp-high ad view. Two inner ViewFlippers sit in an outer one:
 * one holds the current section's slides and the other a prepared next section. activeIndex (0 or
 * 1) picks the live flipper and section slot, and activeIndex ^ 1 names the other. setFacade takes
 * a section, preloads its media and reports the load to the host listener, and start fills the
 * live flipper and posts the first timed switch. Each switch steps forward, loops to slide 0, or
 * swaps to the hidden flipper after a background reload; FlagState gates pause, resume and stop.
 */
package com.my.target.core.engines;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.my.target.Tracer;
import com.my.target.ads.MyTargetView;
import com.my.target.core.facades.BaseFacade;
import com.my.target.core.facades.SectionAd;
import com.my.target.core.models.MediaData;
import com.my.target.core.models.StyleConfig;
import com.my.target.core.models.banners.TeaserBanner;
import com.my.target.core.models.sections.PromoSection;
import com.my.target.core.net.NetLoader;
import com.my.target.core.ui.views.AdView;
import com.my.target.core.ui.views.StandardNativeView;
import com.my.target.core.ui.views.controls.AdInfoButton;
import com.my.target.core.utils.AnimationFactory;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Registered as both click listener and after-last-slide listener on every slide view, so
 * handleClick and onAfterLastSlide receive those events.
 */
public final class CarouselEngine extends BaseEngine implements StandardNativeView.NativeViewListener {
    /**
     * Always 0 or 1; it indexes flippers and slots together, so a flipper and its section are
     * swapped as a pair by the XOR in advanceBanner.
     */
    private int activeIndex;
    private final AdView adView;
    /**
     * Time in ms of the last finished transition (or of start), used to work out the remaining
     * slide time on pause and whether a reloaded section may be swapped in at once.
     */
    private long lastSwitchTime;
    private ArrayList<TeaserBanner> banners;
    private int bannerHeight;
    private TeaserBanner currentBanner;
    /**
     * Must list banners in the same order as the live flipper's children, because the
     * animation-end callback maps the displayed child index straight to a banner.
     */
    private ArrayList<TeaserBanner> displayedBanners;
    private final ViewFlipper[] flippers;
    private final ViewFlipper mainFlipper;
    private final MyTargetView myTargetView;
    /**
     * Set once the hidden flipper holds a freshly loaded section; the next advanceBanner swaps
     * flippers instead of stepping slides.
     */
    private boolean needsReload;
    /**
     * Set when the timer fires on a banner whose type does not allow a timed advance;
     * onAfterLastSlide then performs the deferred switch.
     */
    private boolean pendingAutoSwitch;
    private final SectionAd[] slots;
    private StyleConfig styleConfig;
    private Handler switchHandler;
    private AdInfoButton infoButton;
    /**
     * Delay for the next timer post. After pause it holds the remaining time: a 5 s banner paused
     * 2000 ms after its switch leaves 3000 ms, which resume posts.
     */
    private long slideDurationMs;
    /**
     * True from the start of a slide change until its in-animation ends; while true, pause keeps
     * the previous slideDurationMs rather than measuring from lastSwitchTime.
     */
    private boolean animating;
    private final FlagState stateFlags;
    /**
     * Completes the first load: once the section's media is fetched the engine counts as loaded.
     */
    private final NetLoader.BannerLoader imageLoadListener;
    private final Animation.AnimationListener animationListener;
    private final Runnable autoSwitchTask;
    /**
     * Completes a background reload: fires after the next section's media is fetched.
     */
    private final NetLoader.BannerLoader bannerLoadListener;
    private final SectionAd.SectionAdListener slotLoadListener;

    /**
     * Listeners are built before the views and fields they use, which is fine because they read
     * those fields only when called back later.
     */
    public CarouselEngine(MyTargetView myTargetView, Context context) {
        super(myTargetView, context);
        this.stateFlags = new FlagState();
        this.imageLoadListener = new NetLoader.BannerLoader() {

            @Override
            public final void onLoad() {
                // Without this flag start() only logs and shows nothing.
                CarouselEngine.this.stateFlags.markLoaded();
                if (CarouselEngine.this.myTargetView.getListener() != null) {
                    CarouselEngine.this.myTargetView.getListener().onLoad(CarouselEngine.this.myTargetView);
                }
            }
        };
        this.animationListener = new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                CarouselEngine.this.animating = false;
                CarouselEngine.this.lastSwitchTime = System.currentTimeMillis();
                // Reads the banner by the child index now displayed, so displayedBanners and the
                // flipper's children must stay in step.
                CarouselEngine.this.currentBanner = CarouselEngine.this.displayedBanners.get(CarouselEngine.this
                        .getCurrentFlipper().getDisplayedChild());
                if (CarouselEngine.this.getCurrentSlot() != null) {
                    CarouselEngine.this.updateInfoButton(CarouselEngine.this.getCurrentSlot().getSectionId());
                    CarouselEngine.this.getCurrentSlot().trackBannerShow(CarouselEngine.this.currentBanner.getId());
                    // Banner duration is in seconds; ×1000 converts to the handler's milliseconds.
                    CarouselEngine.this.slideDurationMs = CarouselEngine.this.currentBanner.getDuration() * 1000;
                    CarouselEngine.this.setCurrentBannerActive(true);
                    // While paused the timer is left unposted; resume posts it with
                    // slideDurationMs.
                    if (CarouselEngine.this.stateFlags.isRunning()) {
                        CarouselEngine.this.scheduleAutoSwitch();
                    }
                }
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }
        };
        this.autoSwitchTask = new Runnable() {
            @Override
            public final void run() {
                if (CarouselEngine.this.displayedBanners != null && !CarouselEngine.this.displayedBanners.isEmpty() && CarouselEngine.this.currentBanner != null) {
                    // Banners of the matching type advance as soon as their time is up; any other
                    // type waits for its slide view to report the end of its last slide.
                    if (StringDecoder.decode("").equals(CarouselEngine.this.currentBanner.getType())) {
                        CarouselEngine.this.advanceBanner();
                    } else {
                        CarouselEngine.this.pendingAutoSwitch = true;
                    }
                }
            }
        };
        this.bannerLoadListener = new NetLoader.BannerLoader() {

            @Override
            public final void onLoad() {
                // Builds the new section into the hidden flipper and marks it ready for the next
                // advance.
                CarouselEngine.this.populateFlipper(CarouselEngine.this.getHiddenFlipper());
                CarouselEngine.this.needsReload = true;
                // Swaps now only if the current banner's time has already run out, e.g. duration
                // 10 s and 12000 ms since the last switch gives 10000 <= 12000; otherwise the
                // pending timer does the swap.
                if (StringDecoder.decode("").equals(CarouselEngine.this.currentBanner.getType())
                        && ((long) (CarouselEngine.this.currentBanner.getDuration() * 1000)) <= System.currentTimeMillis() - CarouselEngine.this.lastSwitchTime) {
                    CarouselEngine.this.advanceBanner();
                }
            }
        };
        this.slotLoadListener = new SectionAd.SectionAdListener() {
            @Override
            public final void onLoad(SectionAd sectionAd) {
                // Ignores results from a section that is no longer the hidden slot, such as one
                // released by stop.
                if (sectionAd == CarouselEngine.this.getNextSlot()) {
                    // Detached so a second callback from this section cannot repopulate the
                    // flipper.
                    CarouselEngine.this.getNextSlot().setListener(null);
                    // Replaces the banner list that populateFlipper reads, so the hidden flipper
                    // gets the new section's slides.
                    CarouselEngine.this.banners = CarouselEngine.this.getNextSlot().getBanners();
                    ArrayList<MediaData> mediaItems = collectMediaItems(CarouselEngine.this.banners);
                    // With no media to fetch, the reload finishes at once, following the same
                    // steps as bannerLoadListener.
                    if (mediaItems.isEmpty()) {
                        CarouselEngine.this.populateFlipper(CarouselEngine.this.getHiddenFlipper());
                        CarouselEngine.this.needsReload = true;
                        if (StringDecoder.decode("").equals(CarouselEngine.this.currentBanner.getType())
                                && ((long) (CarouselEngine.this.currentBanner.getDuration()
                                * 1000)) <= System.currentTimeMillis() - CarouselEngine.this.lastSwitchTime) {
                            CarouselEngine.this.advanceBanner();
                        }
                    } else if (mediaItems.size() > 0) {
                        NetLoader.getInstance().load(mediaItems, CarouselEngine.this.context, CarouselEngine.this.bannerLoadListener);
                    }
                }
            }

            @Override
            public final void onNoAd(String reason, SectionAd sectionAd) {
                // Clearing the slot lets a later last-slide pass start a fresh reload, since that
                // needs getNextSlot() to be null.
                CarouselEngine.this.releaseNextSlot();
            }
        };
        this.myTargetView = myTargetView;
        this.displayedBanners = new ArrayList();
        this.adView = new AdView(context);
        this.mainFlipper = new ViewFlipper(context);
        // Index 0 and 1 of flippers pair with index 0 and 1 of slots.
        this.flippers = new ViewFlipper[]{new ViewFlipper(context), new ViewFlipper(context)};
        this.slots = new SectionAd[2];
        float density = this.context.getResources().getDisplayMetrics().density;
        // Slide height in pixels, e.g. density 2.0 gives 100 px.
        this.bannerHeight = (int) (50.0f * density);
        this.mainFlipper.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams flipperParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.adView.setMaxWidth((int) (density * 640.0f));
        RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.bannerHeight);
        adViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.adView.setLayoutParams(adViewParams);
        // Children are added in array order, so mainFlipper.setDisplayedChild(activeIndex) shows
        // flippers[activeIndex].
        this.mainFlipper.addView(this.flippers[0]);
        this.mainFlipper.addView(this.flippers[1]);
        this.adView.addView(this.mainFlipper, flipperParams);
        this.container.addView(this.adView);
    }

    /**
     * Gathers media items that have a non-empty URL; banners without media are skipped, and an
     * empty result means nothing needs downloading.
     */
    private static ArrayList<MediaData> collectMediaItems(ArrayList<TeaserBanner> banners) {
        ArrayList<MediaData> mediaItems = new ArrayList();
        Iterator it = banners.iterator();
        while (it.hasNext()) {
            TeaserBanner banner = (TeaserBanner) it.next();
            if (!(banner.getMediaItem() == null || TextUtils.isEmpty(banner.getMediaItem().getUrl()))) {
                mediaItems.add(banner.getMediaItem());
            }
        }
        return mediaItems;
    }

    /**
     * Handles three cases in order: swap to a reloaded section, step to the next slide, or, on the
     * last slide, start a reload and/or loop back.
     */
    private void advanceBanner() {
        if (this.needsReload) {
            // a freshly loaded section is ready in the hidden flipper: swap to it
            this.activeIndex ^= 1;
            this.mainFlipper.setDisplayedChild(this.activeIndex);
            this.slots[this.activeIndex ^ 1].setListener(null);
            this.slots[this.activeIndex ^ 1] = null;
            setCurrentBannerActive(false);
            // populateFlipper already pointed displayedBanners at the new section's banners, so
            // index 0 is its first slide.
            this.currentBanner = this.displayedBanners.get(0);
            if (getCurrentSlot() != null) {
                getCurrentSlot().trackBannerShow(this.currentBanner.getId());
                // The new section may specify a different transition type, so its animations are
                // applied before further switches.
                applyTransition(getCurrentSlot().getPromoSection());
                this.slideDurationMs = this.currentBanner.getDuration() * 1000;
                scheduleAutoSwitch();
            }
            this.pendingAutoSwitch = false;
            this.needsReload = false;
        } else if (getCurrentFlipper().getDisplayedChild() < getCurrentFlipper().getChildCount() - 1) {
            pauseCurrentBanner();
            this.animating = true;
            this.pendingAutoSwitch = false;
            getCurrentFlipper().showNext();
        } else if (getCurrentSlot() != null && getCurrentSlot().getPromoSection() != null) {
            // last slide reached: load the next section in the background and/or loop back
            if (getCurrentSlot().getPromoSection().isRefreshEnabled() && getCurrentSlot() != null && getCurrentSlot().isCloseable() && getNextSlot() == null) {
                SectionAd copy = getCurrentSlot().copy();
                this.slots[this.activeIndex ^ 1] = copy;
                getNextSlot().setListener(this.slotLoadListener);
                getNextSlot().load();
            }
            // Loops to slide 0 only with two or more slides; if no transition starts here, no
            // animation end follows to reschedule the timer.
            if (getCurrentFlipper().getChildCount() > 1 && getCurrentSlot().getPromoSection().isLoopEnabled()) {
                this.animating = true;
                this.pendingAutoSwitch = false;
                getCurrentFlipper().setDisplayedChild(0);
            }
        }
    }

    /**
     * Cancels any queued switch first so at most one is pending, then posts only when banners
     * exist and the delay is positive; a pause after overrun leaves a negative delay and posts
     * nothing.
     */
    private void scheduleAutoSwitch() {
        if (switchHandler != null) {
            switchHandler.removeCallbacks(this.autoSwitchTask);
        }
        if (this.displayedBanners != null && !this.displayedBanners.isEmpty() && this.slideDurationMs > 0) {
            if (switchHandler == null) {
                // new Handler() binds to the calling thread's Looper.
                switchHandler = new Handler();
            }
            switchHandler.postDelayed(this.autoSwitchTask, this.slideDurationMs);
        }
    }

    @Override
    public final void start() {
        super.start();
        if (this.stateFlags.isLoaded()) {
            Tracer.d(StringDecoder.decode(""));
            this.adView.setVisibility(View.VISIBLE);
            populateFlipper(getCurrentFlipper());
            if (!(this.displayedBanners == null || this.displayedBanners.isEmpty())) {
                this.currentBanner = this.displayedBanners.get(0);
                if (getCurrentSlot() != null) {
                    getCurrentSlot().trackBannerShow(this.currentBanner.getId());
                    this.lastSwitchTime = System.currentTimeMillis();
                    switchHandler = new Handler();
                    switchHandler.postDelayed(this.autoSwitchTask, this.currentBanner.getDuration() * 1000);
                    setCurrentBannerActive(false);
                }
            }
            // Marked started even when there are no banners, so stop and pause still run their
            // branches.
            this.stateFlags.markStarted();
            return;
        }
        Tracer.d(StringDecoder.decode(""));
    }

    @Override
    public final void pause() {
        super.pause();
        if (this.stateFlags.isRunning()) {
            Tracer.d(StringDecoder.decode(""));
            if (!this.animating) {
                if (this.currentBanner != null) {
                    // Remaining time = full duration − elapsed since the last switch.
                    this.slideDurationMs = (this.currentBanner.getDuration() * 1000) - (System.currentTimeMillis() - this.lastSwitchTime);
                }
            }
            if (switchHandler != null) {
                switchHandler.removeCallbacks(this.autoSwitchTask);
                switchHandler = null;
            }
            pauseCurrentBanner();
            this.stateFlags.markPaused();
            return;
        }
        Tracer.d(StringDecoder.decode(""));
    }

    @Override
    public final void resume() {
        super.resume();
        // True only when started and paused, so resume before start does nothing.
        if (this.stateFlags.isPaused()) {
            Tracer.d(StringDecoder.decode(""));
            this.adView.setVisibility(View.VISIBLE);
            scheduleAutoSwitch();
            setCurrentBannerActive(false);
            this.stateFlags.clearPaused();
            return;
        }
        Tracer.d(StringDecoder.decode(""));
    }

    @Override
    public final void stop() {
        super.stop();
        if (this.stateFlags.isStarted()) {
            Tracer.d(StringDecoder.decode(""));
            this.adView.setVisibility(View.INVISIBLE);
            if (switchHandler != null) {
                switchHandler.removeCallbacks(this.autoSwitchTask);
                switchHandler = null;
            }
            pauseCurrentBanner();
            getCurrentFlipper().removeAllViews();
            getHiddenFlipper().removeAllViews();
            this.pendingAutoSwitch = false;
            this.needsReload = false;
            releaseNextSlot();
            this.stateFlags.clearStarted();
            return;
        }
        Tracer.d(StringDecoder.decode(""));
    }

    @Override
    public final void destroy() {
        super.destroy();
        stop();
        Tracer.d(StringDecoder.decode(""));
        this.slots[0] = null;
        this.slots[1] = null;
        this.stateFlags.resetFlags();
    }

    @Override
    public final void setListener(Engine.EngineEventListener engineEventListener) {
    }

    @Override
    public final void setFacade(BaseFacade baseFacade) {
        if (baseFacade instanceof SectionAd) {
            this.slots[this.activeIndex] = (SectionAd) baseFacade;
            this.styleConfig = ((SectionAd) baseFacade).getStyle();
            applyTransition(((SectionAd) baseFacade).getPromoSection());
            this.banners = ((SectionAd) baseFacade).getBanners();
            if (this.banners.isEmpty()) {
                if (this.myTargetView.getListener() != null) {
                    this.myTargetView.getListener().onNoAd(StringDecoder.decode(""), this.myTargetView);
                }
                return;
            }
            ArrayList mediaItems = collectMediaItems(this.banners);
            if (mediaItems.isEmpty()) {
                this.stateFlags.markLoaded();
                if (this.myTargetView.getListener() != null) {
                    this.myTargetView.getListener().onLoad(this.myTargetView);
                }
            } else {
                NetLoader.getInstance().load(mediaItems, this.context, this.imageLoadListener);
            }
            if (getCurrentSlot() != null) {
                updateInfoButton(getCurrentSlot().getSectionId());
            }
            Tracer.d(StringDecoder.decode(""));
            return;
        }
        Tracer.d(StringDecoder.decode(""));
    }

    /**
     * Type 0 is a near-instant fade (10 ms in, out after a 10 ms offset), type 2 a 400 ms slide in
     * from the right, and any other type uses AnimationFactory's animations.
     */
    private void applyTransition(PromoSection promoSection) {
        int animationType = promoSection != null ? promoSection.getAnimationType() : 0;
        Animation inAnimation = animationType == 0 ? new AlphaAnimation(0.0f, 1.0f) : animationType == 2 ? new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f) : AnimationFactory.createInAnimation();
        Animation outAnimation = animationType == 0 ? new AlphaAnimation(1.0f, 0.0f) : animationType == 2 ? new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f) : AnimationFactory.createOutAnimation();
        if (animationType == 0) {
            inAnimation.setDuration(10);
            outAnimation.setStartOffset(10);
            outAnimation.setDuration(10);
        } else if (animationType == 2) {
            inAnimation.setDuration(400);
            inAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            outAnimation.setDuration(400);
            outAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        // Only the in-animation carries the listener, so the end callback fires once per switch,
        // not twice.
        inAnimation.setAnimationListener(this.animationListener);
        this.mainFlipper.setInAnimation(inAnimation);
        this.mainFlipper.setOutAnimation(outAnimation);
        // The same animation objects serve the outer and both inner flippers, so section swaps and
        // slide steps share one transition style.
        for (ViewFlipper viewFlipper : this.flippers) {
            viewFlipper.setInAnimation(inAnimation);
            viewFlipper.setOutAnimation(outAnimation);
        }
    }

    /**
     * Passes the click to the current section, if any, then notifies the host listener.
     */
    public final void handleClick(String bannerId) {
        Tracer.d(StringDecoder.decode("") + bannerId);
        if (getCurrentSlot() != null) {
            getCurrentSlot().handleBannerClick(bannerId);
        }
        if (this.myTargetView.getListener() != null) {
            this.myTargetView.getListener().onClick(this.myTargetView);
        }
    }

    /**
     * Creates the info button lazily on first use and reuses it; a null id removes it from its
     * parent.
     */
    private void updateInfoButton(String url) {
        if (url != null) {
            if (this.infoButton == null) {
                this.infoButton = new AdInfoButton(this.context);
                this.adView.addView(this.infoButton, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            this.infoButton.setUrl(url);
        } else if (this.infoButton != null) {
            ViewGroup viewGroup = (ViewGroup) this.infoButton.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(this.infoButton);
            }
            this.infoButton = null;
        }
    }

    /**
     * Adds one slide view per banner in list order, then points displayedBanners at that same list
     * so child index equals banner index.
     */
    private void populateFlipper(ViewFlipper viewFlipper) {
        getHiddenFlipper().removeAllViews();
        Iterator it = this.banners.iterator();
        while (it.hasNext()) {
            TeaserBanner banner = (TeaserBanner) it.next();
            StandardNativeView standardNativeView = new StandardNativeView(this.context, this.bannerHeight);
            // The second flag is true when the banner's type equals the same constant checked by
            // the timer.
            standardNativeView.setViewSettings(this.styleConfig, StringDecoder.decode("").equals(banner.getType()));
            standardNativeView.setMyTargetClickListener(this);
            standardNativeView.setAfterLastSlideListener(this);
            standardNativeView.setBanner(banner);
            viewFlipper.addView(standardNativeView);
        }
        this.displayedBanners = this.banners;
    }

    private void pauseCurrentBanner() {
        if (!(getCurrentFlipper() == null || getCurrentFlipper().getCurrentView() == null)) {
            ((StandardNativeView) getCurrentFlipper().getCurrentView()).pause();
        }
    }

    private void setCurrentBannerActive(boolean active) {
        if (!(getCurrentFlipper() == null || getCurrentFlipper().getCurrentView() == null)) {
            ((StandardNativeView) getCurrentFlipper().getCurrentView()).setActive(active);
        }
    }

    private ViewFlipper getCurrentFlipper() {
        return this.flippers[this.activeIndex];
    }

    private ViewFlipper getHiddenFlipper() {
        return this.flippers[this.activeIndex ^ 1];
    }

    private SectionAd getCurrentSlot() {
        return this.slots[this.activeIndex];
    }

    private SectionAd getNextSlot() {
        return this.slots[this.activeIndex ^ 1];
    }

    /**
     * Detaches the listener before dropping the hidden section so its late callbacks are not
     * handled.
     */
    private void releaseNextSlot() {
        if (this.slots[this.activeIndex ^ 1] != null) {
            this.slots[this.activeIndex ^ 1].setListener(null);
            this.slots[this.activeIndex ^ 1] = null;
        }
    }

    @Override
    public final void onAfterLastSlide() {
        if (this.pendingAutoSwitch) {
            advanceBanner();
        }
    }

    // Lifecycle state: content loaded, engine started, engine paused
    private static final class FlagState {
        /**
         * isRunning, isStarted and isPaused derive their answers from these flags together; paused
         * means nothing unless started is also set.
         */
        private boolean started;
        private boolean paused;
        private boolean loaded;

        private FlagState() {
        }

        public final boolean isRunning() {
            return this.started && !this.paused;
        }

        public final boolean isStarted() {
            return this.started;
        }

        public final boolean isPaused() {
            // Requires started, so a paused flag left by an earlier run does not count.
            return this.started && this.paused;
        }

        public final boolean isLoaded() {
            return loaded;
        }

        public final void markLoaded() {
            this.loaded = true;
        }

        public final void markPaused() {
            this.paused = true;
        }

        public final void clearPaused() {
            this.paused = false;
        }

        public final void markStarted() {
            this.started = true;
        }

        public final void clearStarted() {
            // Also clears paused so a restart does not begin in a paused state.
            this.started = false;
            this.paused = false;
        }

        public final void resetFlags() {
            this.started = false;
            this.paused = false;
            this.loaded = false;
        }
    }
}
