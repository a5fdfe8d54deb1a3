/*
 * Builds a home screen that shows a one-image slideshow, fetches ship schedule and pallet lists to
 * display their counts, and opens MainActivity from four tiles. onCreate wires the views and click
 * listeners, builds the slideshow, sizes the indicator array from the image list, then calls
 * initview, which starts both requests and creates the indicator views. Each request's success
 * callback stores the returned list in a field and renders its size into a count label. A
 * background thread watches the slideshow's displayed child and posts message 100 to mHandler,
 * which re-selects the matching indicator on the main thread; onDestroy interrupts that thread.
 */
package com.alrevan.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrevan.R;
import com.cyrara.entity.PalletEntity;
import com.cyrara.entity.ShipInfoEntity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.PalletManager;
import com.cyrara.manager.ShipScheduleManager;
import com.cyrara.utils.L;
import com.cyrara.utils.T;

import java.util.ArrayList;
import java.util.List;

public class FirstActivity extends ShipBaseActivity implements View.OnClickListener {
	private String tag = "FirstActivity";

	private SildeShowWidget mViewFlipper;
	private LinearLayout sildeshowLayout;
	private ArrayList<Integer> imageSource;

	private LinearLayout first_ship_lt;
	private LinearLayout first_pallet_lt;
	private LinearLayout first_ok_count_lt;

	private ImageView first_pallet_iv;
	private ImageView first_ship_iv;
	private ImageView first_person_iv;
	private ImageView first_inquiry_iv;

	private LinearLayout first_pallet_linearlayout;
	private LinearLayout first_ship_linearlayout;
	private LinearLayout first_inquiry_linearlayout;
	private LinearLayout first_person_linearlayout;

	private TextView first_ship_count_tv;
	private TextView first_pallet_count_tv;
	private TextView first_ok_count_tv;

	/**
	 * Starting value only; onCreate overwrites it with the image list size before any loop reads
	 * it.
	 */
	private int imageCount = 4;

	private int moveFlag = 0;
	private boolean directionFlag = true;

	/**
	 * Last displayed slideshow child seen by the polling thread; written on that thread and read
	 * by mHandler on the main thread.
	 */
	private int index = 0;

	/**
	 * Indicator views, one per image; initview and changePointSelect both loop up to imageCount,
	 * so the array length must equal imageCount.
	 */
	private TextView[] txtTitle;

	/**
	 * Codes handed to MainActivity under "bunValue" by onClick; the person tile sends the literal
	 * 14 instead of a field.
	 */
	private int GOTO_PALLET_ACTIVITY = 11;
	private int GOTO_SHIP_ACTIVITY = 12;
	private int GOTO_INQUIRY_ACTIVITY = 13;

	/**
	 * Filled by the request callbacks with the unchecked-cast payload of a successful response;
	 * null until then.
	 */
	private List<ShipInfoEntity> shipInfoEntities;
	private List<PalletEntity> palletEntities;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		setContentView(R.layout.activity_first);

		sildeshowLayout = (LinearLayout) findViewById(R.id.sildeshow_layout);
		first_ship_lt = (LinearLayout) findViewById(R.id.first_ship_lt);
		first_pallet_lt = (LinearLayout) findViewById(R.id.first_pallet_lt);
		first_ok_count_lt = (LinearLayout) findViewById(R.id.first_ok_count_lt);

		first_ship_count_tv = (TextView) findViewById(R.id.first_ship_count_tv);
		first_pallet_count_tv = (TextView) findViewById(R.id.first_pallet_count_tv);
		first_ok_count_tv = (TextView) findViewById(R.id.first_ok_count_tv);

		first_pallet_iv = (ImageView) findViewById(R.id.first_pallet_iv);
		first_ship_iv = (ImageView) findViewById(R.id.first_ship_iv);
		first_person_iv = (ImageView) findViewById(R.id.first_person_iv);
		first_inquiry_iv = (ImageView) findViewById(R.id.first_inquiry_iv);

		first_pallet_linearlayout = (LinearLayout) findViewById(R.id.first_pallet_linearlayout);
		first_ship_linearlayout = (LinearLayout) findViewById(R.id.first_ship_linearlayout);
		first_inquiry_linearlayout = (LinearLayout) findViewById(R.id.first_inquiry_linearlayout);
		first_person_linearlayout = (LinearLayout) findViewById(R.id.first_person_linearlayout);

		first_pallet_linearlayout.setOnClickListener(this);
		first_ship_linearlayout.setOnClickListener(this);
		first_inquiry_linearlayout.setOnClickListener(this);
		first_person_linearlayout.setOnClickListener(this);

		imageSource = new ArrayList<Integer>();
		// Only one image is added, so imageCount becomes 1 below and the indicator array gets a
		// single slot.
		imageSource.add(R.drawable.ship_img_1);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.alignWithParent = true; // 这句一定要加入，给当前的RelativeLayout一个依赖属性，相对父控件
		mViewFlipper = new SildeShowWidget(this, imageSource);
		mViewFlipper.setLayoutParams(params);
		sildeshowLayout.addView(mViewFlipper);

		// Must run before txtTitle is allocated and before initview, because both size their work
		// from imageCount; with one image, txtTitle gets length 1.
		imageCount = imageSource.size();

		txtTitle = new TextView[imageCount];

		initview();

		// Started last because its loop reads mViewFlipper, which is only assigned above.
		mDisplayViewIDThread.start();
	}

	public void initview() {
		L.i("-----------initview() 11111");
		// Both requests are started back to back and share the loading object, so each onStart
		// shows it and whichever onFinish runs first cancels it.
		GetShipScheduleList();
		GetPalletList();
		L.i("-----------initview() 222222");
		// Each indicator is an 8 by 8 view with a 2-pixel margin on every side and the point
		// drawable as its background.
		for (int i = 0; i < imageCount; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(2, 2, 2, 2);
			txtTitle[i] = new TextView(this);
			txtTitle[i].setHeight(8);
			txtTitle[i].setWidth(8);

			Drawable drawtxt = getResources().getDrawable(
					R.drawable.sildeshow_title_point);
			txtTitle[i].setBackgroundDrawable(drawtxt);
			txtTitle[i].setLayoutParams(params);

		}
	}

	private void GetShipScheduleList() {
		L.i("-----------initview() 3333333");
		// Clears the inherited responseInfo field before the request; the result itself arrives
		// through the callback argument.
		responseInfo = null;
		try {
			ShipScheduleManager manager = new ShipScheduleManager(context);
			manager.RequestType = ShipScheduleManager.ShipScheduleManagerRequestType.ShipScheduleList;
			manager.getResponse(new ResponseHandle() {
				@Override
				public void onSuccess(ResponseInfo response_Info) {
					L.i(tag,"-------------------------GetShipScheduleList onSuccess");
					// A null response is ignored; an unsuccessful one only has its message shown,
					// leaving shipInfoEntities unchanged.
					if (response_Info != null) {
						if (response_Info.success) {
							// Unchecked cast: the payload for this request type is taken to be a
							// ship list, and the log below tolerates null.
							shipInfoEntities = (List<ShipInfoEntity>) response_Info.t;
							L.i("-----------GetShipScheduleList() shipInfoEntities.size()="
									+ (shipInfoEntities == null ? 0 : shipInfoEntities.size()));
							RenderShipSchedule();
						} else {
							T.show(context, response_Info.message);
						}
					}
				}

				@Override
				public void onStart() {
					loading.show();
				}

				@Override
				public void onFinish() {
					L.i(tag,"-------------------------GetShipScheduleList onFinish");
					loading.cancel();
				}

				@Override
				public void onFailure(ResponseInfo response_Info) {
					L.i(tag,"-------------------------GetShipScheduleList onFailure");
					// The failure goes to the base class handler first, then its message is shown
					// here as well.
					OnHttpRequestFailure(response_Info);
					T.show(context, response_Info.message);
				}
			});
		} catch (Exception ex) {
			// Catches exceptions thrown while building or starting the request and shows the
			// exception text.
			T.show(context, ex.toString());
		}
	}

	protected void RenderShipSchedule() {
		L.i("-----------RenderShipSchedule() begin");
		L.i(tag,"------------RenderPallet begin");
		// Null and empty lists both fall to the no-data message and leave the label's previous
		// text; a list of 3 sets it to "3".
		if (null != shipInfoEntities && shipInfoEntities.size() > 0) {
			first_ship_count_tv.setText(String.valueOf(shipInfoEntities.size()));
			L.i("------------RenderShipSchedule() shipInfoEntities.size()="+shipInfoEntities.size());
		} else {
			T.show(context, R.string.no_data_msg);
		}
	}

	private void GetPalletList() {
		L.i(tag,"-------------------------GetPalletList begin1");
		responseInfo = null;
		try {
			PalletManager manager = new PalletManager(context);
			// Uses the pallet manager's Home request type; the callbacks mirror the ship schedule
			// request but store into palletEntities.
			manager.RequestType = PalletManager.PalletManagerRequestType.Home;
			manager.getResponse(new ResponseHandle() {
				@Override
				public void onSuccess(ResponseInfo response_Info) {
					L.i(tag,"-------------------------GetPalletList onSuccess");
					if (response_Info != null) {
						if (response_Info.success) {
							palletEntities = (List<PalletEntity>) response_Info.t;
							RenderPallet();
						} else {
							T.show(context, response_Info.message);
						}
					}
				}

				@Override
				public void onStart() {
					L.i(tag,"-------------------------GetPalletList begin2");
					loading.show();
				}

				@Override
				public void onFinish() {
					L.i(tag,"-------------------------GetPalletList onFinish");
					loading.cancel();
				}

				@Override
				public void onFailure(ResponseInfo response_Info) {
					L.i(tag,"-------------------------GetPalletList onFailure");
					OnHttpRequestFailure(response_Info);
					T.show(context, response_Info.message);
				}
			});
		} catch (Exception ex) {
			T.show(context, ex.toString());
		}
	}

	protected void RenderPallet() {
		L.i(tag,"------------RenderPallet begin");
		// Same rule as RenderShipSchedule: only a non-empty list updates the pallet count label.
		if (null != palletEntities && palletEntities.size() > 0) {
			first_pallet_count_tv.setText(String.valueOf(palletEntities.size()));
		} else {
			T.show(context, R.string.no_data_msg);
		}
	}

	// 实现图片滚动
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what code 100, sent by the polling thread, is handled; it passes the current
			// index field rather than a value carried in the message.
			switch (msg.what) {
			case 100:
				changePointSelect(index);
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 选中滚动点
	private void changePointSelect(int index) {
		// Selects exactly one indicator and clears the rest; with the single image, index 0
		// selects txtTitle[0].
		for (int i = 0; i < imageCount; i++) {
			if (i == index) {
				txtTitle[i].setSelected(true);
			} else {
				txtTitle[i].setSelected(false);
			}
		}
	}

	// Polls the slideshow and notifies the handler when the displayed child changes
	Thread mDisplayViewIDThread = new Thread(new Runnable() {
		public void run() {
			// Runs until interrupted; it posts a message only when the displayed child differs
			// from index, so an unchanged slideshow sends nothing.
			while (!Thread.currentThread().isInterrupted()) {
				if (index != mViewFlipper.getDisplayedChild()) {
					index = mViewFlipper.getDisplayedChild();
					Message msg = new Message();
					msg.what = 100;
					mHandler.sendMessage(msg);
				}
			}
		}
	});

	@Override
	protected void onDestroy() {
		// Interrupting makes the loop exit at its next isInterrupted check instead of running past
		// the activity's lifetime.
		mDisplayViewIDThread.interrupt();
		super.onDestroy();
	}

	class News {
		String title;
		int resid;
	}

	@Override
	public void onClick(View v) {
		L.i("==================v.getId()="+v.getId());
		// The four checks are separate ifs, not else-if; view ids are distinct, so at most one
		// branch runs per click, each packing its code into a Bundle attached as the "result"
		// extra.
		if (v.getId() == R.id.first_pallet_linearlayout) {
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("bunValue", GOTO_PALLET_ACTIVITY);
			intent.putExtra("result", bundle);
			startActivity(intent);
		}

		if (v.getId() == R.id.first_ship_linearlayout) {
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("bunValue", GOTO_SHIP_ACTIVITY);
			intent.putExtra("result", bundle);
			startActivity(intent);
		}

		if (v.getId() == R.id.first_inquiry_linearlayout) {
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("bunValue", GOTO_INQUIRY_ACTIVITY);
			intent.putExtra("result", bundle);
			startActivity(intent);
		}

		if (v.getId() == R.id.first_person_linearlayout) {
			L.i("============person 111");
			Intent intent = new Intent();
			L.i("============person 112");
			intent.setClass(this, MainActivity.class);
			L.i("============person 113");
			Bundle bundle = new Bundle();
			L.i("============person 114");
			bundle.putInt("bunValue", 14);
			L.i("============person 115");
			intent.putExtra("result", bundle);
			L.i("============person 116");
			startActivity(intent);
		}
	}

}
