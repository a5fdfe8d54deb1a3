/*
 * Maps the sex codes "1" and "2" to Chinese labels, returning an empty string for any other code.
 */
package com.cyrara.services;

public class CommonService {
	
	public static String GetSexName(String sex){
		String result = "";
		if (sex.equals("1"))
		{
			result = "男";
		}
		else if(sex.equals("2"))
		{
			result = "女";
		}
		
		return result;
	}
}
