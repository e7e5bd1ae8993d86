package cn.hutool.json.a;

import cn.hutool.json.JSON;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 注册转换器查询器<br>
 * 用于根据指定类型查找对应的转换器
 *
 */
public class a_2 {

	/**
	 * 类型设置器
	 */
	private static Map<Type, e<? extends JSON, ?>> a;
	/**
	 * 类型转换器
	 */
	private static Map<Type, c_2<?>> b;

	/**
	 * 获得指定类型对应的值设置器
	 *
	 * @param key 类型
	 * @return 对应的值设置器，未注册时为null
	 */
	public static e<? extends JSON, ?> a(Type key) {
		// Returns null when no map has been assigned, instead of throwing.
		if (null == a) {
			return null;
		}
		return a.get(key);
	}

	/**
	 * 获得指定类型对应的转换器
	 *
	 * @param key 类型
	 * @return 对应的转换器，未注册时为null
	 */
	public static c_2<?> b(Type key) {
		// Same rule as a(Type): no map or no entry both give null.
		if (null == b) {
			return null;
		}
		return b.get(key);
	}

}
