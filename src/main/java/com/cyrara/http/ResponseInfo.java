/*
 * Wraps one HTTP response: the raw body text, a transport state, and the parsed payload slot t,
 * plus helpers that read the data field from the JSON body. isResponseOK combines the state set by
 * the caller with the body's own success flag. It records the server's message_detail in a static
 * error string that every instance shares until clearErrorInfo runs.
 */
package com.cyrara.http;

import android.content.Context;

import com.cyrara.utils.JsonUtil;
import com.cyrara.utils.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseInfo<T>
{
	public static final String ERROR_INFO = "服务器连接失败，请检查网络配置";

	/**
	 * Static, so getErrorInfo returns the last error recorded by any instance.
	 */
	private static String errorInfo = null;

	public String responseString; // 源返回串
	public boolean success = false; // 是否成功
	public String message_detail; // 详细的返回错误信息
	public boolean request_is_success = false; // 请求是否成功
	public State responseState = State.ERROR; // 请求状态
	private Context context = null;
	private String keyUrl;
	/**
	 * With saveCache true, isResponseOK accepts any non-null body even when the state or the
	 * success flag reports failure.
	 */
	private boolean saveCache;

	public ResponseInfo()
	{
	}
	
	public ResponseInfo(Context context, String url)
	{
		this.context = context;
		this.keyUrl = url;
		this.saveCache = false;
	}

	public ResponseInfo(Context context, String url, boolean saveCache)
	{
		this.context = context;
		this.keyUrl = url;
		this.saveCache = saveCache;
	}
	
	public static String getErrorInfo()
	{
		return errorInfo;
	}

	public static void clearErrorInfo()
	{
		errorInfo = null;
	}
	
	public enum State
	{
		OK, ERROR
	}
	
	public int code;
	public String message;
	public T t;
	/**
	 * 设置错误
	 * 
	 * @param errorInfo
	 */
	public void setResponseErrorInfo(String errorInfo)
	{
		// Clearing the body also stops the saveCache fallback in isResponseOK from treating this
		// response as usable.
		responseString = null;
		this.responseState = State.ERROR;
		ResponseInfo.errorInfo = errorInfo;
	}
	
	/**
	 * 设置返回串
	 * 
	 * @param responseString
	 */
	public void setResponseString(String responseString)
	{
		this.responseString = responseString;
	}
	
	/**
	 * 设置当前响应状态
	 * 
	 * @param state
	 */
	public void setResponseState(State state)
	{
		this.responseState = state;
	}
	/**
	 * 判断返回是否成功
	 * 
	 * @return
	 */
	public boolean isResponseOK()
	{
		boolean ret = false;

		// Example: state OK with body {"success":false,"message_detail":"m"} makes hasError true,
		// stores m as the error and yields false. With saveCache set, the non-null body then turns
		// the result back to true.
		ret = responseState == State.OK && hasError() == false;
		if (!ret && saveCache)
		{
			ret = responseString != null;
		}

		return ret;
	}

	/**
	 * 判断返回串中是否有错误
	 * 
	 * @return
	 */
	private boolean hasError()
	{
		boolean ret = false;

		try
		{
			 JSONObject jsonObject = new JSONObject(this.responseString);
	         ret = !jsonObject.getBoolean("success");
	         if (ret)
	        {
	        	ResponseInfo.errorInfo = jsonObject.getString("message_detail");
	        }
		}
		catch (Exception e)
		{
			// Bodies that cannot be parsed, or that lack a boolean success key, count as having no
			// error.
			ret = false;
		}

		return ret;
	}

	/**
	 * 获取负载
	 * 
	 * @return
	 */
	public JSONObject getJsonData()
	{
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(this.responseString).getJSONObject("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	/**
	 * 获取负载
	 * 
	 * @return
	 */
	public JSONArray getJsonDataArray()
	{
		JSONArray jsonArray = null;
		try
		{
			JSONObject jsonObject = new JSONObject(this.responseString);
			jsonArray = jsonObject.getJSONArray("data");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return jsonArray;
	}
	public String getResponseString(){
		return responseString;
	}
	
	public String getJsonDataString()
	{
		// Returns an empty string, not null, when the body is null, empty or has no data key.
		String data="";
		JSONObject object;			
		try {
			if(responseString!=null&&!responseString.equals("")){
				object = new JSONObject(responseString);
				if(object!=null){
					data=object.getString("data");
				}
			  }					
			} catch (JSONException e) {
				e.printStackTrace();
			}	
			return data;
	}
	
	public JSONArray GetJSONArray()
	{
		JSONArray jsonArray = null;
		
		JSONObject jsonObject = null;

		if (responseString != null && !responseString.equals("")) 
		{
			L.i("ResponseInfo GetJSONArray", "responseString="+responseString);
    		jsonObject = JsonUtil.GetJSONObject(responseString);
    		if (jsonObject != null) 
    		{
    			// The array comes from the already parsed object; the extra string read below only
    			// feeds the log line.
    			jsonArray = JsonUtil.GetJSONArray(jsonObject, "data");
    			
    			String dataString = "";
    			try 
    			{
					dataString = jsonObject.getString("data");
				} 
    			catch (JSONException e)
				{
					e.printStackTrace();
				}
    			L.i("ResponseInfo GetJSONArray", "dataString="+dataString);
    		}
    		else 
    		{
    			// no parsed object, so there is no data to read
    			String dataString = "";
    			L.i("ResponseInfo GetJSONArray", "dataString="+dataString);
			}
		}
		
		return jsonArray;
	}
}
