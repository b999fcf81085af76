// Stand-in for the SDK callback j: the first commit's a.j.
package com.gizwits.gizwifisdk.callback;

public class j extends com.gizwits.gizwifisdk.a.j {
}
