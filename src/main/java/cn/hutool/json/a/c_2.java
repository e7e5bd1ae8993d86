package cn.hutool.json.a;

import cn.hutool.json.JSON;

/**
 * JSON转换器
 *
 */
@FunctionalInterface
public interface c_2<T> {

	/**
	 * JSON转换转换为目标对象
	 * @param json JSON
	 * @return 转换的对象
	 */
	T a(JSON json);
}
