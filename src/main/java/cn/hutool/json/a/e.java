package cn.hutool.json.a;

import cn.hutool.json.JSON;

/**
 * JSONArray和JSONObject中值设置器
 *
 */
@FunctionalInterface
public interface e<T extends JSON, V> {

	/**
	 * 设置值
	 *  @param json JSON
	 *  @param value 值
	 */
	void a(T json, V value);
}
