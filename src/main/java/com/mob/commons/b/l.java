/*
 * Reads a reflected system property for h() and up to three content-provider values, keyed 0 to 2,
 * for the f.c record built by c(). a(int) queries the URI for an index, returns the first row's
 * "value" column and registers one observer per index; each observer re-reads its value on change
 * and passes it to the one-argument a, b or c handler.
 */
package com.mob.commons.b;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class l extends f {
	private a c_4 = null;
	private a d = null;
	private a e = null;

	// 序号1、2对应URI的后缀
	private String f = "11154";

	public l(Context context) {
		super(context);
	}

	@Override
	public synchronized boolean h() {
		return "1".equals(a(com.mob.commons.j.a(94), "0"));
	}

	/**
	 * Calls SystemProperties.get(key, def) through reflection; any failure is reported and the
	 * default returned.
	 */
	private String a(String key, String defValue) {
		try {
			Class<?> clazz = Class.forName("android.os.SystemProperties");
			Method method = clazz.getMethod("get", new Class<?>[]{String.class, String.class});
			String value = (String) method.invoke(clazz, new Object[]{key, defValue});
			return value;
		} catch (Throwable t) {
			com.mob.commons.b.c.a().a(t);
		}
		return defValue;
	}

	@Override
	protected f.c c() {
		f.c info = new f.c();
		info.b = a(0);
		info.e = a(1);
		info.c = a(2);
		// A null or empty third value falls back to i() rather than staying empty.
		if (TextUtils.isEmpty(info.c)) {
			info.c = i();
		}
		return info;
	}

	/**
	 * 根据序号读取值，读取后注册对应的观察者
	 * @param sn 0、主，1、第二，2、第三
	 */
	public String a(int sn) {
		String value = null;
		Cursor cursor = null;
		String uri = b(sn);
		if (uri == null) {
			return null;
		}
		try {
			cursor = a_3.getContentResolver().query(Uri.parse(uri), null, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				value = cursor.getString(cursor.getColumnIndex("value"));
			}
		} catch (Throwable t) {
			com.mob.commons.b.c.a().a(t);
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Throwable brk) {
			}
			// Runs even when the query throws, so the first read attempt always tries to register.
			try {
				c(sn);
			} catch (Throwable brk) {
			}
		}
		return value;
	}

	private String b(int sn) {
		switch(sn) {
		case 0:
			return com.mob.commons.j.a(95);
		case 1:
			return com.mob.commons.j.a(96) + f;
		case 2:
			return com.mob.commons.j.a(97) + f;
		}
		return null;
	}

	private void a(boolean selfChange, int sn) {
		try {
			String value = a(sn);
			if (sn == 0) {
				a(value);
			} else if (sn == 2) {
				b(value);
			} else if (sn == 1) {
				c(value);
			}
		} catch (Throwable t) {
		}
	}

	private void c(int sn) {
		switch(sn) {
		case 0:
			if (c_4 == null) {
				c_4 = new a(this, 0);
				// Only index 0 also listens to descendant URIs; indices 1 and 2 do not.
				a_3.getContentResolver().registerContentObserver(Uri.parse(b(0)), true, c_4);
			}
			break;

		case 1:
			if (d == null) {
				d = new a(this, 1);
				a_3.getContentResolver().registerContentObserver(Uri.parse(b(1)), false, d);
			}
			break;

		case 2:
			if (e == null) {
				e = new a(this, 2);
				a_3.getContentResolver().registerContentObserver(Uri.parse(b(2)), false, e);
			}
			break;
		}
	}

	private static class a extends ContentObserver {
		private int a;
		private l b;

		public a(l outer, int index) {
			super(null);
			this.a = index;
			this.b = outer;
		}

		@Override
		public void onChange(boolean selfChange) {
			if (b != null) {
				b.a(selfChange, a);
			}
		}
	}
}
