package com.lib.utils.events;

/**
 * EventBus 事件: 一个键和可选的数据
 *
 * @param <K> 键
 * @param <D> 数据
 */
public class BaseEventEntity<K, D> {
    private final K key;
    private final D data;

    public BaseEventEntity(K key) {
        this(key, null);
    }

    public BaseEventEntity(K key, D data) {
        this.key = key;
        this.data = data;
    }

    public K getKey() {
        return key;
    }

    public D getData() {
        return data;
    }
}
