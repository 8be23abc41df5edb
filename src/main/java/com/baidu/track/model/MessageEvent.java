/*
 * Immutable EventBus payload pairing a flag string with a Bundle; MsgDispatcher posts one flagged
 * FlushShareLocationNotification carrying fromId and content.
 */
package com.baidu.track.model;

import android.os.Bundle;

/**
 * An EventBus event: the flag names it, the bundle carries its values.
 */
public class MessageEvent {
    private final Bundle bundle;
    private final String FLAG;

    public MessageEvent(Bundle bundle, String flag) {
        this.bundle = bundle;
        this.FLAG = flag;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public String getFLAG() {
        return FLAG;
    }
}
