/*
 * Shows the HTML content of one contract, read-only. InitData takes the "ContractId" extra from
 * the launching Intent. Only a positive id issues the ContractInfo request, whose success stores
 * the entity and calls Render to fill the text view.
 */
package com.alrevan.activity.u;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.alrevan.R;
import com.alrevan.activity.ShipBaseActivity;
import com.cyrara.entity.ContractEntity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.ContractManager;
import com.cyrara.utils.L;
import com.cyrara.utils.T;

public class ContractInfoActivity extends ShipBaseActivity {
	private TextView content_tv;

	private String tag = ContractInfoActivity.class.getSimpleName();
	/**
	 * Remains 0 if the Intent is null, the extra is absent, or reading it throws; then no request
	 * is sent.
	 */
	private int ContractId = 0;
	private ContractEntity contractEntity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		title = "合同信息";
		setContentView(R.layout.activity_contract_info);
		
		InitView();
		InitData();
	}

	protected void InitView() {
		super.InitView();

		content_tv = (TextView) findViewById(R.id.content_tv);
	}

	protected void InitData() {
		super.InitData();

		try {
			Intent intent = getIntent();
			if (intent != null) {
				ContractId = intent.getIntExtra("ContractId", 0);
			}
		} catch (Exception e) {
		}

		if (ContractId > 0) {
			InitContractData();
		}

	}

	private void InitContractData() {
		ContractManager contractManager = new ContractManager(context);
		contractManager.RequestType = ContractManager.ContractManagerRequestType.ContractInfo;
		contractManager.ContractId = ContractId;
		contractManager.getResponse(new ResponseHandle() {

			@Override
			public void onStart() {
				loading.show();
			}

			@Override
			public void onSuccess(ResponseInfo ri) {
				if (ri != null) {
					if (ri.success) {
						// Unchecked cast: for ContractInfo the manager is expected to return a
						// single ContractEntity in ri.t.
						contractEntity = (ContractEntity) ri.t;
						Render();

					} else {
						T.show(context, ri.message);
					}
				}

			}

			@Override
			public void onFailure(ResponseInfo ri) {
				L.i(tag,
						"-------------------------InitContractData onFailure");
				OnHttpRequestFailure(ri);
				T.show(context, ri.message);
			}

			@Override
			public void onFinish() {
				L.i(tag,
						"-------------------------InitContractData onFinish");
				loading.cancel();
			}

		});

	}

	private void Render() {
		// A successful response whose ri.t is null leaves the text view unchanged.
		if (contractEntity != null) {
			// Parsed as HTML so the contract's markup renders as formatted text.
			content_tv.setText(Html.fromHtml(contractEntity.getContent()));
		}
	}
}
