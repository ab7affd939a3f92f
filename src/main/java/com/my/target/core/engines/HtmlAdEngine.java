/*
 * Renders an HTML ad in a WebView held by an AdView container and talks to the page both ways.
 * Outward, it loads URLs built from a UrlCall's JSON; inward, it parses console messages into
 * JsEvents that the JsEventBus dispatches to the registered handlers. setFacade loads a
 * SectionAd's HTML. When the page finishes, its ad JSON is pushed with a DataCall, and the page's
 * load event marks playback ready, which lets start show the view. start, resume, pause and stop
 * move PlaybackState and send orientation or state calls to the page. On the page's request, a
 * copy of the current SectionAd can be loaded and swapped in as the content.
 */
package com.my.target.core.engines;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.my.target.Tracer;
import com.my.target.ads.MyTargetView;
import com.my.target.core.async.UrlTracker;
import com.my.target.core.communication.js.JsEventBus;
import com.my.target.core.communication.js.JsEventParser;
import com.my.target.core.communication.js.JsHandler;
import com.my.target.core.communication.js.calls.ContentCall;
import com.my.target.core.communication.js.calls.DataCall;
import com.my.target.core.communication.js.calls.OrientationCall;
import com.my.target.core.communication.js.calls.StateCall;
import com.my.target.core.communication.js.calls.UrlCall;
import com.my.target.core.communication.js.events.ClickEvent;
import com.my.target.core.communication.js.events.JsEvent;
import com.my.target.core.communication.js.events.TextEvent;
import com.my.target.core.communication.js.events.UrlEvent;
import com.my.target.core.communication.js.events.UrlsEvent;
import com.my.target.core.facades.BaseFacade;
import com.my.target.core.facades.SectionAd;
import com.my.target.core.factories.CommandFactory;
import com.my.target.core.ui.views.AdView;
import com.my.target.core.ui.views.controls.AdInfoButton;

import decoder.StringDecoder;

import org.json.JSONObject;

/**
 * HTML ad rendering engine.
 */
public final class HtmlAdEngine extends BaseEngine {
    /**
     * Three flags gate the lifecycle. ready is set only by markReady and cleared only by reset.
     * active is set by start and cleared by stop, failHandler or stateHandler. resumed switches
     * between resume and pause while active.
     */
    private final static class PlaybackState {

        private boolean active;
        private boolean resumed;
        private boolean ready;

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        public boolean isResumed() {
            return resumed;
        }

        public void setResumed(boolean resumed) {
            this.resumed = resumed;
        }

        public boolean isReady() {
            return ready;
        }

        public void markReady() {
            this.ready = true;
        }

        /**
         * Called when new content arrives in setFacade and when stateHandler fires before the page
         * reported ready.
         */
        public void reset() {
            ready = false;
            resumed = false;
            active = false;
        }
    }

    // View
    private AdView adView;
    /**
     * Created in the constructor and set to null in destroy; loadCallUrl checks it, so calls after
     * destroy are dropped.
     */
    private WebView webView;

    // Decorator
    private AdInfoButton infoButton;

    // JS
    private JsEventBus jsBridge = new JsEventBus();

    //region Original ad data
    // Origins
    private SectionAd adContent;

    /**
     * Set to null by destroy, so lifecycle methods and handlers that read it must run before
     * destroy.
     */
    private PlaybackState playbackState = new PlaybackState();
    //endregion

    //region Secondary ad data
    // Secondary origins
    private SectionAd pendingContent;
    //endregion

    // Service data
    /**
     * Security flag. true in case if the engine is shut down.
     */
    private boolean destroyed;

    /**
     * Flag, signalling that the client should ignore any further page finished events.
     */
    private boolean pageLoaded;

    /**
     * Kept so handlers can read its listener and pass it back in every callback; set to null in
     * destroy.
     */
    private MyTargetView myTargetView;

    /**
     * Builds and wires everything before any content arrives. It creates the WebView and wraps it
     * in an AdView added to the base container. It also registers each handler on the bus, so
     * events parsed from the console reach them.
     */
    public HtmlAdEngine(final MyTargetView myTargetView, final Context context) {
        super(myTargetView, context);
        this.myTargetView = myTargetView;

        // Web view
        webView = new WebView(this.context);

        // Setup
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // JavaScript is required because the page both runs the scripts invoked by call URLs and
        // reports its events through console messages.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);

        // Handling
        webView.setWebViewClient(webClient);
        // The chrome client is the inbound channel: its console callback turns page output into
        // JsEvents.
        webView.setWebChromeClient(chromeClient);

        // These first params make the WebView fill the whole AdView.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Container
        float density = this.context.getResources().getDisplayMetrics().density;

        adView = new AdView(this.context);
        // Width is capped at 640 density-independent pixels; for example, density 2.0 gives 1280
        // px.
        adView.setMaxWidth((int) (640 * density));
        adView.addView(webView, params);
        // The view stays hidden until start runs after the page reported ready.
        adView.setVisibility(View.INVISIBLE);

        // Reassigned: the AdView takes the parent's full width and a 50 dp height, centred;
        // density 3.0 gives 150 px.
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * density));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        adView.setLayoutParams(params);

        // Add to AdContainer
        super.container.addView(adView);

        // Register JS
        jsBridge.register(StringDecoder.decode(""), this.loadHandler);
        jsBridge.register(StringDecoder.decode(""), this.noAdHandler);
        jsBridge.register(StringDecoder.decode(""), this.noAdHandler);
        jsBridge.register(StringDecoder.decode(""), this.failHandler);
        jsBridge.register(StringDecoder.decode(""), this.stateHandler);
        jsBridge.register(StringDecoder.decode(""), this.removeHandler);
        jsBridge.register(StringDecoder.decode(""), this.urlHandler);
        jsBridge.register(StringDecoder.decode(""), this.clickHandler);
        jsBridge.register(StringDecoder.decode(""), this.secondaryLoadHandler);
    }

    /**
     * Anything other than a SectionAd is only logged. A SectionAd resets playback and replaces the
     * content, and stops any load still running so its events can't mix with the new page. Without
     * HTML, the listener gets a no-ad callback instead of a load.
     */
    @Override
    public void setFacade(final BaseFacade content) {
        if (content instanceof SectionAd) {
            playbackState.reset();

            adContent = (SectionAd) content;
            webView.stopLoading();
            // Must be cleared before loadData, or onPageFinished for the new page would be ignored
            // and its ad JSON never sent.
            pageLoaded = false;
            if (adContent.getHtml() != null) {
                // The section id becomes the info button's URL; a null id removes the button.
                updateInfoButton(adContent.getSectionId());

                Tracer.d(StringDecoder.decode(""));
                webView.loadData(adContent.getHtml(), StringDecoder.decode(""), StringDecoder.decode(""));
            } else if (myTargetView.getListener() != null) {
                myTargetView.getListener().onNoAd(StringDecoder.decode(""), myTargetView);
            }
        } else {
            Tracer.d(StringDecoder.decode(""));
        }
    }

    /**
     * Acts only after loadHandler marked the page ready; a second start while active is only
     * logged. The first active start resets the desired size, shows the view and tells the page
     * the current orientation.
     */
    @Override
    public void start() {
        super.start();
        if (playbackState.isReady()) {
            PlaybackState state = playbackState;
            if (state.isActive()) {
                Tracer.d(StringDecoder.decode(""));
            } else {
                state.setActive(true);
                adView.setDesiredSize(0, 0);
                adView.setVisibility(View.VISIBLE);

                // The Configuration orientation integer (portrait or landscape constant) is passed
                // unchanged in the OrientationCall.
                int orientation = adView.getContext().getResources().getConfiguration().orientation;
                loadCallUrl(new OrientationCall(StringDecoder.decode(""), orientation));
            }
        } else {
            Tracer.d(StringDecoder.decode(""));
        }
    }

    /**
     * Sends a state call only on the change from not resumed to resumed while active, so repeated
     * resume calls reach the page once.
     */
    @Override
    public void resume() {
        super.resume();
        PlaybackState state = playbackState;
        if (state.isActive()) {
            if (!state.isResumed()) {
                state.setResumed(true);
                loadCallUrl(new StateCall(StringDecoder.decode("")));
            } else {
                Tracer.d(StringDecoder.decode(""));
            }
        } else {
            Tracer.d(StringDecoder.decode(""));
        }
    }

    /**
     * Mirror of resume: one state call per change from resumed to paused, and only while active.
     */
    @Override
    public void pause() {
        super.pause();
        PlaybackState state = playbackState;
        if (state.isActive()) {
            if (state.isResumed()) {
                state.setResumed(false);
                loadCallUrl(new StateCall(StringDecoder.decode("")));
            } else {
                Tracer.d(StringDecoder.decode(""));
            }
        } else {
            Tracer.d(StringDecoder.decode(""));
        }
    }

    /**
     * Only while active: clears both flags, hides the view and abandons any secondary load before
     * telling the page it stopped.
     */
    @Override
    public void stop() {
        super.stop();
        PlaybackState state = playbackState;
        if (state.isActive()) {
            state.setResumed(false);
            state.setActive(false);
            adView.setVisibility(View.INVISIBLE);

            if (pendingContent != null) {
                // With its listener detached, the pending copy can no longer reach
                // secondaryListener and replace the content after stop.
                pendingContent.setListener(null);
                pendingContent = null;
            }

            loadCallUrl(new StateCall(StringDecoder.decode("")));
        } else {
            Tracer.d(StringDecoder.decode(""));
        }
    }

    /**
     * The destroyed flag makes teardown run once; later calls only reach super.destroy. It removes
     * the AdView from its parent, releases the WebView and nulls the shared fields.
     */
    @Override
    public void destroy() {
        super.destroy();

        if (!destroyed) {
            destroyed = true;

            jsBridge.destroy();
            jsBridge = null;

            if (adView.getParent() != null) {
                ViewGroup parent = (ViewGroup) adView.getParent();
                parent.removeView(adView);
            }

            adView.removeAllViews();
            adView = null;

            // The clients are cleared before destroy so late WebView callbacks can't reach
            // webClient or chromeClient, whose code reads fields nulled below.
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;

            adContent = null;
            myTargetView = null;
            playbackState = null;

            if (pendingContent != null) {
                pendingContent.setListener(null);
                pendingContent = null;
            }
        }
    }

    @Override
    public void setListener(final EngineEventListener listener) {

    }

    // ------------------------------------------------
    //region Listeners
    /**
     * Receives WebView events of page loaded
     */
    private WebViewClient webClient = new WebViewClient() {
        // Every load error the WebView reports here goes to the listener as a no-ad, with the
        // WebView's description as the reason.
        @Override
        public void onReceivedError(final WebView view,
                                    final int errorCode,
                                    final String description,
                                    final String failingUrl) {
            Tracer.d(StringDecoder.decode("") + errorCode + StringDecoder.decode("") + description + StringDecoder.decode("") + failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (myTargetView.getListener() != null) {
                myTargetView.getListener().onNoAd(description, myTargetView);
            }
        }

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            Tracer.d(StringDecoder.decode(""));
            super.onPageStarted(view, url, favicon);
        }

        // The WebView can report a finished page more than once. pageLoaded limits the DataCall to
        // once per setFacade, and it is sent only when content and its JSON exist.
        @Override
        public void onPageFinished(final WebView view, final String url) {
            if (!pageLoaded) {
                pageLoaded = true;
                Tracer.d(StringDecoder.decode(""));
                super.onPageFinished(view, url);
                if (adContent != null) {
                    JSONObject params = adContent.getAdJson();
                    if (params != null) {
                        loadCallUrl(new DataCall(params));
                    }
                }
            }
        }

        @Override
        public void onScaleChanged(final WebView view, final float oldScale, final float newScale) {
            super.onScaleChanged(view, oldScale, newScale);

            Tracer.d(StringDecoder.decode("") + newScale + StringDecoder.decode("") + oldScale);
        }
    };

    /**
     * Receives WebView events of fetching the console messages
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        // Each message is logged with its line number, then parsed. A parsed JsEvent is dispatched
        // to its handler and true marks the message handled; otherwise false leaves default
        // handling to the WebView.
        @Override
        public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
            String message = consoleMessage.message();
            int lineNumber = consoleMessage.lineNumber();

            Tracer.d(StringDecoder.decode("") + message + StringDecoder.decode("") + lineNumber);

            JsEvent event = JsEventParser.parse(consoleMessage);
            if (event != null) {
                jsBridge.dispatch(event);
                return true;
            }

            return false;
        }
    };
    //endregion

    //region JS
    private JsHandler loadHandler = new JsHandler() {
        // The page signals it has loaded; markReady is what later lets start show the view.
        @Override
        public void handle(final JsEvent event) {
            playbackState.markReady();

            if (myTargetView.getListener() != null) {
                myTargetView.getListener().onLoad(myTargetView);
            }
        }
    };

    /**
     * Ad presentation/display event handler
     */
    private JsHandler noAdHandler = new JsHandler() {
        // Builds tracking params from the event's text and the current section id. For one event
        // name it sends tracking with code 40 and reports no-ad, with a message chosen by whether
        // the page was ready. Any other name sends tracking with code 30 and nothing else.
        @Override
        public void handle(JsEvent event) {
            TextEvent textEvent = (TextEvent) event;
            String trackingParams = StringDecoder.decode("");
            // The text is appended only when present; otherwise the tracking params stay at their
            // base value.
            if (textEvent != null && textEvent.getText() != null) {
                trackingParams += StringDecoder.decode("");
                trackingParams += textEvent.getText();
            }

            String sectionID = StringDecoder.decode("");
            if (adContent != null) {
                sectionID = adContent.getSectionId();
            }

            String itemName = event.getName();
            if (itemName.equals(StringDecoder.decode(""))) {
                // Inside this anonymous handler, this.getClass() is the handler's own class, so
                // that is the name reported.
                UrlTracker.sendWithCode(trackingParams, this.getClass().getName(), 40, StringDecoder.decode(""), sectionID, context);

                if (myTargetView.getListener() != null) {
                    if (playbackState.isReady()) {
                        myTargetView.getListener().onNoAd(StringDecoder.decode(""), myTargetView);
                    } else {
                        myTargetView.getListener().onNoAd(StringDecoder.decode(""), myTargetView);
                    }
                }
            } else {
                UrlTracker.sendWithCode(trackingParams, this.getClass().getName(), 30, StringDecoder.decode(""), sectionID, context);
            }
        }
    };

    /**
     * Ad presentation/display error event handler
     */
    private JsHandler failHandler = new JsHandler() {
        // Hides the view and clears active and resumed but leaves ready set, so a later start can
        // show the ad again.
        @Override
        public void handle(final JsEvent event) {
            adView.setVisibility(View.INVISIBLE);
            playbackState.active = false;
            playbackState.resumed = false;

            if (myTargetView.getListener() != null) {
                myTargetView.getListener().onNoAd(StringDecoder.decode(""), myTargetView);
            }
        }
    };

    /**
     * After ready, only active is cleared, keeping ready and resumed. Before ready, the whole
     * state is reset. Both branches report no-ad, with different messages.
     */
    private JsHandler stateHandler = new JsHandler() {
        @Override
        public void handle(final JsEvent event) {
            PlaybackState state = playbackState;
            if (state.isReady()) {
                state.setActive(false);
                if (myTargetView.getListener() != null) {
                    myTargetView.getListener().onNoAd(StringDecoder.decode(""), myTargetView);
                }
            } else {
                state.reset();
                if (myTargetView.getListener() != null) {
                    myTargetView.getListener().onNoAd(StringDecoder.decode(""), myTargetView);
                }
            }
        }
    };

    /**
     * Extra file management handler
     */
    private JsHandler removeHandler = new JsHandler() {
        // Each URL in the event is passed to the current content's removeFile; this relies on
        // adContent being set.
        @Override
        public void handle(final JsEvent event) {
            UrlsEvent urlsEvent = (UrlsEvent) event;

            for (String filePath : urlsEvent.getUrls()) {
                adContent.removeFile(filePath);
            }
        }
    };

    /**
     * Ad interaction event handler
     */
    private JsHandler clickHandler = new JsHandler() {
        // The clicked URL goes to the content's handleClick before the listener's onClick.
        @Override
        public void handle(final JsEvent event) {
            ClickEvent clickEvent = (ClickEvent) event;
            adContent.handleClick(clickEvent.getUrl());

            if (myTargetView.getListener() != null) {
                myTargetView.getListener().onClick(myTargetView);
            }
        }
    };

    /**
     * URL tracking-based event handler
     */
    private JsHandler urlHandler = new JsHandler() {
        // Tracks the page-supplied URL through UrlTracker with the engine's context.
        @Override
        public void handle(final JsEvent event) {
            UrlEvent urlEvent = (UrlEvent) event;
            UrlTracker.track(urlEvent.getUrl(), context);
        }
    };

    /**
     * Runs only when the current content is closeable. The pendingContent null check drops
     * repeated requests while a copy is still loading.
     */
    private JsHandler secondaryLoadHandler = new JsHandler() {
        @Override
        public void handle(final JsEvent event) {
            if (adContent != null) {
                // Secondary availability check
                if (adContent.isCloseable()) {
                    // There is not yet pending request (double call protection)
                    if (pendingContent == null) {
                        // Creating secondary SectionAd using parental
                        pendingContent = adContent.copy();
                        // Handling loading events
                        pendingContent.setListener(secondaryListener);
                        // Loading
                        pendingContent.load();
                    }
                }
            }
        }
    };

    /**
     * Listener for pending content downloading from JavaScript side
     */
    private SectionAd.SectionAdListener secondaryListener = new SectionAd.SectionAdListener() {
        // The identity check ignores results from a section no longer pending, such as one dropped
        // by stop. The loaded copy becomes adContent and updates the info button. Its JSON goes to
        // the already loaded page as a ContentCall, so no HTML is reloaded.
        @Override
        public void onLoad(SectionAd section) {
            if (section == pendingContent) {
                pendingContent.setListener(null);
                pendingContent = null;

                // Using section data
                adContent = section;
                updateInfoButton(section.getSectionId());

                JSONObject params = section.getAdJson();
                if (params != null) {
                    loadCallUrl(new ContentCall(params));
                }
            }
        }

        // Failure only clears the pending slot when it matches; the current ad keeps running.
        @Override
        public void onNoAd(final String reason, SectionAd section) {
            if (pendingContent == section) {
                section.setListener(null);
                pendingContent = null;
            }
        }
    };
    //endregion

    private void updateInfoButton(String url) {
        // A non-null URL creates the button once, adds it to the AdView and then updates it. A
        // null URL removes the button from its parent and drops the reference, so a later URL
        // creates a fresh one.
        if (url != null) {
            // There is a data so button needed
            if (infoButton == null) {
                infoButton = new AdInfoButton(context);
                adView.addView(infoButton, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }

            infoButton.setUrl(url);
        } else {
            if (infoButton != null) {
                // There is no data
                ViewGroup parent = (ViewGroup) infoButton.getParent();
                if (parent != null) {
                    parent.removeView(infoButton);
                }

                infoButton = null;
            }
        }
    }

    /**
     * Serializes the call to JSON, wraps it in a fixed prefix and suffix, and loads it as a URL so
     * the page's script receives it. It does nothing after destroy. Any Throwable, including from
     * toJson, is logged and reported as an error command with code 50, rather than thrown into the
     * caller.
     */
    private void loadCallUrl(final UrlCall urlCall) {
        if (webView != null) {
            try {
                String url = StringDecoder.decode("") + urlCall.toJson().toString() + StringDecoder.decode("");
                Tracer.d(url);
                webView.loadUrl(url);
            } catch (Throwable e) {
                Tracer.d(StringDecoder.decode("") + e.getMessage());

                // Logging ...
                String cause = StringDecoder.decode("") + urlCall.getCallName();
                // Here this is the engine itself, so the engine's class name is reported.
                String error = this.getClass().getName();
                String extra = StringDecoder.decode("");

                Tracer.d(StringDecoder.decode(""));

                CommandFactory.createErrorCommand(cause, error, 50, null, e, extra, this.context).start();
            }
        }
    }
}
