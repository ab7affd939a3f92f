/*
 * Static helpers read typed fields from org.json objects and arrays while ad sections are parsed,
 * and cast generic AdSection instances to their concrete subtypes. Each reader falls back to a
 * caller-supplied default or to null instead of throwing. Problems go to ErrorReporter with a
 * message built from the key and the ParseContext prefix and suffix. Some readers report only when
 * a required flag is set, and some never report. The color, rating and image readers are built on
 * top of getString, getInt and getDouble, and the class keeps no state between calls.
 */
package com.my.target.core.parsers.banner;

import android.graphics.Color;
import android.text.TextUtils;

import com.my.target.core.models.sections.AdSection;
import com.my.target.core.models.sections.CarouselSection;
import com.my.target.core.models.sections.GallerySection;
import com.my.target.core.models.sections.GroupSection;
import com.my.target.core.models.sections.InterstitialSection;
import com.my.target.core.models.sections.PromoSection;
import com.my.target.core.parsers.ErrorReporter;
import com.my.target.nativeads.models.ImageData;

import strings.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and package-private, so only parsers in this package call them, and no
 * instance of the class is needed.
 */
public final class SectionJsonReader {

    /**
     * The result depends on the key. A missing key gives defaultValue, plus a report when required
     * is true. A present non-empty value is returned as read. An empty value is kept when required
     * is true and reported, but becomes null when required is false. A read that throws leaves
     * defaultValue in place.
     */
    static String getString(final JSONObject jsonObject, final String name, final ErrorReporter.ParseContext parseContext, final String defaultValue, final boolean required) {
        String result = defaultValue;
        if (jsonObject.has(name)) {
            try {
                result = jsonObject.getString(name);
                // TextUtils.isEmpty treats both null and zero-length text as empty, so both cases
                // go through this branch.
                if (TextUtils.isEmpty(result)) {
                    if (required) {
                        ErrorReporter.reportError(new StringBuilder(StringDecoder.decode("")).append(name).append(StringDecoder.decode("")).append(parseContext.prefix).append(StringDecoder.decode("")).append(parseContext.suffix).toString(), parseContext, null, StringDecoder.decode(""));
                    } else {
                        // Optional fields turn an empty value into null, not the default, so
                        // callers such as getImageData can test for null alone.
                        result = null;
                    }
                }
            } catch (JSONException e) {
                // The assignment on the read never ran, so result still holds defaultValue when
                // this catch is reached.
                String message = new StringBuilder(StringDecoder.decode("")).append(name).append(StringDecoder.decode("")).append(parseContext.prefix).append(StringDecoder.decode("")).append(parseContext.suffix).toString();
                if (required) {
                    ErrorReporter.reportError(message, parseContext, e, StringDecoder.decode(""));
                }
            }
        } else if (required) {
            // An absent key that is not required is not an error, and the default is returned
            // without a report.
            ErrorReporter.reportError(new StringBuilder(StringDecoder.decode("")).append(name).append(StringDecoder.decode("")).append(parseContext.prefix).append(StringDecoder.decode("")).append(parseContext.suffix).toString(), parseContext, null, StringDecoder.decode(""));
        }
        return result;
    }

    /**
     * Returns null whenever the key is absent or its value is not a JSON object, so callers must
     * check for null whether or not required is set.
     */
    static JSONObject getJsonObject(final JSONObject jsonObject, final String name, final ErrorReporter.ParseContext parseContext, final boolean required) {
        JSONObject result = null;
        if (jsonObject.has(name)) {
            try {
                result = jsonObject.getJSONObject(name);
            } catch (JSONException e) {
                // Unlike the other readers, this message starts with the JSON exception text, so
                // the report carries the library's reason as well as the key and context.
                String message = e.getMessage() + StringDecoder.decode("") + name + StringDecoder.decode("") + parseContext.prefix + StringDecoder.decode("") + parseContext.suffix;
                if (required) {
                    ErrorReporter.reportError(message, parseContext, e, StringDecoder.decode(""));
                }
            }
        } else if (required) {
            ErrorReporter.reportError(new StringBuilder(StringDecoder.decode("")).append(name).append(StringDecoder.decode("")).append(parseContext.prefix).append(StringDecoder.decode("")).append(parseContext.suffix).toString(), parseContext, null, StringDecoder.decode(""));
        }
        return result;
    }

    /**
     * Never reports: both a missing key and an unreadable value quietly give defaultValue, which
     * suits optional numbers such as image sizes.
     */
    static int getInt(final JSONObject jsonObject, final String name, final ErrorReporter.ParseContext parseContext, final int defaultValue) {
        int result = defaultValue;
        if (jsonObject.has(name)) {
            try {
                // org.json coerces where it can, so a numeric string such as "300" reads as 300
                // and a fractional number is cut to its integer part.
                result = jsonObject.getInt(name);
            } catch (JSONException e) {
                new StringBuilder(StringDecoder.decode("")).append(name).append(StringDecoder.decode("")).append(parseContext.prefix).append(StringDecoder.decode("")).append(parseContext.suffix);
                //No Report
            }
        }
        return result;
    }

    /**
     * Like getString, a missing or unreadable value leaves defaultValue. The required flag only
     * decides whether that case is reported.
     */
    static double getDouble(final JSONObject jsonObject, final String name, final ErrorReporter.ParseContext parseContext, final double defaultValue, final boolean required) {
        double result = defaultValue;
        if (jsonObject.has(name)) {
            try {
                result = jsonObject.getDouble(name);
            } catch (JSONException e) {
                String message = new StringBuilder(StringDecoder.decode("")).append(name).append(StringDecoder.decode("")).append(parseContext.prefix).append(StringDecoder.decode("")).append(parseContext.suffix).toString();
                if (required) {
                    ErrorReporter.reportError(message, parseContext, e, StringDecoder.decode(""));
                }
            }
        } else if (required) {
            ErrorReporter.reportError(new StringBuilder(StringDecoder.decode("")).append(name).append(StringDecoder.decode("")).append(parseContext.prefix).append(StringDecoder.decode("")).append(parseContext.suffix).toString(), parseContext, null, StringDecoder.decode(""));
        }
        return result;
    }

    /**
     * Never reports, so a malformed flag cannot be told apart from an absent one; both return
     * defaultValue.
     */
    static boolean getBoolean(final JSONObject jsonObject, final String name, final ErrorReporter.ParseContext parseContext, final boolean defaultValue) {
        boolean result = defaultValue;
        if (jsonObject.has(name)) {
            try {
                result = jsonObject.getBoolean(name);
            } catch (JSONException e) {
                new StringBuilder(StringDecoder.decode("")).append(name).append(StringDecoder.decode("")).append(parseContext.prefix).append(StringDecoder.decode("")).append(parseContext.suffix);
                //No Report
            }
        }
        return result;
    }

    /**
     * Returns null for an absent key or a non-array value, with no report, so callers must handle
     * null before iterating.
     */
    static JSONArray getJsonArray(final JSONObject jsonObject, final String name, final ErrorReporter.ParseContext parseContext) {
        JSONArray result = null;
        if (jsonObject.has(name)) {
            try {
                result = jsonObject.getJSONArray(name);
            } catch (JSONException e) {
                new StringBuilder(StringDecoder.decode("")).append(name).append(StringDecoder.decode("")).append(parseContext.prefix).append(StringDecoder.decode("")).append(parseContext.suffix);
                //No Report
            }
        }
        return result;
    }

    /**
     * Reads the value as an optional string and turns it into an ARGB int with Color.parseColor;
     * "#FF0000", for example, gives 0xFFFF0000.
     */
    static int getColor(final JSONObject jsonObject, final String name, final ErrorReporter.ParseContext parseContext, final int defaultValue) {
        String colorStr = StringDecoder.decode("");
        int result = defaultValue;
        try {
            // Passing required as false means an empty color string comes back as null, which the
            // isEmpty check below treats like a missing key, so defaultValue is kept.
            colorStr = getString(jsonObject, name, parseContext, StringDecoder.decode(""), false);
            if (!TextUtils.isEmpty(colorStr)) {
                result = Color.parseColor(colorStr);
            }
        } catch (Exception e) {
            String message = new StringBuilder(StringDecoder.decode("")).append(name).append(StringDecoder.decode("")).append(colorStr).append(StringDecoder.decode("")).append(parseContext.prefix).append(StringDecoder.decode("")).append(parseContext.suffix).toString();
            // Any parse failure is reported whatever the field, with the bad text in the message,
            // and defaultValue is still returned.
            ErrorReporter.reportError(message, parseContext, e, StringDecoder.decode(""));
        }
        return result;
    }

    /**
     * A section of another subtype raises ClassCastException, which is caught and reported, and
     * null is returned. A null adSection casts without error and also returns null, but with no
     * report.
     */
    static CarouselSection castToCarouselSection(final AdSection adSection, final String sectionType, final ErrorReporter.ParseContext parseContext) {
        CarouselSection result = null;
        try {
            result = (CarouselSection) adSection;
        } catch (Exception exception) {
            ErrorReporter.reportError(new StringBuilder(StringDecoder.decode("")).append(sectionType).append(StringDecoder.decode("")).append(parseContext.prefix).append(StringDecoder.decode("")).append(parseContext.suffix).toString(), parseContext, exception, StringDecoder.decode(""));
        }
        return result;
    }

    /**
     * Same contract as castToCarouselSection: null and a report for a mismatched subtype, null and
     * no report for a null input.
     */
    static PromoSection castToPromoSection(final AdSection adSection, final String sectionType, final ErrorReporter.ParseContext parseContext) {
        PromoSection result = null;
        try {
            result = (PromoSection) adSection;
        } catch (Exception exception) {
            ErrorReporter.reportError(new StringBuilder(StringDecoder.decode("")).append(sectionType).append(StringDecoder.decode("")).append(parseContext.prefix).append(StringDecoder.decode("")).append(parseContext.suffix).toString(), parseContext, exception, StringDecoder.decode(""));
        }
        return result;
    }

    /**
     * Same contract as castToCarouselSection: null and a report for a mismatched subtype, null and
     * no report for a null input.
     */
    static GroupSection castToGroupSection(final AdSection adSection, final String sectionType, final ErrorReporter.ParseContext parseContext) {
        GroupSection result = null;
        try {
            result = (GroupSection) adSection;
        } catch (Exception exception) {
            ErrorReporter.reportError(new StringBuilder(StringDecoder.decode("")).append(sectionType).append(StringDecoder.decode("")).append(parseContext.prefix).append(StringDecoder.decode("")).append(parseContext.suffix).toString(), parseContext, exception, StringDecoder.decode(""));
        }
        return result;
    }

    /**
     * Same contract as castToCarouselSection: null and a report for a mismatched subtype, null and
     * no report for a null input.
     */
    static GallerySection castToGallerySection(final AdSection adSection, final String sectionType, final ErrorReporter.ParseContext parseContext) {
        GallerySection result = null;
        try {
            result = (GallerySection) adSection;
        } catch (Exception exception) {
            ErrorReporter.reportError(new StringBuilder(StringDecoder.decode("")).append(sectionType).append(StringDecoder.decode("")).append(parseContext.prefix).append(StringDecoder.decode("")).append(parseContext.suffix).toString(), parseContext, exception, StringDecoder.decode(""));
        }
        return result;
    }

    /**
     * Same contract as castToCarouselSection: null and a report for a mismatched subtype, null and
     * no report for a null input.
     */
    static InterstitialSection castToInterstitialSection(final AdSection adSection, final String sectionType, final ErrorReporter.ParseContext parseContext) {
        InterstitialSection result = null;
        try {
            result = (InterstitialSection) adSection;
        } catch (Exception exception) {
            ErrorReporter.reportError(new StringBuilder(StringDecoder.decode("")).append(sectionType).append(StringDecoder.decode("")).append(parseContext.prefix).append(StringDecoder.decode("")).append(parseContext.suffix).toString(), parseContext, exception, StringDecoder.decode(""));
        }
        return result;
    }

    /**
     * An out-of-range index or an element that is not an object throws JSONException. That is
     * reported without the exception attached, and null is returned.
     */
    static JSONObject getJsonObjectAt(final int index, final JSONArray jsonArray, final String name, final ErrorReporter.ParseContext parseContext) {
        JSONObject result = null;
        try {
            result = jsonArray.getJSONObject(index);
        } catch (JSONException e) {
            String message = new StringBuilder(StringDecoder.decode("")).append(name).append(StringDecoder.decode("")).toString();
            ErrorReporter.reportError(message, parseContext, StringDecoder.decode(""));
        }
        return result;
    }

    /**
     * Fails the same way as getJsonObjectAt, with a report and null. org.json turns a non-string
     * element such as a number into its text form rather than failing.
     */
    static String getStringAt(final int index, final JSONArray jsonArray, final String name, final ErrorReporter.ParseContext parseContext) {
        String result = null;
        try {
            result = jsonArray.getString(index);
        } catch (JSONException e) {
            String message = new StringBuilder(StringDecoder.decode("")).append(name).toString();
            ErrorReporter.reportError(message, parseContext, StringDecoder.decode(""));
        }
        return result;
    }

    static float getRating(final JSONObject jsonObject, final String name, final ErrorReporter.ParseContext parseContext) {
        // With required false and a default of 0.0, a missing or non-numeric rating quietly
        // becomes 0. The double is narrowed to float before the range check, so 4.7 is tested and
        // returned as 4.7f.
        float result = (float) getDouble(jsonObject, name, parseContext, 0.0, false);
        // ratings outside 0..5 are reported but still returned
        if (result > 5.0 || result < 0.0) {
            ErrorReporter.reportError(new StringBuilder(StringDecoder.decode("")).append(result).append(StringDecoder.decode("")).toString(), parseContext, StringDecoder.decode(""));
        }
        return result;
    }

    /**
     * The width and height are optional and each fall back to 0 when absent or malformed. Only the
     * URL decides whether an image exists.
     */
    static ImageData getImageData(final JSONObject jsonObject, final String name, final String heightName, final String widthName, final ErrorReporter.ParseContext parseContext) {
        // getString with required false gives null for an empty URL value, and that null is what
        // the check below catches.
        final String url = getString(jsonObject, name, parseContext, StringDecoder.decode(""), false);
        final int height = getInt(jsonObject, heightName, parseContext, 0);
        final int width = getInt(jsonObject, widthName, parseContext, 0);
        // The constructor takes width before height, the reverse of this method's parameter order.
        // A URL with no size keys gives an ImageData of 0 by 0.
        return (url != null) ? new ImageData(url, width, height) : null;
    }

    static ImageData getImage(JSONObject jsonObject, String key, final ErrorReporter.ParseContext parseContext) {
        final String url = getString(jsonObject, key, parseContext, StringDecoder.decode(""), false);
        // Unlike getImageData, this checks isEmpty, so both a null and an empty URL give null, and
        // the image carries no size.
        return (!TextUtils.isEmpty(url)) ? new ImageData(url) : null;
    }

}
