/*
 * Stand-in for the Baidu Yingyan trace SDK's track processing options (not served by any
 * registry).
 */
package com.baidu.trace.model;

public class ProcessOption {
    private int radiusThreshold;
    private TransportMode transportMode = TransportMode.auto;
    private boolean needDenoise;
    private boolean needVacuate;
    private boolean needMapMatch;

    public void setRadiusThreshold(int radiusThreshold) {
        this.radiusThreshold = radiusThreshold;
    }

    public void setTransportMode(TransportMode transportMode) {
        this.transportMode = transportMode;
    }

    public void setNeedDenoise(boolean needDenoise) {
        this.needDenoise = needDenoise;
    }

    public void setNeedVacuate(boolean needVacuate) {
        this.needVacuate = needVacuate;
    }

    public void setNeedMapMatch(boolean needMapMatch) {
        this.needMapMatch = needMapMatch;
    }
}
