/*
 * Callback receiving a WheelView and the index of the clicked item.
 */
package com.BrileTra.biger.addr;

public interface OnWheelClickedListener
{
    void onItemClicked(WheelView wheel, int itemIndex);
}
