/*
 * Stand-in for MobTech's MobSDK callback type (not served by any registry).
 */
package com.mob;

public abstract class OperationCallback<T> {
    public abstract void onComplete(T data);

    public abstract void onFailure(Throwable t);
}
