/*
 * Shows the user's ships in a list and lets them add one. onCreate binds the list, and InitData
 * requests the ListShip data, which RenderShip puts into a ShipHomeAdapter. The header add button
 * opens ShipAddActivity for a result, and any return with that request code reloads the list.
 */
package com.alrevan.activity.ship;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.alrevan.R;
import com.alrevan.activity.ShipBaseActivity;
import com.alrevan.adapter.ShipHomeAdapter;
import com.cyrara.entity.ShipEntity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.ShipManager;
import com.cyrara.utils.L;
import com.cyrara.utils.T;

import java.util.List;

public class ShipActivity extends ShipBaseActivity {
	private String tag = "ShipActivity";

	private ListView ship_list_lv;

	private List<ShipEntity> shipEntityList;

	private ShipHomeAdapter shipHomeAdapter;

	/**
	 * Request code that onActivityResult matches to trigger the reload.
	 */
	private int GOTO_SHIP_ADD_ACTIVITY = 11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		this.title = "船舶";
		setContentView(R.layout.activity_ship);
		this.InitView();
		this.InitData();
	}

	@Override
	protected void InitView() {
		super.InitView();
		// Enables the header add button, whose press arrives in HeaderAddButtonEvent.
		this.IsVisibilityHeaderAddButton = true;
		ship_list_lv = (ListView) findViewById(R.id.ship_list_lv);
	}

	@Override
	protected void InitData() {
		super.InitData();
		GetShipList();
	}

	private void GetShipList() {
		responseInfo = null;
		try {
			// A failed request shows the server message. A null response leaves the current list
			// unchanged.
			ShipManager manager = new ShipManager(context);
			manager.RequestType = ShipManager.ShipManagerRequestType.ListShip;

			manager.getResponse(new ResponseHandle() {

				@Override
				public void onStart() {
					loading.show();
				}

				@Override
				public void onSuccess(ResponseInfo response_Info) {
					L.i(tag, "-------------------------GetPalletList onSuccess");
					if (response_Info != null) {
						if (response_Info.success) {
							shipEntityList = (List<ShipEntity>) response_Info.t;
							RenderShip();
						} else {
							T.show(context, response_Info.message);
						}
					}
				}

				@Override
				public void onFailure(ResponseInfo response_Info) {
					L.i(tag, "-------------------------GetPalletList onFailure");
					ShipActivity.this.OnHttpRequestFailure(response_Info);
					T.show(context, response_Info.message);
				}

				@Override
				public void onFinish() {
					L.i(tag, "-------------------------GetPalletList onFinish");
					loading.cancel();
				}
			});
		} catch (Exception ex) {

		}

	}

	protected void RenderShip() {
		// A null or empty list shows the no-data toast and clears the adapter, so stale rows from
		// an earlier load disappear.
		if (shipEntityList != null && shipEntityList.size() > 0) {
			shipHomeAdapter = new ShipHomeAdapter(context, shipEntityList);
			ship_list_lv.setAdapter(shipHomeAdapter);
		} else {
			T.show(context, R.string.no_data_msg);
			ship_list_lv.setAdapter(null);
		}
	}

	@Override
	protected void HeaderAddButtonEvent() {
		super.HeaderAddButtonEvent();
		// Uses startActivityForResult so that onActivityResult runs when the add screen returns.
		startActivityForResult(new Intent(context, ShipAddActivity.class),
				GOTO_SHIP_ADD_ACTIVITY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The add screen finishes without setting a result, so any return from it reloads the
		// list whatever the resultCode.
		if (requestCode == GOTO_SHIP_ADD_ACTIVITY) {
			GetShipList();
		}
	}

}
