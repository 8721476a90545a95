// Stand-in for com.google.android.gms.ads.MediaContent (Google Mobile Ads SDK): a native ad's media; the plain ad has none.
package com.google.android.gms.ads;

public interface MediaContent {
}
