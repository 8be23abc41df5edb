/*
 * Generic callback: onComplete receives a T result, onFailure a DemoException.
 */
package com.mob.secverify.demo;

import com.mob.secverify.demo.exception.DemoException;

public abstract class ResultListener<T> {

    public abstract void onComplete(T t);
    public abstract void onFailure(DemoException e);
}
