/*
 * Wraps a Map in a Serializable holder; serialization still succeeds only if the map and its keys
 * and values are themselves serializable.
 */
package com.fennovel.app.entitys.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 序列化Map
 * @param <T>
 * @param <S>
 */
public class SerializableMap<T, S> implements Serializable {
    private Map<T, S> map;

    public Map<T, S> getMap() {
        return map;
    }

    public void setMap(Map<T, S> map) {
        this.map = map;
    }
}
