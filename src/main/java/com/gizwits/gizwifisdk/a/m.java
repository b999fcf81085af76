/*
 * Declares many callbacks, all with empty bodies, so a call does something only where a subclass
 * overrides it. The class is abstract but declares no abstract method, so any subclass, even new
 * m() {}, compiles.
 */
package com.gizwits.gizwifisdk.a;

import com.gizwits.gizwifisdk.api.GizUserInfo;
import com.gizwits.gizwifisdk.api.ab;
import com.gizwits.gizwifisdk.api.p;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizEventType;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class m {
	/**
	 * Overloads of a pick by the static argument types. A null literal after the int in a(int, x)
	 * is ambiguous among the GizWifiDevice, String and List<ab> forms.
	 */
	public void a(int errorCode, GizWifiDevice device) {}

	public void a(int errorCode, String text) {}

	public void a(int errorCode, String text, GizUserInfo info) {}

	public void a(int errorCode, String text, String secondText) {}

	public void a(int errorCode, String text, String secondText, String thirdText) {}

	public void a(int errorCode, String text, String secondText, String thirdText, String fourthText) {}

	public void a(int errorCode, String text, ConcurrentHashMap<String, String> map) {}

	public void a(int errorCode, List<ab> list) {}

	/**
	 * The Object parameter accepts any reference, so this form never competes with the
	 * GizWifiErrorCode-first ones.
	 */
	public void a(GizEventType type, Object source, GizWifiErrorCode code, String text) {}

	public void a(GizWifiErrorCode code) {}

	public void a(GizWifiErrorCode code, GizUserInfo info) {}

	public void a(GizWifiErrorCode code, GizWifiDevice device) {}

	/**
	 * a(code, null) is ambiguous among the GizUserInfo, GizWifiDevice, String, List<ab> and
	 * ConcurrentHashMap forms, so a caller must cast.
	 */
	public void a(GizWifiErrorCode code, String text) {}

	public void a(GizWifiErrorCode code, String text, String secondText) {}

	public void a(GizWifiErrorCode code, String text, String secondText, String thirdText) {}

	public void a(GizWifiErrorCode code, List<ab> list) {}

	public void a(GizWifiErrorCode code, ConcurrentHashMap<String, String> map) {}

	/**
	 * b(int, String) has the same parameters as a(int, String) and c through f. Overriding the
	 * wrong letter leaves the intended callback empty.
	 */
	public void b(int errorCode, String text) {}

	public void b(int errorCode, String text, String secondText) {}

	public void b(int errorCode, String text, String secondText, String thirdText) {}

	public void b(int errorCode, List<GizWifiDevice> list) {}

	public void b(GizWifiErrorCode code) {}

	public void b(GizWifiErrorCode code, String text) {}

	public void b(GizWifiErrorCode code, String text, String secondText) {}

	public void b(GizWifiErrorCode code, String text, String secondText, String thirdText) {}

	/**
	 * This method and a(code, List<ab>), c(code, List<p>) and d(code, List<ConcurrentHashMap>)
	 * erase to the same signature, so they cannot share a name.
	 */
	public void b(GizWifiErrorCode code, List<GizWifiDevice> list) {}

	public void c(int errorCode, String text) {}

	public void c(GizWifiErrorCode code) {}

	public void c(GizWifiErrorCode code, String text) {}

	public void c(GizWifiErrorCode code, String text, String secondText) {}

	public void c(GizWifiErrorCode code, List<p> list) {}

	public void d(int errorCode, String text) {}

	public void d(GizWifiErrorCode code) {}

	public void d(GizWifiErrorCode code, String text) {}

	public void d(GizWifiErrorCode code, List<ConcurrentHashMap<String, String>> list) {}

	public void e(int errorCode, String text) {}

	public void e(GizWifiErrorCode code) {}

	public void f(int errorCode, String text) {}

	public void f(GizWifiErrorCode code) {}

	public void g(GizWifiErrorCode code) {}
}
