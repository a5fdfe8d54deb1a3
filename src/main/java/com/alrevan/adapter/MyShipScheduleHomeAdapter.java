/*
 * Binds a list of ShipInfoEntity records to rows that show ship name, pre-tonnage, empty date and
 * logo, and turns a row tap into a two-entry menu for viewing or deleting that schedule. The
 * schedule id travels as a string tag on each row layout, and onClick parses it into the
 * ShipScheduleId field, which the menu and delete callbacks read later. Deleting asks for
 * confirmation, then sends a ShipScheduleDelete request through ShipScheduleManager. On success it
 * shows a toast and starts MyShipScheduleActivity with clear-top.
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
import com.alrevan.activity.ship.MyShipScheduleActivity;
import com.alrevan.activity.ship.ShipScheduleInfoActivity;
import com.cyrara.adapter.AdapterBase;
import com.cyrara.dialog.AlertDialogEntity;
import com.cyrara.dialog.AlertDialogUtil;
import com.cyrara.dialog.adapter.DialogItemAdapter;
import com.cyrara.entity.ShipInfoEntity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.ShipScheduleManager;
import com.cyrara.utils.L;
import com.cyrara.utils.T;
import com.cyrara.utils.TypeUtil;

import java.util.ArrayList;
import java.util.List;

/*
 * 船期列表
 */
public class MyShipScheduleHomeAdapter extends AdapterBase implements
		View.OnClickListener {
	/**
	 * Log tag written by the delete request callbacks.
	 */
	private String tag = "MyShipScheduleHomeAdapter";
	private int position = 0;
	/**
	 * Id of the row most recently tapped, shared with the menu and confirmation listeners; a new
	 * tap overwrites it before any later callback reads it.
	 */
	int ShipScheduleId = 0;

	/**
	 * Shared Universal Image Loader instance, obtained once in the constructor and used to load
	 * ship logos into row images.
	 */
	private ImageLoader imageLoader = null;
	
	private MyShipScheduleActivity myShipScheduleActivity;
	/**
	 * 显示对话框
	 */
	public AlertDialogUtil dialog;
	
	/** * 显示适配器的数据 */
	public List<ShipInfoEntity> list;

	
	/**
	 * A null list is allowed: getCount then reports zero rows and getView binds nothing.
	 */
	public MyShipScheduleHomeAdapter(Context context, List<ShipInfoEntity> list) {
		this.context = context;
		this.list = list;

		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// Null list counts as zero rows, so the list view never asks getView for a position.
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

	public void setSelectItem(int index) {
		position = index;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder hold;
		if (convertView == null) {
			hold = new Holder();
			convertView = View.inflate(context, R.layout.my_shipschedule_list_item, null);
			
			hold.my_shipschedule_list_item_LinearLayout = (LinearLayout) convertView.findViewById(R.id.my_shipschedule_list_item_LinearLayout);
			hold.my_shipschedule_list_item_shiplogo_img = (ImageView) convertView.findViewById(R.id.my_shipschedule_list_item_shiplogo_img);
			hold.my_shipschedule_list_item_name_tv = (TextView) convertView.findViewById(R.id.my_shipschedule_list_item_name_tv);
			hold.my_shipschedule_list_item_preton_tv = (TextView) convertView.findViewById(R.id.my_shipschedule_list_item_preton_tv);
			hold.my_shipschedule_list_item_emptydate_tv = (TextView) convertView.findViewById(R.id.my_shipschedule_list_item_emptydate_tv);

			// The adapter itself is the listener for every row layout; onClick tells rows apart
			// only by the tag written below.
			hold.my_shipschedule_list_item_LinearLayout.setOnClickListener(this);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}

		if (list != null) {
			
			// Rewritten on every bind because recycled rows show different items; the id is stored
			// as a string, e.g. 57 becomes "57" and is parsed back to 57 in onClick.
			hold.my_shipschedule_list_item_LinearLayout.setTag(String.valueOf(list.get(position).getShipScheduleId()));
			hold.my_shipschedule_list_item_name_tv.setText(list.get(position).getShipName());
			// Appends a tonnage suffix to the number, e.g. a pre-tonnage of 500 displays as "500
			// 吨".
			hold.my_shipschedule_list_item_preton_tv.setText(String.valueOf(list.get(position).getPreTonnage()) + " 吨");
			hold.my_shipschedule_list_item_emptydate_tv.setText(list.get(position).getEmptyDateTime());
			//下载船舶logo
			if (!list.get(position).getShipLogo().equals("") &&list.get(position).getShipLogo().length() != 0) {
				// Runs only for a non-empty logo string and loads the image asynchronously; the
				// else branch sets the default ship icon so a recycled row does not keep the
				// previous item's logo.
				imageLoader.displayImage(list.get(position).getShipLogo(),hold.my_shipschedule_list_item_shiplogo_img);
			} else
					{
					hold.my_shipschedule_list_item_shiplogo_img.setImageResource(R.drawable.icon_ship);
					}
		}

		return convertView;
	}
	
	/**
	 * 页面UI.
	 */
	static class Holder {
		/**
		 * Views looked up once per inflated row and cached in the row's tag to avoid repeated
		 * findViewById calls.
		 */
		LinearLayout my_shipschedule_list_item_LinearLayout;
		ImageView my_shipschedule_list_item_shiplogo_img;
		TextView my_shipschedule_list_item_name_tv;
		TextView my_shipschedule_list_item_preton_tv;
		TextView my_shipschedule_list_item_emptydate_tv;
	}

	@Override
	public void onClick(View v) {
		// Only the row layout id is handled; any other view id falls through to default and does
		// nothing.
		switch (v.getId()) {
		case R.id.my_shipschedule_list_item_LinearLayout:
			
			// Converts the string tag written in getView back to the numeric schedule id.
			ShipScheduleId=TypeUtil.parseInt(v.getTag());
			
			// A fresh menu dialog is built on each tap and kept in the field, so the cancel
			// handlers below act on the latest one.
			dialog = new AlertDialogUtil(context);
			
			ArrayList<AlertDialogEntity> list = new ArrayList<AlertDialogEntity>();
			// Each entry pairs a key, matched in onItemClick, with the label shown to the user.
			list.add(new AlertDialogEntity(
					"shipScheduleInfoActivity", "查看船期详情"));
			list.add(new AlertDialogEntity(
					"shipScheduleDeleteActivity", "删除船期信息"));

			// 设置一个下拉的列表选择项
			dialog.setContent(new DialogItemAdapter(context, list),
					new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							
							// This list is the local menu list declared above, not the adapter's
							// data field, so position indexes the menu entries.
							String key = list.get(position).getKey();
							
							if (key == "shipScheduleInfoActivity") {
								// Details open only for a positive id, passed to
								// ShipScheduleInfoActivity under the extra "ShipScheduleId".
								if (ShipScheduleId > 0) {
									Intent intent = new Intent(context, ShipScheduleInfoActivity.class);
									intent.putExtra("ShipScheduleId", ShipScheduleId);
									context.startActivity(intent);
								}
							} else if (key=="shipScheduleDeleteActivity")
							{
								// A separate confirmation dialog; the delete request is sent only
								// from its positive button.
								AlertDialog.Builder builder = new AlertDialog.Builder(
										context);  
								  builder.setTitle("确定要删除吗？");  
								  builder.setPositiveButton("确定",   
								                      new DialogInterface.OnClickListener() {  			                	  
								                          public void onClick(DialogInterface dialog, int whichButton) {
								                        	 
								                        	  try 
								               				{
								               					// The manager is configured with request type and
								               					// schedule id before getResponse is called, since
								               					// these fields select what is sent.
								               					ShipScheduleManager manager =new ShipScheduleManager(context);									
								               					manager.RequestType=ShipScheduleManager.ShipScheduleManagerRequestType.ShipScheduleDelete;									
								               					manager.ShipScheduleId=ShipScheduleId;									
								               				
								               				manager.getResponse(new ResponseHandle() {
								               					@Override
																public void onSuccess(ResponseInfo response_Info) {
								               						L.i(tag,"-------------------------GetShipScheduleList onSuccess");
								               					
								               						if (response_Info != null) {
								               							// On success it shows a toast and restarts
								               							// MyShipScheduleActivity with
								               							// FLAG_ACTIVITY_CLEAR_TOP, which removes activities
								               							// stacked above an existing instance so the list is
								               							// shown again.
								               							if (response_Info.success) {
								               								T.show(context,"删除成功");
								               								Intent intent = new Intent(context,MyShipScheduleActivity.class);
								               								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								                    				    	   context.startActivity(intent);
								               							} else {
								               								// A failed result shows the server's message instead
								               								// of the success toast.
								               								T.show(context,response_Info.message);
								               							}
								               						}
								               					}
																@Override
																public void onFailure(ResponseInfo response_Info) {
								               						L.i(tag,"-------------------------GetShipScheduleList onFailure");
								               						T.show(context,response_Info.message);
								               					}
								               					@Override
																public void onStart() {
								               					}
								               					@Override
																public void onFinish() {
																}
								               				});
								               			}catch (Exception e){
								               			}								                 
								                          }
								                      });  
								  // The negative button has no action; the builder's dialog simply
								  // closes.
								  builder.setNegativeButton("取消",   
								                      new DialogInterface.OnClickListener() {  
								                          public void onClick(DialogInterface dialog, int whichButton) {  
								                          }  
								                      });  
								  
								  builder.show();
								  
							}

							// Closes the menu after either entry; the confirmation dialog is a
							// separate window and stays open.
							dialog.cancel();
						}

					});

			// The menu's own cancel button only dismisses the dialog.
			dialog.setCancelClickListener("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			
			dialog.show();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Requires the adapter's context to be a MyShipScheduleActivity; any other context makes the
	 * cast throw ClassCastException.
	 */
	public void goFinish(){		
	myShipScheduleActivity =(MyShipScheduleActivity) context;	
	myShipScheduleActivity.finish();
	}

}
