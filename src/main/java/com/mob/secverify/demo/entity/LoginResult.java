package com.mob.secverify.demo.entity;

/**
 * The result handed to the login result screen; the app passes none.
 */
public class LoginResult {
}
