/*
 * Shows a fixed agent-service description. onCreate sets the context and title and inflates the
 * layout, then InitView finds the single TextView and InitData fills it with a constant multi-line
 * text.
 */
package com.alrevan.activity.ship;

import android.os.Bundle;
import android.widget.TextView;

import com.alrevan.R;
import com.alrevan.activity.ShipBaseActivity;

public class AgentDetailsActivity extends ShipBaseActivity {

	private String tag = "AgentDetailsActivity";

	private TextView AgentDetails_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = AgentDetailsActivity.this;
		title = "代理服务";
		setContentView(R.layout.activity_agent_details);

		InitView();
		InitData();
	}

	@Override
	protected void InitView() {
		super.InitView();
		AgentDetails_tv = (TextView) findViewById(R.id.AgentDetails_tv);
	}

	@Override
	protected void InitData() {
		super.InitData();
		// InitData must run after InitView, because this view reference stays null until
		// findViewById has run.
		AgentDetails_tv
				.setText("1、总代理\n凭借广泛业务网络，为承运人提供一站式服务：\n（1）市场营销及客服\n（2）单证操作\n（3）代收代付运费代为结算\n（4）订舱、揽货\n（5）物流服务，如：延伸货运、仓储、报关\n（6）ISO Tank（罐式集装箱）总代理\n提供偏港的揽货及CCA服务，实现船代、货代、船货代相结合的全方位代理服务。");
	}

}
