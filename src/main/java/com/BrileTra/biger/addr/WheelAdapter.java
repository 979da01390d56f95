/*
 * Text-based wheel data: item strings by index, item count and maximum length.
 */
package com.BrileTra.biger.addr;

public interface WheelAdapter
{
    String getItem(int index);
    int getItemsCount();
    int getMaximumLength();
}
