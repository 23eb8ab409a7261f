/*
 * Subclasses implement callback, and call passes its arguments array straight through.
 */
package com.brirotra.hzj.ui.widget;

public abstract class XCallbackListener {
    protected abstract void callback(Object... param);
    public void call(Object... value) {
        callback(value);
    }
}
