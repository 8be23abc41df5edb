/*
 * Validates entered names and masks phone numbers for display.
 */
package com.velrotia.yiguanai.utils;

/**
 * Checks and display forms of the texts users enter: names and phone numbers.
 */
public class StringUtils {

    /**
     * True when the name holds only digits, ASCII letters and CJK ideographs (U+4E00 to U+9FA5),
     * the same set the screens keep when they send a name.
     */
    public static boolean isRightName(String name) {
        // matches needs the whole string to fit, and + needs at least one character, so "" fails,
        // and so does "Tom Li" because of its space.
        return name != null && name.matches("[0-9a-zA-Z\\u4e00-\\u9fa5]+");
    }

    /**
     * The phone number with its fourth to seventh characters hidden: "13812345678" gives
     * "138****5678". Numbers shorter than 7 characters are shown as they are, null as "".
     */
    public static String settingphone(String phone) {
        if (phone == null) {
            return "";
        }
        if (phone.length() < 7) {
            return phone;
        }
        // substring(7) keeps everything after the seventh character, so an 11-digit number keeps
        // its last four and a 9-character one keeps only two.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
