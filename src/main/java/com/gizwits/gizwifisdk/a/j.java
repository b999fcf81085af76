/*
 * Empty callbacks that each take a GizWifiErrorCode first; calling any of them does nothing unless
 * a subclass overrides it.
 */
package com.gizwits.gizwifisdk.a;

import android.graphics.Bitmap;

import com.gizwits.gizwifisdk.api.GizUserInfo;
import com.gizwits.gizwifisdk.api.v;
import com.gizwits.gizwifisdk.api.w;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.List;

public class j {
	public void a(GizWifiErrorCode code) {}

	public void a(GizWifiErrorCode code, int codeCount) {}

	public void a(GizWifiErrorCode code, String message) {}

	public void a(GizWifiErrorCode code, String token, int validTime, Bitmap bitmap) {}

	public void a(GizWifiErrorCode code, String token, String uid) {}

	public void a(GizWifiErrorCode code, String token, String uid, String oldToken, String newToken) {}

	public void a(GizWifiErrorCode code, String token, List<GizUserInfo> list) {}

	public void a(GizWifiErrorCode code, List<w> list) {}

	/**
	 * b(code, int) and c(code, int) repeat the parameters of a(code, int). b(code, String,
	 * List<v>) erases to the same signature as a(code, String, List<GizUserInfo>), so only the
	 * name can separate them.
	 */
	public void b(GizWifiErrorCode code, int countValue) {}

	public void b(GizWifiErrorCode code, String token, List<v> list) {}

	public void c(GizWifiErrorCode code, int modifyResult) {}
}
