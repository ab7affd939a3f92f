// Stand-in for the Audience Network SDK: an ad as its listener sees it.
package com.facebook.ads;

public interface Ad {
}
