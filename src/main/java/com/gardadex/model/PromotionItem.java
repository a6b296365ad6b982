/*
 * Serializable record of one event: location, type, summary and date as text, plus an int EventID.
 */
package com.gardadex.model;

import java.io.Serializable;

public class PromotionItem implements Serializable {

	private String EventLocation;

	/**
	 * EventID is a primitive int, so an item never given an id reports 0 rather than null.
	 */
	private int EventID;

	private String EventType;

	private String EventSummary;

	/**
	 * EventDate stays as text; sorting items by date needs parsing first.
	 */
	private String EventDate;

	public String getEventDate() {
		return EventDate;
	}

	public void setEventDate(String eventDate) {
		EventDate = eventDate;
	}

	public String getEventLocation() {
		return EventLocation;
	}

	public void setEventLocation(String eventLocation) {
		EventLocation = eventLocation;
	}

	public int getEventID() {
		return EventID;
	}

	public void setEventID(int eventID) {
		EventID = eventID;
	}

	public String getEventType() {
		return EventType;
	}

	public void setEventType(String eventType) {
		EventType = eventType;
	}

	public String getEventSummary() {
		return EventSummary;
	}

	public void setEventSummary(String eventSummary) {
		EventSummary = eventSummary;
	}

}
