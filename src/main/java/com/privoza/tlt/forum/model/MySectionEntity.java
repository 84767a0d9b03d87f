/*
 * Generic list row for SectionEntity adapters: the first constructor makes a header row with its
 * title, and the second wraps item t.
 */
package com.privoza.tlt.forum.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * 分组列表项: 头部或内容
 */
public class MySectionEntity<T> extends SectionEntity<T> {

    public MySectionEntity(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MySectionEntity(T t) {
        super(t);
    }
}
