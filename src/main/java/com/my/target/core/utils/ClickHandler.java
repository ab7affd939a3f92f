/*
 * Handles a click on an ad banner by trying, in order, to open the banner's app through a deep
 * link, an app URL or its launch intent, and otherwise to open the banner's click URL.
 * handleBanner drives the flow. When the click URL must be resolved first, it starts a fetch
 * command and parks the banner in pendingCommands, and onComplete later opens the fetched URL
 * through openUrl. openUrl falls back from intent URLs and deep links to an outside intent and
 * finally to the SDK's own activity. Every later step uses the context passed to the most recent
 * handleBanner call.
 */
package com.my.target.core.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.my.target.Tracer;
import com.my.target.ads.MyTargetActivity;
import com.my.target.core.async.UrlTracker;
import com.my.target.core.async.commands.Command;
import com.my.target.core.factories.CommandFactory;
import com.my.target.core.models.banners.Banner;

import strings.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public final class ClickHandler implements Command.Listener<String> {
    private Context context;
    /**
     * Fetch commands still waiting for a result, each mapped to the banner whose click started it.
     * A banner present here as a value blocks repeated clicks until its command completes or
     * fails.
     */
    private final Map<Command<String>, Banner> pendingCommands = new HashMap<>();

    @Override
    public final void onComplete(String url, Command<String> command) {
        // Opens the fetched URL only for commands this handler registered and only while a context
        // is set. The entry is then dropped so the same banner can be clicked again.
        Banner banner = pendingCommands.get(command);
        if (banner != null && context != null) {
            openUrl(banner, url);
        }
        if (pendingCommands.containsKey(command)) {
            pendingCommands.remove(command);
        }
    }

    @Override
    public final void onError(String error, Command<String> command) {
        // A failed fetch opens nothing; removing the entry just unblocks the banner for a later
        // click.
        pendingCommands.remove(command);
    }

    public final void handleBanner(Banner banner, Context context) {
        // Stored before anything else because every helper below reads this field rather than the
        // parameter.
        this.context = context;
        if (!pendingCommands.containsValue(banner)) {
            boolean openFailed = true;
            // The app-opening path runs only for banners whose navigation type equals a decoded
            // constant; other banners go straight to the click URL.
            if (banner.getNavigationType().equals(StringDecoder.decode(""))) {
                String packageName = banner.getBundleId();
                Intent intent = null;
                if (this.context != null) {
                    // The launch intent serves as a test that the package is installed; a null
                    // result skips both app attempts.
                    intent = this.context.getPackageManager().getLaunchIntentForPackage(packageName);
                }
                if (intent != null) {
                    // A successful deep link ends the click here, with its own tracked stat type
                    // and no click URL fetch.
                    if (tryOpenInPackage(banner.getBundleId(), banner.getDeeplink())) {
                        UrlTracker.trackByType(banner.getStats(), StringDecoder.decode(""), context);
                        return;
                    }
                    if (tryLaunchIntent(intent, banner.getBundleId(), banner.getAppUrl())) {
                        openFailed = false;
                    }
                }
            }
            if (this.context != null) {
                String clickUrl = banner.getClickUrl();
                // Click URLs with a known prefix are opened at once. Any other URL is fetched
                // first so the resolved address can be opened in onComplete.
                if (openFailed && UrlUtils.startsWithAnyPrefix(clickUrl)) {
                    openUrl(banner, clickUrl);
                } else {
                    Command<String> fetchCommand = CommandFactory.createFetchCommand(clickUrl, this.context);
                    // When the app already opened, the fetch still starts, but without this
                    // listener or a pending entry, so its result opens nothing.
                    if (openFailed) {
                        fetchCommand.setListener(this);
                        pendingCommands.put(fetchCommand, banner);
                    }
                    fetchCommand.start();
                }
                // Reached for every click that did not end through a deep link, whether the app
                // was launched or a URL was opened or fetched.
                UrlTracker.trackByType(banner.getStats(), StringDecoder.decode(""), this.context);
            }
        }
    }

    /**
     * Tries the app URL inside the given package first and falls back to the launch intent;
     * returns true when either start succeeds. Example: with an empty appUrl the first try is
     * skipped and only the launch intent is started.
     */
    private boolean tryLaunchIntent(Intent intent, String packageName, String appUrl) {
        if (this.context == null) {
            return false;
        }
        boolean result = false;
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(appUrl)) {
            try {
                Intent appIntent = new Intent(StringDecoder.decode(""), Uri.parse(appUrl));
                appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appIntent.setPackage(packageName);
                this.context.startActivity(appIntent);
                result = true;
            } catch (Exception e) {
                result = false;
            }
        }
        if (intent == null) {
            return false;
        }
        if (result) {
            return result;
        }
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }


    /**
     * Starts the deep link restricted to packageName. Any exception from startActivity, such as no
     * matching activity, yields false.
     */
    private boolean tryOpenInPackage(String packageName, String deepLink) {
        if (this.context == null) {
            return false;
        }
        if (TextUtils.isEmpty(deepLink) || TextUtils.isEmpty(packageName)) {
            return false;
        }

        boolean result = false;
        try {
            Intent uriIntent = new Intent(StringDecoder.decode(""), Uri.parse(deepLink));
            uriIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            uriIntent.setPackage(packageName);
            this.context.startActivity(uriIntent);
            result = true;
        } catch (Exception e) {
            result = false;
        }

        return result;
    }


    /**
     * Tries three routes in turn. First, a prefixed link is started as an intent URL or deep link.
     * Second, an outside view intent or a package-targeted intent is chosen by the banner and API
     * level. Last comes the internal page. Only ActivityNotFoundException from the second route
     * leads to the internal page; other exceptions there propagate.
     */
    private void openUrl(final Banner banner, final String link) {
        if (this.context == null)
            return;
        if (UrlUtils.startsWithAnyPrefix(link)) {
            boolean open = false;
            Intent intent;
            if (UrlUtils.isIntentUrl(link)) {
                try {
                    intent = new Intent(StringDecoder.decode(""), Uri.parse(link));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.context.startActivity(intent);
                    open = true;
                } catch (Exception e) {
                    open = false;
                }
            } else {
                open = openDeepLink(banner.usesLaunchIntent(), link);
            }
            if (open)
                return;
        }
        if (this.context == null)
            return;
        // Direct-open banners start a plain intent for the link with no package restriction.
        if (banner.isDirectOpen()) {
            try {
                Intent intent = new Intent(StringDecoder.decode(""), Uri.parse(link));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                openInternalPage(link);
            }
        } else if (ViewUtils.isSdkAtLeast(18)) {
            if (this.context == null)
                return;
            // Bundle.putBinder needs API 18, hence the version check. The intent is bound to one
            // decoded package and carries a bundle holding a null binder under a decoded key.
            try {
                Intent intent = new Intent(StringDecoder.decode(""), Uri.parse(link));
                Bundle bundle = new Bundle();
                bundle.putBinder(StringDecoder.decode(""), null);
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
                if (!(this.context instanceof Activity)) {
                    Tracer.d(StringDecoder.decode(""));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.setPackage(StringDecoder.decode(""));
                intent.putExtras(bundle);
                this.context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                openInternalPage(link);
            }

        } else {
            // Below API 18 the link is always shown in the SDK's own activity.
            openInternalPage(link);
        }

    }

    /**
     * Returns true only if startActivity returned without throwing. With useLaunchIntent, a
     * package that is not installed makes getLaunchIntentForPackage return null. The resulting
     * exception is caught, so the method returns false and openUrl moves on to its fallbacks.
     */
    private boolean openDeepLink(boolean useLaunchIntent, String deepLink) {
        boolean opened = false;
        if (this.context == null)
            return opened;

        try {
            Intent intent;
            if (useLaunchIntent) {
                intent = this.context.getPackageManager().getLaunchIntentForPackage(StringDecoder.decode(""));
                intent.setComponent(new ComponentName(StringDecoder.decode(""), StringDecoder.decode("")));
                // setFlags replaces any flags the launch intent carried with
                // FLAG_ACTIVITY_NEW_TASK alone.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(deepLink));
                this.context.startActivity(intent);
            } else {
                intent = new Intent(StringDecoder.decode(""), Uri.parse(deepLink));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent);
            }
            opened = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return opened;
    }

    private void openInternalPage(String link) {
        if (this.context == null)
            return;
        // Opens the link inside MyTargetActivity, passing it as a string extra under a decoded
        // key; NEW_TASK lets this start from a non-Activity context.
        Intent intent = new Intent(this.context, MyTargetActivity.class);
        intent.setAction(StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), link);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
    }
}
