/*
 * Lets the user publish a ship schedule for a pallet. onCreate sets the layout, binds the views
 * and calls InitData, which starts the approved-ship request, reads the pallet id from the
 * launching intent, loads that pallet when the id is positive and wires the save button. The ship
 * list fills the spinner. Each spinner selection stores ShipName and ShipId and requests that
 * ship's schedules. Saving reads the ton and price fields, checks them, and sends a
 * ReleaseShipSchedule request built from those fields and the stored ship. The screen closes once
 * the server reports success.
 */
package com.alrevan.activity.ship;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alrevan.R;
import com.alrevan.activity.ShipBaseActivity;
import com.cyrara.entity.InquiryEntity;
import com.cyrara.entity.PalletEntity;
import com.cyrara.entity.ShipEntity;
import com.cyrara.entity.ShipInfoEntity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.InquiryManager;
import com.cyrara.manager.PalletManager;
import com.cyrara.manager.ShipManager;
import com.cyrara.manager.ShipScheduleManager;
import com.cyrara.utils.L;
import com.cyrara.utils.T;
import com.cyrara.utils.TypeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReleaseShipScheduleActivity extends ShipBaseActivity {
	/**
	 * Log tag passed to the L calls in the request callbacks.
	 */
	private String tag = "ReleaseShipScheduleActivity";

	private TextView release_shipschedule_PalletName_tv;
	private TextView release_shipschedule_QuantityTon_tv;
	private TextView release_shipschedule_QuantityPiece_tv;
	private CheckBox release_shipschedule_YesIsNeedInvoice_cb;
	private CheckBox release_shipschedule_NoIsNeedInvoice_cb;
	private Spinner release_shipschedule_myship_spinner;
	private EditText release_shipschedule_PreTonnage_edit;
	private EditText release_shipschedule_myinquiry_edit;
	private EditText release_shipschedule_notax_edit;
	private EditText release_shipschedule_inquiryMoney_edit;
	private LinearLayout release_shipschedule_myinquiry_lt;
	private LinearLayout release_shipschedule_inquiryMoney_lt;
	private LinearLayout release_shipschedule_NoNeedInvoice_lt;
	private LinearLayout release_shipschedule_notax_lt;
	private CheckBox release_shipschedule_NoNeedInvoice_cb;
	private Button save_btn;

	/**
	 * Ship list from the approved-ship request. RenderShipSpinner reads it to build ShipNameList
	 * and ShipIdList.
	 */
	private List<ShipEntity> myShipEntityList;
	private ArrayAdapter<String> MyShipAdapter;
	/**
	 * ShipNameList and ShipIdList are parallel: index i in both refers to the same ship, and that
	 * index is also the spinner position.
	 */
	private List<String> ShipNameList;
	private List<Integer> ShipIdList;
	private List<ShipInfoEntity> shipInfoEntityList;
	private ArrayAdapter<String> ShipScheduleAdapter;
	private List<Integer> ScheduleIdList;

	/**
	 * Zero means no pallet was passed in. It is also the value getIntExtra returns when the extra
	 * is missing.
	 */
	private int PalletId = 0;
	private InquiryEntity inquiryEntity = null;
	private PalletEntity palletEntity = null;
	private String TaxMoney;
	private String Money;
	private String NoTaxMoney;
	private int ShipScheduleId;
	private int ShipId;
	private String ShipName;
	private String LoadTon;
	private int palletId;
	private int GOTO_PALLET_ACTIVITY = 11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context must be set before InitView and InitData, because the managers and toasts
		// created there take it.
		this.context = this;
		this.title = "发布船期";
		// The layout must be set before InitView, or every findViewById there has no views to
		// find.
		setContentView(R.layout.activity_release_shipschedule);
		this.InitView();
		this.InitData();
	}

	@Override
	protected void InitView() {
		super.InitView();
		release_shipschedule_PalletName_tv = (TextView) findViewById(R.id.release_shipschedule_PalletName_tv);
		release_shipschedule_QuantityTon_tv = (TextView) findViewById(R.id.release_shipschedule_QuantityTon_tv);
		release_shipschedule_QuantityPiece_tv = (TextView) findViewById(R.id.release_shipschedule_QuantityPiece_tv);
		release_shipschedule_YesIsNeedInvoice_cb = (CheckBox) findViewById(R.id.release_shipschedule_YesIsNeedInvoice_cb);
		release_shipschedule_NoIsNeedInvoice_cb = (CheckBox) findViewById(R.id.release_shipschedule_NoIsNeedInvoice_cb);
		release_shipschedule_myship_spinner = (Spinner) findViewById(R.id.release_shipschedule_myship_spinner);
		release_shipschedule_PreTonnage_edit = (EditText) findViewById(R.id.release_shipschedule_PreTonnage_edit);
		release_shipschedule_inquiryMoney_edit = (EditText) findViewById(R.id.release_shipschedule_inquiryMoney_edit);
		release_shipschedule_myinquiry_edit = (EditText) findViewById(R.id.release_shipschedule_myinquiry_edit);
		release_shipschedule_NoNeedInvoice_cb = (CheckBox) findViewById(R.id.release_shipschedule_NoNeedInvoice_cb);
		release_shipschedule_inquiryMoney_lt = (LinearLayout) findViewById(R.id.release_shipschedule_inquiryMoney_lt);
		release_shipschedule_notax_edit = (EditText) findViewById(R.id.release_shipschedule_notax_edit);
		release_shipschedule_NoNeedInvoice_lt = (LinearLayout) findViewById(R.id.release_shipschedule_NoNeedInvoice_lt);
		release_shipschedule_notax_lt = (LinearLayout) findViewById(R.id.release_shipschedule_notax_lt);
		release_shipschedule_myinquiry_lt = (LinearLayout) findViewById(R.id.release_shipschedule_myinquiry_lt);
		save_btn = (Button) findViewById(R.id.save_btn);
	}

	@Override
	protected void InitData() {
		super.InitData();
		// The ship request starts before the intent is read, so the spinner fills whether or not a
		// pallet id was supplied.
		MyShip();

		// Any exception while reading the intent is swallowed, and PalletId keeps its default of
		// 0.
		try {
			Intent intent = getIntent();
			if (intent != null) {
				this.PalletId = intent.getIntExtra("PalletId", 0);
			}
		} catch (Exception e) {
		}

		// Pallet details load only for a positive id. Otherwise the pallet name, quantity and
		// invoice widgets keep their layout defaults.
		if (this.PalletId > 0) {
			InitPalletData();
		}

		this.save_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ReleaseShipSchedule();
			}
		});
	}

	// 获取货盘信息
	private void InitPalletData() {
		// Asks for a single pallet's details. On success, responseInfo.t is cast to PalletEntity
		// and Render fills the screen.
		PalletManager manager = new PalletManager(context);
		manager.RequestType = PalletManager.PalletManagerRequestType.PalletInfo;
		manager.PalletId = PalletId;

		manager.getResponse(new ResponseHandle() {

			@Override
			public void onStart() {
				loading.show();
			}

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				// A null response is ignored without a message. A response with success false
				// shows the server's message instead of rendering.
				if (responseInfo != null) {
					if (responseInfo.success) {
						palletEntity = (PalletEntity) responseInfo.t;
						Render();
					} else {
						T.show(context, responseInfo.message);
					}
				}
			}

			@Override
			public void onFailure(ResponseInfo responseInfo) {
				L.i(tag, "-------------------------InitPalletData onFailure");
				ReleaseShipScheduleActivity.this
						.OnHttpRequestFailure(responseInfo);
				T.show(context, responseInfo.message);
			}

			@Override
			public void onFinish() {
				L.i(tag, "-------------------------InitPalletData onFinish");
				loading.cancel();
			}
		});
	}

	// 页面渲染
	private void Render() {
		if (palletEntity != null) {
			this.release_shipschedule_PalletName_tv.setText(palletEntity
					.getPalletName());
			// The piece view is shown only when the piece value is non-null, non-empty and not "0"
			// or "0.0". For example, a value of 12 shows the piece view and hides the ton view. A
			// value of 0.0 shows the ton view instead. Both texts are set either way, and only
			// visibility differs.
			if (TypeUtil.parseString(palletEntity.getQuantityPiece()) != null
					&& !"0.0".equals(TypeUtil.parseString(palletEntity
							.getQuantityPiece()))
					&& !"0".equals(TypeUtil.parseString(palletEntity
							.getQuantityPiece()))
					&& TypeUtil
							.parseString(palletEntity.getQuantityPiece())
							.length() != 0) {
				this.release_shipschedule_QuantityTon_tv.setVisibility(View.GONE);
				this.release_shipschedule_QuantityPiece_tv.setVisibility(View.VISIBLE);
			} else {
				this.release_shipschedule_QuantityTon_tv.setVisibility(View.VISIBLE);
				this.release_shipschedule_QuantityPiece_tv.setVisibility(View.GONE);
			}
			this.release_shipschedule_QuantityTon_tv.setText(TypeUtil
					.parseString(palletEntity.getQuantityTon()));
			this.release_shipschedule_QuantityPiece_tv.setText(TypeUtil
					.parseString(palletEntity.getQuantityPiece()));
			// IsNeedInvoice 0 checks "no", shows the single price field and hides the taxed and
			// untaxed price rows. 1 does the opposite. Any other value leaves the checkboxes and
			// layouts as they were.
			if (palletEntity.getIsNeedInvoice() == 0) {
				this.release_shipschedule_YesIsNeedInvoice_cb.setChecked(false);
				this.release_shipschedule_NoIsNeedInvoice_cb.setChecked(true);
				this.release_shipschedule_inquiryMoney_lt.setVisibility(View.VISIBLE);
				// 不需要发票时，发票含权招标报价和不含权招标报价需要隐藏
				this.release_shipschedule_NoNeedInvoice_lt.setVisibility(View.GONE);
				this.release_shipschedule_myinquiry_lt.setVisibility(View.GONE);
				this.release_shipschedule_notax_lt.setVisibility(View.GONE);
			} else if (palletEntity.getIsNeedInvoice() == 1) {
				this.release_shipschedule_YesIsNeedInvoice_cb.setChecked(true);
				this.release_shipschedule_NoIsNeedInvoice_cb.setChecked(false);
				this.release_shipschedule_inquiryMoney_lt.setVisibility(View.GONE);
				// 需要发票时，发票含权招标报价和不含权招标报价需要显示
				this.release_shipschedule_NoNeedInvoice_lt.setVisibility(View.VISIBLE);
				this.release_shipschedule_myinquiry_lt.setVisibility(View.VISIBLE);
				this.release_shipschedule_notax_lt.setVisibility(View.VISIBLE);
				// The listener is attached only when an invoice is needed. It makes the taxed and
				// untaxed price fields mutually exclusive. Checking the box disables and clears
				// the taxed field and enables the untaxed one. Unchecking reverses this. Because
				// it fires only on a change, the initial enabled states come from the layout.
				this.release_shipschedule_NoNeedInvoice_cb
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView,
									boolean isChecked) {
								if (release_shipschedule_NoNeedInvoice_cb
										.isChecked()) {
									release_shipschedule_myinquiry_edit
											.setEnabled(false);
									release_shipschedule_myinquiry_edit
											.setText(null);
									release_shipschedule_notax_edit
											.setEnabled(true);
								} else {
									release_shipschedule_myinquiry_edit
											.setEnabled(true);
									release_shipschedule_notax_edit
											.setEnabled(false);
									release_shipschedule_notax_edit
											.setText(null);
								}
							}
						});
			}
		}
	}

	// 保存按钮点击事件
	private void ReleaseShipSchedule() {
		// All price fields are read, including hidden ones. A field left blank or hidden is
		// normally empty and so is sent as 0.0 by the defaults below.
		LoadTon = release_shipschedule_PreTonnage_edit.getText().toString()
				.trim();
		palletId = PalletId;
		TaxMoney = release_shipschedule_myinquiry_edit.getText().toString()
				.trim();
		Money = release_shipschedule_inquiryMoney_edit.getText().toString()
				.trim();
		NoTaxMoney = release_shipschedule_notax_edit.getText().toString()
				.trim();
		// Both conditions test the same empty string. An empty price becomes "0.0" so that
		// parseDouble always receives a number text.
		if (TaxMoney.equals("") || TaxMoney.length() == 0) {
			TaxMoney = "0.0";
		}
		if (NoTaxMoney.equals("") || NoTaxMoney.length() == 0) {
			NoTaxMoney = "0.0";
		}
		if (Money.equals("") || Money.length() == 0) {
			Money = "0.0";
		}

		// Checks run in order: ton not empty, ton numeric, ship chosen. Only the first failure is
		// shown, and nothing is sent.
		if (LoadTon == null || LoadTon.equals("")) {
			T.show(context, "预载吨数不能为空");
		} else {
			// Accepts whole numbers or decimals with digits on both sides of the point. "12" and
			// "12.5" pass, while ".5", "12." and "-3" are rejected.
			Pattern p = Pattern.compile("^\\d+$|^\\d+\\.\\d+$");
			Matcher m = p.matcher(LoadTon);
			if (!m.matches()) {
				T.show(context, "预载吨数只能输数字");
			} else {
				// ShipName is set only by the spinner selection callback, so saving is refused
				// until the ship list has loaded and an item is selected.
				if (ShipName == null || ShipName.equals("")) {
					T.show(context, "我的船舶不能为空");
				}
				else {
					L.i("----------------ShipId" + this.ShipId);
					L.i("----------------ShipName" + this.ShipName);
					L.i("----------------LoadTon" + this.LoadTon);
					L.i("----------------palletId" + this.palletId);
					L.i("----------------TaxMoney" + this.TaxMoney);
					L.i("----------------NoMoney" + this.NoTaxMoney);
					L.i("----------------Money" + this.Money);

					// The request carries the selected ship, the pallet id copied from PalletId,
					// and the parsed ton and price values. Only the ton value has been checked
					// against the numeric pattern.
					InquiryManager manager = new InquiryManager(this.context);
					manager.RequestType = InquiryManager.InquiryManagerRequestType.ReleaseShipSchedule;
					manager.ShipId = this.ShipId;
					manager.ShipName = this.ShipName;
					manager.LoadTon = TypeUtil.parseDouble(this.LoadTon);
					manager.palletId = this.palletId;
					manager.TaxMoney = TypeUtil.parseDouble(this.TaxMoney);
					manager.NoTaxMoney = TypeUtil.parseDouble(this.NoTaxMoney);
					manager.Money = TypeUtil.parseDouble(this.Money);

					manager.getResponse(new ResponseHandle() {

						@Override
						public void onStart() {
							loading.show();
						}

						@Override
						public void onSuccess(ResponseInfo responseInfo) {
							// The saved toast is shown and the activity is finished, returning to
							// the previous screen.
							T.show(context, "保存成功");
							ReleaseShipScheduleActivity.this.finish();
						}

						@Override
						public void onFailure(ResponseInfo responseInfo) {
							// On failure the screen stays open with its inputs kept, so the user
							// can retry.
							T.show(context, responseInfo.message);
						}

						@Override
						public void onFinish() {
							loading.cancel();
						}
					});
				}
			}
		}
	}

	// 返回
	public void goFinish() {
		// Closes the screen without sending anything.
		this.finish();
	}

	// 获取全部的我的船舶
	private void MyShip() {
		ShipManager manager = new ShipManager(context);
		// Requests the user's approved ships. On success the list is cast and handed to
		// RenderShipSpinner.
		manager.RequestType = ShipManager.ShipManagerRequestType.GetShipApprove;
		manager.getResponse(new ResponseHandle() {

			@Override
			public void onStart() {
				loading.show();
			}

			@Override
			public void onSuccess(ResponseInfo response_Info) {
				L.i(tag, "-------------------------GetMyShipList onSuccess");
				if (response_Info != null) {
					if (response_Info.success) {
						myShipEntityList = (List<ShipEntity>) response_Info.t;
						RenderShipSpinner();
					} else {
						T.show(context, response_Info.message);
					}
				}
			}

			@Override
			public void onFailure(ResponseInfo response_Info) {
				// The base class handler runs first, and then the message is shown as a toast.
				L.i(tag, "-------------------------GetMyShipList onFailure");
				ReleaseShipScheduleActivity.this
						.OnHttpRequestFailure(response_Info);
				T.show(context, response_Info.message);
			}

			@Override
			public void onFinish() {
				L.i(tag, "-------------------------GetMyShipList onFinish");
				loading.cancel();
			}
		});

	}

	private void RenderShipSpinner() {
		// Both lists are rebuilt on each call, so a repeated ship response replaces the old
		// entries.
		ShipNameList = new ArrayList<String>();
		ShipIdList= new ArrayList<Integer>();

		for (int i = 0; i < myShipEntityList.size(); i++) {
			// 如果不为空的话，加入到数组
			if (myShipEntityList.get(i).getName() != null) {
				ShipIdList.add(TypeUtil.parseInt(myShipEntityList.get(i)
						.getShipId()));
				ShipNameList.add(String.valueOf(myShipEntityList.get(i)
						.getName()));
			}
		}
		MyShipAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, ShipNameList);
		MyShipAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		release_shipschedule_myship_spinner.setAdapter(MyShipAdapter);

		// 添加事件Spinner事件监听
		release_shipschedule_myship_spinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Each selection overwrites the stored ship and starts a fresh schedule
						// request for it.
						ShipName = MyShipAdapter.getItem(position);
						ShipId = ShipIdList.get(position);

						ShipSchedule();
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
	}

	// 获取全部的我的船舶班期信息
	private void ShipSchedule() {
		responseInfo = null;
		try {
			// Fetches the schedules of the currently stored ShipId. Exceptions while building or
			// sending the request are swallowed.
			ShipScheduleManager manager = new ShipScheduleManager(context);
			manager.RequestType = ShipScheduleManager.ShipScheduleManagerRequestType.ShipSchedule;
			manager.ShipId = ShipId;
			manager.getResponse(new ResponseHandle() {

				@Override
				public void onStart() {
					loading.show();
				}

				@Override
				public void onSuccess(ResponseInfo response_Info) {
					L.i(tag,
							"-------------------------GetShipScheduleList onSuccess");
					if (response_Info != null) {
						if (response_Info.success) {
							shipInfoEntityList = (List<ShipInfoEntity>) response_Info.t;
							RenderScheduleSpinner();
						} else {
							T.show(context, response_Info.message);
						}
					}
				}

				@Override
				public void onFailure(ResponseInfo response_Info) {
					L.i(tag,
							"-------------------------GetShipScheduleList onFailure");
					ReleaseShipScheduleActivity.this
							.OnHttpRequestFailure(response_Info);
					T.show(context, response_Info.message);
				}

				@Override
				public void onFinish() {
					L.i(tag,
							"-------------------------GetShipScheduleList onFinish");
					loading.cancel();
				}
			});
		} catch (Exception ex) {

		}

	}

	/**
	 * Rebuilds ScheduleIdList from the latest schedule response. Only entries whose departure port
	 * name is non-null contribute an id.
	 */
	private void RenderScheduleSpinner() {

		ScheduleIdList = new ArrayList<Integer>();
		for (int i = 0; i < shipInfoEntityList.size(); i++) {
			// 如果不为空的话，加入到数组
			if (shipInfoEntityList.get(i).getFromPortName() != null) {
				ScheduleIdList.add(TypeUtil
						.parseInt(shipInfoEntityList.get(i)
								.getShipScheduleId()));
			}
		}

	}

}
