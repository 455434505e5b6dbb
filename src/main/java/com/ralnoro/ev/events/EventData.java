package com.ralnoro.ev.events;

/**
 * Outcome of an editor or validation event, returned to the client as JSON
 * (eventStatus, eventMessage, eventDetails).
 */
public class EventData {

	private boolean eventStatus;
	private String eventMessage;
	private String eventDetails;

	public boolean getEventStatus() {
		return eventStatus;
	}

	public void setEventStatus(boolean eventStatus) {
		this.eventStatus = eventStatus;
	}

	public String getEventMessage() {
		return eventMessage;
	}

	public void setEventMessage(String eventMessage) {
		this.eventMessage = eventMessage;
	}

	public String getEventDetails() {
		return eventDetails;
	}

	public void setEventDetails(String eventDetails) {
		this.eventDetails = eventDetails;
	}
}
