/*
 * Shows one contract's HTML content and lets the user confirm it. InitData reads the "ContractId"
 * extra from the launching Intent, and only a positive id starts the ContractInfo request; its
 * success stores the entity and calls Render. Render fills the text view and shows or hides the
 * submit button based on the user type stored in the "user" preferences. Clicking the button sends
 * an AddMyContract request with the same id and, on success, returns to AlreadyContractActivity.
 */
package com.alrevan.activity.u;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alrevan.R;
import com.alrevan.activity.ShipBaseActivity;
import com.cyrara.entity.ContractEntity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.ContractManager;
import com.cyrara.sharedpreferences.AppSharedPreferences;
import com.cyrara.utils.L;
import com.cyrara.utils.T;

public class AlreadyContractInfoActivity extends ShipBaseActivity implements
		View.OnClickListener {
	private Button btn_submit;
	private TextView content_tv;
	/**
	 * Preferences store named "user"; Render reads the user type from it to decide whether the
	 * submit button is offered.
	 */
	private AppSharedPreferences userSP;

	private String tag = AlreadyContractInfoActivity.class.getSimpleName();
	/**
	 * Stays 0 when the Intent is null, the extra is absent, or reading it throws. With 0 or a
	 * negative value no request is made and the content view stays empty.
	 */
	private int ContractId = 0;
	private ContractEntity contractEntity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		title = "合同信息";
		setContentView(R.layout.activity_already_contract_info);
		
		userSP = new AppSharedPreferences(this, "user");
		
		InitView();
		InitData();
	}

	protected void InitView() {
		super.InitView();

		content_tv = (TextView) findViewById(R.id.content_tv);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);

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
						// single ContractEntity in ri.t, not a list.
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
		if (contractEntity != null) {
			// The content is parsed as HTML, so markup from the response is shown as styled text
			// rather than raw tags.
			content_tv.setText(Html.fromHtml(contractEntity.getContent()));
			
			// Exactly "HZ" hides the button; any other stored type makes it visible.
			if(userSP.getUserType().equals("HZ")){
				btn_submit.setVisibility(View.GONE);
			}else{
				btn_submit.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btn_submit) {
			ContractManager contractManager = new ContractManager(context);
			contractManager.RequestType = ContractManager.ContractManagerRequestType.AddMyContract;
			// Sends the same id that InitData read from the Intent.
			contractManager.ContractId = ContractId;
			contractManager.getResponse(new ResponseHandle() {
				// Unlike the fetch, this request shows no loading indicator, because its start and
				// finish callbacks are empty.
				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(ResponseInfo ri) {
					T.show(context, "确认成功");
					Intent intent = new Intent(context,
							AlreadyContractActivity.class);
					// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing
					// AlreadyContractActivity in the task, this one included. As a result, the
					// list screen comes back instead of a second copy being stacked on top.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
				}

				@Override
				public void onFailure(ResponseInfo ri) {
					T.show(context, ri.message);
				}

				@Override
				public void onFinish() {
				}
			});
		}
	}
}
