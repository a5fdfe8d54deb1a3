/*
 * Binds a list of ShipEntity records to rows of the ship_list_item layout and opens
 * ShipInfoActivity when a row is tapped. getView writes each row's ship id as a string tag on the
 * row's LinearLayout, and onClick reads that tag back, so a click only works for a row that
 * getView has bound. The adapter itself is the one click listener shared by every row.
 */
package com.alrevan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrevan.R;
import com.alrevan.activity.ship.ShipInfoActivity;
import com.cyrara.adapter.AdapterBase;
import com.cyrara.entity.ShipEntity;
import com.cyrara.utils.TypeUtil;

import java.util.List;

public class ShipHomeAdapter extends AdapterBase implements View.OnClickListener {
	/**
	 * Caches a row's child views after one inflation, so a recycled row skips the findViewById
	 * lookups.
	 */
	static class Holder {
		LinearLayout						ship_list_item_LinearLayout;
		TextView								ship_list_item_name_tv;
		TextView								ship_list_item_quantity_tv;
		TextView								ship_list_item_unit_tv;
	}

	public List<ShipEntity>	list;
	private String									tag		= "ShipHomeAdapter";
	private int											position	= 0;

	public ShipHomeAdapter(Context context, List<ShipEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is never asked to bind an item.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelectItem(int ItemID) {
		position = ItemID;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder hold;
		if (convertView == null) {
			hold = new Holder();
			convertView = View.inflate(context, R.layout.ship_list_item, null);
			hold.ship_list_item_LinearLayout = (LinearLayout) convertView.findViewById(R.id.ship_list_item_LinearLayout);
			hold.ship_list_item_name_tv = (TextView) convertView.findViewById(R.id.ship_list_item_name_tv);
			hold.ship_list_item_quantity_tv = (TextView) convertView.findViewById(R.id.ship_list_item_quantity_tv);
			hold.ship_list_item_unit_tv = (TextView) convertView.findViewById(R.id.ship_list_item_unit_tv);

			// The listener is attached only when a row is first inflated, and recycled rows keep
			// it.
			hold.ship_list_item_LinearLayout.setOnClickListener(this);

			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		if (list != null) {
			// The tag is rewritten on every bind, so a recycled row carries the current ship's id
			// rather than the one it showed before.
			hold.ship_list_item_LinearLayout.setTag(String.valueOf(list.get(position).getShipId()));

			// The view ids do not match their content: the name view shows load tonnage with unit
			// text, the quantity view shows empty draft, and the unit view shows the last update
			// time.
			hold.ship_list_item_name_tv.setText("载重吨：" + list.get(position).getLoadTon() + "吨");
			hold.ship_list_item_quantity_tv.setText(String.valueOf(list.get(position).getEmptyDraft()));
			hold.ship_list_item_unit_tv.setText(list.get(position).getLastUpdatedDateTime());
			
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ship_list_item_LinearLayout:
			// The string tag from getView is converted back to an int, and ids of zero or below
			// open nothing.
			int ShipId=TypeUtil.parseInt(v.getTag());
			if(ShipId>0){
				Intent intent = new Intent(context, ShipInfoActivity.class);
				intent.putExtra("ShipId",ShipId);
				context.startActivity(intent);
			}
			break;
		}
	}
}
