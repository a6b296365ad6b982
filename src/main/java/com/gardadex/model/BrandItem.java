/*
 * Plain holder for one listed content entry. It has text fields for type, creation date, address,
 * short description, state and tags, plus the int flags isPlay and offlineAccess. It does not
 * implement Serializable, so it cannot be put into an Intent extra as it is.
 */
package com.gardadex.model;

public class BrandItem {

	private String type;
	/**
	 * Int fields read as 0 when never set, while the string fields read as null.
	 */
	private int isPlay;
	private String createDate;
	private String url;
	private String shortDesc;
	private String StateName;
	private String tags;
	private int offlineAccess;
	
	public String getType() {
		return type;
	}
	public int getIsPlay() {
		return isPlay;
	}
	public String getCreateDate() {
		return createDate;
	}
	public String getUrl() {
		return url;
	}
	public String getShortDesc() {
		return shortDesc;
	}
	public String getStateName() {
		return StateName;
	}
	public String getTags() {
		return tags;
	}
	public int getOfflineAccess() {
		return offlineAccess;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	public void setIsPlay(int isPlay) {
		this.isPlay = isPlay;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setShortDesc(String shortDesc) {
		this.shortDesc = shortDesc;
	}
	public void setStateName(String stateName) {
		StateName = stateName;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public void setOfflineAccess(int offlineAccess) {
		this.offlineAccess = offlineAccess;
	}
	
	
}
