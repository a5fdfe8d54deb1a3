/*
 * Binds a list of inquiries to rows showing ship name, load tonnage, empty date, port and a state
 * label, and turns each row's state into a set of visible action buttons. The adapter is the
 * single click listener for every row. onClick branches on the view id and reads the row's inquiry
 * from the tag that getView put on the clicked button. Negotiation opens a price dialog, checks
 * the entered price against the inquiry's log held in logList, then posts a new offer. Agree and
 * reject post a decision, check fetches the log and Render lists it in a dialog, and successful
 * posts return to MyInquiryPalletDetailActivity.
 */
package com.alrevan.adapter;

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
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevan.R;
import com.alrevan.activity.ship.MyInquiryPalletDetailActivity;
import com.alrevan.activity.u.PalletAddContractActivity;
import com.cyrara.adapter.AdapterBase;
import com.cyrara.dialog.AlertDialogEntity;
import com.cyrara.dialog.AlertDialogUtil;
import com.cyrara.dialog.adapter.DialogItemAdapter;
import com.cyrara.entity.InquiryEntity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.InquiryManager;
import com.cyrara.utils.L;
import com.cyrara.utils.T;
import com.cyrara.utils.TypeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyInquiryPalletDetailHomeAdapter extends AdapterBase
		implements
			View.OnClickListener {

	/**
	 * Rows come straight from this list; a null list gives zero rows and getItem returns null.
	 */
	public List<InquiryEntity> list;
	// The open inquiry's log entries, kept apart from list so that the rows stay the inquiries.
	private List<InquiryEntity> logList;
	/**
	 * Log tag used by the request callbacks in onClick.
	 */
	private String tag = "MyInquiryPalletDetailHomeAdapter";
	private int position = 0;
	private ImageLoader imageLoader = null;
	/**
	 * Holds the log dialog most recently built by Render; each Render replaces it, and its cancel
	 * button closes whichever dialog this field holds at that moment.
	 */
	public AlertDialogUtil dialog;

	/**
	 * The context is used to inflate rows and dialogs, show toasts, build requests and start
	 * activities, so it must be able to start an activity.
	 */
	public MyInquiryPalletDetailHomeAdapter(Context context,
			List<InquiryEntity> list) {
		this.context = context;
		this.list = list;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so a list of 3 inquiries gives 3 rows and null gives 0.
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

	/**
	 * Only stores the index in the position field; getView's parameter of the same name shadows
	 * this field.
	 */
	public void setSelectItem(int i) {
		position = i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder hold = null;
		// A new row is inflated only when there is no view to reuse; otherwise the Holder stored
		// in the view's tag gives the same child views without searching again.
		if (convertView == null) {
			hold = new Holder();
			convertView = View.inflate(context,
					R.layout.my_inquiry_pallet_detail_list_item, null);
			hold.my_inquiry_pallet_detail_list_item_LinearLayout = (LinearLayout) convertView
					.findViewById(R.id.my_inquiry_pallet_detail_list_item_LinearLayout);
			hold.my_inquiry_pallet_detail_list_item_name_tv = (TextView) convertView
					.findViewById(R.id.my_inquiry_pallet_detail_list_item_name_tv);
			hold.my_inquiry_pallet_detail_list_item_quantity_tv = (TextView) convertView
					.findViewById(R.id.my_inquiry_pallet_detail_list_item_quantity_tv);
			hold.my_inquiry_pallet_detail_list_item_date_tv = (TextView) convertView
					.findViewById(R.id.my_inquiry_pallet_detail_list_item_date_tv);
			hold.my_inquiry_pallet_detail_list_item_port_tv = (TextView) convertView
					.findViewById(R.id.my_inquiry_pallet_detail_list_item_port_tv);
			
			hold.State_tv = (TextView) convertView
					.findViewById(R.id.State_tv);
			
			hold.btn_agree = (Button)convertView.findViewById(R.id.btn_agree);
			hold.btn_reject = (Button)convertView.findViewById(R.id.btn_reject);
			hold.btn_negotiation = (Button)convertView.findViewById(R.id.btn_negotiation);
			hold.btn_check= (Button)convertView.findViewById(R.id.btn_check);
			hold.btn_PalletAddContract =(Button)convertView.findViewById(R.id.btn_PalletAddContract);
			// Listeners are attached once per inflated row, because the adapter itself handles
			// every click and finds the row's data through the button tags.
			hold.btn_PalletAddContract.setOnClickListener(this);
			
			hold.my_inquiry_pallet_detail_list_item_LinearLayout.setOnClickListener(this);
			hold.btn_agree.setOnClickListener(this);
			hold.btn_reject.setOnClickListener(this);
			hold.btn_negotiation.setOnClickListener(this);
			hold.btn_check.setOnClickListener(this);
			
			
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}

		if (list != null) {
			
			
			// Tags are reset on every bind, because a reused row would otherwise carry the
			// previous row's inquiry into the click handlers.
			hold.btn_negotiation.setTag(list.get(position));
			// The check button carries only the inquiry id, as a string that onClick turns back
			// into an int.
			hold.btn_check.setTag(String.valueOf(list.get(position).getInquiryID()));
			hold.btn_agree.setTag(list.get(position));
			hold.btn_reject.setTag(list.get(position));
			hold.btn_PalletAddContract.setTag(list.get(position));

			
			hold.my_inquiry_pallet_detail_list_item_name_tv.setText(list
					.get(position).getShipName());
			// The tonnage is shown with the suffix 吨 (tonnes), so a load of 500 reads 500吨.
			hold.my_inquiry_pallet_detail_list_item_quantity_tv.setText(list
					.get(position).getLoadTon()
					+ "吨");
			hold.my_inquiry_pallet_detail_list_item_date_tv.setText(list
					.get(position).getEmptyDateTime());
			hold.my_inquiry_pallet_detail_list_item_port_tv.setText(list
					.get(position).getEmptyPortName());
			
			// State picks the label and buttons: 1 and 3 wait on the other side, 2 and 4 ask for a
			// decision, 5 offers the contract button, and -1 and -2 are refusals. A value outside
			// these seven changes neither the label nor the buttons.
			int State = list.get(position).getState();
			// Rows with a non-zero id get a highlight colour; a recycled row bound to an id of 0
			// loses it.
			if (list.get(position).getId()!=0) {
				hold.my_inquiry_pallet_detail_list_item_LinearLayout.setBackgroundColor(Color.parseColor("#7ba0db")); 
			}else{
				hold.my_inquiry_pallet_detail_list_item_LinearLayout.setBackgroundColor(Color.TRANSPARENT);
			}
			
			// Each branch sets all five buttons so that a recycled row keeps no buttons from its
			// previous state.
			if (State ==1) {//等待船东确认报价
				hold.State_tv.setText("等待船东确认报价");
				hold.btn_PalletAddContract.setVisibility(View.GONE);
				hold.btn_agree.setVisibility(View.GONE);
				hold.btn_reject.setVisibility(View.GONE);
				hold.btn_negotiation.setVisibility(View.GONE);
				hold.btn_check.setVisibility(View.GONE);
				
			} else if (State ==2) {//船东已报价，可以协商
				hold.State_tv.setText("船东已报价,请确认");
				hold.btn_PalletAddContract.setVisibility(View.GONE);
				// State 2 is the only state that shows negotiation, so it is the only way into the
				// price dialog below.
				hold.btn_agree.setVisibility(View.VISIBLE);
				hold.btn_reject.setVisibility(View.VISIBLE);
				hold.btn_negotiation.setVisibility(View.VISIBLE);
				hold.btn_check.setVisibility(View.VISIBLE);
				
			} else if (State ==3) {//已报价不可修改
				hold.State_tv.setText("报价已发至船东,等待确认");
				hold.btn_PalletAddContract.setVisibility(View.GONE);
				hold.btn_agree.setVisibility(View.GONE);
				hold.btn_reject.setVisibility(View.GONE);
				hold.btn_negotiation.setVisibility(View.GONE);
				hold.btn_check.setVisibility(View.VISIBLE);

			}else if (State ==4) {//再次确认报价
				hold.State_tv.setText("再次确认报价");
				hold.btn_PalletAddContract.setVisibility(View.GONE);
				// State 4 asks for a final yes or no, so agree and reject return but negotiation
				// does not.
				hold.btn_agree.setVisibility(View.VISIBLE);
				hold.btn_reject.setVisibility(View.VISIBLE);
				hold.btn_negotiation.setVisibility(View.GONE);
				hold.btn_check.setVisibility(View.VISIBLE);

			}else if (State ==5) {//报价已同意
				hold.State_tv.setText("报价已同意请到网页端进行合同确认");
				
				hold.btn_agree.setVisibility(View.GONE);
				hold.btn_reject.setVisibility(View.GONE);
				hold.btn_negotiation.setVisibility(View.GONE);
				// State 5 is the value btn_agree sends, and only this state shows the contract
				// button.
				hold.btn_PalletAddContract.setVisibility(View.VISIBLE);
				hold.btn_check.setVisibility(View.VISIBLE);

			}else if (State ==-1) {//货主拒绝报价
				// State -1 is the value btn_reject sends.
				hold.State_tv.setText("货主已拒绝报价");
				hold.btn_PalletAddContract.setVisibility(View.GONE);
				hold.btn_agree.setVisibility(View.GONE);
				hold.btn_reject.setVisibility(View.GONE);
				hold.btn_negotiation.setVisibility(View.GONE);
				hold.btn_check.setVisibility(View.VISIBLE);
				
			} else if (State ==-2) {//船东拒绝报价
				hold.State_tv.setText("船东已拒绝报价");
				hold.btn_PalletAddContract.setVisibility(View.GONE);
				hold.btn_agree.setVisibility(View.GONE);
				hold.btn_reject.setVisibility(View.GONE);
				hold.btn_negotiation.setVisibility(View.GONE);
				hold.btn_check.setVisibility(View.VISIBLE);
				
			}
		}
		return convertView;
	}

	@Override
	public void onClick(android.view.View v) {

		if (v.getId()==R.id.btn_negotiation) {//协商
			// The tag is the InquiryEntity set for this row in getView, so the handler acts on the
			// row that was clicked even after rows are reused.
			final InquiryEntity model = (InquiryEntity) v.getTag();
			final int InquiryID = model.getInquiryID();
			final int PalletId = model.getPalletId();
			InquiryManager manager = new InquiryManager(context);
			manager.RequestType = InquiryManager.InquiryManagerRequestType.InquiryDetailLog;
			manager.InquiryID = InquiryID;
			
			// This request runs alongside the dialog below. On success it keeps the inquiry's log
			// entries in logList, and the price check reads from those entries. Until then, or if
			// it fails, the check reads this inquiry's own row, whose Price is its current quote.
			logList = Collections.singletonList(model);
			// The callback may run after the user has typed a price, so the check on confirm uses
			// whichever entries logList holds at the moment of the click.
			manager.getResponse(new ResponseHandle() {
				
				@SuppressWarnings("unchecked")
				@Override
				public void onSuccess(ResponseInfo response_Info) {
					L.i(tag,"-------------------------GetMyInquiryPalletDetailList onSuccess");
					if (response_Info != null) {
						if (response_Info.success) {
							// On success the first log entry, not the row's own quote, becomes the
							// reference for the price check.
							logList = (List<InquiryEntity>) response_Info.t;
						} else {
							T.show(context, response_Info.message);
						}
					}
				}
				@Override
				public void onStart() {
				}
				@Override
				public void onFinish() {
					L.i(tag,"-------------------------GetMyInquiryPalletDetailList onFinish");
				}
				@Override
				public void onFailure(ResponseInfo response_Info) {
					L.i(tag,"-------------------------GetMyInquiryPalletDetailList onFailure");
					T.show(context, response_Info.message);
				}
			});
			
			
			android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(
					context);

			View alertDialogView = View.inflate(context,
					R.layout.dialog_inquiry, null);

			// The dialog is created and shown before its buttons are wired, and setView with zero
			// padding lets the inflated layout fill it.
			final android.app.AlertDialog tempDialog = alertDialog.create();
			tempDialog.setView(alertDialogView, 0, 0, 0, 0);
			tempDialog.show();

			final  EditText Price_edit =(EditText)alertDialogView.findViewById(R.id.Price_edit);
			Button btn_confirm = (Button) alertDialogView.findViewById(R.id.btn_confirm);
			btn_confirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					L.i("Price",Price_edit.getText().toString());
					L.i("PalletId",PalletId+ "");
					L.i("InquiryID",InquiryID+ "");
				
					final String MessageType ="P2S";
					// The offer is sent with direction P2S, which Render labels as the cargo
					// owner's offer to the ship owner, and type P2S1.
					final String type = MessageType+"1";
					final Double Price = TypeUtil.parseDouble(Price_edit.getText().toString().trim());
					
				// Reference price: if the first entry's Message is empty or "0" its Price is used,
				// otherwise Message parsed as a number. With Price 5000 and Message "0", entering
				// 5000 is refused and 4999 passes; with Message "4800", entering 4800 is refused.
				if (logList.get(0).getMessage().length()==0||"0".equals(logList.get(0).getMessage())) {
					if(Price>=logList.get(0).getPrice()){
					Toast.makeText(context, "不能高于船东报价", Toast.LENGTH_LONG).show();
					return;
				}
			}else{
					
					if(Price>=TypeUtil.parseDouble(logList.get(0).getMessage())){
						Toast.makeText(context, "不能高于船东报价", Toast.LENGTH_LONG).show();
						return;
					}
				}
					// The dialog closes only after the check passes; a refused price leaves it
					// open for another try.
					tempDialog.dismiss();
					InquiryManager manager = new InquiryManager(context);
					manager.RequestType = InquiryManager.InquiryManagerRequestType.InquiryPallet;
					manager.InquiryID = InquiryID;
	
					manager.MessageType = MessageType;
					manager.type = type;
					// Price, InquiryID and direction are all set on the manager before getResponse
					// sends the offer.
					manager.Price = Price;
					
					manager.getResponse(new ResponseHandle() {
						
						@Override
						public void onSuccess(ResponseInfo responseInfo) {
								
								T.show(context, "报价成功");
								Intent intent = new Intent(context,
										MyInquiryPalletDetailActivity.class);
								L.i("PalletId",PalletId+ "");
								intent.putExtra("PalletId", PalletId);
								
								// CLEAR_TOP finishes any activities above an existing
								// MyInquiryPalletDetailActivity in the task, so the user lands
								// back on the pallet screen for this PalletId.
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								context.startActivity(intent);
							}
						
						@Override
						public void onStart() {
						}
						
						@Override
						public void onFinish() {
						}
						
						@Override
						public void onFailure(ResponseInfo responseInfo) {
							T.show(context, responseInfo.message);
							
						}
					});
				}
			});
			
			Button btn_cancel = (Button) alertDialogView.findViewById(R.id.btn_cancel);
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					tempDialog.cancel();
				}
			});
		
		}else if (v.getId()==R.id.btn_check) {//查看
			// The check button's tag is the id string from getView, parsed back to an int.
			final int InquiryID = TypeUtil.parseInt(v.getTag());
			L.i("InquiryID",InquiryID+ "");
			InquiryManager manager = new InquiryManager(context);
			manager.RequestType = InquiryManager.InquiryManagerRequestType.InquiryDetailLog;
			manager.InquiryID = InquiryID;
			
			manager.getResponse(new ResponseHandle() {
				
				@SuppressWarnings("unchecked")
				@Override
				public void onSuccess(ResponseInfo response_Info) {
					L.i(tag,"-------------------------GetMyInquiryPalletDetailList onSuccess");
					if (response_Info != null) {
						if (response_Info.success) {
							// The log entries are kept before Render, because Render builds its
							// lines from logList.
							logList = (List<InquiryEntity>) response_Info.t;
							// The log dialog opens only on a successful reply; a failure reply
							// only shows its message.
							Render();
						} else {
							T.show(context, response_Info.message);
						}
					}
				}
				@Override
				public void onStart() {
				}
				@Override
				public void onFinish() {
					L.i(tag,"-------------------------GetMyInquiryPalletDetailList onFinish");
				}
				@Override
				public void onFailure(ResponseInfo response_Info) {
					L.i(tag,"-------------------------GetMyInquiryPalletDetailList onFailure");
					T.show(context, response_Info.message);
				}
			});
		}else if (v.getId()==R.id.btn_agree) {//同意
			final InquiryEntity model = (InquiryEntity) v.getTag();
			final int InquiryID = model.getInquiryID();
			final int PalletId = model.getPalletId();
			// Agreeing sends decision 5, the same value getView shows as an agreed quote with the
			// contract button.
			final int Inquiry =5;
			InquiryManager manager = new InquiryManager(context);
			manager.RequestType = InquiryManager.InquiryManagerRequestType.InquiryShipYN;
			manager.InquiryID = InquiryID;
			manager.Inquiry = Inquiry;
			
			manager.getResponse(new ResponseHandle() {
				
				@Override
				public void onSuccess(ResponseInfo responseInfo) {
					
						Intent intent = new Intent(context,
								MyInquiryPalletDetailActivity.class);
						intent.putExtra("PalletId", PalletId);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// The success handler does not read the reply, so any response reported as
						// success returns to the pallet screen.
						context.startActivity(intent);
					}
				
				@Override
				public void onStart() {
				}
				
				@Override
				public void onFinish() {
				}
				
				@Override
				public void onFailure(ResponseInfo responseInfo) {
					T.show(context, responseInfo.message);
					
				}
			});
		}else if(v.getId()==R.id.btn_reject)
		{//拒绝

							final InquiryEntity model = (InquiryEntity) v.getTag();
							final int InquiryID = model.getInquiryID();
							final int PalletId = model.getPalletId();
							// Rejecting sends decision -1, the value getView shows as refused by
							// the cargo owner.
							final int Inquiry =-1;
							InquiryManager manager = new InquiryManager(context);
							manager.RequestType = InquiryManager.InquiryManagerRequestType.InquiryShipYN;
							manager.InquiryID = InquiryID;
							manager.Inquiry = Inquiry;
							
							manager.getResponse(new ResponseHandle() {
								
								@Override
								public void onSuccess(ResponseInfo responseInfo) {
									
										Intent intent = new Intent(context,
												MyInquiryPalletDetailActivity.class);
										intent.putExtra("PalletId", PalletId);
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										context.startActivity(intent);
									}
								
								@Override
								public void onStart() {
								}
								
								@Override
								public void onFinish() {
								}
								
								@Override
								public void onFailure(ResponseInfo responseInfo) {
									T.show(context, responseInfo.message);
									
								}
							});
		}else if (v.getId()==R.id.btn_PalletAddContract) {
			
			// The contract screen needs only the inquiry id, passed under the extra key InquiryId.
			final InquiryEntity model = (InquiryEntity) v.getTag();
			final int InquiryID = model.getInquiryID();
			L.i("______InquiryID"+InquiryID);
			
			Intent intent = new Intent(context,PalletAddContractActivity.class);
			intent.putExtra("InquiryId", InquiryID);
			context.startActivity(intent);
			L.i("______btn_PalletAddContract   end");
			
		}
	}
	/**
	 * Shows one dialog line per entry in logList, numbered from 1, with the date, the direction and
	 * the amount in yuan.
	 */
	private void Render() {
		
		List<AlertDialogEntity> dialogList = new ArrayList<AlertDialogEntity>();
		for (int i = 0; i < logList.size(); i++) {
			String CreatedDateTime = logList.get(i).getCreatedDateTime();
			String MessageType = logList.get(i).getMessageType();
			// Any direction other than S2P or P2S is shown as its raw code.
			if("S2P".equals(MessageType)){
				MessageType = "船东向货主报价";
			}else if("P2S".equals(MessageType)){
				MessageType = "货主向船东报价";
			}
			Double Price = logList.get(i).getPrice();
			String Message = logList.get(i).getMessage();
			String mes="";
			L.i("--------------Message==null", String.valueOf(Message==null));
			L.i("--------------Message!=null", String.valueOf(Message!=null));
			// The same rule as the price check: an empty or "0" Message falls back to Price. For
			// the second entry with S2P, Price 3000.0 and Message "0", the line reads
			// 2.CreatedDateTime,船东向货主报价3000.0元.
			if (Message.length()==0||"0".equals(Message)) {
				mes = (i+1)+"."+CreatedDateTime+"," +MessageType+Price+"元";
			}else{
				mes = (i+1)+"."+CreatedDateTime+"," +MessageType+Message+"元";
			}
			L.i("---------------Mes", mes);
			// Each line is stored under the key mes with the built text as its value.
			dialogList.add(new AlertDialogEntity("mes", mes));
		}
		 // A new dialog is built on every Render, and the field is overwritten with it.
		 dialog = new AlertDialogUtil(context);
		dialog.setContent(
					new DialogItemAdapter(context, dialogList),
					new AdapterView.OnItemClickListener() {
						// Tapping a log line does nothing; the list is for reading only.
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long arg3) {
						}
					});
			
			// The cancel button closes the dialog held in the field at the time of the click.
			dialog.setCancelClickListener("取消", new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					dialog.cancel();
				}
			});
			dialog.show();
	}
	
	/**
	 * Caches the row's child views in the row's tag so getView finds them once per inflated row,
	 * and holds the buttons whose tags getView resets and whose visibility it sets for each state.
	 */
	static class Holder {
		TextView my_inquiry_pallet_detail_list_item_name_tv;
		TextView my_inquiry_pallet_detail_list_item_quantity_tv;
		TextView my_inquiry_pallet_detail_list_item_date_tv;
		TextView my_inquiry_pallet_detail_list_item_port_tv;			
		TextView State_tv;	
		Button btn_agree;
		Button btn_reject;
		Button btn_negotiation;
		Button btn_check;
		Button btn_PalletAddContract;
		LinearLayout my_inquiry_pallet_detail_list_item_LinearLayout;


	}



}
