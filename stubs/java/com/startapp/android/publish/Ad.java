// Stand-in for the StartApp SDK: an ad.
package com.startapp.android.publish;

public class Ad {
}
