/*
 * Stand-in for the DCloud 5+ runtime's system events (a host runtime that cannot be had here).
 */
package io.dcloud.common.DHInterface;

public interface ISysEventListener {
    enum SysEventType {
        onKeyDown, onKeyUp, onKeyLongPress, onActivityResult
    }
}
