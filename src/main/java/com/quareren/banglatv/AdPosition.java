package com.quareren.banglatv;

/**
 * Where a screen places an ad; this app places none.
 */
public enum AdPosition {
    NONE
}
