/* Replacement for the popup-menu library's item, which no registry serves: an action id and a title. */
package net.londatiga.android;

public class PianoItemOnAction {
	final int actionId;
	final String title;

	public PianoItemOnAction(int actionId, String title) {
		this.actionId = actionId;
		this.title = title;
	}
}
