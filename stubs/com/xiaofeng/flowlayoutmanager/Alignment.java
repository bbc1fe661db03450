/*
 * Stand-in for the xiaofeng FlowLayoutManager library (not served by any Maven registry): the
 * alignment this app sets.
 */
package com.xiaofeng.flowlayoutmanager;

public enum Alignment {
    LEFT
}
