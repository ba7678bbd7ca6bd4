/*
 * Callback contract that delivers the boolean outside-ad switch value to its implementer.
 */
package com.quavafen.charge.module.outsidead.callback;

public interface OutSideAdListener {
    void onOutSideAdSwitch(boolean adSwitch);
}
