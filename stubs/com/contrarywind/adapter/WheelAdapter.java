/*
 * Stand-in for the contrarywind WheelView library's adapter (not served by any Maven registry):
 * only the members this app calls, written from its callers.
 */
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
