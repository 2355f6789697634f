// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served here): an item of BaseMultiItemQuickAdapter,
// whose type picks its row layout.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
