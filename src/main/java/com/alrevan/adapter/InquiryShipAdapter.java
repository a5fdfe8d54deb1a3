/*
 * Shows ShipInfoEntity entries as list rows with ship name, empty port, pre-tonnage, empty date
 * and agent name, and opens InquiryShipDetailActivity for a tapped row. getView inflates each row
 * once, caches its text views in a Holder stored as the row tag, and on every bind writes the ship
 * schedule id into the container's tag. onClick, registered once per inflated row with this
 * adapter as listener, parses that id and sends it as the "ShipScheduleId" extra. The list field
 * is the state both paths read.
 */
package com.alrevan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevan.R;
import com.alrevan.activity.u.InquiryShipDetailActivity;
import com.cyrara.adapter.AdapterBase;
import com.cyrara.entity.ShipInfoEntity;
import com.cyrara.utils.TypeUtil;

import java.util.List;

public class InquiryShipAdapter extends AdapterBase implements View.OnClickListener {
	private String tag = "InquiryShipAdapter";

	private int position;
	public List<ShipInfoEntity> list;

	//获取图片的图片加载器
	private ImageLoader imageLoader = null;

	public InquiryShipAdapter(Context contect, List<ShipInfoEntity> list) {
		this.position = 0;
		this.context = contect;
		this.list = list;

		// The loader comes from ImageLoader's shared instance rather than being created per
		// adapter.
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is never reached for it.
		return this.list != null ? this.list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.list != null ? this.list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain row positions, independent of the schedule id.
		return position;
	}

	public void setSelectItem(int selectItem) {
		this.position = selectItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder hold = null;
		// Inflation, view lookup and listener setup run only for a new row; a recycled convertView
		// already holds its Holder.
		if (convertView == null) {
			hold = new Holder();
			convertView = View.inflate(context, R.layout.inquiry_ship_list_item, null);
			hold.inquiry_ship_list_item_LinearLayout = (LinearLayout)convertView.findViewById(R.id.inquiry_ship_list_item_LinearLayout);
			
			hold.inquiry_ship_list_item_emportPort_tv = (TextView)convertView.findViewById(R.id.inquiry_ship_list_item_emportPort_tv);
			hold.inquiry_ship_list_item_name_tv = (TextView)convertView.findViewById(R.id.inquiry_ship_list_item_name_tv);
			hold.inquiry_ship_list_item_preton_tv = (TextView)convertView.findViewById(R.id.inquiry_ship_list_item_preton_tv);
			hold.inquiry_ship_list_item_emptydate_tv = (TextView)convertView.findViewById(R.id.inquiry_ship_list_item_emptydate_tv);
			hold.inquiry_ship_list_item_AgentName_tv = (TextView)convertView.findViewById(R.id.inquiry_ship_list_item_AgentName_tv);
			
			hold.inquiry_ship_list_item_LinearLayout.setOnClickListener(this);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}

		// The schedule id tag is rewritten per bind so a reused row points at the ship it
		// currently displays.
		if (this.list != null) {
			// 船期ID存入标签，供点击时打开详情
			hold.inquiry_ship_list_item_LinearLayout.setTag(String.valueOf(list.get(position).getShipScheduleId()));
			hold.inquiry_ship_list_item_name_tv.setText(this.list.get(position).getShipName());
			hold.inquiry_ship_list_item_emportPort_tv.setText(this.list.get(position).getEmptyPortName());
			// The tonnage number is turned into text and suffixed with the unit character, so a
			// value of 5000 shows as "5000吨".
			hold.inquiry_ship_list_item_preton_tv.setText(String.valueOf(
					this.list.get(position).getPreTonnage())
					+ "吨");
			hold.inquiry_ship_list_item_emptydate_tv.setText(this.list.get(position).getEmptyDateTime());
			// A non-empty agent name is shown as is; an empty one shows the literal text "1"
			// instead.
			if(!this.list.get(position).getAgentName().equals("") && this.list.get(position).getAgentName().length() != 0){
				hold.inquiry_ship_list_item_AgentName_tv.setText(this.list.get(position).getAgentName());
			}else{
				hold.inquiry_ship_list_item_AgentName_tv.setText("1");
			}
			
							
		}
		
		return convertView;
	}

	static class Holder {
		LinearLayout inquiry_ship_list_item_LinearLayout;
		
		TextView inquiry_ship_list_item_emportPort_tv;
		TextView inquiry_ship_list_item_name_tv;
		TextView inquiry_ship_list_item_preton_tv;
		TextView inquiry_ship_list_item_emptydate_tv;
		TextView inquiry_ship_list_item_AgentName_tv;
	}

	/**
	 * 子项点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.inquiry_ship_list_item_LinearLayout:
				// The id written into the tag in getView is parsed back; "8" opens the detail
				// screen with ShipScheduleId 8, and zero or below opens nothing.
				int ShipScheduleId = TypeUtil.parseInt(v.getTag());
				if(ShipScheduleId > 0){
					Intent intent = new Intent(context, InquiryShipDetailActivity.class);
					intent.putExtra("ShipScheduleId", ShipScheduleId);
					context.startActivity(intent);
				}
				break;
		}
	}
}
