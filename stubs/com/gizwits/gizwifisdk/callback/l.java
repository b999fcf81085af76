// Stand-in for the SDK callback l: the first commit's a.l.
package com.gizwits.gizwifisdk.callback;

public class l extends com.gizwits.gizwifisdk.a.l {
}
