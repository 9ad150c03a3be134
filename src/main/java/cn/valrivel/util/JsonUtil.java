package cn.valrivel.util;

import net.sf.ezmorph.bean.MorphDynaBean;
import net.sf.json.JSONObject;

/**
 * JSON工具类
 * 
 */
public class JsonUtil {

	private JsonUtil() {
	}

	/**
	 * 将JSON字符串转换为Bean
	 * 
	 * @param js
	 *            JSON对象字符串
	 * @return
	 */
	public static MorphDynaBean jsToJava(String js) {
		return (MorphDynaBean) JSONObject.toBean(JSONObject.fromObject(js));
	}

	/**
	 * 取得Bean中的字符串属性
	 * 
	 * @param bean
	 * @param name
	 *            属性名
	 * @param defaultValue
	 *            属性不存在或为空时的默认值
	 * @return
	 */
	public static String getStringValue(MorphDynaBean bean, String name,
			String defaultValue) {
		if (bean.getDynaClass().getDynaProperty(name) == null) {
			return defaultValue;
		}
		Object value = bean.get(name);
		return value == null ? defaultValue : value.toString();
	}
}
