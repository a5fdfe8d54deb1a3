/*
 * Holds the database file name as a shared compile-time constant.
 */
package com.cyrara.constant;

public class Constants {
	// 数据库名称
	public static final String SHIPPING_DB_NAME = "shipping.db";

}
