package cn.hutool.json.a;

import cn.hutool.json.JSONObject;

/**
 * JSONObject值设置器
 *
 */
@FunctionalInterface
public interface d<V> extends e<JSONObject, V> {

}
