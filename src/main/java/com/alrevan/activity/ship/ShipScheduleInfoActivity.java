/*
 * Shows one ship schedule: the ID comes from the "ShipScheduleId" intent extra, a
 * ShipScheduleManager request of type ShipScheduleInfo fetches it, and Render writes the returned
 * ShipInfoEntity into four text views. onCreate sets the layout, then InitView binds the views,
 * then InitData reads the ID and starts the request whose success callback renders into them. A
 * missing or non-positive ID skips the request.
 */
package com.alrevan.activity.ship;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alrevan.R;
import com.alrevan.activity.ShipBaseActivity;
import com.cyrara.entity.ShipInfoEntity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.ShipScheduleManager;
import com.cyrara.utils.L;
import com.cyrara.utils.T;

/**
 * 船期信息Activity
 */
public class ShipScheduleInfoActivity extends ShipBaseActivity
{
	private String tag = "ShipScheduleInfoActivity";
	
	/**报盘船*/
	private TextView shipschedule_shipname_tv;
	/**预期载量*/
	private TextView shipschedule_pretonage_tv;
	/**预期空船日期*/
	private TextView shipschedule_emptyDateTime_tv;
	/**报盘单位*/
	private TextView shipschedule_AgentName_tv;

	
	
	/**传送参数 船期ID*/
	private int ShipScheduleId = 0;
	
	/**
	 * Filled only by a successful response; Render skips everything while it is null.
	 */
	private ShipInfoEntity shipInfoEntity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		context = this;
		title = "船期信息";
		setContentView(R.layout.activity_shipschedule_info);
		
		InitView();
		
		InitData();
		
	}
	
	
	@Override
	protected void InitView()
	{
		super.InitView();
		
		shipschedule_shipname_tv = (TextView)findViewById(R.id.shipschedule_shipname_tv);
		shipschedule_pretonage_tv = (TextView)findViewById(R.id.shipschedule_pretonage_tv);
		shipschedule_emptyDateTime_tv = (TextView)findViewById(R.id.shipschedule_emptyDateTime_tv);
		shipschedule_AgentName_tv = (TextView)findViewById(R.id.shipschedule_AgentName_tv);
		
	}
	
	@Override
	protected void InitData()
	{
		super.InitData();
		
		// An absent extra gives 0, and any exception here is swallowed and also leaves 0, so no
		// request is made.
		try
		{
			Intent intent = getIntent();
			if(intent != null)
			{
				ShipScheduleId = intent.getIntExtra("ShipScheduleId", 0);
			}
		}
		catch (Exception e)
		{
		}
		
		if(ShipScheduleId > 0)
		{
			InitShipScheduleData();
		}
	}
	
	private void InitShipScheduleData()
	{
		ShipScheduleManager shipscheduleManager = new ShipScheduleManager(context);
		// RequestType and ShipScheduleId must both be set before getResponse is called.
		shipscheduleManager.RequestType = ShipScheduleManager.ShipScheduleManagerRequestType.ShipScheduleInfo;
		shipscheduleManager.ShipScheduleId = this.ShipScheduleId;
		
		shipscheduleManager.getResponse(new ResponseHandle()
		{
			@Override
			public void onStart()
			{
				loading.show();
			}

			@Override
			public void onSuccess(ResponseInfo responseInfo)
			{
				if(responseInfo != null)
				{
					// Only a true success flag casts the payload and renders; otherwise the
					// response message is shown, and a null response does nothing.
					if(responseInfo.success == true)
					{
						shipInfoEntity = (ShipInfoEntity)responseInfo.t;
						Render();
					}
					else
					{
						T.show(context, responseInfo.message);
					}
				}
			}
			
			@Override
			public void onFailure(ResponseInfo responseInfo)
			{
				L.i(tag, "-------------------------InitShipScheduleData onFailure");
				
				// The base class handles the failure before its message is shown.
				OnHttpRequestFailure(responseInfo);
				T.show(context, responseInfo.message);
			}

			@Override
			public void onFinish()
			{
				L.i(tag, "-------------------------InitShipScheduleData onFinish");
				
				// Cancels the indicator shown in onStart.
				loading.cancel();
			}
		});
	}
	
	private void Render()
	{
		if(shipInfoEntity != null)
		{
			shipschedule_shipname_tv.setText(shipInfoEntity.getShipName());
			// The tonnage gets the unit suffix appended; e.g. 5000 becomes "5000吨".
			shipschedule_pretonage_tv.setText(String.valueOf(shipInfoEntity.getPreTonnage())+"吨");
			shipschedule_emptyDateTime_tv.setText(shipInfoEntity.getEmptyDateTime());
			if(shipInfoEntity.getAgentName().equals("") || shipInfoEntity.getAgentName().length() == 0)
			{
				shipschedule_AgentName_tv.setText(1+"");
			}
			else
			{
				shipschedule_AgentName_tv.setText(shipInfoEntity.getAgentName());
			}
			
		}
	}

}
