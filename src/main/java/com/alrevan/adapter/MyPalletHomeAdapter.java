/*
 * Backs the user's own pallet list, rendering each PalletEntity into a recycled row with name,
 * quantity, loading start date, departure port and unit. Tapping a row opens a two-item chooser
 * dialog. One item opens PalletInfoActivity; the other asks for confirmation, sends a
 * PalletManager delete request and returns to MyPalletActivity on success. The tapped pallet id is
 * parsed from the row's tag into the PalletId field, and the dialog callbacks read that field when
 * they run instead of capturing it at tap time.
 */
package com.alrevan.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevan.R;
import com.alrevan.activity.ShipBaseActivity;
import com.alrevan.activity.ship.MyPalletActivity;
import com.alrevan.activity.ship.PalletInfoActivity;
import com.cyrara.adapter.AdapterBase;
import com.cyrara.dialog.AlertDialogEntity;
import com.cyrara.dialog.AlertDialogUtil;
import com.cyrara.dialog.adapter.DialogItemAdapter;
import com.cyrara.entity.PalletEntity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.PalletManager;
import com.cyrara.utils.L;
import com.cyrara.utils.T;
import com.cyrara.utils.TypeUtil;

import java.util.ArrayList;
import java.util.List;

public class MyPalletHomeAdapter extends AdapterBase implements
		View.OnClickListener {
	private String tag = "MyPalletHomeAdapter";
	private int position = 0;
	public List<PalletEntity> list;
	/**
	 * Id of the most recently tapped row, shared by every callback built in onClick; a later tap
	 * overwrites it.
	 */
	private int PalletId = 0;
	private ImageLoader imageLoader = null;
	/**
	 * Chooser built on each row tap; both the item handler and the cancel button close it through
	 * this field.
	 */
	public AlertDialogUtil dialog;
	private ShipBaseActivity shipBaseActivity;

	public MyPalletHomeAdapter(Context context, List<PalletEntity> list) {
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

	/**
	 * Binds like the inquiry list: the Holder is cached on inflate, the click listener is set
	 * once, and the pallet id tag is refreshed on every bind.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder hold;
		if (convertView == null) {
			hold = new Holder();
			convertView = View.inflate(context, R.layout.my_pallet_list_item,
					null);
			hold.my_pallet_list_item_LinearLayout = (LinearLayout) convertView
					.findViewById(R.id.my_pallet_list_item_LinearLayout);
			hold.my_pallet_list_item_name_tv = (TextView) convertView
					.findViewById(R.id.my_pallet_list_item_name_tv);
			hold.my_pallet_list_item_quantity_tv = (TextView) convertView
					.findViewById(R.id.my_pallet_list_item_quantity_tv);
			hold.StartDateMin_tv = (TextView) convertView.findViewById(R.id.StartDateMin_tv);
			hold.FromPortName_tv = (TextView) convertView.findViewById(R.id.FromPortName_tv);
			hold.Unit_tv = (TextView) convertView.findViewById(R.id.Unit_tv);
			hold.my_pallet_list_item_LinearLayout
					.setOnClickListener(this);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		if (list != null) {
			hold.my_pallet_list_item_LinearLayout.setTag(String
					.valueOf(list.get(position).getPalletId()));
			hold.my_pallet_list_item_name_tv.setText(list.get(position)
					.getPalletName());
			String QuantityPiece=TypeUtil.parseString(list.get(position).getQuantityPiece());
			//截断.后面的小数
			if(QuantityPiece.contains(".")){
				QuantityPiece=QuantityPiece.substring(0, QuantityPiece.indexOf("."));
			}
			String QuantityTon=TypeUtil.parseString(list.get(position).getQuantityTon());
			// Pieces are shown when non-zero; a zero count shows the tonnage.
			if(QuantityPiece!=null && !QuantityPiece.equals("0")){
				hold.my_pallet_list_item_quantity_tv.setText(QuantityPiece+"件");
			}
			else{
				hold.my_pallet_list_item_quantity_tv.setText(QuantityTon+"吨");
			}
			hold.FromPortName_tv.setText(list.get(position).getFromPortName());
			hold.StartDateMin_tv.setText(list.get(position).getStartDateMin());
			// An empty or missing unit displays as "1".
			if(list.get(position).getUnit()!=null&&!"".equals(list.get(position).getUnit())){
				hold.Unit_tv.setText(list.get(position).getUnit());
			}else {
				hold.Unit_tv.setText("1");
			}
		}
		

		return convertView;
	}

	static class Holder {
		LinearLayout my_pallet_list_item_LinearLayout;
		 TextView my_pallet_list_item_name_tv;
		 TextView my_pallet_list_item_quantity_tv;
		//开始装货时间
		 TextView StartDateMin_tv;
		//起始港口
		 TextView FromPortName_tv;
		 TextView Unit_tv;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.my_pallet_list_item_LinearLayout) {
			// Kept in the field rather than a local because the item and confirm callbacks below
			// read it later.
			PalletId=TypeUtil.parseInt(v.getTag());
			//下面是弹框显示
			//创建dialog
			  dialog=new AlertDialogUtil(context);
			   // This local list of dialog entries shadows the adapter's pallet list, so position
			   // in onItemClick indexes these two entries, not the pallets.
			   ArrayList<AlertDialogEntity> list=new ArrayList<>();
			   /**
				* 货盘详情
				* 删除货盘
				*/

			   list.add(new AlertDialogEntity("palletDetails","货盘详情"));//货盘详情
			   list.add(new AlertDialogEntity("deletePallet","删除货盘"));

				dialog.setContent(new DialogItemAdapter(context,list), new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// The entry's key, not its displayed label, selects the action.
						String keyString = list.get(position).getKey();
						if(keyString=="palletDetails"){
							// A non-positive id opens nothing, though the chooser still closes.
							if (PalletId > 0) {
								//打开详情页面
								Intent intent = new Intent(context, PalletInfoActivity.class);
								intent.putExtra("PalletId", PalletId);
								context.startActivity(intent);
								
							}
							
						}else if(keyString=="deletePallet"){
							/**
							 * 删除货盘
							 */
							final AlertDialog.Builder builder = new AlertDialog.Builder(context);
    						builder.setTitle("您确定要删除吗？");
    						builder.setPositiveButton("确定",
    								new DialogInterface.OnClickListener() {
    									public void onClick(DialogInterface arg0,
    											int arg1) {
    										try {
    											PalletManager pm = new PalletManager(context);
    											// The request type and pallet id must be set on the
    											// manager before getResponse sends the request.
    											pm.RequestType = PalletManager.PalletManagerRequestType.PalletDelete;
    											pm.PalletId = PalletId;
    											pm.getResponse(new ResponseHandle() {
    												public void onStart() {
    												}

    												public void onFinish() {
    													L.i(tag,"-------------------------DeletePallet onFinish");
    												}

    												public void onSuccess(ResponseInfo responseInfo) {
    													L.i(tag,"-------------------------DeletePallet onSuccess");
    													if (responseInfo != null) {
    														if (responseInfo.success) {
    															T.show(context, "删除成功");
    															//跳转Activity
															   	Intent intent=new Intent(context,MyPalletActivity.class);
															   	// CLEAR_TOP closes activities stacked above a
															   	// running MyPalletActivity in the task and returns
															   	// to it, so the list screen comes back after
															   	// deletion.
															   	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
																context.startActivity(intent);
    														}else{
    															// An unsuccessful response shows its message; a null
    															// response shows nothing.
    															T.show(context, responseInfo.message);
    														}
    														
    													}
    												}

    												public void onFailure(ResponseInfo responseInfo) {
    													L.i(tag,"-------------------------DeletePallet onFailure");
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
			// Requires the adapter's context to be a ShipBaseActivity; any other context makes
			// this cast throw ClassCastException.
			shipBaseActivity = (ShipBaseActivity) context;
			shipBaseActivity.finish();

		}


}
