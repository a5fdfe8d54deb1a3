package com.cyrara.upgrade;

/**
 * App更新类
 */
public class AppUpgrade {
}
