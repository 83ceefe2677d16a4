// Stand-in for MobSDK's internal base class com.mob.commons.b.f (obfuscated names kept as the
// subclass src/main/java/com/mob/commons/b/l.java uses them). It keeps the Context in a_3 and the
// values a subclass pushes when a watched value changes.
package com.mob.commons.b;

import android.content.Context;

public abstract class f {
    protected Context a_3;

    // 子类推送的最新值：value0 = 序号0（主），value1 = 序号1（第二），value2 = 序号2（第三）
    protected String value0;
    protected String value1;
    protected String value2;

    public f(Context context) {
        a_3 = context;
    }

    /**
     * 是否启用
     */
    public abstract boolean h();

    /**
     * 一次读出三个值
     */
    protected abstract c c();

    /**
     * 序号2读不到时的后备：上次推送的序号2的值，没有则为 null
     */
    protected String i() {
        return value2;
    }

    // 序号0的新值
    protected void a(String value) {
        value0 = value;
    }

    // 序号2的新值
    protected void b(String value) {
        value2 = value;
    }

    // 序号1的新值
    protected void c(String value) {
        value1 = value;
    }

    /**
     * 三个值：b = 序号0，e = 序号1，c = 序号2
     */
    public static class c {
        public String b;
        public String c;
        public String e;
    }
}
