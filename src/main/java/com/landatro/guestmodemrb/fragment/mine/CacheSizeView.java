/*
 * Display callback that receives a cache size text, such as "0B" after clearing.
 */
package com.landatro.guestmodemrb.fragment.mine;

public interface CacheSizeView {
    void showCacheSize(String cacheSize);
}
