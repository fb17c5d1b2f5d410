package com.fenlano.android.hayyloapp.util;

/**
 * Which parts of the on-site client menu the worker has used during this visit; the menu
 * (OnSiteClientDetailsFragment) highlights those tiles. Cleared when a new visit starts.
 */
public class SiteClientDetailHelper {
    private static SiteClientDetailHelper instance;
    private boolean hasMakeRequest;
    private boolean hasOfferActivites;
    private boolean hasSocialFilter;
    private boolean hasTimeSheetMileage;

    public static SiteClientDetailHelper getInstance() {
        if (instance == null) {
            instance = new SiteClientDetailHelper();
        }
        return instance;
    }

    /** A new visit: no part used yet. */
    public static void clear() {
        instance = null;
    }

    public boolean isHasMakeRequest() {
        return hasMakeRequest;
    }

    public void setHasMakeRequest(boolean hasMakeRequest) {
        this.hasMakeRequest = hasMakeRequest;
    }

    public boolean isHasOfferActivites() {
        return hasOfferActivites;
    }

    public void setHasOfferActivites(boolean hasOfferActivites) {
        this.hasOfferActivites = hasOfferActivites;
    }

    public boolean isHasSocialFilter() {
        return hasSocialFilter;
    }

    public void setHasSocialFilter(boolean hasSocialFilter) {
        this.hasSocialFilter = hasSocialFilter;
    }

    public boolean isHasTimeSheetMileage() {
        return hasTimeSheetMileage;
    }

    public void setHasTimeSheetMileage(boolean hasTimeSheetMileage) {
        this.hasTimeSheetMileage = hasTimeSheetMileage;
    }
}
