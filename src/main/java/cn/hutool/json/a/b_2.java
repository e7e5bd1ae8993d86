package cn.hutool.json.a;

import cn.hutool.json.JSONArray;

/**
 * JSONArray值设置器
 *
 */
@FunctionalInterface
public interface b_2<V> extends e<JSONArray, V> {

}
