/*
 * Backs the user's own ship list, turning each ShipEntity into a recycled row with logo, name,
 * certification status label and load tonnage. Tapping a row parses the ship id from its tag into
 * the ShipId field and opens a two-entry chooser. One entry opens ShipInfoActivity; the other
 * confirms, sends a ShipManager delete request and returns to MyShipActivity on success. The
 * detail and delete callbacks read ShipId when they run, so they act on the most recently tapped
 * ship.
 */
package com.alrevan.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevan.R;
import com.alrevan.activity.ship.MyShipActivity;
import com.alrevan.activity.ship.ShipInfoActivity;
import com.cyrara.adapter.AdapterBase;
import com.cyrara.dialog.AlertDialogEntity;
import com.cyrara.dialog.AlertDialogUtil;
import com.cyrara.dialog.adapter.DialogItemAdapter;
import com.cyrara.entity.ShipEntity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.ShipManager;
import com.cyrara.utils.L;
import com.cyrara.utils.T;
import com.cyrara.utils.TypeUtil;

import java.util.ArrayList;
import java.util.List;

public class MyShipHomeAdapter extends AdapterBase implements
		View.OnClickListener {
	private String tag = "MyShipHomeAdapter";
	/**
	 * Id of the last tapped ship, read later by the chooser and confirmation callbacks.
	 */
	int ShipId = 0;
	private ImageLoader imageLoader = null;
	private int position = 0;
	public List<ShipEntity> list;
	public AlertDialogUtil dialog;
	private MyShipActivity myShipActivity;

	public MyShipHomeAdapter(Context context, List<ShipEntity> list) {
		this.context = context;
		this.list = list;
		this.imageLoader = ImageLoader.getInstance();
	}

	public int getCount() {
		return list != null ? list.size() : 0;
	}

	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public void setSelectItem(int i) {
		this.position = i;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder hold;
		// The Holder is cached on first inflate; the shared click listener is attached only then
		// and relies on the id tag set on each bind.
		if (convertView == null) {
			hold = new Holder();
			convertView = View
					.inflate(context, R.layout.my_ship_list_item, null);
			hold.my_ship_list_item_LinearLayout = (LinearLayout) convertView.findViewById(R.id.my_ship_list_item_LinearLayout);
			hold.my_ship_list_item_shiplogo_iv = (ImageView) convertView.findViewById(R.id.my_ship_list_item_shiplogo_iv);
			hold.my_ship_list_item_shipName_tv = (TextView) convertView.findViewById(R.id.my_ship_list_item_shipName_tv);
			hold.my_ship_list_item_state_tv = (TextView) convertView.findViewById(R.id.my_ship_list_item_state_tv);
			hold.my_ship_list_item_loadTon_tv = (TextView) convertView.findViewById(R.id.my_ship_list_item_loadTon_tv);
			hold.my_ship_list_item_LinearLayout.setOnClickListener(this);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		if (list != null) {
			// Refreshed on every bind so a recycled row carries its current ship's id.
			hold.my_ship_list_item_LinearLayout.setTag(String.valueOf(list.get(position).getShipId()));
			hold.my_ship_list_item_shipName_tv.setText(list.get(position).getName());
			//认证状态
			String stateMessage="";
			// Maps status codes 0, 2, 4 and 8 to labels; any other code leaves the label empty.
			if(list.get(position).getCertificationStatus()==0){
				stateMessage="未审核";
			}
			else if(list.get(position).getCertificationStatus()==2){
				stateMessage="提交审核";
			}
			else if(list.get(position).getCertificationStatus()==4){
				stateMessage="审核不通过";
			}
			else if(list.get(position).getCertificationStatus()==8){
				stateMessage="审核通过";
			}
			hold.my_ship_list_item_state_tv.setText(stateMessage);
			// Load tonnage is shown with the ton suffix appended.
			hold.my_ship_list_item_loadTon_tv.setText(String.valueOf(list.get(position).getLoadTon())+"吨");
			//shiplogo
			if(list.get(position).getShipLogo().equals("") || list.get(position).getShipLogo().length()==0){
				hold.my_ship_list_item_shiplogo_iv.setImageResource(R.drawable.icon_ship);
			}
			else{
				imageLoader.displayImage(list.get(position).getShipLogo(), hold.my_ship_list_item_shiplogo_iv);
			}
			
		}
		
	
		return convertView;
	}

	
	static class Holder {
		 LinearLayout my_ship_list_item_LinearLayout;
		 ImageView my_ship_list_item_shiplogo_iv;
		 TextView my_ship_list_item_shipName_tv;
		 TextView my_ship_list_item_state_tv;
		 TextView my_ship_list_item_loadTon_tv;
	}

	 
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.my_ship_list_item_LinearLayout){
			// Kept in the field so the dialog callbacks can still read it after this method
			// returns.
			ShipId=TypeUtil.parseInt(v.getTag());
			//下面是弹框显示
			//创建dialog
			   dialog = new AlertDialogUtil(context);
			   // These local dialog entries shadow the adapter's ship list, and position in
			   // onItemClick indexes them.
			   ArrayList<AlertDialogEntity> list =new ArrayList<>();
			   /**
				* shipInfoActivity:船舶详情
				* shipDeleteActivity:删除船舶
				*/
			   list.add(new AlertDialogEntity("shipInfoActivity","查看船舶详情"));
			   list.add(new AlertDialogEntity("shipDeleteActivity","删除船舶信息"));

				dialog.setContent(new DialogItemAdapter(context,list), new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// The key picks the action; the label is only displayed.
						String keyString = list.get(position).getKey();
						//查看详情
						if(keyString=="shipInfoActivity"){
							// Only a positive id opens details, passed as the int extra "ShipId".
							if (ShipId > 0) {
								//打开详情页面
								Intent intent = new Intent(context, ShipInfoActivity.class);
								intent.putExtra("ShipId", ShipId);
								context.startActivity(intent);
								
							}
							
						}
						//删除船舶
						else if(keyString=="shipDeleteActivity"){
							/**
							 * 删除船舶
							 */
							final AlertDialog.Builder builder = new AlertDialog.Builder(context);
    						builder.setTitle("确定要删除吗？");
    						builder.setPositiveButton("确定",
    								new DialogInterface.OnClickListener() {
    									public void onClick(DialogInterface arg0,
    											int arg1) {
    										try {
    											ShipManager manager = new ShipManager(context);
    											// Request type and ship id are set before
    											// getResponse sends the delete.
    											manager.RequestType = ShipManager.ShipManagerRequestType.ShipDelete;
    											manager.ShipId = ShipId;
    											manager.getResponse(new ResponseHandle() {
    												public void onStart() {
    												}

    												public void onFinish() {}

    												public void onSuccess(ResponseInfo responseInfo) {
    													L.i(tag,"-------------------------GetShipList onSuccess");
    													if (responseInfo != null) {
    														if (responseInfo.success) {
    															T.show(context, "删除成功");
    															//跳转Activity
															   	Intent intent=new Intent(context,MyShipActivity.class);
															   	// CLEAR_TOP closes activities above a running
															   	// MyShipActivity and returns to it, showing the ship
															   	// list again.
															   	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
																context.startActivity(intent);
    														}else{
    															T.show(context, responseInfo.message);
    														}
    														
    													}
    												}

    												public void onFailure(ResponseInfo responseInfo) {
    													L.i(tag,"-------------------------GetShipList onFailure");
    													// A failed request shows the message carried by the
    													// failure response.
    													T.show(context, responseInfo.message);
    												}

    											});
    										} catch (Exception e) {
    										}
    									}
    								});
    						builder.setNegativeButton("取消",
    								new DialogInterface.OnClickListener() {
    									public void onClick(
    											DialogInterface dialog,
    											int whichButton) {
    									}
    								});
    						builder.show();

						
						}
						//关闭窗口
						dialog.cancel();
					}
				});
				
				// The cancel button only dismisses the chooser.
				dialog.setCancelClickListener("取消",

			            new View.OnClickListener() {

			                public void onClick(View v) {

			                	dialog.cancel();

			                }

			            });

				dialog.show();
		}

	}
	
		public void goFinish() {
			// The context must be a MyShipActivity, or this cast throws ClassCastException.
			myShipActivity = (MyShipActivity) context;
			myShipActivity.finish();

		}


}
