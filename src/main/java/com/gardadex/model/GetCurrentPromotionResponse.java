package com.gardadex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetCurrentPromotionResponse {

	@SerializedName("Content")
	@Expose
	private String content;
	@SerializedName("CreatedBy")
	@Expose
	private String createdBy;
	/**
	 * Timestamps stay as raw strings; this class does no date parsing or format check.
	 */
	@SerializedName("CreatedOn")
	@Expose
	private String createdOn;
	@SerializedName("FilePath")
	@Expose
	private String filePath;
	/**
	 * Boxed Boolean, not boolean, so a key missing from the JSON leaves null rather than false.
	 * Callers that unbox it must check for null first.
	 */
	@SerializedName("Flag")
	@Expose
	private Boolean flag;
	@SerializedName("Function")
	@Expose
	private String function;
	@SerializedName("IsActive")
	@Expose
	private Boolean isActive;
	/**
	 * Integer for the same reason: a missing id stays null instead of becoming 0.
	 */
	@SerializedName("PromotionId")
	@Expose
	private Integer promotionId;
	@SerializedName("Title")
	@Expose
	private String title;
	@SerializedName("Type")
	@Expose
	private String type;
	@SerializedName("UpdatedBy")
	@Expose
	private String updatedBy;
	@SerializedName("UpdatedOn")
	@Expose
	private String updatedOn;
	@SerializedName("Validity")
	@Expose
	private String validity;

	/**
	 * 
	 * @return The content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * 
	 * @param content
	 *            The Content
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * 
	 * @return The createdBy
	 */
	public String getCreatedBy() {
		return createdBy;
	}

	/**
	 * 
	 * @param createdBy
	 *            The CreatedBy
	 */
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * 
	 * @return The createdOn
	 */
	public String getCreatedOn() {
		return createdOn;
	}

	/**
	 * 
	 * @param createdOn
	 *            The CreatedOn
	 */
	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}

	/**
	 * 
	 * @return The filePath
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * 
	 * @param filePath
	 *            The FilePath
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * 
	 * @return The flag
	 */
	public Boolean getFlag() {
		return flag;
	}

	/**
	 * 
	 * @param flag
	 *            The Flag
	 */
	public void setFlag(Boolean flag) {
		this.flag = flag;
	}

	/**
	 * 
	 * @return The function
	 */
	public String getFunction() {
		return function;
	}

	/**
	 * 
	 * @param function
	 *            The Function
	 */
	public void setFunction(String function) {
		this.function = function;
	}

	/**
	 * 
	 * @return The isActive
	 */
	public Boolean getIsActive() {
		return isActive;
	}

	/**
	 * 
	 * @param isActive
	 *            The IsActive
	 */
	public void setIsActive(Boolean isActive) {
		this.isActive = isActive;
	}

	/**
	 * 
	 * @return The promotionId
	 */
	public Integer getPromotionId() {
		return promotionId;
	}

	/**
	 * 
	 * @param promotionId
	 *            The PromotionId
	 */
	public void setPromotionId(Integer promotionId) {
		this.promotionId = promotionId;
	}

	/**
	 * 
	 * @return The title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 
	 * @param title
	 *            The Title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 
	 * @return The type
	 */
	public String getType() {
		return type;
	}

	/**
	 * 
	 * @param type
	 *            The Type
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * 
	 * @return The updatedBy
	 */
	public String getUpdatedBy() {
		return updatedBy;
	}

	/**
	 * 
	 * @param updatedBy
	 *            The UpdatedBy
	 */
	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}

	/**
	 * 
	 * @return The updatedOn
	 */
	public String getUpdatedOn() {
		return updatedOn;
	}

	/**
	 * 
	 * @param updatedOn
	 *            The UpdatedOn
	 */
	public void setUpdatedOn(String updatedOn) {
		this.updatedOn = updatedOn;
	}

	/**
	 * 
	 * @return The validity
	 */
	public String getValidity() {
		return validity;
	}

	/**
	 * 
	 * @param validity
	 *            The Validity
	 */
	public void setValidity(String validity) {
		this.validity = validity;
	}
}
