/*
 * Lists the quotes received for one pallet. InitData reads PalletId, ShipScheduleId and Id from
 * the launching intent, and only for a positive PalletId asks InquiryManager for the pallet's
 * inquiries. On success each returned entity is stamped and copied into list, and RenderPallet
 * binds list to the ListView or shows a no-data message. A loading indicator is shown when the
 * request starts and cancelled when it finishes.
 */
package com.alrevan.activity.ship;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.alrevan.R;
import com.alrevan.activity.ShipBaseActivity;
import com.alrevan.adapter.MyInquiryPalletDetailHomeAdapter;
import com.cyrara.entity.InquiryEntity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.InquiryManager;
import com.cyrara.utils.L;
import com.cyrara.utils.T;

import java.util.ArrayList;
import java.util.List;

public class MyInquiryPalletDetailActivity extends ShipBaseActivity {

	private String tag = "MyInquiryPalletDetailActivity";

	private ListView my_inquiry_pallet_detail_list_lv;
	private MyInquiryPalletDetailHomeAdapter myInquiryPalletDetailHomeAdapter;
	private List<InquiryEntity> inquiryPalletDetailEntityList;

	private int GOTO_PALLET_ADD_ACTIVITY = 11;

	/**
	 * All three ids default to 0 when the intent carries no extra for them.
	 */
	private int PalletId = 0;
	private int ShipScheduleId = 0;
	private int Id = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = MyInquiryPalletDetailActivity.this;
		title = "已报价货盘详情";
		setContentView(R.layout.activity_my_inquiry_pallet_detail);

		InitView();
		InitData();
	}

	@Override
	protected void InitView() {
		super.InitView();
		my_inquiry_pallet_detail_list_lv = (ListView) findViewById(R.id.my_inquiry_pallet_detail_list_lv);
	}

	@Override
	protected void InitData() {
		super.InitData();
		try {
			Intent intent = getIntent();
			if (intent != null) {
				PalletId = intent.getIntExtra("PalletId", 0);
				ShipScheduleId = intent.getIntExtra("ShipScheduleId", 0);
				Id = intent.getIntExtra("Id", 0);
			}
		} catch (Exception e) {

		}
		// With a PalletId of 0 or below no request is made, so the list stays empty and no no-data
		// message appears.
		if (PalletId > 0) {
			GetMyInquiryPalletDetailList();
		}
	}

	/**
	 * Stamped copy of the response that the adapter is built from; inquiryPalletDetailEntityList
	 * keeps the raw result and decides whether anything is shown.
	 */
	List<InquiryEntity> list;


	private void GetMyInquiryPalletDetailList() {
		responseInfo = null;
		try {
			InquiryManager manager = new InquiryManager(context);
			manager.RequestType = InquiryManager.InquiryManagerRequestType.InquiryPalletDetail;
			manager.palletId = PalletId;
			manager.getResponse(new ResponseHandle() {

				@Override
				public void onStart() {
					loading.show();
				}

				@Override
				public void onSuccess(ResponseInfo response_Info) {
					L.i(tag,
							"-------------------------GetMyInquiryPalletDetailList onSuccess");
					if (response_Info != null) {
						if (response_Info.success) {
							inquiryPalletDetailEntityList = (List<InquiryEntity>) response_Info.t;
							list = new ArrayList<InquiryEntity>();
							if (inquiryPalletDetailEntityList != null && inquiryPalletDetailEntityList.size() > 0) {
								for (InquiryEntity ie : inquiryPalletDetailEntityList) {
									ie.setPalletId(PalletId);
									L.i(tag, Id + "");
									// Only the entity on the caller's schedule gets the caller's
									// Id, and only when an Id was passed. For example, with
									// ShipScheduleId 5 and Id 12 the entity on schedule 5 gets id
									// 12, and the others keep their own.
									if (ie.getShipScheduleId() == ShipScheduleId && Id != 0) {
										ie.setId(Id);
									}
									list.add(ie);
								}
							}
							RenderPallet();
						} else {
							T.show(context, response_Info.message);
						}
					}
				}

				@Override
				public void onFailure(ResponseInfo response_Info) {
					L.i(tag,
							"-------------------------GetMyInquiryPalletDetailList onFailure");
					OnHttpRequestFailure(response_Info);
					T.show(context, response_Info.message);

				}

				@Override
				public void onFinish() {
					L.i(tag,
							"-------------------------GetMyInquiryPalletDetailList onFinish");
					loading.cancel();
				}
			});
		} catch (Exception e) {

		}
	}

	protected void RenderPallet() {
		// The raw list is checked but list is bound; both have the same size, because every
		// returned entity is added to list.
		if (inquiryPalletDetailEntityList != null
				&& inquiryPalletDetailEntityList.size() > 0) {
			myInquiryPalletDetailHomeAdapter = new MyInquiryPalletDetailHomeAdapter(
					context, list);
			my_inquiry_pallet_detail_list_lv
					.setAdapter(myInquiryPalletDetailHomeAdapter);
		} else {
			T.show(context, R.string.no_data_msg);
			my_inquiry_pallet_detail_list_lv.setAdapter(null);
		}
	}
}
