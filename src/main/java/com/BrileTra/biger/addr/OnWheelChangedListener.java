/*
 * Callback for a WheelView whose current item changes from oldValue to newValue.
 */
package com.BrileTra.biger.addr;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
