/*
 * Turns a parser's `ParseContext` into error or event reports. Each report goes to the debug
 * tracer and to `UrlTracker` with code 40, plus the context's source, slot and Android context.
 * The three-argument `reportError` builds a tag from the parser tag, prefix and suffix, then hands
 * it to the four-argument overload. Parsers fill in the mutable `ParseContext` before calling
 * these methods.
 */
package com.my.target.core.parsers;

import android.content.Context;

import com.my.target.Tracer;
import com.my.target.core.async.UrlTracker;

import decoder.StringDecoder;

public final class ErrorReporter {
    /**
     * Reports a parsing error, appending the context prefix and suffix to the tag.
     */
    public static void reportError(String parserTag, final ParseContext context, String urlPart) {
        // Prefix and suffix are joined in with separators; a null prefix or suffix becomes the
        // text "null" through string concatenation.
        String tagError = parserTag + StringDecoder.decode("") + context.prefix + StringDecoder.decode("") + context.suffix;
        
        reportError(tagError, context, null, urlPart);
    }
    
    /**
     * Reports a parsing error; the exception message is only traced.
     */
    public static void reportError(String errorTag, final ParseContext context, Exception exception, String urlPart) {
        // The exception message reaches only the trace; the tracked report sends `errorTag` alone.
        String traceMessage = errorTag;
        if (exception != null) {
            traceMessage += StringDecoder.decode("") + exception.getMessage();
        } else {
            traceMessage += StringDecoder.decode("");
        }
        
        Tracer.d(traceMessage);
        
        // `context` is dereferenced here and in `reportEvent`, so it must not be null.
        UrlTracker.sendWithCode(errorTag, context.source, 40, StringDecoder.decode("") + urlPart, context.slot, context.context);
    }
    
    /**
     * Traces only the bare tag but sends the tag with prefix and suffix appended.
     */
    public static void reportEvent(String tag, final ParseContext context, String urlPart) {
        Tracer.d(tag);
        
        String reportString = tag + StringDecoder.decode("") + context.prefix + StringDecoder.decode("") + context.suffix;
        UrlTracker.sendWithCode(reportString, context.source, 40, StringDecoder.decode("") + urlPart, context.slot, context.context);
    }
    
    /**
     * Only `context` is fixed at construction; the other fields are public and callers set or
     * overwrite them as parsing moves on.
     */
    public static final class ParseContext {
        public final Context context;
        public String tag;
        public String prefix;
        public String suffix;
        public String slot;
        public String source;
        
        public ParseContext(Context context) {
            this.context = context;
        }
    }
}
