/*
 * Checks DateUtil's duration text, formatting and parsing, and day-level date comparisons.
 */
package cn.valrivel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class DateUtilTest {

	@Test
	public void plusDisplay() {
		// 90061000 ms = 86400000 + 3600000 + 60000 + 1000, one of each unit; a negative span gets
		// a single leading minus.
		assertEquals("1天1小时1分1秒", DateUtil.plusDisplay(90061000L));
		assertEquals("-1分5秒", DateUtil.plusDisplay(-65000L));
	}

	@Test
	public void formatAndParseInShanghai() {
		// Epoch 0 shows as 08:00, so these expectations hold only with the JVM in UTC+8.
		assertEquals("1970-01-01 08:00:00", DateUtil.simpleFormat(0L));
		assertEquals("1970年01月01日 08时00分00秒", DateUtil.defaultFormat(0L));
		Date date = DateUtil.format("2026-12-16 20:30:00", "yyyy-MM-dd HH:mm:ss");
		assertEquals("2026-12-16 20:30:00", DateUtil.simpleFormat(date.getTime()));
		assertEquals("20:30", DateUtil.Format(date, "HH:mm"));
		// Unparsable text gives null and a bad pattern gives "unknown" instead of exceptions.
		assertNull(DateUtil.format("不是日期", "yyyy-MM-dd"));
		assertEquals("unknown", DateUtil.Format(date, "非法格式q"));
	}

	@Test
	public void compareDays() {
		Date morning = day(16, 1);
		Date evening = day(16, 23);
		Date later = day(18, 0);
		assertEquals(0, DateUtil.compareDate(morning, evening));
		assertEquals(-1, DateUtil.compareDate(evening, later));
		// 16th 23:30 to 18th 00:30 is only 25 hours yet counts as 2, so calendar days are counted;
		// the earlier date first gives 0.
		assertEquals(2, DateUtil.getPlusDay(later, evening));
		assertEquals(0, DateUtil.getPlusDay(evening, later));
	}

	// 按本机时区取 2026年12月的某天某时
	private static Date day(int day, int hour) {
		Calendar cal = Calendar.getInstance();
		cal.set(2026, Calendar.DECEMBER, day, hour, 30, 0);
		return cal.getTime();
	}
}
