/*
 * Binds a list of inquiries to rows that show pallet name, tonnage, invoice flag and a state
 * label, and shows or hides four action buttons by each row's state code. getView stores the row's
 * InquiryEntity as the tag of every button, and the one shared onClick reads that tag back to
 * build an InquiryManager request. The info button loads the inquiry's log and Render shows it in
 * a dialog; yes and no send InquiryShipYN; talk opens a price dialog that sends an InquiryShip
 * quote. After a successful yes, no or quote, and when the log dialog is closed,
 * InquiryShipDetailActivity is started again with the row's ShipScheduleId. The info request's
 * callback fills logList, and Render then reads it.
 */
package com.alrevan.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevan.R;
import com.alrevan.activity.u.InquiryShipDetailActivity;
import com.cyrara.adapter.AdapterBase;
import com.cyrara.dialog.AlertDialogEntity;
import com.cyrara.dialog.AlertDialogUtil;
import com.cyrara.dialog.adapter.DialogItemAdapter;
import com.cyrara.entity.InquiryEntity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.InquiryManager;
import com.cyrara.sharedpreferences.AppSharedPreferences;
import com.cyrara.utils.L;
import com.cyrara.utils.T;
import com.cyrara.utils.TypeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is the click listener for every button and every row layout it inflates, and onClick
 * tells them apart by view id; a tap on the row layout matches none of the four button ids and so
 * does nothing.
 */
public class InquiryShipDetailAdapter extends AdapterBase implements View.OnClickListener {
	/**
	 * Stored as given, not copied. When it is null, getCount reports 0 rows and getView binds
	 * nothing.
	 */
	private List<InquiryEntity> list;
	// The open inquiry's log entries, kept apart from list so that the rows stay the inquiries.
	private List<InquiryEntity> logList;
	private String tag = "InquiryShipDetailAdapter";
	private static AppSharedPreferences userSP; 
	private int position =0;
	private InquiryShipDetailAdapter inquiryShipDetailAdapter ;
	/**
	 * Replaced by a new AlertDialogUtil on each Render call, so it holds only the most recent log
	 * dialog.
	 */
	public AlertDialogUtil dialog;
	private ImageLoader imageLoader = null;
	private Boolean Isclick = false;
	
	/**
	 * The context field is declared in AdapterBase and set here; every request, dialog and
	 * activity start below uses it.
	 */
	public InquiryShipDetailAdapter(Context context, List<InquiryEntity> list) {
		this.context = context;
		this.list = list;
		imageLoader = ImageLoader.getInstance();
	};
	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	/**
	 * Indexes the list directly, so a position outside 0..size-1 throws from List.get rather than
	 * returning null.
	 */
	public Object getItem(int position) {
		return list != null ? list.get(position):null;
	}

	public long getItemId(int position) {
		// The id is the row position, not the inquiry's own id.
		return position;
	}
	
	/**
	 * Stores a row index. It is not checked against the list size.
	 */
	public void setSelectItem(int i){
		position = i;
	}

	/**
	 * View-holder pattern: views are looked up and listeners attached once per inflated row, then
	 * reused for whatever position the row is recycled to.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder hold = null;
		if (convertView == null) {
			hold = new Holder();
			convertView = View.inflate(context, R.layout.inquiry_ship_info_list_item, null);
			hold.inquiry_ship_info_list_item_LinearLayout = (LinearLayout)convertView.findViewById(R.id.inquiry_ship_info_list_item_LinearLayout);
			hold.inquiry_ship_info_palletname_tv = (TextView)convertView.findViewById(R.id.inquiry_ship_info_palletname_tv);
			hold.inquiry_ship_info_ton_tv = (TextView)convertView.findViewById(R.id.inquiry_ship_info_ton_tv);
			hold.inquiry_ship_info_IsNeedInvoice_tv = (TextView)convertView.findViewById(R.id.inquiry_ship_info_IsNeedInvoice_tv);
			hold.inquiry_ship_info_state_tv = (TextView)convertView.findViewById(R.id.inquiry_ship_info_state_tv);
			hold.inquiry_ship_info_state_warn_tv = (TextView)convertView.findViewById(R.id.inquiry_ship_info_state_warn_tv);
			hold.btn_inquiry_info = (Button) convertView.findViewById(R.id.btn_inquiry_info);
			hold.btn_Yes_inquiry = (Button) convertView.findViewById(R.id.btn_Yes_inquiry);
			hold.btn_No_inquiry = (Button) convertView.findViewById(R.id.btn_No_inquiry);
			hold.btn_inquiry_talk = (Button) convertView.findViewById(R.id.btn_inquiry_talk);
			hold.inquiry_ship_info_btn_lt = (LinearLayout)convertView.findViewById(R.id.inquiry_ship_info_btn_lt);
			hold.btn_inquiry_info.setOnClickListener(this);
			hold.btn_Yes_inquiry.setOnClickListener(this);
			hold.btn_No_inquiry.setOnClickListener(this);
			hold.btn_inquiry_talk.setOnClickListener(this);
			hold.inquiry_ship_info_list_item_LinearLayout.setOnClickListener(this);
			// The Holder rides on the row's tag so a recycled convertView skips the findViewById
			// calls.
			convertView.setTag(hold);
		} else {
			hold = (Holder)convertView.getTag();
		}
		
		if (list!=null) {
			// Tags are reset on every bind, because a recycled row still carries the entity of the
			// position it showed before; onClick relies on this tag to know which inquiry was
			// tapped.
			hold.btn_Yes_inquiry.setTag(list.get(position));
			hold.btn_No_inquiry.setTag(list.get(position));
			hold.btn_inquiry_talk.setTag(list.get(position));
			hold.btn_inquiry_info.setTag(list.get(position));
			
			hold.inquiry_ship_info_palletname_tv.setText(list.get(position).getPalletName());
			// Tonnage is shown as the raw getLoadTon value with the unit suffix appended.
			hold.inquiry_ship_info_ton_tv.setText(list.get(position).getLoadTon()+"吨");
			
			//0不要发票，1要发票
			if(list.get(position).getIsNeedInvoice() == 0){
				// Only 0 and 1 set text; any other value leaves the text a recycled row showed for
				// its earlier position.
				hold.inquiry_ship_info_IsNeedInvoice_tv.setText("否");
			}else if(list.get(position).getIsNeedInvoice() == 1){
				hold.inquiry_ship_info_IsNeedInvoice_tv.setText("是");
			}
			L.i("-----------------list.get(position).getPalletId()="+list.get(position).getPalletId());
			L.i("-----------------position="+position);
			L.i("-----------------list="+list);
			L.i("------------State="+list.get(position).getState());
			// Only rows with a non-zero id get the highlight colour; a recycled row bound to an
			// id of 0 loses it.
			if(list.get(position).getId()!= 0){
				hold.inquiry_ship_info_list_item_LinearLayout.setBackgroundColor(Color.parseColor("#7ba0db"));
			}else{
				hold.inquiry_ship_info_list_item_LinearLayout.setBackgroundColor(Color.TRANSPARENT);
			}
			
			// Each branch sets the warning text and all four buttons, so a recycled row never
			// keeps visibility from its earlier state. Talk appears only for states 1 and 3, which
			// are the two states the quote dialog maps to a type; yes and no appear only for state
			// 3.
			if(list.get(position).getState()==1){//1:货主已发货盘，请报价
				hold.inquiry_ship_info_state_tv.setText("货主已发货盘，请报价");
				hold.inquiry_ship_info_state_warn_tv.setVisibility(View.GONE);
				hold.btn_inquiry_talk.setVisibility(View.VISIBLE);
				hold.btn_inquiry_info.setVisibility(View.GONE);
				hold.btn_Yes_inquiry.setVisibility(View.GONE);
				hold.btn_No_inquiry.setVisibility(View.GONE);
				
			}else if(list.get(position).getState()==2){//2：报价已发送,等待货主确认
				hold.inquiry_ship_info_state_warn_tv.setVisibility(View.GONE);
				hold.btn_inquiry_info.setVisibility(View.VISIBLE);
				hold.btn_Yes_inquiry.setVisibility(View.GONE);
				hold.btn_No_inquiry.setVisibility(View.GONE);
				hold.btn_inquiry_talk.setVisibility(View.GONE);
				hold.inquiry_ship_info_state_tv.setText("报价已发送,等待货主确认");
			}else if(list.get(position).getState()==3){//3:货主再次议价，
				// State 3 is the one state that shows the warning line and every button at once.
				hold.inquiry_ship_info_state_warn_tv.setVisibility(View.VISIBLE);
				hold.btn_inquiry_info.setVisibility(View.VISIBLE);
				hold.btn_Yes_inquiry.setVisibility(View.VISIBLE);
				hold.btn_No_inquiry.setVisibility(View.VISIBLE);
				hold.btn_inquiry_talk.setVisibility(View.VISIBLE);
				hold.inquiry_ship_info_state_tv.setText("货主再次议价，");
				hold.inquiry_ship_info_state_warn_tv.setText("最终报价，请谨慎报价");
			}else if(list.get(position).getState()==4){//4:最终报价已发送,等待货主确认
				hold.inquiry_ship_info_state_warn_tv.setVisibility(View.GONE);
				hold.btn_inquiry_info.setVisibility(View.VISIBLE);
				hold.btn_Yes_inquiry.setVisibility(View.GONE);
				hold.btn_No_inquiry.setVisibility(View.GONE);
				hold.btn_inquiry_talk.setVisibility(View.GONE);
				hold.inquiry_ship_info_state_tv.setText("最终报价已发送,等待货主确认");
			}else if(list.get(position).getState()==5){//报价已同意请到网页端进行合同细节确认
				hold.inquiry_ship_info_state_warn_tv.setVisibility(View.GONE);
				hold.btn_inquiry_info.setVisibility(View.VISIBLE);
				hold.btn_Yes_inquiry.setVisibility(View.GONE);
				hold.btn_No_inquiry.setVisibility(View.GONE);
				hold.btn_inquiry_talk.setVisibility(View.GONE);
				hold.inquiry_ship_info_state_tv.setText("报价已同意请到网页端进行合同细节确认");
			}else if(list.get(position).getState()==-1){
				hold.inquiry_ship_info_state_warn_tv.setVisibility(View.GONE);
				hold.btn_inquiry_info.setVisibility(View.VISIBLE);
				hold.btn_Yes_inquiry.setVisibility(View.GONE);
				hold.btn_No_inquiry.setVisibility(View.GONE);
				hold.btn_inquiry_talk.setVisibility(View.GONE);
				hold.inquiry_ship_info_state_tv.setText("货主已拒绝报价");
			}else if(list.get(position).getState()==-2){
				hold.inquiry_ship_info_state_warn_tv.setVisibility(View.GONE);
				hold.btn_inquiry_info.setVisibility(View.VISIBLE);
				hold.btn_Yes_inquiry.setVisibility(View.GONE);
				hold.btn_No_inquiry.setVisibility(View.GONE);
				hold.btn_inquiry_talk.setVisibility(View.GONE);
				hold.inquiry_ship_info_state_tv.setText("船东已拒绝报价");
			}else{
				hold.inquiry_ship_info_state_tv.setText("暂无报价状态");
				hold.btn_inquiry_info.setVisibility(View.GONE);
				hold.btn_Yes_inquiry.setVisibility(View.GONE);
				hold.btn_No_inquiry.setVisibility(View.GONE);
				hold.inquiry_ship_info_state_warn_tv.setVisibility(View.GONE);
				hold.btn_inquiry_talk.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	
	@Override
	public void onClick(View v) {
		// Info branch: fetches the inquiry's log by InquiryID; ShipScheduleId is captured now so
		// that Render can reopen the detail screen for the same schedule.
		if(v.getId() == R.id.btn_inquiry_info){//查看盘单详情
			Isclick = true;
			L.i("----------btn_inquiry_info isClick="+Isclick);
			final InquiryEntity entity = (InquiryEntity)v.getTag();
			final int InquiryID = entity.getInquiryID();
			final int ShipScheduleId = entity.getShipScheduleId();
			L.i("---------------btn_inquiry_info InquiryID="+InquiryID);
			L.i("-------------InquiryID="+InquiryID);
			InquiryManager inquiryManager = new InquiryManager(context);
			inquiryManager.RequestType = InquiryManager.InquiryManagerRequestType.InquiryDetailLog;
			inquiryManager.InquiryID = InquiryID;
			inquiryManager.getResponse(new ResponseHandle() {
				
				@Override
				public void onSuccess(ResponseInfo response_Info) {
					L.i("--------------------------btn_inquiry_info onSuccess");
                    // A null response is ignored; a response with success false shows its message
                    // as a toast and opens no dialog.
                    if(response_Info != null){//判断有执行
                        if(response_Info.success){//判断是否正确执行
                        	// On success the log entries are kept in logList, which Render walks.
                        	logList =(List<InquiryEntity>) response_Info.t; //  把收到的数据转换成List后，交给页面
                        	// Render reads the logList just assigned on the line above, so the log
                        	// must be stored before Render is called.
                        	Render(ShipScheduleId);//执行渲染方法
                        }else{
                        	T.show(context, response_Info.message);
                        }
                    }
				}
				
				@Override
				public void onStart() {
					L.i("--------------------------btn_inquiry_info onStart");
				}
				
				@Override
				public void onFinish() {
					L.i("--------------------------btn_inquiry_info onFinish");
				}
				
				@Override
				public void onFailure(ResponseInfo response_Info) {
					L.i("--------------------------btn_inquiry_info onFailure");
					// onFailure reads response_Info.message directly, so it expects a non-null
					// ResponseInfo.
					T.show(context, response_Info.message);
				}
			});
		}
		//同意议价
		else if(v.getId() == R.id.btn_Yes_inquiry){
			// Yes branch: sends InquiryShipYN with Inquiry 5, the same code getView labels as the
			// quote being agreed.
			final InquiryEntity entity = (InquiryEntity)v.getTag();
			final int InquiryID = entity.getInquiryID();
			L.i("--------------InquiryID="+InquiryID);
			
			final int ShipScheduleId = entity.getShipScheduleId();
			L.i("--------------ShipScheduleId="+ShipScheduleId);
			final int Inquiry = 5;
			InquiryManager inquiryManager = new InquiryManager(context);
			inquiryManager.RequestType = InquiryManager.InquiryManagerRequestType.InquiryShipYN;
			inquiryManager.InquiryID = InquiryID;
			inquiryManager.Inquiry = Inquiry;
			inquiryManager.getResponse(new ResponseHandle() {
				
				@Override
				public void onSuccess(ResponseInfo responseInfo) {
					L.i("--------------------------btn_Yes_inquiry onSuccess");
					// FLAG_ACTIVITY_CLEAR_TOP brings an existing InquiryShipDetailActivity in the
					// task back to the top, closing any activities above it, so the detail screen
					// reloads with the new state.
					Intent intent = new Intent(context, InquiryShipDetailActivity.class);
                    intent.putExtra("ShipScheduleId", ShipScheduleId);
    				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    				context.startActivity(intent);
				}
				
				@Override
				public void onStart() {
					L.i("--------------------------btn_Yes_inquiry onStart");
				}
				
				@Override
				public void onFinish() {
					L.i("--------------------------btn_Yes_inquiry onFinish");
				}
				
				@Override
				public void onFailure(ResponseInfo responseInfo) {
					L.i("--------------------------btn_Yes_inquiry onFailure");
					T.show(context, responseInfo.message);
				}
			});
		}
		//不同意议价
		else if(v.getId() == R.id.btn_No_inquiry){
			// No branch: same request as yes, but with Inquiry -2, the code getView labels as the
			// shipowner having refused the quote.
			final InquiryEntity entity = (InquiryEntity)v.getTag();
			final int InquiryID = entity.getInquiryID();
			L.i("--------------InquiryID="+InquiryID);
			
			final int ShipScheduleId = entity.getShipScheduleId();
			L.i("--------------ShipScheduleId="+ShipScheduleId);
			final int Inquiry = -2;
			InquiryManager inquiryManager = new InquiryManager(context);
			inquiryManager.RequestType = InquiryManager.InquiryManagerRequestType.InquiryShipYN;
			inquiryManager.InquiryID = InquiryID;
			inquiryManager.Inquiry = Inquiry;
			inquiryManager.getResponse(new ResponseHandle() {
				
				@Override
				public void onSuccess(ResponseInfo responseInfo) {
					L.i("--------------------------btn_No_inquiry onSuccess");
					Intent intent = new Intent(context, InquiryShipDetailActivity.class);
                    intent.putExtra("ShipScheduleId", ShipScheduleId);
    				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    				context.startActivity(intent);
				}
				@Override
				public void onStart() {
					L.i("--------------------------btn_No_inquiry onStart");
				}
				
				@Override
				public void onFinish() {
					L.i("--------------------------btn_No_inquiry onFinish");
				}
				
				@Override
				public void onFailure(ResponseInfo responseInfo) {
					L.i("--------------------------btn_No_inquiry onFailure");
					T.show(context, responseInfo.message);
				}
			});
		}
		//点击洽谈
		else if(v.getId() == R.id.btn_inquiry_talk){//对此感兴趣，填写报价信息，并申请（洽谈）
			L.i("-------------btn_inquiry_info isClick="+Isclick);
			L.i("-------------talk begin");
			// Builds a price dialog. Nothing is sent until confirm is pressed, which closes the
			// dialog and sends the quote; cancel only closes the dialog.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
			// The dialog layout is inflated without a parent; setView with zero spacing is applied
			// after create and before show so the dialog draws it edge to edge.
			View alertDialogView = android.view.View.inflate(context, R.layout.dialog_inquiry,null);
			final AlertDialog tempDialog = alertDialog.create();
			tempDialog.setView(alertDialogView, 0, 0, 0, 0);
			tempDialog.show();
			final EditText Price_edit = (EditText)  alertDialogView.findViewById(R.id.Price_edit);
			final Button btn_confirm = (Button) alertDialogView.findViewById(R.id.btn_confirm);
			final Button btn_cancel = (Button) alertDialogView.findViewById(R.id.btn_cancel);
			// The entity is read from the talk button's tag when the dialog opens, so the quote
			// goes to the row that was tapped even if the list rebinds while the dialog is open.
			final InquiryEntity entity = (InquiryEntity) v.getTag();
			btn_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					L.i("-------------talk ok click begin");
					// The dialog closes before the request starts, so a failed send leaves no
					// dialog; the user has to tap talk again.
					tempDialog.dismiss();
					L.i("-------------entity="+String.valueOf(entity));
					L.i("-----------------"+"entity.getShipScheduleId()="+entity.getShipScheduleId());
					L.i("---------------"+"entity.getShipId()="+entity.getShipId());
					L.i("---------------"+"entity.getPalletId()="+entity.getPalletId());
					L.i("---------------"+"entity.getShipName()="+entity.getShipName());
					final int InquiryID = entity.getInquiryID();
					L.i("--------------InquiryID="+InquiryID);
					final int ShipScheduleId = entity.getShipScheduleId();
					L.i("--------------ShipScheduleId="+ShipScheduleId);
					// The trimmed text is turned into a double by TypeUtil.parseDouble just before
					// sending; no check is made on it here.
					String Price = Price_edit.getText().toString().trim();
					// Always S2P, the code Render labels as a quote from shipowner to cargo owner.
					final String MessageType = "S2P";
					// The type follows the tapped row's state: state 1 sends "S2P1", state 3 sends
					// "S2P2", and any other state sends an empty string.
					L.i("----------entity.getState()="+entity.getState());
					 String type = "";
					if(entity.getState()==1){
						 type = "S2P1";
					}else if(entity.getState()==3){
						 type = "S2P2";
					}
					L.i("-------------type="+type);
					L.i("------------InquiryID="+InquiryID);
					L.i("------------MessageType="+MessageType);
					L.i("------------type="+type);
					L.i("------------Price="+Price);
					L.i("------------ShipScheduleId="+ShipScheduleId);
					InquiryManager inquiryManager = new InquiryManager(context);
					// InquiryShip carries InquiryID, MessageType, type and Price, all set on the
					// manager before getResponse.
					inquiryManager.RequestType = InquiryManager.InquiryManagerRequestType.InquiryShip;
					inquiryManager.InquiryID = InquiryID;
					inquiryManager.MessageType = MessageType;
					inquiryManager.type = type;
					inquiryManager.Price = TypeUtil.parseDouble(Price);
					inquiryManager.getResponse(new ResponseHandle() {
						@Override
						public void onSuccess(ResponseInfo responseInfo) {
							L.i("--------------------------btn_inquiry_talk onSuccess");
							// The toast is shown before the detail screen is restarted, so the
							// success message is visible while the screen reloads.
							T.show(context,"报价发送成功");
							//下面 实现下面对话框刷新，呈现刚发送的消息
							Intent intent = new Intent(context, InquiryShipDetailActivity.class);
							L.i("------------- onSuccess ShipScheduleId="+ShipScheduleId);
		                    intent.putExtra("ShipScheduleId", ShipScheduleId);
		    				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    				context.startActivity(intent);
						}
						@Override
						public void onStart() {
							L.i("--------------------------btn_inquiry_talk onStart");
						}
						
						@Override
						public void onFinish() {
							L.i("--------------------------btn_inquiry_talk onFinish");
						}
						
						@Override
						public void onFailure(ResponseInfo responseInfo) {
							L.i("--------------------------btn_inquiry_talk onFailure");
							T.show(context, responseInfo.message);
						}
					});
				}
			});
			
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Cancel only closes the dialog; no request is built and the entered price is
					// dropped.
					tempDialog.cancel();
				}
			});
		}
	}
	
	/**
	 * 渲染对象
	 */
	private void Render(final int ShipScheduleId){
		// Builds one numbered line per log entry in logList order, each under the same key "mes".
		// Codes other than S2P and P2S pass through unchanged as the label.
		ArrayList<AlertDialogEntity> dialogList = new ArrayList<AlertDialogEntity>();
		
		for(int i = 0; i<logList.size(); i++){
			L.i("-------------ShipScheduleId="+ShipScheduleId);
			String CreatedDateTime = logList.get(i).getCreatedDateTime();
			String MessageType = logList.get(i).getMessageType();
			if("S2P".equals(MessageType)){
				MessageType = "船东向货主报价";
			}else if("P2S".equals(MessageType)){
				MessageType = "货主向船东报价";
			}
			Double Price = logList.get(i).getPrice();
			// Example: the second entry, with created time T, type P2S and price 1200.0, becomes
			// "2.T,<cargo-owner label>1200.0元"; the Double is appended with its decimal part.
			String mes = (i + 1) + "." + CreatedDateTime +","+ MessageType+ Price +"元";
			L.i("---------------Mes",mes);
			dialogList.add(new AlertDialogEntity("mes", mes));
		}
		
		// A new AlertDialogUtil is built for each info tap and stored in the dialog field so that
		// the cancel listener below can close it.
		dialog = new AlertDialogUtil(context);

		// The item listener has an empty body; tapping a log line does nothing.
		dialog.setContent(new DialogItemAdapter(context, dialogList), new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
		// Closing the log dialog also reopens the detail screen.
		dialog.setCancelClickListener("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The log dialog is closed first, then the detail screen is started again for the
				// ShipScheduleId captured when info was tapped.
				dialog.cancel();
				Intent intent = new Intent(context, InquiryShipDetailActivity.class);
				L.i("------------- onSuccess ShipScheduleId="+ShipScheduleId);
                intent.putExtra("ShipScheduleId", ShipScheduleId);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}
		});
		dialog .show();
	}

	/**
	 * Static, so a holder keeps no reference to the adapter; one instance is filled per inflated
	 * row and then reused through the row's tag.
	 */
	static class Holder{
		LinearLayout inquiry_ship_info_list_item_LinearLayout;
		TextView inquiry_ship_info_palletname_tv;//货盘名
		TextView inquiry_ship_info_ton_tv;//吨数
		TextView inquiry_ship_info_IsNeedInvoice_tv;//是否要发票
		TextView inquiry_ship_info_state_tv;//报价状态
		TextView inquiry_ship_info_state_warn_tv;//穿插提示信息
		Button btn_inquiry_info;//盘单信息按钮
		Button btn_Yes_inquiry;//同意议价按钮
		Button btn_No_inquiry;//不同意议价按钮
		Button btn_inquiry_talk;//洽谈按钮
		LinearLayout inquiry_ship_info_btn_lt;//按钮布局对象
	}
}
