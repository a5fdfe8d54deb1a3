/*
 * Shows one ship's details. The ship ID arrives as the "ShipId" intent extra, a ShipManager
 * request of type ShipInfo fetches that ship, and Render copies the returned ShipEntity into text
 * and image views. onCreate must set the layout before InitView looks up the views, and InitView
 * must run before InitData, because the success callback renders into those view fields. The
 * fetched entity lives in shipEntity, which the callback and Render share; without a positive ID
 * no request is sent and the layout keeps its defaults.
 */
package com.alrevan.activity.ship;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevan.R;
import com.alrevan.activity.ShipBaseActivity;
import com.cyrara.entity.ShipEntity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.ShipManager;
import com.cyrara.utils.L;
import com.cyrara.utils.T;

/**
 * 船舶信息Activity
 */
public class ShipInfoActivity extends ShipBaseActivity
{
	/**
	 * Passed to L.i in the request callbacks.
	 */
	private String tag = "ShipInfoActivity";
	
	/**船名*/
	private TextView shipname_tv;
	/**船型*/
	private TextView shiptypename_tv;
	//ImageLoader实例
	private ImageLoader logoImageLoader = null;
	/**
	 * Loaders for the ship certificate and the registry certificate, next to the logo loader; each
	 * is assigned from ImageLoader.getInstance in onCreate.
	 */
	private ImageLoader certificateImageLoader = null;
	private ImageLoader registryCertificateImageLoader = null;
	/**船舶LOGO*/
	private ImageView ship_info_logo;
	private ImageView ship_info_ShipCertificate;
	private ImageView ship_info_ShipRegistryCertificate;

	/**船舶MMSI*/
	private TextView ShipMMSI_tv;
	/**载重吨*/
	private TextView LoadTon_tv;
	/**船长*/
	private TextView ShipLong_tv;
	/**船宽*/
	private TextView ShipWidth_tv;
	/**型深*/
	private TextView ShipDeep_tv;
	/**建造日期*/
	private TextView MakeDate_tv;
	/**最高压载吃水*/
	private TextView LoadDraft_tv;
	/**最小空车吃水*/
	private TextView EmptyDraft_tv;
	/**货舱数量*/
	private TextView HatchNum_tv;
	
	/**传送参数 船舶ID*/
	public int ShipId = 0;

	/**
	 * Set only by a successful ShipInfo response; Render does nothing while it is null.
	 */
	private ShipEntity shipEntity = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// context is set before InitData because the manager and the callbacks below are given it.
		context = this;
		title = "船舶信息";
		
		logoImageLoader = ImageLoader.getInstance();
		certificateImageLoader = ImageLoader.getInstance();
		registryCertificateImageLoader = ImageLoader.getInstance();
		
		// The layout must be set before InitView, since findViewById only finds views in the
		// current content view.
		setContentView(R.layout.activity_ship_info);
		
		InitView();
		InitData();
	}
	
	@Override
	protected void InitView()
	{
		super.InitView();
		
		shipname_tv = (TextView)findViewById(R.id.shipname_tv);
		shiptypename_tv = (TextView)findViewById(R.id.shiptypename_tv);
		ship_info_logo = (ImageView)findViewById(R.id.ship_info_logo);
		ship_info_ShipCertificate = (ImageView)findViewById(R.id.ship_info_ShipCertificate);
		ship_info_ShipRegistryCertificate = (ImageView)findViewById(R.id.ship_info_ShipRegistryCertificate);
		
		ShipMMSI_tv = (TextView)findViewById(R.id.ShipMMSI_tv);
		LoadTon_tv = (TextView)findViewById(R.id.LoadTon_tv);
		ShipLong_tv = (TextView)findViewById(R.id.ShipLong_tv);
		ShipWidth_tv = (TextView)findViewById(R.id.ShipWidth_tv);
		ShipDeep_tv = (TextView)findViewById(R.id.ShipDeep_tv);
		MakeDate_tv = (TextView)findViewById(R.id.MakeDate_tv);
		LoadDraft_tv = (TextView)findViewById(R.id.LoadDraft_tv);
		
		EmptyDraft_tv = (TextView)findViewById(R.id.EmptyDraft_tv);
		HatchNum_tv = (TextView)findViewById(R.id.HatchNum_tv);
	}
	
	@Override
	protected void InitData()
	{
		super.InitData();
		
		// Any exception while reading the extra is swallowed, leaving ShipId at 0, so no request
		// is sent.
		try
		{
			Intent intent = getIntent();
			if(intent != null)
			{
				ShipId = intent.getIntExtra("ShipId", 0);
			}
		}
		catch (Exception e)
		{
		}
		
		// Zero or negative IDs skip the request; e.g. an intent without a ShipId extra yields the
		// default 0 and the views stay as laid out.
		if(ShipId > 0)
		{
			InitShipData();
		}
	}
	
	private void InitShipData()
	{
		// A new manager is made per call; RequestType and ShipId must be set before getResponse,
		// which reports through the handler below.
		ShipManager shipManager = new ShipManager(context);
		shipManager.RequestType = ShipManager.ShipManagerRequestType.ShipInfo;
		shipManager.ShipId = this.ShipId;
		
		shipManager.getResponse(new ResponseHandle()
		{
			@Override
			public void onStart()
			{
				// The inherited loading indicator is shown here and cancelled in onFinish.
				loading.show();
			}

			@Override
			public void onSuccess(ResponseInfo responseInfo)
			{
				if(responseInfo != null)
				{
					// The payload t is cast to ShipEntity only when success is true; a false flag
					// shows the response message instead, and a null response does nothing.
					if(responseInfo.success == true)
					{
						shipEntity = (ShipEntity)responseInfo.t;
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
				L.i(tag, "-------------------------InitShipData onFailure");
				
				// The base class handles the failed response before its message is shown.
				OnHttpRequestFailure(responseInfo);
				T.show(context, responseInfo.message);
			}

			@Override
			public void onFinish()
			{
				L.i(tag, "-------------------------InitShipData onFinish");
				
				loading.cancel();
			}
		});
	}
	
	private void Render()
	{
		if(shipEntity != null)
		{
			shipname_tv.setText(shipEntity.getName());
			shiptypename_tv.setText(shipEntity.getShipTypeName());
			
			ShipMMSI_tv.setText(shipEntity.getShipMMSI());
			// Numeric getters go through String.valueOf, because passing an int straight to
			// setText would be read as a string resource ID.
			LoadTon_tv.setText(String.valueOf(shipEntity.getLoadTon()));
			ShipLong_tv.setText(shipEntity.getShipLong());
			ShipWidth_tv.setText(String.valueOf(shipEntity.getShipWidth()));
			
			ShipDeep_tv.setText(String.valueOf(shipEntity.getShipDeep()));
			MakeDate_tv.setText(String.valueOf(shipEntity.getMakeDate()));
			LoadDraft_tv.setText(String.valueOf(shipEntity.getLoadDraft()));
			EmptyDraft_tv.setText(String.valueOf(shipEntity.getEmptyDraft()));
			HatchNum_tv.setText(String.valueOf(shipEntity.getHatchNum()));
			
			// An empty logo URL falls back to the bundled icon_ship drawable; otherwise the loader
			// fetches the URL into the view asynchronously.
			if(shipEntity.getShipLogo().equals("") || shipEntity.getShipLogo().length() == 0)
			{
				ship_info_logo.setImageResource(R.drawable.icon_ship);
			}
			else
			{
				logoImageLoader.displayImage(shipEntity.getShipLogo(), ship_info_logo);
			}
			
			// An empty certificate URL leaves the view with its layout image; only a non-empty URL
			// is loaded.
			if(shipEntity.getShipCertificate().equals("") || shipEntity.getShipCertificate().length() == 0)
			{
			}
			else
			{
				certificateImageLoader.displayImage(shipEntity.getShipCertificate(), ship_info_ShipCertificate);
			}
			
			if(shipEntity.getShipRegistryCertificate().equals("") || shipEntity.getShipRegistryCertificate().length() == 0)
			{
			}
			else
			{
				registryCertificateImageLoader.displayImage(shipEntity.getShipRegistryCertificate(), ship_info_ShipRegistryCertificate);
			}
		}
	}
}
