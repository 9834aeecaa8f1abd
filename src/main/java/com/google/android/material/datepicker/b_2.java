package com.google.android.material.datepicker;

/**
 * The state of one DataLoader group: a is the group name, b the name its task registry is kept
 * under; LoaderGroupManager fills c_4 (storage), d (request queue), f (task registry),
 * g (certificate store) and h (executor), and the first download sets e (the HTTP cache).
 */
public final class b_2 {
    public final Object a;
    public final Object b;
    public Object c_4;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
    public Object h;

    public b_2(String groupName) {
        this.a = groupName;
        this.b = groupName;
    }
}
