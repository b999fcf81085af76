// Stand-in for the SDK callback i: the first commit's a.i.
package com.gizwits.gizwifisdk.callback;

public class i extends com.gizwits.gizwifisdk.a.i {
}
