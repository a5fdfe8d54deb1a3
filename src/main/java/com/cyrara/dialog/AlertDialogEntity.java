/*
 * Key and text pair for one dialog list row; the row adapter displays only the text.
 */
package com.cyrara.dialog;

/**
 * 对话框列表项
 */
public class AlertDialogEntity {
	private String key;
	private String text;

	public AlertDialogEntity(String key, String text) {
		this.key = key;
		this.text = text;
	}

	public String getKey() {
		return key;
	}

	public String getText() {
		return text;
	}
}
