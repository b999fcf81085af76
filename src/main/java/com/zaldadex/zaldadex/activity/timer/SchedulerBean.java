package com.zaldadex.zaldadex.activity.timer;

import com.gizwits.gizwifisdk.api.p;

import java.io.Serializable;
import java.util.List;

/**
 * The bean is Serializable so it can be passed as one value. Serializing it also serializes
 * devices, so that list and its elements must be serializable too.
 */
public class SchedulerBean implements Serializable {
	private String name;
	private String startTime;
	private String date;

	private List<p> devices;
	private String tag;
	private String endTime;

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * The list is stored as given, so later changes by the caller show through getDevices.
	 */
	public void setDevices(List<p> devices) {
		this.devices = devices;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public List<p> getDevices() {
		return devices;
	}

	/** The timer's two schedulers, on then off. */
	public List<p> getSchedulers() {
		return devices;
	}

	public List<p> getSchedulerList() {
		return devices;
	}

	public void setSchedulers(List<p> schedulers) {
		this.devices = schedulers;
	}

	/** The repeat: once, every day or the chosen weekdays. */
	public String getType() {
		return date;
	}

	public String getRepeat() {
		return date;
	}

	public void setType(String type) {
		this.date = type;
	}

	/** The time text shown on the row. */
	public String getMyTime() {
		return tag;
	}

	public void setMyTime(String myTime) {
		this.tag = myTime;
	}

}
