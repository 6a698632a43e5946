// Stand-in for Google's consent SDK (an ad service, not rebuilt): the status stays UNKNOWN unless
// a caller sets it.
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    private static ConsentInformation instance;
    private ConsentStatus status = ConsentStatus.UNKNOWN;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    public ConsentStatus getConsentStatus() {
        return status;
    }

    /**
     * Kept in memory only; the consent SDK stores it across launches.
     */
    public void setConsentStatus(ConsentStatus status) {
        this.status = status;
    }
}
