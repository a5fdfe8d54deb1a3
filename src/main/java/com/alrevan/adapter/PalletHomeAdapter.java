/*
 * Binds PalletEntity records to rows showing name, quantity, start date, departure port and unit,
 * and reacts to row taps with a menu for pallet details or releasing a ship schedule. Each tap
 * first requests the current user's own pallets in the background, then rejects pallets whose
 * start date is before today. Both menu actions require a logged-in user. Releasing also requires
 * user type CD or DL and that the pallet is not among the user's own. The asynchronously filled
 * palletEntities field and the PalletId field are the state shared between onClick, the request
 * callback and the menu listener.
 */
package com.alrevan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevan.R;
import com.alrevan.activity.LoginActivity;
import com.alrevan.activity.ship.PalletInfoActivity;
import com.alrevan.activity.ship.ReleaseShipScheduleActivity;
import com.alrevan.app.App;
import com.cyrara.adapter.AdapterBase;
import com.cyrara.dialog.AlertDialogEntity;
import com.cyrara.dialog.AlertDialogUtil;
import com.cyrara.dialog.adapter.DialogItemAdapter;
import com.cyrara.entity.PalletEntity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.PalletManager;
import com.cyrara.sharedpreferences.AppSharedPreferences;
import com.cyrara.utils.L;
import com.cyrara.utils.T;
import com.cyrara.utils.TypeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
 * 货盘
 */
public class PalletHomeAdapter extends AdapterBase implements View.OnClickListener {
	private String tag = "PalletHomeAdapter";
	/**
	 * Date format created on each tap and used to compare the pallet's start date with today.
	 */
	private SimpleDateFormat sdf;
	/**
	 * Start date string of the tapped pallet, expected in yyyy-MM-dd form for the expiry check.
	 */
	private String StartDateMin;
	
	/**
	 * 显示适配器的数据
	 */
	public List<PalletEntity> list;
	
	/**
	 * The user's own pallets, filled only by a successful GetMyPalletList response; it stays null
	 * until the first one arrives, and each tap requests it again.
	 */
	private List<PalletEntity> palletEntities;

	private int position = 0;
	/**
	 * 显示对话框
	 */
	public AlertDialogUtil dialog;
	/**
	 * 获取当前用户的用户类型
	 */
	private AppSharedPreferences userSP;
	
	/**
	 * Only written to the log in getCount; the row count itself comes from the list size.
	 */
	public int count = 20;
	
	/**
	 * 货盘编号
	 */
	private int PalletId = 0;

	private ImageLoader imageLoader = null;

	public PalletHomeAdapter(Context context, List<PalletEntity> list) {
		this.context = context;
		this.list = list;

		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		L.i("getCount="+count);
		// Null list counts as zero rows.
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

	/**
	 * Holder and click listener are created only when a row is inflated; recycled rows reuse them
	 * through the view tag.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder hold;
		if (convertView == null) {
			hold = new Holder();
			convertView = View.inflate(context, R.layout.pallet_list_item, null);
			hold.pallet_list_item_LinearLayout = (LinearLayout) convertView.findViewById(R.id.pallet_list_item_LinearLayout);
			hold.pallet_list_item_name_tv = (TextView) convertView.findViewById(R.id.pallet_list_item_name_tv);
			hold.pallet_list_item_quantity_tv = (TextView) convertView.findViewById(R.id.pallet_list_item_quantity_tv);
			hold.StartDateMin_tv = (TextView) convertView.findViewById(R.id.StartDateMin_tv);
			hold.FromPortName_tv = (TextView) convertView.findViewById(R.id.FromPortName_tv);
			hold.Unit_tv = (TextView) convertView.findViewById(R.id.Unit_tv);
			hold.pallet_list_item_LinearLayout.setOnClickListener(this);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}

		if (list != null) {
			L.i(tag,"---------在填充内容");
			// The whole entity is stored as the tag, so onClick can cast it back and read id and
			// start date without a lookup.
			hold.pallet_list_item_LinearLayout.setTag(list.get(position));
			hold.pallet_list_item_name_tv.setText(list.get(position).getPalletName());
			
			// Cuts any decimal part from the piece count, e.g. "12.0" becomes "12".
			String QuantityPiece = TypeUtil.parseString(list.get(position).getQuantityPiece());
			if (QuantityPiece.contains(".")) {
				QuantityPiece = QuantityPiece.substring(0,QuantityPiece.indexOf("."));
			}
			String QuantityTon = TypeUtil.parseString(list.get(position).getQuantityTon());
			// A piece count of "0" falls back to tons, e.g. pieces "0" and tons "35.5" show
			// "35.5吨"; pieces "12.0" show "12件".
			if (QuantityPiece == null || QuantityPiece.equals("0")) 
			{
				hold.pallet_list_item_quantity_tv.setText(QuantityTon+"吨");
			}
			else
			{
				hold.pallet_list_item_quantity_tv.setText(QuantityPiece+"件");
			}
			hold.FromPortName_tv.setText(list.get(position).getFromPortName());
			hold.StartDateMin_tv.setText(list.get(position).getStartDateMin());
			// A null or empty unit displays as "1".
			if (list.get(position).getUnit() == null || "".equals(list.get(position).getUnit())) 
			{
				hold.Unit_tv.setText("1");
			}
			else
			{
				hold.Unit_tv.setText(list.get(position).getUnit());
			}

			L.i("-----------position="+position);
		}

		return convertView;
	}

	/**
	 * 列表项控件
	 */
	static class Holder {
		LinearLayout pallet_list_item_LinearLayout;
		TextView pallet_list_item_name_tv;
		TextView pallet_list_item_quantity_tv;
		TextView FromPortName_tv;
		TextView StartDateMin_tv;
		TextView Unit_tv;
	}


	@Override
	public void onClick(View v) {
		// Only the row layout id is handled; other ids fall through to default.
		switch (v.getId()) {
		case R.id.pallet_list_item_LinearLayout:
			
			//我的货盘
			GetMyPalletList();
			
			//货盘
			final PalletEntity model = (PalletEntity) v.getTag();
			// Kept in the field so the menu listener, created below, uses this tap's pallet.
			PalletId = model.getPalletId();
			
			StartDateMin = model.getStartDateMin();
			sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date = new Date(System.currentTimeMillis());

			try {
				// Formatting then parsing today drops the time of day, so the comparison is by
				// whole days: a start date of yesterday is earlier and returns with a toast before
				// any dialog, while today passes. An unparseable date only prints a stack trace,
				// and the menu is still shown.
				if ((sdf.parse(StartDateMin).getTime()) < (sdf.parse(sdf.format(date)).getTime())) {
					T.show(context, "该货盘已过期");
					return;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			// A fresh menu dialog on each tap, kept in the field for the cancel handlers.
			dialog = new AlertDialogUtil(context);

			ArrayList<AlertDialogEntity> list = new ArrayList<AlertDialogEntity>();
			list.add(new AlertDialogEntity("palletDetails", "货盘详情"));
			list.add(new AlertDialogEntity("releaseShipSchedule", "发布船期"));

			// 设置一个下拉的列表选择项
			dialog.setContent(new DialogItemAdapter(context, list),
					new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							// Indexes the local menu list declared above, not the adapter's data
							// field.
							String key = list.get(position).getKey();
							if (key == "releaseShipSchedule") {
								// Guests are sent to LoginActivity instead of releasing a
								// schedule.
								if (!App.UserIsLogin()) 
								{
									T.show(context, "您尚未登录，请登录后再操作");
									Intent intent = new Intent(context,
											LoginActivity.class);
									context.startActivity(intent);
								} 
								else
								{
									// User type is read from the "user" shared-preferences store
									// on each selection.
									userSP =new AppSharedPreferences(context, "user");
									
									// Only user types CD and DL may continue.
									if (!userSP.getUserType().equals("CD") && !userSP.getUserType().equals("DL")) {
										T.show(context, "您不是船东或代理，不能发船期");
									} else {
										// If the own-pallet response has not arrived or was empty,
										// this check is skipped and the release screen can still
										// open.
										if (palletEntities != null && palletEntities.size()>0) {
											for (PalletEntity palletEntity : palletEntities) {
												if (PalletId == palletEntity.getPalletId()) {
													T.show(context, "这是您自己的货盘");
													return;
												}
											}
										}
										
										// Only a positive pallet id is passed on, under the extra
										// "PalletId".
										if (PalletId > 0) {
											Intent intent = new Intent(context,ReleaseShipScheduleActivity.class);
											intent.putExtra("PalletId", PalletId);
											context.startActivity(intent);
										}
									}
								
								}
							} 
							
							else if (key == "palletDetails") 
							{
							   // Details also require login; otherwise the user is sent to
							   // LoginActivity.
							   if (!App.UserIsLogin())
							   {
								   T.show(context, "您尚未登录，请登录后再操作");
								   Intent intent = new Intent(context,LoginActivity.class);
								   context.startActivity(intent);
							   }
							   else
							   {
								   if (PalletId > 0) {
									   Intent intent = new Intent(context,PalletInfoActivity.class);
									   intent.putExtra("PalletId", PalletId);
									   context.startActivity(intent);
								   }
							   } 
							}

							// Closes the menu after any selection; an early return in the release
							// branch leaves it open.
							dialog.cancel();
						}

					});

			// The cancel button only dismisses the menu.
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
	 * 获取我的货盘列表
	 */
	private void GetMyPalletList() {
		// Sends a MyPallet request and only records the result; failures and empty responses leave
		// palletEntities unchanged.
		try {
			PalletManager manager = new PalletManager(context);
			manager.RequestType = PalletManager.PalletManagerRequestType.MyPallet;
			manager.getResponse(new ResponseHandle() {
				@Override
				public void onStart() {
				}
				@Override
				public void onSuccess(ResponseInfo response_Info) {
					L.i(tag,"-------------------------GetMyPalletList onSuccess");
					if (response_Info != null) {
						if (response_Info.success) {
							// The response payload is cast to a pallet list without checking its
							// type.
							palletEntities = (List<PalletEntity>) response_Info.t;
						}
					}
				}
				@Override
				public void onFailure(ResponseInfo response_Info) {
					L.i(tag,"-------------------------GetMyPalletList onFailure");
				}
				@Override
				public void onFinish() {
					L.i(tag,"-------------------------GetMyPalletList onFinish");
				}
			});
		} catch (Exception e) {
		}
	}

}
