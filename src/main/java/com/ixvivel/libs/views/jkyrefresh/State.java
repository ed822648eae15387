/*
 * JKYRefreshListView passes each one to the header's onStateChange.
 */
package com.ixvivel.libs.views.jkyrefresh;

/**
 * The refresh header's states, in the order a pull goes through them.
 */
public enum State {
    STATE_NORMAL, STATE_READY_TO_REFRESH, STATE_REFRESH_ING, STATE_REFRESH_COMPLETE
}
