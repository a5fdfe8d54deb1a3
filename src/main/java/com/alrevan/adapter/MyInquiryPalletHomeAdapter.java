/*
 * Backs a list of inquired pallets: each PalletEntity becomes a recycled row showing name,
 * quantity, loading start date, departure port and unit, and tapping a row opens
 * MyInquiryPalletDetailActivity. getView stores the pallet id as a string tag on the row's
 * clickable layout, and onClick reads it back. Because of this, one listener shared by all rows
 * acts on whichever pallet the tapped row currently shows.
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
import com.alrevan.activity.ship.MyInquiryPalletDetailActivity;
import com.cyrara.adapter.AdapterBase;
import com.cyrara.entity.PalletEntity;
import com.cyrara.utils.TypeUtil;

import java.util.List;

public class MyInquiryPalletHomeAdapter extends AdapterBase implements View.OnClickListener {
	private String tag = "MyInquiryPalletHomeAdapter";
	private int position = 0;
	public List<PalletEntity> list;
	private ImageLoader imageLoader = null;

	public MyInquiryPalletHomeAdapter(Context context, List<PalletEntity> list) {
		this.context = context;
		this.list = list;
		this.imageLoader = ImageLoader.getInstance();
	}

	public int getCount() {
		// A null list counts as empty, so the list view requests no rows.
		return list != null ? list.size() : 0;
	}

	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	public long getItemId(int position) {
		// Row ids are list positions, not pallet ids; the pallet id travels through the row's view
		// tag instead.
		return position;
	}

	public void setSelectItem(int i) {
		this.position = i;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder hold;
		// New rows are inflated once and their child views cached in a Holder kept as the row's
		// tag, so recycled rows skip the lookups. The listener is attached only here because it
		// reads the id from the tag rather than capturing a position.
		if (convertView == null) {
			hold = new Holder();
			convertView = View.inflate(context, R.layout.my_inquiry_pallet_list_item, null);
			hold.my_inquiry_pallet_list_item_LinearLayout = (LinearLayout) convertView.findViewById(R.id.my_inquiry_pallet_list_item_LinearLayout);
			hold.my_inquiry_pallet_list_item_name_tv = (TextView) convertView.findViewById(R.id.my_inquiry_pallet_list_item_name_tv);
			hold.my_inquiry_pallet_list_item_quantity_tv = (TextView) convertView.findViewById(R.id.my_inquiry_pallet_list_item_quantity_tv);
			hold.StartDateMin_tv = (TextView) convertView.findViewById(R.id.StartDateMin_tv);
			hold.FromPortName_tv = (TextView) convertView.findViewById(R.id.FromPortName_tv);
			hold.Unit_tv = (TextView) convertView.findViewById(R.id.Unit_tv);
			hold.my_inquiry_pallet_list_item_LinearLayout.setOnClickListener(this);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		if (list != null) {
			// Refreshed on every bind so a recycled row opens its current pallet, not the one it
			// showed before.
			hold.my_inquiry_pallet_list_item_LinearLayout.setTag(String.valueOf(list.get(position).getPalletId()));
			hold.my_inquiry_pallet_list_item_name_tv.setText(list.get(position).getPalletName());
			String QuantityPiece=TypeUtil.parseString(list.get(position).getQuantityPiece());
			// Cuts everything from the first dot, so "12.0" becomes "12". A value of "0.5" becomes
			// "0", which then falls through to the tonnage branch.
			if(QuantityPiece.contains(".")){
				QuantityPiece=QuantityPiece.substring(0, QuantityPiece.indexOf("."));
			}
			
			String QuantityTon=TypeUtil.parseString(list.get(position).getQuantityTon());
			// A non-zero piece count is shown with the piece suffix; otherwise the tonnage is
			// shown with the ton suffix.
			if(QuantityPiece!=null && !QuantityPiece.equals("0")){
				hold.my_inquiry_pallet_list_item_quantity_tv.setText(QuantityPiece+"件");
			}
			else{
				hold.my_inquiry_pallet_list_item_quantity_tv.setText(QuantityTon+"吨");
			}
			hold.FromPortName_tv.setText(list.get(position).getFromPortName());
			hold.StartDateMin_tv.setText(list.get(position).getStartDateMin());
			// A missing or empty unit is displayed as "1".
			if(list.get(position).getUnit()!=null&&!"".equals(list.get(position).getUnit())){
				hold.Unit_tv.setText(list.get(position).getUnit());
			}else {
				hold.Unit_tv.setText("1");
			}
			
		}

		return convertView;
	}

	 /**
	  * Child views of one row, cached so findViewById runs only when a row is inflated.
	  */
	 static class Holder {
		 LinearLayout my_inquiry_pallet_list_item_LinearLayout;
		 TextView my_inquiry_pallet_list_item_name_tv;
		 TextView my_inquiry_pallet_list_item_quantity_tv;
		 //开始装货时间
		 TextView StartDateMin_tv;
		 //起始港口
		 TextView FromPortName_tv;
		 TextView Unit_tv;
	 }
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.my_inquiry_pallet_list_item_LinearLayout){
        	// Only a positive parsed id opens the detail page, passed as the int extra "PalletId".
        	int PalletId = TypeUtil.parseInt(v.getTag());
			if (PalletId > 0) {
				//打开详情页面
				Intent intent = new Intent(context, MyInquiryPalletDetailActivity.class);
				intent.putExtra("PalletId", PalletId);
				context.startActivity(intent);
				
			}
        }
		
	}
}
