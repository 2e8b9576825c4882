package com.wellazo.logistics.util.kankan.wheel.widget;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {
	/**
	 * Value of the items.
	 *
	 * @param index
	 *            the item index.
	 *
	 * @return the item value.
	 */
	String getItem(int index);

	/**
	 * @return the items count.
	 */
	int getItemsCount();

	/**
	 * Returns maximum item length. It is used to determine the width of wheel.
	 *
	 * @return maximum length.
	 */
	int getMaximumLength();
}
