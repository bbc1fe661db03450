// Stand-in for the bruce pickerview library (not served by a registry): selection callback of LoopView.
package com.bruce.pickerview;

public interface LoopScrollListener {
    void onItemSelect(int item);
}
