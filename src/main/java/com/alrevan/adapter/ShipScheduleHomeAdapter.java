/*
 * Shows ship schedules (ShipInfoEntity) in rows of shipschedule_list_item and, on tap, offers a
 * dialog to view the schedule's details or publish a pallet against it. getView stores the whole
 * entity as the row's tag. onClick reads that tag, rejects schedules whose empty date is before
 * today, requests the user's own schedules through ShipScheduleManager, and then shows the dialog.
 * The dialog's item handler uses fields that onClick sets (ShipScheduleId, userSP) and the
 * shipInfoEntities list, which is filled when the request's success callback runs. Users who are
 * not logged in are sent to LoginActivity instead.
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
import com.alrevan.activity.ship.PalletReleaseActivity;
import com.alrevan.activity.ship.ShipScheduleInfoActivity;
import com.alrevan.app.App;
import com.cyrara.adapter.AdapterBase;
import com.cyrara.dialog.AlertDialogEntity;
import com.cyrara.dialog.AlertDialogUtil;
import com.cyrara.dialog.adapter.DialogItemAdapter;
import com.cyrara.entity.ShipInfoEntity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.ShipScheduleManager;
import com.cyrara.sharedpreferences.AppSharedPreferences;
import com.cyrara.utils.L;
import com.cyrara.utils.T;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShipScheduleHomeAdapter extends AdapterBase implements
		View.OnClickListener {
	static class Holder {
		LinearLayout shipschedule_list_item_LinearLayout;
		TextView shipschedule_list_item_emportPort_tv;
		TextView shipschedule_list_item_name_tv;
		TextView shipschedule_list_item_emptydate_tv;
		TextView shipschedule_list_item_preton_tv;
		TextView shipschedule_list_item_AgentName_tv;
	}

	public List<ShipInfoEntity> list;
	private String tag = "ShipScheduleHomeAdapter";
	private int position = 0;
	private ImageLoader imageLoader = null;

	public ShipScheduleHomeAdapter(Context context, List<ShipInfoEntity> list) {
		this.context = context;
		this.list = list;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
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
			convertView = View.inflate(context,
					R.layout.shipschedule_list_item, null);
			hold.shipschedule_list_item_LinearLayout = (LinearLayout) convertView
					.findViewById(R.id.shipschedule_list_item_LinearLayout);
			hold.shipschedule_list_item_emportPort_tv = (TextView) convertView
					.findViewById(R.id.shipschedule_list_item_emportPort_tv);
			hold.shipschedule_list_item_name_tv = (TextView) convertView
					.findViewById(R.id.shipschedule_list_item_name_tv);
			hold.shipschedule_list_item_emptydate_tv = (TextView) convertView
					.findViewById(R.id.shipschedule_list_item_emptydate_tv);
			hold.shipschedule_list_item_preton_tv = (TextView) convertView
					.findViewById(R.id.shipschedule_list_item_preton_tv);
			hold.shipschedule_list_item_AgentName_tv=(TextView) convertView
					.findViewById(R.id.shipschedule_list_item_AgentName_tv);
			
			// The listener is set once per inflated row, and recycled rows keep it.
			hold.shipschedule_list_item_LinearLayout.setOnClickListener(this);

			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		if (list != null) {
			// The tag is the entity itself, so onClick can read the schedule id and empty date
			// without an index lookup.
			hold.shipschedule_list_item_LinearLayout.setTag(list.get(position));
			L.i("-----------position=" + position);

			hold.shipschedule_list_item_name_tv.setText(list.get(position)
					.getShipName());
			hold.shipschedule_list_item_emportPort_tv.setText(list
					.get(position).getEmptyPortName());
			// getAgentName must be non-null here because equals is called on it; an empty name
			// displays the text "1".
			if(list.get(position).getAgentName().equals("")||list.get(position).getAgentName().length()==0){
				hold.shipschedule_list_item_AgentName_tv.setText("1");
			}else{
				hold.shipschedule_list_item_AgentName_tv.setText(list.get(position)
						.getAgentName()); 
			}
			hold.shipschedule_list_item_preton_tv.setText((String
					.valueOf(list.get(position).getPreTonnage())) + " 吨");
			hold.shipschedule_list_item_emptydate_tv.setText(list.get(position)
					.getEmptyDateTime());

		}
		return convertView;
	}

	/**
	 * These fields are shared between onClick and the dialog callbacks, and each tap overwrites
	 * them with the tapped schedule's values.
	 */
	public AlertDialogUtil dialog;
	private AppSharedPreferences userSP;
	private List<ShipInfoEntity> shipInfoEntities;
	private String EmptyDateTime;
	private SimpleDateFormat sdf;
	private int ShipScheduleId;

	@Override
	public void onClick(View v) {
		if (App.UserIsLogin()) {
			// The preferences are rebuilt from the "user" store on each tap; the dialog later
			// reads the user type from them.
			userSP = new AppSharedPreferences(context, "user");
			switch (v.getId()) {
			case R.id.shipschedule_list_item_LinearLayout:
				ShipInfoEntity model = (ShipInfoEntity) v.getTag();
				ShipScheduleId = model.getShipScheduleId();
				EmptyDateTime = model.getEmptyDateTime();
				// Today is formatted and then parsed with the same yyyy-MM-dd pattern, which drops
				// its time to midnight. An empty date of yesterday compares lower and is rejected,
				// while today's date compares equal and passes.
				sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = new Date(System.currentTimeMillis());
				try {
					if ((sdf.parse(EmptyDateTime).getTime()) < (sdf.parse(sdf
							.format(date)).getTime())) {// 小于当前日期
						T.show(context, "该船期已过期");
						return;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// 获取我的船期列表
				GetMyShipScheduleList();
				dialog = new AlertDialogUtil(context);
				// Each entry's key picks the action in onItemClick, and its second argument is the
				// label shown.
				final ArrayList<AlertDialogEntity> list = new ArrayList<AlertDialogEntity>();
				list.add(new AlertDialogEntity("shipScheduleInfoActivity",
						"船期详情"));
				list.add(new AlertDialogEntity("palletReleaseActivity", "发布货盘"));

				dialog.setContent(new DialogItemAdapter(context, list),
						new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								String key = list.get(position).getKey();
								// The keys are compared with == against the same string literals
								// added above; interned literals make these references identical.
								if (key == "shipScheduleInfoActivity") {
									if (ShipScheduleId > 0) {
										Intent intent = new Intent(context,
												ShipScheduleInfoActivity.class);
										intent.putExtra("ShipScheduleId",
												ShipScheduleId);
										context.startActivity(intent);
									}
								} else if (key == "palletReleaseActivity") {
									if (ShipScheduleId > 0) {

										// Only the user types "HZ" and "DL" may publish a pallet;
										// any other type gets a message instead.
										if (userSP.getUserType()
												.equals("HZ")
												|| userSP.getUserType().equals(
														"DL")) {

											// The user's own schedules are matched by id. If the
											// list is null or empty, this check is skipped and
											// publishing proceeds.
											if (shipInfoEntities != null
													&& shipInfoEntities.size() > 0) {
												for (ShipInfoEntity sie : shipInfoEntities) {
													if (ShipScheduleId == sie
															.getShipScheduleId()) {
														T.show(context,
																"这是您自己的船期");
														// Returning here skips dialog.cancel below, so the
														// dialog stays open after the message.
														return;
													}
												}
											}
											Intent intent = new Intent(context,
													PalletReleaseActivity.class);
											intent.putExtra("ShipScheduleId",
													ShipScheduleId);
											context.startActivity(intent);
										} else {
											T.show(context, "您不是货主或代理，不能发货盘");
										}
									}
								}
								// Runs after every item choice that does not return early,
								// including choices that match no key.
								dialog.cancel();
							}
						});
				dialog.setCancelClickListener("取消",
						new View.OnClickListener() {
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

		} else {
			T.show(context, "您尚未登录，请登录后再操作");
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
		}

	}

	/**
	 * Requests the MyShipSchedule list. A successful response stores its payload in
	 * shipInfoEntities, an unsuccessful one shows the server's message, and onFailure only logs.
	 * Exceptions thrown while issuing the request are caught and ignored.
	 */
	private void GetMyShipScheduleList() {
		try {
			ShipScheduleManager sm = new ShipScheduleManager(context);
			sm.RequestType = ShipScheduleManager.ShipScheduleManagerRequestType.MyShipSchedule;
			sm.getResponse(new ResponseHandle() {
				@Override
				public void onStart() {

				}

				@Override
				public void onSuccess(ResponseInfo response_Info) {
					L.i(tag,
							"-------------------------GetMyShipScheduleList onSuccess");
					if (response_Info != null) {
						if (response_Info.success) {
							// The payload is cast unchecked to a list of ShipInfoEntity, and later
							// reads in the dialog rely on that element type.
							shipInfoEntities = (List<ShipInfoEntity>) response_Info.t;
						} else {
							T.show(context, response_Info.message);
						}

					}

				}

				@Override
				public void onFailure(ResponseInfo response_Info) {
					L.i(tag,
							"-------------------------GetMyShipScheduleList onFailure");
				}

				@Override
				public void onFinish() {
					L.i(tag,
							"-------------------------GetMyShipScheduleList onFinish");
				}
			});
		} catch (Exception e) {

		}
	}

}
