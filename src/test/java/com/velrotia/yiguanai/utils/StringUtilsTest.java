/*
 * Pins two StringUtils helpers. A name may hold only ASCII letters, digits and Chinese characters.
 * Phone masking hides the middle four digits of an 11-digit number, leaves shorter input unchanged
 * and turns null into an empty string.
 */
package com.velrotia.yiguanai.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void nameTakesLettersDigitsAndChineseOnly() {
        assertTrue(StringUtils.isRightName("小明Tom01"));
        assertFalse(StringUtils.isRightName("小明_01"));
        assertFalse(StringUtils.isRightName("Tom Lee"));
        // Full-width Latin letters are rejected even though they are letters.
        assertFalse(StringUtils.isRightName("ｔｏｍ"));
        assertFalse(StringUtils.isRightName(""));
    }

    @Test
    public void phoneHidesItsMiddleDigits() {
        assertEquals("138****5678", StringUtils.settingphone("13812345678"));
        assertEquals("12345", StringUtils.settingphone("12345"));
        assertEquals("", StringUtils.settingphone(null));
    }
}
