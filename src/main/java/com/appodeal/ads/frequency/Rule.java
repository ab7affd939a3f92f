package com.appodeal.ads.frequency;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One rule of a {@link Segment}: the user or app property {@code key}, an operator and a value
 * ({@code {"key": ..., "operator": "EQUAL", "value": ...}}). The value's type is taken from the
 * property's value when the rule is first matched ({@link #detectType}, {@link #parseValue}).
 */
public class Rule {

    public enum ValueType { UNDETERMINED, BOOLEAN, INTEGER, DOUBLE, STRING, VERSION, STRING_ARRAY, INTEGER_ARRAY }

    public enum Operator { EQUAL, NOT_EQUAL, LESS, GREATER, EQUAL_OR_GREATER, EQUAL_OR_LESS, CONTAINS }

    public final String key;
    public final Operator operator;
    public ValueType type = ValueType.UNDETERMINED;
    /** The configured value, then (after {@link #parseValue}) the same value as {@link #type}. */
    public Object value;

    public Rule(JSONObject json) {
        // key is null when the rule has none.
        key = json.optString("key", null);
        // A missing operator reads as EQUAL. An unknown name makes valueOf throw
        // IllegalArgumentException, so the rule is never built.
        operator = Operator.valueOf(json.optString("operator", "EQUAL").toUpperCase());
        value = json.opt("value");
    }

    /** The type of a property's value. */
    public static ValueType detectType(Object actualValue) {
        if (actualValue instanceof Boolean) {
            return ValueType.BOOLEAN;
        } else if (actualValue instanceof Integer) {
            return ValueType.INTEGER;
        } else if (actualValue instanceof Double) {
            return ValueType.DOUBLE;
        } else if (actualValue instanceof Version) {
            return ValueType.VERSION;
        } else if (actualValue instanceof String) {
            return ValueType.STRING;
        }
        // Any other type, including Long and null, is UNDETERMINED.
        return ValueType.UNDETERMINED;
    }

    /** Turns the configured value into {@link #type}; a list becomes an array type, a value that does not fit leaves the type undetermined. */
    public void parseValue() {
        try {
            // Only STRING and INTEGER have array forms. A list with any other type leaves the type
            // UNDETERMINED and the value still the JSONArray.
            if (value instanceof JSONArray) {
                JSONArray list = (JSONArray) value;
                if (type == ValueType.STRING) {
                    String[] values = new String[list.length()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = list.getString(i);
                    }
                    type = ValueType.STRING_ARRAY;
                    value = values;
                } else if (type == ValueType.INTEGER) {
                    Integer[] values = new Integer[list.length()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = list.getInt(i);
                    }
                    type = ValueType.INTEGER_ARRAY;
                    value = values;
                } else {
                    type = ValueType.UNDETERMINED;
                }
                return;
            }
            // Scalars are converted through their text. For example, 3 with type DOUBLE becomes
            // 3.0. A missing value becomes the text "null", which BOOLEAN reads as false and the
            // number types reject.
            String text = String.valueOf(value);
            switch (type) {
                case BOOLEAN:
                    value = Boolean.valueOf(text);
                    break;
                case INTEGER:
                    value = Integer.valueOf(text);
                    break;
                case DOUBLE:
                    value = Double.valueOf(text);
                    break;
                case VERSION:
                    value = new Version(text);
                    break;
                case STRING:
                    value = text;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any failed conversion, including one bad array element, leaves value unconverted.
            type = ValueType.UNDETERMINED;
        }
    }
}
