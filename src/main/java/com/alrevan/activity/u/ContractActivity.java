/*
 * Lists the contracts returned by the ContractList request in a pull-to-refresh list. InitView
 * wires the refresh gesture and InitData issues the first fetch; both go through
 * GetMyContractList. Its success callback stores the result in contractEntities, logs the first
 * entry's partyA when there is one, and passes the list to RenderContract. The inherited loading
 * indicator spans each request from start to finish.
 */
package com.alrevan.activity.u;

import android.os.AsyncTask;
import android.os.Bundle;

import com.alrevan.R;
import com.alrevan.activity.ShipBaseActivity;
import com.alrevan.adapter.ContractAdapter;
import com.cyrara.entity.ContractEntity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.ContractManager;
import com.cyrara.utils.L;
import com.cyrara.utils.T;
import com.cyrara.widget.MyListView;

import java.util.List;

public class ContractActivity extends ShipBaseActivity {
	
	private MyListView contract_list_lv ;
	
	private List<ContractEntity> contractEntities;
	private ContractAdapter contractAdapter;
	private String tag = ContractActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		title = "我的合同";
		setContentView(R.layout.activity_contract);
		
		// InitView binds contract_list_lv, which the fetch callbacks started by InitData rely on,
		// so this order is needed.
		InitView();
		InitData();
	}

	protected void InitView() {
		super.InitView();
		
		IsVisibilityHeaderAddButton = false;
		
		contract_list_lv = (MyListView) findViewById(R.id.contract_list_lv);
		contract_list_lv.setonRefreshListener(new MyListView.OnRefreshListener() {
			public void onRefresh() {
				// Waits about one second off the UI thread, then re-issues the request. The list
				// is told the refresh is complete right after the request starts, before any
				// response.
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						try {
							Thread.sleep(1000);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						GetMyContractList();
						contract_list_lv.onRefreshComplete();
					}
				}.execute(null, null, null);
			}
		});
	}

	protected void InitData() {
		super.InitData();
		
		GetMyContractList();
	}
	
	private void GetMyContractList() {
		// Clears the inherited responseInfo; the callbacks use only their ri argument.
		responseInfo = null;
		try {
			ContractManager contractManager = new ContractManager(context);
			contractManager.RequestType = ContractManager.ContractManagerRequestType.ContractList;
			contractManager.getResponse(new ResponseHandle() {

				@Override
				public void onStart() {
					loading.show();
				}

				@Override
				public void onSuccess(ResponseInfo ri) {
					L.i(tag, "-------------------------GetMyShipScheduleList onSuccess");
					if (ri != null) {
						if (ri.success) {
							
							// Unchecked cast: ri.t is expected to hold a List<ContractEntity> for
							// ContractList. A null response leaves the old list and screen as they
							// were.
							contractEntities = (List<ContractEntity>) ri.t;
							// get(0) is only reached with at least one element. Appending "" turns
							// a null partyA into the text "null" before logging.
							if (contractEntities != null && contractEntities.size() > 0) {
								L.i("___partyA", contractEntities.get(0).getPartyA()+"");
							}
							RenderContract();
						} else {
							T.show(context, ri.message);
						}
					}
				}

				@Override
				public void onFailure(ResponseInfo ri) {
					L.i(tag, "-------------------------GetMyShipScheduleList onFailure");
					OnHttpRequestFailure(ri);
					T.show(context, ri.message);
				}

				@Override
				public void onFinish() {
					L.i(tag, "-------------------------GetMyShipScheduleList onFinish");
					loading.cancel();
				}

			});
		} catch (Exception e) {
		}
	}

	protected void RenderContract() {

		// Only a non-empty list reaches this branch, so get(0) on the next line is in range.
		if (contractEntities != null && contractEntities.size() > 0) {
			
			L.i("___partyA", contractEntities.get(0).getPartyA());

			contractAdapter = new ContractAdapter(context, contractEntities);
			contract_list_lv.setAdapter(contractAdapter);
		} else {
			// Covers both a null and an empty list; dropping the adapter clears rows from any
			// earlier load.
			T.show(context, R.string.no_data_msg);
			contract_list_lv.setAdapter(null);
		}
	}
}
