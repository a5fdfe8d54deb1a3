/*
 * Lists the contracts returned by the AreadyContractList request in a pull-to-refresh list.
 * onCreate binds the layout, then InitView wires the refresh gesture and InitData issues the first
 * fetch. Both paths call GetMyContractList, whose success callback stores the list in
 * contractEntities and hands it to RenderContract. The loading indicator inherited from the base
 * activity is shown when a request starts and cancelled when it finishes.
 */
package com.alrevan.activity.u;

import android.os.AsyncTask;
import android.os.Bundle;

import com.alrevan.R;
import com.alrevan.activity.ShipBaseActivity;
import com.alrevan.adapter.AlreadyContractAdapter;
import com.cyrara.entity.ContractEntity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.ContractManager;
import com.cyrara.utils.L;
import com.cyrara.utils.T;
import com.cyrara.widget.MyListView;

import java.util.List;

public class AlreadyContractActivity extends ShipBaseActivity {
	private MyListView contract_list_lv;

	private List<ContractEntity> contractEntities;
	private AlreadyContractAdapter contractAdapter;
	
	private String tag = AlreadyContractActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		title = "待确认合同";
		setContentView(R.layout.activity_already_contract);
		
		// InitView has to run before InitData because the fetch callbacks use contract_list_lv,
		// which is only bound in InitView.
		InitView();
		InitData();
	}

	protected void InitView() {
		super.InitView();

		IsVisibilityHeaderAddButton = false;
		
		contract_list_lv = (MyListView) findViewById(R.id.contract_list_lv);
		contract_list_lv.setonRefreshListener(new MyListView.OnRefreshListener() {
			public void onRefresh() {
				// The refresh waits about one second on a background thread, then re-issues the
				// request on the UI thread. onRefreshComplete is called as soon as the request is
				// started, not after its response arrives.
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
		// Clears the inherited responseInfo before a new request; the callbacks below work only
		// with their own ri argument.
		responseInfo = null;
		try {
			ContractManager contractManager = new ContractManager(context);
			contractManager.RequestType = ContractManager.ContractManagerRequestType.AreadyContractList;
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
							
							// Unchecked cast: for this request type the manager is expected to put
							// a List<ContractEntity> in ri.t. A null or unsuccessful response
							// leaves the previously loaded list untouched.
							contractEntities = (List<ContractEntity>) ri.t;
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

		// A null list and an empty list are handled alike. The adapter is removed so rows from an
		// earlier load do not stay on screen.
		if (contractEntities != null && contractEntities.size() > 0) {

			contractAdapter = new AlreadyContractAdapter(context,
					contractEntities);
			contract_list_lv.setAdapter(contractAdapter);
		} else {
			T.show(context, R.string.no_data_msg);
			contract_list_lv.setAdapter(null);
		}
	}

}
