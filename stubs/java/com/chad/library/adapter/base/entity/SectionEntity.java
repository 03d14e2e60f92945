// Stand-in for BaseRecyclerViewAdapterHelper 2.x's SectionEntity
// (com.chad.library.adapter.base.entity), which no registry serves: a row of a sectioned list, either
// a section header (its title) or an item (t).
package com.chad.library.adapter.base.entity;

public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.t = t;
    }
}
