// Stand-in for MobSDK's internal hidden-string table com.mob.commons.j. The real table is not
// reproduced: a(id) returns the system property "com.mob.commons.j.<id>" (null when unset), so a
// setting supplies the strings that src/main/java/com/mob/commons/b/l.java reads.
package com.mob.commons;

public class j {

    public static String a(int id) {
        return System.getProperty("com.mob.commons.j." + id);
    }
}
