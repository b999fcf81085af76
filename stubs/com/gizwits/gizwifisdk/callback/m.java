// Stand-in for the SDK callback m: the first commit's a.m.
package com.gizwits.gizwifisdk.callback;

public abstract class m extends com.gizwits.gizwifisdk.a.m {
}
