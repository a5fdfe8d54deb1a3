/*
 * Holds one shared mutable flag, isBackground, which starts out true.
 */
package com.cyrara.app;

/**
 * App配置常量类
 * 
 */
public class Config {
	public static boolean isBackground = true;
}
