// Stand-in for the Audience Network SDK: the controller behind a banner view (nothing of it is called).
package com.facebook.ads.internal;

public class DisplayAdController {
}
