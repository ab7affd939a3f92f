// Stand-in for the Chartboost SDK: its log levels.
package com.chartboost.sdk.Libraries;

public class CBLogging {
    public enum Level { NONE, ALL }
}
