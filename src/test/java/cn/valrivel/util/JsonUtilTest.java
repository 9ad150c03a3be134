/*
 * Checks that getStringValue returns the default both for a property set to JSON null and for one
 * absent from the object.
 */
package cn.valrivel.util;

import static org.junit.Assert.assertEquals;

import net.sf.ezmorph.bean.MorphDynaBean;

import org.junit.Test;

public class JsonUtilTest {

	@Test
	public void stringValueOrDefault() {
		MorphDynaBean bean = JsonUtil.jsToJava("{\"version\":\"1.01\",\"paomadeng\":null}");
		assertEquals("1.01", JsonUtil.getStringValue(bean, "version", ""));
		assertEquals("无", JsonUtil.getStringValue(bean, "paomadeng", "无"));
		assertEquals("无", JsonUtil.getStringValue(bean, "updaterUrl", "无"));
	}
}
