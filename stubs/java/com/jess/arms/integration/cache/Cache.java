// Stands in for MVPArms: a small key/value cache interface (AppComponent.extras()).
package com.jess.arms.integration.cache;

public interface Cache<K, V> {
    V get(K key);

    V put(K key, V value);

    V remove(K key);
}
