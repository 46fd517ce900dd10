/*
 * Three enum constants; their ordinals are 0, 1 and 2 in declared order.
 */
package com.welvelix.apphider;

public enum TrackerId {
    APP_TRACKER,
    GLOBAL_TRACKER,
    ECOMMERCE_TRACKER
}
