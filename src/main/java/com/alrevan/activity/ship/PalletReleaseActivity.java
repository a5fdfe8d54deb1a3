/*
 * Lets the user publish one of their own pallets against a ship schedule. InitData starts two
 * independent requests. One is a MyPallet listing whose named entries fill the spinner, and the
 * other, made only when the intent carries a ShipScheduleId above zero, looks up the schedule so
 * Render can show the ship. The spinner's selection listener keeps PalletId and PalletName in step
 * with the chosen row. The submit button sends the schedule id, the selected pallet id and the
 * typed quantity as a ReleasePallet inquiry, and a success callback closes the screen.
 */
package com.alrevan.activity.ship;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alrevan.R;
import com.alrevan.activity.ShipBaseActivity;
import com.cyrara.entity.InquiryEntity;
import com.cyrara.entity.PalletEntity;
import com.cyrara.entity.ShipInfoEntity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.InquiryManager;
import com.cyrara.manager.PalletManager;
import com.cyrara.manager.ShipScheduleManager;
import com.cyrara.utils.L;
import com.cyrara.utils.T;
import com.cyrara.utils.TypeUtil;

import java.util.ArrayList;
import java.util.List;

public class PalletReleaseActivity extends ShipBaseActivity
{
	private String tag = "PalletReleaseActivity";
	
	/**
	 * Stays 0 when the intent has no schedule id, and ReleasePallet sends whatever value it holds.
	 */
	private int ShipScheduleId = 0;//船期id
	private TextView ship_name_tv = null;//船舶名称
	private TextView ship_ton_tv = null;//可用货量
	private TextView ship_emptyport_tv = null;//空船位置
	private TextView ship_startdate_tv = null;//空船日期
	
	private EditText quantity_edit = null; //货盘数量
	
	private List<PalletEntity> palletEntities = null;
	private ArrayAdapter<String> palletNameAdapter = null;
    private Spinner release_pallet_name_spinner = null;
	
	private ShipInfoEntity shipInfoEntity = null;
	private InquiryEntity inquiryEntity = null;
	
	private int GOTO_SHIPSCHEDULE_ACTIVITY = 11;
	private Button btn_release_pallet = null;//提交
	/**
	 * Written only by the spinner's selection listener and starts at 0, so it is the value sent if
	 * no selection has been reported.
	 */
	private int PalletId;
	private String PalletName;
	/**
	 * Kept index-aligned with palletNameList, so a spinner position picks both the name and the
	 * matching id.
	 */
	private List<Integer> palletIdList = null;//货盘ID
	private List<String> palletNameList = null;//货盘名称
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		super.context = this;
		super.title = "发布货盘";
		setContentView(R.layout.activity_release_pallet);
		
		InitView();
		InitData();
	}
	
	@Override
	protected void InitView() 
	{
		super.InitView();
		
		ship_name_tv = (TextView) findViewById(R.id.ship_name_tv);
		ship_ton_tv = (TextView) findViewById(R.id.ship_ton_tv);
		ship_emptyport_tv = (TextView) findViewById(R.id.ship_emptyport_tv);
		ship_startdate_tv = (TextView) findViewById(R.id.ship_startdate_tv);
		
		release_pallet_name_spinner = (Spinner) findViewById(R.id.release_pallet_name_spinner);
		quantity_edit = (EditText) findViewById(R.id.quantity_edit);
		btn_release_pallet = (Button) findViewById(R.id.btn_release_pallet);
		quantity_edit.addTextChangedListener(new TextWatcher() 
		{

			@Override
			public void afterTextChanged(Editable arg0) 
			{
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) 
			{
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) 
			{
				// Reads the field itself rather than the callback arguments. Clearing it below
				// fires this listener again with an empty string, which fails the length check, so
				// it does not loop.
				String quantity = quantity_edit.getText().toString().trim();
				if (quantity.length() == 2) 
				{
					// Since && binds tighter than ||, this rejects a leading zero not followed by
					// a dot ("05") or a leading dot (".5"), but keeps "0." so values like 0.5 can
					// still be typed. Only two-character input is checked, so "005" or longer text
					// passes.
					if ("0".equals(String.valueOf(quantity.charAt(0))) && !".".equals(String.valueOf(quantity.charAt(1))) || '.' == quantity.charAt(0)) 
					{
						quantity_edit.getText().clear();
						quantity_edit.setHint("数字格式不正确");
					}
				}
			}
			
		});
	}
	
	@Override
	protected void InitData() 
	{
		super.InitData();
		
		//加载货盘名称列表
		PalletNamelist();
		
		try 
		{
			Intent intent = getIntent();
			if (intent != null) 
			{
				ShipScheduleId = intent.getIntExtra("ShipScheduleId", 0);
			}
		} catch (Exception e) {
		}
		
		if (ShipScheduleId > 0) 
		{
			InitShipScheduleData();
		}
		
		// The submit handler is attached whether or not a schedule id was found.
		btn_release_pallet.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				ReleasePallet();
			}
		});
		
	}
	
	protected void PalletNamelist()
	{
		// Clears the inherited responseInfo field, while the callbacks below work only with their
		// own response_Info parameter.
		responseInfo = null;
		try 
		{
			PalletManager manager = new PalletManager(context);
			manager.RequestType = PalletManager.PalletManagerRequestType.MyPallet;
			manager.getResponse(new ResponseHandle() 
			{
				@Override
				public void onSuccess(ResponseInfo response_Info) 
				{
					L.i(tag, "-------------------------GetAllPalletList onSuccess");
					if (response_Info != null) 
					{
						if (response_Info.success) 
						{
							// The cast relies on the MyPallet response carrying a list of
							// PalletEntity in t.
							palletEntities = (List<PalletEntity>)response_Info.t;
							Pallet();
						} 
						else 
						{
							T.show(context, response_Info.message);
						}
					}
				}

				@Override
				public void onStart() 
				{

				}

				@Override
				public void onFinish() 
				{
					L.i(tag, "-------------------------GetAllShipTypeList onFinish");
					loading.cancel();
				}

				@Override
				public void onFailure(ResponseInfo response_Info) 
				{
					L.i(tag, "-------------------------GetAllShipTypeList onFailure");
					OnHttpRequestFailure(response_Info);
					T.show(context, response_Info.message);
				}
			});
		} 
		catch (Exception e) 
		{

		}
	}
	
	protected void Pallet()
	{
		palletIdList = new ArrayList<Integer>();
		palletNameList = new ArrayList<String>();
		// Entries with a null name are skipped in both lists together so positions stay aligned.
		// For example, entities [A, unnamed, C] give names [A, C] and ids [A, C], so spinner
		// position 1 maps to C.
		for (int i = 0; i < palletEntities.size(); i++) 
		{
			if (palletEntities.get(i).getPalletName() != null) 
			{
				palletIdList.add(TypeUtil.parseInt(palletEntities.get(i).getPalletId()));
				palletNameList.add(String.valueOf(palletEntities.get(i).getPalletName()));
			}
		}
		palletNameAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, palletNameList);
		palletNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        release_pallet_name_spinner.setAdapter(palletNameAdapter);
        release_pallet_name_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
        {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) 
			{
				PalletName = palletNameAdapter.getItem(arg2);
				// arg2 is the row position, which indexes palletIdList directly because the
				// adapter was built from the aligned palletNameList.
				PalletId = palletIdList.get(arg2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) 
			{
			}
		});
	}
	
	private void InitShipScheduleData() 
	{
		ShipScheduleManager manager = new ShipScheduleManager(context);
		manager.RequestType = ShipScheduleManager.ShipScheduleManagerRequestType.ShipScheduleInfo;
		manager.ShipScheduleId = ShipScheduleId;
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
						// The cast relies on the ShipScheduleInfo response carrying a
						// ShipInfoEntity in t.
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
				OnHttpRequestFailure(responseInfo);
				T.show(context, responseInfo.message);
			}

			@Override
			public void onFinish() 
			{
				L.i(tag, "-------------------------InitShipScheduleData onFinish");
				loading.cancel();
			}
		});
	}
	
	private void Render() 
	{
		if (shipInfoEntity != null) 
		{
			ship_name_tv.setText(shipInfoEntity.getShipName());
			ship_ton_tv.setText(String.valueOf(shipInfoEntity.getPreTonnage()));
			ship_emptyport_tv.setText(shipInfoEntity.getEmptyPortName());
			ship_startdate_tv.setText(shipInfoEntity.getEmptyDateTime());
		}
	}
	
	/**
	 * 发布
	 */
	private void ReleasePallet()
	{
		String QuantityTon = quantity_edit.getText().toString().trim();
		// Only blank input is rejected here. Any other text is handed to TypeUtil.parseDouble,
		// with the two-character check in the text watcher as the only earlier filter.
		if (QuantityTon == null || QuantityTon.equals("")) 
		{
			T.show(context, "数量不能为空");
			return ;
		}
			
		InquiryManager manager = new InquiryManager(context);
		manager.RequestType = InquiryManager.InquiryManagerRequestType.ReleasePallet;
		manager.ShipScheduleId = ShipScheduleId;
		manager.palletId = PalletId;
		manager.QuantityTon = TypeUtil.parseDouble(QuantityTon);
		manager.getResponse(new ResponseHandle() {
			@Override
			public void onStart() 
			{
				loading.show();
			}

			@Override
			public void onSuccess(ResponseInfo responseInfo) 
			{
				// Unlike the other handlers, this one does not consult responseInfo.success; any
				// success callback shows the saved message and closes the screen.
				T.show(context, "保存成功");
				goFinish();
			}

			@Override
			public void onFailure(ResponseInfo responseInfo) 
			{
				T.show(context, responseInfo.message);
			}

			@Override
			public void onFinish() 
			{
				loading.cancel();
			}
		});
	}
	
	public void goFinish() 
	{
		finish();
	}
}
