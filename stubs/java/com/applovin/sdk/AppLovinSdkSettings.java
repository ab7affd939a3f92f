// Stand-in for the AppLovin SDK: the SDK's settings.
package com.applovin.sdk;

public class AppLovinSdkSettings {
}
