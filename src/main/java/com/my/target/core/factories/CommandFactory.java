/*
 * Builds asynchronous commands for cache storage, redirect resolution and error reporting, and
 * returns each one unstarted for the caller to run. The error path builds a report and encrypts
 * and encodes it with the settings' key and salt. It then posts the result to an address assembled
 * from the same settings, unless an override URL is set.
 */
package com.my.target.core.factories;

import android.content.Context;
import android.text.TextUtils;

import com.my.target.core.async.commands.CacheStoreCommand;
import com.my.target.core.async.commands.Command;
import com.my.target.core.async.commands.PostRequestCommand;
import com.my.target.core.async.commands.RedirectResolveCommand;
import com.my.target.core.net.NetConfig;
import com.my.target.core.utils.DataUtils;
import com.my.target.core.utils.ReportConfig;

import efoor.mmrtA;

public final class CommandFactory
{

    public static Command<Boolean> createCacheStoreCommand(long lifetime, int slotId, String data, Context context)
    {
        return new CacheStoreCommand(lifetime, slotId, data, context);
    }

    public static Command<String> createFetchCommand(String url, Context context)
    {
        return new RedirectResolveCommand(url, context);
    }

    /**
     * Delegates with a null response, so reports created through this method carry no server
     * response body.
     */
    public static Command<Void> createErrorCommand(String message, String source, int code, String error, Throwable throwable, String format, Context context)
    {
        return CommandFactory.createErrorReportCommand(message, source, code, error, throwable, null, format, context);
    }

    public static Command<Void> createErrorReportCommand(String message, String source, int code, String error, Throwable throwable, String response, String format, Context context)
    {
        // One timestamp serves as the report time and as input to both encryption and encoding, so
        // all three agree for a single report.
        long cacheBuster = System.currentTimeMillis();
        if (message == null)
        {
            // A null message is replaced by the throwable's class name, or by a constant when
            // there is no throwable either.
            message = throwable != null ? throwable.getClass().getName() : mmrtA.BIPQT("");
        }
        String data = DataUtils.buildReport(message, DataUtils.formatTime(cacheBuster), source, code, error, throwable, response, format, NetConfig.getSettings());
        String encodedData = DataUtils.encode(DataUtils.encrypt(data, cacheBuster, NetConfig.getSettings().getKey()), cacheBuster, NetConfig.getSettings().getSalt());
        // NetConfig.getSettings() is read again here, so the address uses whatever settings object
        // it returns at this point.
        ReportConfig serverConfig = NetConfig.getSettings();
        StringBuilder sb = new StringBuilder();
        sb.append(serverConfig.getScheme());
        sb.append(mmrtA.BIPQT(""));
        sb.append(serverConfig.getHost());
        // default and unset ports are left out of the address
        if (serverConfig.getPort() != 0 && serverConfig.getPort() != 80 && serverConfig.getPort() != -1)
        {
            sb.append(mmrtA.BIPQT(""));
            sb.append(serverConfig.getPort());
        }
        sb.append(serverConfig.getPath());
        sb.append(mmrtA.BIPQT(""));
        String reportUrl = sb.toString();
        // A non-empty override replaces the whole assembled address, including scheme, host, port
        // and path.
        if (!TextUtils.isEmpty(NetConfig.overrideUrl))
        {
            reportUrl = NetConfig.overrideUrl;
        }

        // Both the encoded payload and the plain report are handed to the command.
        return new PostRequestCommand(reportUrl, encodedData, data, context);
    }

}
