/*
 * Lists ContractEntity rows with number, party A, party B and last update time, and opens
 * ContractInfoActivity for the tapped contract. Rows are inflated once and reused through a Holder
 * stored as the row view's tag. Each bind writes the contract id, as a string, into the tag of the
 * row's container. The same adapter instance handles every row click, turning that tag into the
 * "ContractId" intent extra.
 */
package com.alrevan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrevan.R;
import com.alrevan.activity.u.ContractInfoActivity;
import com.cyrara.adapter.AdapterBase;
import com.cyrara.entity.ContractEntity;
import com.cyrara.utils.L;
import com.cyrara.utils.TypeUtil;

import java.util.List;

public class ContractAdapter extends AdapterBase implements View.OnClickListener {
	private String tag = "ContractAdapter";

	private int position;
	public List<ContractEntity> list;

	public ContractAdapter(Context contect, List<ContractEntity> list) {
		this.position = 0;
		this.context = contect;
		this.list = list;
	}

	@Override
	public int getCount() {
		// With no list set the count is zero, so getView is not asked for any row.
		return this.list != null ? this.list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.list != null ? this.list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position itself is returned as the id, not the contract id.
		return position;
	}

	public void setSelectItem(int selectItem) {
		this.position = selectItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder hold = null;
		// Only a new row is inflated and given the listener; a recycled one just hands back the
		// Holder saved in its tag.
		if (convertView == null) {
			hold = new Holder();
			convertView = View.inflate(context, R.layout.contract_list_item, null);
			hold.contract_list_item_linearLayout = (LinearLayout)convertView.findViewById(R.id.contract_list_item_linearLayout);

			hold.contract_no_tv = (TextView)convertView.findViewById(R.id.contract_no_tv);
			hold.contract_partA_tv = (TextView)convertView.findViewById(R.id.contract_partA_tv);
			hold.contract_partB_tv = (TextView)convertView.findViewById(R.id.contract_partB_tv);
			hold.contract_lastUpdatedDateTime_tv = (TextView)convertView.findViewById(R.id.contract_lastUpdatedDateTime_tv);
			
			hold.contract_list_item_linearLayout.setOnClickListener(this);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}

		// Setting the tag here on each bind keeps a reused row from carrying the previous
		// contract's id into onClick.
		if (this.list != null) {
			// 合同ID存入标签，供点击时打开详情
			hold.contract_list_item_linearLayout.setTag(String.valueOf(list.get(position).getContractId()));
			
			hold.contract_no_tv.setText(this.list.get(position).getContractNo());
			L.i("-----PartyA", String.valueOf(this.list.get(position).getPartyA()));
			hold.contract_partA_tv.setText(this.list.get(position).getPartyA());
			hold.contract_partB_tv.setText(this.list.get(position).getPartyB());
			hold.contract_lastUpdatedDateTime_tv.setText(this.list.get(position).getLastUpdatedDateTime());
		}
		
		return convertView;
	}

	static class Holder {
		LinearLayout contract_list_item_linearLayout;
		
		TextView contract_no_tv;
		TextView contract_partA_tv;
		TextView contract_partB_tv;
		TextView contract_lastUpdatedDateTime_tv;
		
	}

	/**
	 * 子项点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.contract_list_item_linearLayout:
				// The tag written in getView is parsed back; for "17" the detail screen gets
				// ContractId 17, and a non-positive id opens nothing.
				int ContractId = TypeUtil.parseInt(v.getTag());
				if(ContractId > 0){
					Intent intent = new Intent(context, ContractInfoActivity.class);
					intent.putExtra("ContractId", ContractId);
					context.startActivity(intent);
				}
				break;
		}
	}
}
