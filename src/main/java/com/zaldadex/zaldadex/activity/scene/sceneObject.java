/*
 * Holds one scene as a serializable record of its name, task string, id and icon index. Several
 * accessors share one field: getId/setId and getSceneId/setSceneId both use sceneId, getName and
 * getSceneName both read sceneName, and getImageRes, getIcon and getRemark all read imageRes,
 * while setImageRes, setIcon and setIconIndex all write it.
 */
package com.zaldadex.zaldadex.activity.scene;

import java.io.Serializable;

public class sceneObject implements Serializable {

	private String sceneName;

	/**
	 * The icon index (RoomHelper.getRoomDrawable). New scenes start with 11 (room_12_1) until
	 * setImageRes replaces it.
	 */
	private int imageRes = 11;

	public int getImageRes() {
		return imageRes;
	}

	public void setImageRes(int imageRes) {
		this.imageRes = imageRes;
	}

	public void setName(String name) {
		this.sceneName = name;
	}

	/**
	 * Kept as a single string; nothing in this class parses it.
	 */
	private String tasks;

	public String getTasks() {
		return tasks;
	}

	public void setTasks(String tasks) {
		this.tasks = tasks;
	}

	private String sceneId;

	public String getSceneId() {
		return sceneId;
	}

	public void setSceneId(String sceneId) {
		this.sceneId = sceneId;
	}

	public String getName() {
		return sceneName;
	}

	@Override
	public String toString() {
		// The icon index is not part of this text.
		return "sceneObject{" +
				"scene_name='" + sceneName + '\'' +
				", tasks=" + tasks +
				", scene_id='" + sceneId + '\'' +
				'}';
	}

	public String getId() {
		return sceneId;
	}

	public void setId(String id) {
		this.sceneId = id;
	}

	public String getSceneName() {
		return sceneName;
	}

	/** The icon index that RoomHelper.getRoomDrawable turns into a drawable. */
	public int getIcon() {
		return imageRes;
	}

	public int getRemark() {
		return imageRes;
	}

	public void setIcon(int icon) {
		this.imageRes = icon;
	}

	public void setIconIndex(int icon) {
		this.imageRes = icon;
	}

}
