// Stand-in for the Yandex ads SDK: a banner's size.
package com.yandex.mobile.ads;

public enum AdSize {
    BANNER_320x50, BANNER_728x90
}
