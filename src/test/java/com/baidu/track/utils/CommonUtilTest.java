/*
 * Checks the track helpers: the slope and per-step moves of a marker walking between two points,
 * heading angles, relative time texts and the map's freshness state.
 */
package com.baidu.track.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.mapapi.model.LatLng;

import org.junit.Test;

public class CommonUtilTest {

    @Test
    public void equalLongitudesStepOnlyInLatitude() {
        LatLng a = new LatLng(30.5, 114.3);
        // Same point and a north-south segment: a slope that is a number, so the mover's loop ends.
        assertEquals(Double.MAX_VALUE, CommonUtil.getSlope(a, new LatLng(30.5, 114.3)), 0);
        double slope = CommonUtil.getSlope(a, new LatLng(30.6, 114.3));
        assertEquals(Double.MAX_VALUE, slope, 0);
        // For the north-south slope, a step moves only the latitude, and by a positive amount.
        assertTrue(CommonUtil.getYMoveDistance(slope) > 0);
        assertEquals(0, CommonUtil.getXMoveDistance(slope), 0);
        // A heading of 0 points north and a heading of 180 points south.
        assertEquals(0, CommonUtil.getAngle(a, new LatLng(30.6, 114.3)), 1e-9);
        assertEquals(180, CommonUtil.getAngle(a, new LatLng(30.4, 114.3)), 1e-9);
        // Any other slope: one step has the same length, and latitude moves unless it is flat.
        double x = CommonUtil.getXMoveDistance(2), y = CommonUtil.getYMoveDistance(2);
        // The step for slope 2 has the same length as the north-south step.
        assertEquals(CommonUtil.getYMoveDistance(slope), Math.hypot(x, y), 1e-12);
        assertEquals(0, CommonUtil.getYMoveDistance(-0.0), 0);
        assertTrue(CommonUtil.getYMoveDistance(-1e-6) > 0);
    }

    @Test
    public void relativeTimeUsesTheWordingTheMapReads() {
        // The timestamps in this test are in seconds.
        long now = System.currentTimeMillis() / 1000;
        // The test accepts a range rather than exactly 10, because seconds may pass before the
        // call.
        assertTrue(CommonUtil.timeToDistance(now - 10).matches("1[0-9]秒前"));
        // 90 seconds reads as one minute, with the remaining seconds dropped.
        assertEquals("1分钟前", CommonUtil.timeToDistance(now - 90));
        assertEquals("2小时前", CommonUtil.timeToDistance(now - 2 * 3600 - 30));
        assertEquals("3天前", CommonUtil.timeToDistance(now - 3 * 86400 - 30));
        // A time in the future reads as zero seconds.
        assertEquals("0秒前", CommonUtil.timeToDistance(now + 600));
        // getNumbers keeps the leading number and splitNotNumber keeps the unit text after it.
        assertEquals("12", CommonUtil.getNumbers("12分钟前"));
        assertEquals("分钟前", CommonUtil.splitNotNumber("12分钟前"));
        // The freshness colour: up to five minutes is fresh, other minutes are not.
        assertEquals(0, MapUtil.stateWithtimeStamp(now - 5 * 60 - 10));
        // The fresh case above is 310 s old and still gives 0, so the bound is counted in whole
        // minutes; 2710 s is 45 minutes and gives 1.
        assertEquals(1, MapUtil.stateWithtimeStamp(now - 45 * 60 - 10));
    }
}
