/*
 * Callback contract with one argument-free method, end(), returning nothing.
 */
package com.jyn.marqueetextview;

/**
 * Told by SnapUpCountDownTimerView when its countdown reaches the end.
 */
public interface TimeLisener {
    void end();
}
