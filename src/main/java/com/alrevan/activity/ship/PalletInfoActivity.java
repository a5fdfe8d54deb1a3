/*
 * Shows one pallet's details read-only. onCreate sets the base activity's context and title,
 * inflates the layout and binds the text views, then reads a pallet id from the launching intent.
 * Only an id above zero starts a PalletInfo request through PalletManager. Its success callback
 * stores the returned entity, and Render copies the entity's fields into the views, while the
 * inherited loading indicator is shown on start and cancelled on finish.
 */
package com.alrevan.activity.ship;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevan.R;
import com.alrevan.activity.ShipBaseActivity;
import com.cyrara.entity.PalletEntity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.PalletManager;
import com.cyrara.utils.L;
import com.cyrara.utils.T;

/**
 * 货盘信息
 */
public class PalletInfoActivity extends ShipBaseActivity 
{
	private String tag = "PalletInfoActivity";
	/**
	 * Zero means no pallet id was passed, and InitData then skips the request entirely.
	 */
	private int PalletId = 0;
	private ImageLoader imageLoader = null;
	private PalletEntity palletEntity = null;
	
	private TextView Name_tv = null;//货盘名称
	private TextView QuantityTon_tv = null;//重量（吨）
	private TextView QuantityPiece_tv = null;//件数
	private TextView FromPort_tv = null;//装货港
	private TextView ToPort_tv = null;//卸货港
	private TextView StartDateMin_tv = null;//开始日期
	private TextView Unit_tv = null;
	private TextView UserName_tv = null;//联系人
	private TextView IsNeedAgent_tv = null;//代操作
	private TextView IsNeedInvoice_tv = null;//代开发票
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Set before InitData, because the request manager and the toasts in the callbacks are
		// built from this context.
		super.context = this;
		super.title = "货盘信息";
		setContentView(R.layout.activity_pallet_info);
		// InitView must run before InitData, since a fast response would reach Render, which
		// writes into the views bound there.
		InitView();
		InitData();
	}
	
	@Override
	protected void InitView() 
	{
		super.InitView();
		
		Name_tv = (TextView) findViewById(R.id.Name_tv);
		QuantityTon_tv = (TextView) findViewById(R.id.QuantityTon_tv);
		QuantityPiece_tv = (TextView) findViewById(R.id.QuantityPiece_tv);
		FromPort_tv = (TextView) findViewById(R.id.FromPort_tv);
		ToPort_tv = (TextView) findViewById(R.id.ToPort_tv);
		StartDateMin_tv = (TextView) findViewById(R.id.StartDateMin_tv);
		Unit_tv = (TextView) findViewById(R.id.Unit_tv);
		UserName_tv = (TextView) findViewById(R.id.UserName_tv);
		IsNeedAgent_tv = (TextView) findViewById(R.id.IsNeedAgent_tv);
		IsNeedInvoice_tv = (TextView) findViewById(R.id.IsNeedInvoice_tv);
	}
	
	@Override
	protected void InitData() 
	{
		super.InitData();
		
		imageLoader = ImageLoader.getInstance();
		
		try 
		{
			Intent intent = getIntent();
			if (intent != null) 
			{
				// An absent extra yields 0 and leaves the screen empty, and an exception while
				// reading the intent is swallowed with the same result.
				PalletId = intent.getIntExtra("PalletId", 0);
			}
		} catch (Exception e) {
		}
		
		if (PalletId > 0) 
		{
			InitPalletData();
		}
	}
	
	private void InitPalletData() 
	{
		PalletManager manager = new PalletManager(context);
		manager.RequestType = PalletManager.PalletManagerRequestType.PalletInfo;
		manager.PalletId = PalletId;
		manager.getResponse(new ResponseHandle() {
			@Override
			public void onStart() 
			{
				loading.show();
			}

			@Override
			public void onSuccess(ResponseInfo responseInfo) 
			{
				if (responseInfo != null) 
				{
					if (responseInfo.success) 
					{
						// The cast relies on the PalletInfo response carrying a single
						// PalletEntity in t.
						palletEntity = (PalletEntity)responseInfo.t;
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
				L.i(tag, "-------------------------InitPalletData onFailure");
				OnHttpRequestFailure(responseInfo);
				T.show(context, responseInfo.message);
			}

			@Override
			public void onFinish() 
			{
				L.i(tag, "-------------------------InitPalletData onFinish");
				loading.cancel();
			}
		});
	}
	
	private void Render() 
	{
		if (palletEntity != null) 
		{
			Name_tv.setText(palletEntity.getPalletName());
			QuantityTon_tv.setText(String.valueOf(palletEntity.getQuantityTon()));
			// If the quantity formats with a decimal part, it is cut at the dot. For example, 12.0
			// displays as "12" and 3.7 as "3", which is truncation rather than rounding.
			String QuantityPiece = String.valueOf(palletEntity.getQuantityPiece());
			if (QuantityPiece.contains(".")) 
			{
				QuantityPiece = QuantityPiece.substring(0, QuantityPiece.indexOf("."));
			}
			QuantityPiece_tv.setText(QuantityPiece);
			
			FromPort_tv.setText(palletEntity.getFromPortName());
			ToPort_tv.setText(palletEntity.getToPortName());
			StartDateMin_tv.setText(palletEntity.getStartDateMin());

			// A null or empty unit falls back to "±1", so this field is always filled.
			if (palletEntity.getUnit() != null && !"".equals(palletEntity.getUnit())) 
			{
				Unit_tv.setText("±" + palletEntity.getUnit());
			}
			else
			{
				Unit_tv.setText("±1");
			}
			UserName_tv.setText(palletEntity.getUserName());

			// Only 1 and 0 map to yes or no, and any other value leaves the view's text as the
			// layout set it.
			if (palletEntity.getIsNeedAgent() == 1) 
			{
				IsNeedAgent_tv.setText("是");
			} 
			else if (palletEntity.getIsNeedAgent() == 0) 
			{
				IsNeedAgent_tv.setText("否");
			}

			if (palletEntity.getIsNeedInvoice() == 1) 
			{
				IsNeedInvoice_tv.setText("是");
			} 
			else if (palletEntity.getIsNeedInvoice() == 0) 
			{
				IsNeedInvoice_tv.setText("否");
			}
		}
	}
}
