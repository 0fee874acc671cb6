// Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity: a row that tells its own view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
