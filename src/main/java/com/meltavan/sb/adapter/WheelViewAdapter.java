package com.meltavan.sb.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * wheel view data adapter interface
 */
public interface WheelViewAdapter {
	/**
	 * Get items count
	 */
	int getItemsCount();
	
	/**
	 * Get a View that displays the data at the specified position
	 * 
	 * @param index the item index
	 * @param convertView
	 * @param parent
	 * @return the item view
	 */
	View getItem(int index, View convertView, ViewGroup parent);
	
	/**
	 * Get a View that displays an empty wheel view
	 * 
	 * @param convertView
	 * @param parent 
	 * @return the empty item view
	 */
	View getEmptyItem(View convertView, ViewGroup parent);
	
	/**
	 * Register an observer that is called when change events occur
	 * 
	 * @param observer the observer
	 */
	void registerDataSetObserver(DataSetObserver observer);
	
	/**
	 * Unregister an observer
	 * 
	 * @param observer unregister an observer
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
