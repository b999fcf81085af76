// Stand-in for the SDK callback d: the first commit's a.d.
package com.gizwits.gizwifisdk.callback;

public class d extends com.gizwits.gizwifisdk.a.d {
}
