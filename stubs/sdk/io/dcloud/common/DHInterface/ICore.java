/*
 * Stand-in for the DCloud 5+ runtime's core handle and its status listener (a host runtime that
 * cannot be had here).
 */
package io.dcloud.common.DHInterface;

public interface ICore {
    interface ICoreStatusListener {
        void onCoreInitEnd(ICore core);

        void onCoreReady(ICore core);

        boolean onCoreStop();
    }
}
