package com.torrano.freshone.store.presenter;

/**
 * Holds the tasting list screen, so the detail screen can tell it of a new like or evaluation.
 */
public class PUpdataTastingList {
    private static IPupdataTastingList mIPupdataTastingList;

    /**
     * One static slot: each call replaces the held screen, and the getter returns null until a
     * screen is set.
     */
    public static void setmIPupdataTastingList(IPupdataTastingList mIPupdataTastingList) {
        PUpdataTastingList.mIPupdataTastingList = mIPupdataTastingList;
    }

    public static IPupdataTastingList getmIPupdataTastingList() {
        return mIPupdataTastingList;
    }
}
