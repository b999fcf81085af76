package com.zaldadex.zaldadex.activity.timer;

import com.gizwits.gizwifisdk.api.p;

import java.io.Serializable;
import java.util.List;

/**
 * The bean is Serializable so it can be passed as one value. Serializing it also serializes
 * schedulers, so that list and its elements must be serializable too.
 */
public class SchedulerBean implements Serializable {
	private String name;
	private String startTime;
	private String type;

	private List<p> schedulers;
	private String myTime;
	private String endTime;

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * The list is stored as given, so later changes by the caller show through getSchedulers.
	 */
	public void setSchedulers(List<p> schedulers) {
		this.schedulers = schedulers;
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

	/** The repeat: once, every day or the chosen weekdays. */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/** The time text shown on the row. */
	public String getMyTime() {
		return myTime;
	}

	public void setMyTime(String myTime) {
		this.myTime = myTime;
	}

	/** The timer's two schedulers, on then off. */
	public List<p> getSchedulers() {
		return schedulers;
	}

}
