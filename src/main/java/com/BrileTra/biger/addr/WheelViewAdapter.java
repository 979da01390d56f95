/*
 * View-based wheel data: builds item and empty-item views, possibly reusing convertView, reports
 * the item count, and lets DataSetObservers register for data changes.
 */
package com.BrileTra.biger.addr;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter
{
    View getItem(int index, View convertView, ViewGroup parent);
    int getItemsCount();
    View getEmptyItem(View convertView, ViewGroup parent);
    void registerDataSetObserver(DataSetObserver observer);
    void unregisterDataSetObserver(DataSetObserver observer);
}
