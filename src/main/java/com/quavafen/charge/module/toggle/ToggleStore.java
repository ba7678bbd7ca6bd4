/*
 * Holds one mutable boolean flag, which is false until setEnabled is called.
 */
package com.quavafen.charge.module.toggle;

public class ToggleStore {

    private boolean mEnabled;

    public boolean getEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
