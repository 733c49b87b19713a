// Stand-in for the Google Mobile Ads initialization status, which is not served here: it
// carries nothing.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
