package com.flurry.sdk;

import java.util.List;
import java.util.Map;

/** What one session's report (jf) holds; jh fills it. */
public class jg {
    String a;
    long b;
    long c;
    long d;
    Map<String, String> e;
    Long f;
    Long g;
    Long h;
    String i;
    String j;
    int k;
    int l;
    String m;
    String n;
    int o;
    byte p;
    Long q;
    Map<String, jb> r;
    List<jc> s;
    boolean t;
    int u;
    List<ja> v;
}
