/*
 * Shared broadcast action name and extra keys that the push receiver uses to forward chat messages
 * to pages.
 */
package com.alrevan.app;

public class IntentAction {

	public static final String MESSAGE_RECEIVED_ACTION = "com.alrevan.MESSAGE_RECEIVED_ACTION";
	
	public static final String CHAT_KEY_TITLE = "title";
	
	public static final String CHAT_KEY_MESSAGE = "ChatContent";
	
	public static final String CHAT_KEY_EXTRAS = "extras";
	
}
