// Stand-in: an SDK type that the first commit's listener classes (a.*) name; the stand-in never makes one.
package com.gizwits.gizwifisdk.api;

public class w {
}
