// Stand-in for the WeChat SDK's authorisation request types (the WeChat SDK can't be had here).
package com.tencent.b.b.f;

public class c {

    /** An authorisation request: c is the scope asked for, d the state echoed back. */
    public static class a_2 {
        public String c;
        public String d;
    }
}
