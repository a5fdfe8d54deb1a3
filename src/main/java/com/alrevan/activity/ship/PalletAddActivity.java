/*
 * Lets a user fill in a cargo listing (name, tonnage, pieces, unit, start date, two flags, origin
 * and destination port) and submit it through PalletManager. On creation, one request loads every
 * province/city/region row into provinceEntities, and each port dialog copies those rows into
 * addressList. The dialog then drives three linked wheels: picking a province rebuilds the city
 * wheel, picking a city requests ports for its region, and picking a port writes its name and id
 * into the From or To fields. Both dialogs share the same wheel, list and listener fields, so only
 * the dialog opened last is wired to them. AddPallet checks the form in a fixed order before
 * sending.
 */
package com.alrevan.activity.ship;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alrevan.R;
import com.alrevan.activity.ShipBaseActivity;
import com.cyrara.entity.AllPortsEntity;
import com.cyrara.entity.ProvinceEntity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.PalletManager;
import com.cyrara.manager.PalletManager.PalletManagerRequestType;
import com.cyrara.manager.PortManager;
import com.cyrara.manager.PortManager.PortManagerRequestType;
import com.cyrara.manager.ProvinceManager;
import com.cyrara.manager.ProvinceManager.ProvinceManagerRequestType;
import com.cyrara.utils.L;
import com.cyrara.utils.T;
import com.cyrara.utils.TypeUtil;
import com.cyrara.widget.DateTimeEditText;
import com.wheel.tools.TosAdapterView;
import com.wheel.tools.TosAdapterView.OnItemSelectedListener;
import com.wheel.tools.TosGallery;
import com.wheel.tools.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PalletAddActivity extends ShipBaseActivity {

	/**
	 * Log tag passed to L.i by the port request callbacks in PortList.
	 */
	private String tag = "PalletAddActivity";
	private EditText Name_edit, QuantityTon_edit, QuantityPiece_edit,
			Unit_et;
	private TextView FromPort_spinner, ToPort_spinner, Details_tv;
	private Button btn_addpallet_submit,btn_wheelview_confirm,btn_wheelview_cancel;
	private DateTimeEditText start_date_et ;
	private CheckBox IsNeedInvoice_cb, IsNeedAgent_cb;

	/**
	 * Set only by the successful address response in GetDataList; it stays null until then, and
	 * DataList falls back to an empty list in that case.
	 */
	private List<ProvinceEntity> provinceEntities;
	/**
	 * Holds the latest successful response of PortList; Port filters it by region and reads it
	 * only after that response has set it.
	 */
	private List<AllPortsEntity> allPortsEntities;

	private ArrayAdapter<String> provinceAdapter, cityAdapter, portAdapter,
			shipNameAdapter;

	/**
	 * A wheel position is used directly as an index into a name list and its matching id list;
	 * index 0 of each holds a placeholder whose id is 0.
	 */
	private List<String> provinceNameList, cityNameList, portNameList ;

	/**
	 * RegionIdList runs beside cityIdList; selecting a city reads its region id from here, not its
	 * city id, to request ports.
	 */
	private List<Integer> provinceIdList, cityIdList, portIdList,RegionIdList ;

	/**
	 * Written by the wheel listeners; PortId and PortName hold whatever the last opened dialog
	 * picked, and are then copied into the From or To fields.
	 */
	private int ProvinceId, RegionId, CityId, PortId, IsNeedAgent, IsNeedInvoice;
	private String ProvinceName, CityName, PortName;

	private SimpleDateFormat sdf;

	private WheelView my_wheelview_province, my_wheelview_city, my_wheelview_port;

	private OnItemSelectedListener cListenerProvince, cListenerCity,
			cListenerPort;

	private List<ProvinceEntity> addressList;
	private List<AllPortsEntity> allPortsEntityList;
	private List<Object> cityList;

	// 用于判定从什么界面跳转到下一个界面
	private int GOTO_MY_PALLET_ACTIVITY = 3;
	/**
	 * Null until a port with a non-zero id is picked in the matching dialog; AddPallet refuses to
	 * submit while either is null or both names are equal. Picking the placeholder later blanks
	 * the spinner text but leaves these values as they were.
	 */
	private String FromPortName, ToPortName;
	private ArrayAdapter<String> FromPortNameAdapter,ToPortNameAdapter;
	private int FromPortId,ToPortId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context is the inherited field that the dialogs, managers and toasts below all use.
		context = this;
		// 对标题赋值
		title = "添加货盘";
		setContentView(R.layout.activity_pallet_add);
		InitView();
		// InitData uses start_date_et and btn_addpallet_submit, which InitView looks up, so
		// InitView must run first.
		InitData();
	}

	@Override
	protected void InitView() {
		super.InitView();
		FromPort_spinner = (TextView) findViewById(R.id.FromPort_spinner);
		ToPort_spinner = (TextView) findViewById(R.id.ToPort_spinner);
		Name_edit = (EditText) findViewById(R.id.Name_edit);
		QuantityTon_edit = (EditText) findViewById(R.id.QuantityTon_edit);
		QuantityPiece_edit = (EditText) findViewById(R.id.QuantityPiece_edit);
		Unit_et = (EditText) findViewById(R.id.Unit_et);
		start_date_et = (DateTimeEditText) findViewById(R.id.start_date_et);
		IsNeedInvoice_cb = (CheckBox) findViewById(R.id.IsNeedInvoice_cb);
		IsNeedAgent_cb = (CheckBox) findViewById(R.id.IsNeedAgent_cb);
		Details_tv = (TextView) findViewById(R.id.Details_tv);
		btn_addpallet_submit = (Button) findViewById(R.id.btn_addpallet_submit);

		// Both fields share one watcher, which re-checks both values whenever either one changes.
		QuantityTon_edit.addTextChangedListener(textWatcher);
		QuantityPiece_edit.addTextChangedListener(textWatcher);

		// The spinners are plain TextViews; a tap opens a wheel dialog instead of a dropdown.
		FromPort_spinner.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				FromPortWheel();
			}
		});

		ToPort_spinner.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ToPortWheel();
			}
		});

		Details_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, AgentDetailsActivity.class);
				context.startActivity(intent);
			}
		});

	}

	@Override
	protected void InitData() {
		super.InitData();

		// The date starts empty, so AddPallet keeps asking for a date until one is entered.
		start_date_et.setText("");
		// Starts the asynchronous address request; a port dialog opened before it returns has only
		// placeholder rows.
		GetDataList();

		btn_addpallet_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AddPallet();
			}
		});
	}

	// 为数量设置监听
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			L.d("TAG", "afterTextChanged--------------->");
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			Log.d("TAG", "beforeTextChanged--------------->");
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Log.d("TAG", "onTextChanged--------------->");
			String QuantityTon = QuantityTon_edit.getText().toString().trim();
			L.i("QuantityTon", QuantityTon);
			String QuantityPiece = QuantityPiece_edit.getText().toString()
					.trim();
			// A leading zero or a leading point is rejected as soon as the text is exactly two
			// characters long: "05" and ".5" are cleared and the hint turns into an error message,
			// while "0." and "12" stay. Shorter or longer text is not inspected here, so "0" alone
			// or a pasted "005" pass this check.
			if (QuantityTon.length() == 2) {
				L.i("QuantityTon", String.valueOf(QuantityTon.length()));
				L.i("QuantityTon", String.valueOf(QuantityTon.charAt(0)));
				L.i("QuantityTon", String.valueOf(QuantityTon.charAt(1)));
				L.i("QuantityTon", String.valueOf(('0' == QuantityTon.charAt(0))));
				L.i("QuantityTon", String.valueOf(('.' != QuantityTon.charAt(1))));
				if (("0".equals(String.valueOf(QuantityTon.charAt(0))) && (!(".")
						.equals(String.valueOf(QuantityTon.charAt(1)))))
						|| (('.') == QuantityTon.charAt(0))) {
					L.i("QuantityTon-------",
							String.valueOf(QuantityTon.charAt(1)));
					// Clearing the text fires this watcher again with empty text, which the length
					// checks ignore.
					QuantityTon_edit.getText().clear();
					QuantityTon_edit.setHint("数字格式不正确");
				}
			}
			if (QuantityPiece.length() == 2) {
				if (("0".equals(String.valueOf(QuantityPiece.charAt(0))) && (!(".")
						.equals(String.valueOf(QuantityPiece.charAt(1)))))
						|| (('.') == QuantityPiece.charAt(0))) {
					QuantityPiece_edit.getText().clear();
					QuantityPiece_edit.setHint("数字格式不正确");
				}
			}
		}

	};

	/**
	 * 弹出一个对话框进行显示
	 */
	protected void FromPortWheel() {
		// A fresh dialog is built on each tap. Its wheels, buttons and listeners are stored in
		// fields shared with ToPortWheel, so the dialog opened last owns them.
		L.i("--------------portWheel begin");
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		View alertDialogView = View
				.inflate(context, R.layout.dialog_wheel, null);
		final AlertDialog tempDialog = alertDialog.create();
		tempDialog.setView(alertDialogView, 0, 0, 0, 0);
		// The dialog is shown before its wheels are filled; DataList then refreshes addressList
		// from the latest address response.
		tempDialog.show();

		// 调用dataList()
		DataList();

		my_wheelview_province = (WheelView) alertDialogView
				.findViewById(R.id.my_wheelview_province);
		my_wheelview_city = (WheelView) alertDialogView
				.findViewById(R.id.my_wheelview_city);
		my_wheelview_port = (WheelView) alertDialogView
				.findViewById(R.id.my_wheelview_port);
		btn_wheelview_confirm = (Button) alertDialogView
				.findViewById(R.id.btn_wheelview_confirm);
		btn_wheelview_cancel = (Button) alertDialogView
				.findViewById(R.id.btn_wheelview_cancel);

		// 为确定取消设置监听
		btn_wheelview_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				L.i("-----------FromPort_spinner.getText()="
						+ FromPort_spinner.getText());
				// While the spinner is still null or equal to the empty string, the dialog stays
				// open and shows a prompt. Otherwise it closes and the list pairs are cleared, so
				// the next dialog starts from freshly built lists.
				if (FromPort_spinner.getText() == null
						|| ("").equals(FromPort_spinner.getText())) {
					T.show(context, "请选择港口");
				} else {

					// 清空List的缓存
					tempDialog.cancel();
					// Each pair can still be null if its wheel was never reached; for example,
					// with no city selected the port lists were never created.
					if (provinceNameList != null && provinceIdList != null) {
						provinceNameList.clear();
						provinceIdList.clear();
					}

					if (cityIdList != null && cityNameList != null
							&& RegionIdList != null) {
						cityIdList.clear();
						cityNameList.clear();
						RegionIdList.clear();
					}

					if (portIdList != null && portNameList != null) {
						portIdList.clear();
						portNameList.clear();
					}
				}
			}
		});

		btn_wheelview_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// 清空List的缓存
				tempDialog.cancel();
				if (provinceNameList != null && provinceIdList != null) {
					provinceNameList.clear();
					provinceIdList.clear();
				}

				if (cityIdList != null && cityNameList != null
						&& RegionIdList != null) {
					cityIdList.clear();
					cityNameList.clear();
					RegionIdList.clear();
				}
				if (portIdList != null && portNameList != null) {
					portIdList.clear();
					portNameList.clear();
				}
			}
		});

		// 填充省份滚轮的数据
		L.i("--------------ProvinceList() begin");
		// Province() attaches cListenerProvince as it is at this moment (null on the first open,
		// otherwise the previous dialog's listener). The new listener assigned just below is
		// installed at the end of this method.
		Province();
		cListenerProvince = new OnItemSelectedListener() {

			@Override
			public void onItemSelected(TosAdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 maps to the placeholder id 0, which City turns into a city wheel
				// holding only "--市--".
				ProvinceId = provinceIdList.get(position);
				L.i("-----------ProvinceId=" + ProvinceId);
				// With city lists but no port lists, the city lists are emptied. Once port lists
				// exist, PortList(0) requests ports again and keeps only those whose region id is
				// 0, which resets the port wheel. City then replaces the city lists either way.
				if (cityIdList != null && cityNameList != null
						&& portIdList == null && portNameList == null) {
					cityIdList.clear();
					cityNameList.clear();

				} else if (cityIdList != null && cityNameList != null
						&& portIdList != null && portNameList != null) {
					PortList(0);

				}
				City(ProvinceId);
				L.i("---------------provinceName=" + provinceNameList.get(position));
				L.i("---------------provinceId="
						+ provinceIdList.get(position));
			}

			@Override
			public void onNothingSelected(TosAdapterView<?> parent) {
			}
		};

		cListenerCity = new OnItemSelectedListener() {

			@Override
			public void onItemSelected(TosAdapterView<?> parent, View view,
					int position, long id) {
				// The chosen city's region id, not its city id, decides which ports are requested;
				// position 0 gives region 0.
				RegionId = RegionIdList.get(position);
				PortList(RegionId);
			}

			@Override
			public void onNothingSelected(TosAdapterView<?> parent) {
			}
		};

		cListenerPort = new OnItemSelectedListener() {

			@Override
			public void onItemSelected(TosAdapterView<?> parent, View view,
					int position, long id) {
				// Id 0 is the placeholder row; choosing it blanks the spinner and leaves
				// FromPortId and FromPortName unchanged.
				if (portIdList.get(position) == 0) {
					FromPort_spinner.setText("");
				} else {
					FromPort_spinner.setText(portNameList.get(position));

					PortId = portIdList.get(position);
					PortName = portNameList.get(position);
					// Copied out of the shared PortId/PortName, so a later To dialog cannot
					// overwrite the origin.
					FromPortId = PortId;
					FromPortName = PortName;
				}
				L.i("---------------portName=" + portNameList.get(position));
				L.i("---------------portId=" + portIdList.get(position));
			}

			@Override
			public void onNothingSelected(TosAdapterView<?> parent) {
			}
		};

		// Replaces the listener that Province() attached with the one just created.
		my_wheelview_province.setOnItemSelectedListener(cListenerProvince);
		my_wheelview_province.setScrollCycle(false);

		my_wheelview_city.setOnItemSelectedListener(cListenerCity);
		// NumberAdapter fills the city and port wheels until City and Port set their own
		// ArrayAdapters.
		my_wheelview_city.setAdapter(new NumberAdapter());
		my_wheelview_city.setScrollCycle(false);
		my_wheelview_port.setOnItemSelectedListener(cListenerPort);
		my_wheelview_port.setAdapter(new NumberAdapter());
		my_wheelview_port.setScrollCycle(false);
	}

	/**
	 * Same flow as FromPortWheel, except that the port pick goes to ToPort_spinner, ToPortId and
	 * ToPortName.
	 */
	protected void ToPortWheel() {
		L.i("--------------portWheel begin");
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		View alertDialogView = View
				.inflate(context, R.layout.dialog_wheel, null);
		final AlertDialog tempDialog = alertDialog.create();
		tempDialog.setView(alertDialogView, 0, 0, 0, 0);
		tempDialog.show();

		// 调用dataList()
		DataList();

		my_wheelview_province = (WheelView) alertDialogView
				.findViewById(R.id.my_wheelview_province);
		my_wheelview_city = (WheelView) alertDialogView
				.findViewById(R.id.my_wheelview_city);
		my_wheelview_port = (WheelView) alertDialogView
				.findViewById(R.id.my_wheelview_port);
		btn_wheelview_confirm = (Button) alertDialogView
				.findViewById(R.id.btn_wheelview_confirm);
		btn_wheelview_cancel = (Button) alertDialogView
				.findViewById(R.id.btn_wheelview_cancel);

		// 为确定取消设置监听
		btn_wheelview_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				L.i("-----------ToPort_spinner.getText()="
						+ ToPort_spinner.getText());
				if (ToPort_spinner.getText() == null
						|| ("").equals(ToPort_spinner.getText())) {
					T.show(context, "请选择港口");
				} else {

					// 清空List的缓存
					tempDialog.cancel();
					if (provinceNameList != null && provinceIdList != null) {
						provinceNameList.clear();
						provinceIdList.clear();
					}

					if (cityIdList != null && cityNameList != null
							&& RegionIdList != null) {
						cityIdList.clear();
						cityNameList.clear();
						RegionIdList.clear();
					}

					if (portIdList != null && portNameList != null) {
						portIdList.clear();
						portNameList.clear();
					}
				}
			}
		});

		btn_wheelview_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// 清空List的缓存
				tempDialog.cancel();
				if (provinceNameList != null && provinceIdList != null) {
					provinceNameList.clear();
					provinceIdList.clear();
				}

				if (cityIdList != null && cityNameList != null
						&& RegionIdList != null) {
					cityIdList.clear();
					cityNameList.clear();
					RegionIdList.clear();
				}
				if (portIdList != null && portNameList != null) {
					portIdList.clear();
					portNameList.clear();
				}
			}
		});

		// 填充省份滚轮的数据
		L.i("--------------ProvinceList() begin");
		Province();
		cListenerProvince = new OnItemSelectedListener() {

			@Override
			public void onItemSelected(TosAdapterView<?> parent, View view,
					int position, long id) {
				ProvinceId = provinceIdList.get(position);
				L.i("-----------ProvinceId=" + ProvinceId);
				if (cityIdList != null && cityNameList != null
						&& portIdList == null && portNameList == null) {
					cityIdList.clear();
					cityNameList.clear();

				} else if (cityIdList != null && cityNameList != null
						&& portIdList != null && portNameList != null) {
					PortList(0);

				}
				City(ProvinceId);
				L.i("---------------provinceName=" + provinceNameList.get(position));
				L.i("---------------provinceId="
						+ provinceIdList.get(position));
			}

			@Override
			public void onNothingSelected(TosAdapterView<?> parent) {
			}
		};

		cListenerCity = new OnItemSelectedListener() {

			@Override
			public void onItemSelected(TosAdapterView<?> parent, View view,
					int position, long id) {
				RegionId = RegionIdList.get(position);
				PortList(RegionId);
			}

			@Override
			public void onNothingSelected(TosAdapterView<?> parent) {
			}
		};

		cListenerPort = new OnItemSelectedListener() {

			@Override
			public void onItemSelected(TosAdapterView<?> parent, View view,
					int position, long id) {
				if (portIdList.get(position) == 0) {
					ToPort_spinner.setText("");
				} else {
					ToPort_spinner.setText(portNameList.get(position));

					PortId = portIdList.get(position);
					PortName = portNameList.get(position);
					// Same copy as in FromPortWheel, into the destination fields.
					ToPortId = PortId;
					ToPortName = PortName;
				}
				L.i("---------------portName=" + portNameList.get(position));
				L.i("---------------portId=" + portIdList.get(position));
			}

			@Override
			public void onNothingSelected(TosAdapterView<?> parent) {
			}
		};

		my_wheelview_province.setOnItemSelectedListener(cListenerProvince);
		my_wheelview_province.setScrollCycle(false);

		my_wheelview_city.setOnItemSelectedListener(cListenerCity);
		my_wheelview_city.setAdapter(new NumberAdapter());
		my_wheelview_city.setScrollCycle(false);
		my_wheelview_port.setOnItemSelectedListener(cListenerPort);
		my_wheelview_port.setAdapter(new NumberAdapter());
		my_wheelview_port.setScrollCycle(false);
	}

	// 设置滚轮显示的文本大小和颜色
	public class NumberAdapter extends BaseAdapter {

		/* height,默认为50dp */
		int mHeight = 50;
		/* 构造函数 */
		public NumberAdapter() {
			/* dp转换为px */
			mHeight = (int) (PalletAddActivity.this.getResources()
					.getDisplayMetrics().density * mHeight);
		}

		/* 行数 */
		@Override
		public int getCount() {
			// Rows are counted from portNameList whichever wheel holds this adapter; a null list
			// gives 0 rows.
			return portNameList != null ? portNameList.size() : 0;
		}

		@Override
		public Object getItem(int arg0) {
			// The listeners never ask the adapter for items or ids; they index the field lists by
			// position instead.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			TextView txtView = null;
			// Styling is applied only when a new TextView is created; a recycled convertView keeps
			// its earlier styling and only gets new text.
			if (null == convertView) {
				// 新建布局
				convertView = new TextView(PalletAddActivity.this);
				// 设置高度
				convertView.setLayoutParams(new TosGallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						mHeight));
				// 强制类型转换
				txtView = (TextView) convertView;
				// 设置文字大小
				txtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
				// 设置文字颜色
				txtView.setTextColor(Color.BLACK);
				// 居中显示
				txtView.setGravity(Gravity.CENTER);
			}
			// 取得到的字符串
			String text = String.valueOf(portNameList.get(position));
			// 设置字符串
			if (null == txtView) {
				txtView = (TextView) convertView;
			}
			txtView.setText(text);
			return convertView;
		}
	}

	/**
	 * 获取所有省份城市
	 */
	protected void GetDataList() {
		// The response is stored in onSuccess. Until it arrives the port dialogs show only the
		// placeholders.
		responseInfo = null;
		try {
			L.i("---------------1");
			// One request returns every address row. The callbacks run later, so nothing right
			// after getResponse can rely on provinceEntities being set.
			ProvinceManager provinceManager = new ProvinceManager(context);
			L.i("---------------2");
			provinceManager.RequestType = ProvinceManagerRequestType.AllAddress;
			L.i("---------------3");
			provinceManager.getResponse(new ResponseHandle() {

				@Override
				public void onSuccess(ResponseInfo response_Info) {
					L.i("---------------4");
					L.i("-----------------------ProvinceList onSuccess");
					// A null response is ignored, and an unsuccessful one only shows its message,
					// leaving provinceEntities unchanged.
					if (response_Info != null) {
						L.i("---------------5");
						if (response_Info.success) {
							L.i("---------------6");
							// The unchecked cast expects the payload of an AllAddress request to
							// be a list of ProvinceEntity.
							provinceEntities = (List<ProvinceEntity>) response_Info.t;
							// DataList republishes the new rows into addressList, so dialogs
							// opened afterwards see them.
							DataList();
							L.i("----------GetDataList provinceEntities.size()="
									+ (provinceEntities == null ? 0 : provinceEntities.size()));
							L.i("---------------7");
						} else {
							L.i("---------------8");
							T.show(context, response_Info.message);
						}
					}
				}

				@Override
				public void onStart() {
					L.i("---------------9");
					L.i("-----------------------ProvinceList onStart");
				}

				@Override
				public void onFinish() {
					L.i("-----------------------ProvinceList onFinish");
					L.i("---------------10");
				}

				@Override
				public void onFailure(ResponseInfo response_Info) {
					L.i("-----------------------ProvinceList onFailure");
					L.i("---------------11");
					// Passes the failure to the base class first, then shows its message.
					OnHttpRequestFailure(response_Info);
					L.i("---------------12");
					T.show(context, response_Info.message);
					L.i("---------------13");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			L.i("---------------14");
		}

	}

	protected void DataList() {

		L.i("-----------------DataList provinceEntities.size()="
				+ (provinceEntities == null ? 0 : provinceEntities.size()));
		// The empty list stands in until the addresses have arrived, so a dialog opened before
		// then shows only the placeholders. After that addressList is the same object as
		// provinceEntities, not a copy.
		addressList = new ArrayList<ProvinceEntity>();
		if (provinceEntities != null) {
			addressList = provinceEntities;
		}

		L.i("----------------addressList.size()=" + addressList.size());
		L.i("----------------addressList=" + addressList);
	}

	/**
	 * 获取省份列表，并设置监听
	 */
	protected void Province() {

		L.i("---------------15");
		// New lists are created on each call, so the clears done by the dialog buttons act only on
		// lists already built.
		provinceIdList = new ArrayList<Integer>();
		L.i("---------------16");
		provinceNameList = new ArrayList<String>();
		L.i("---------------17");

		L.i("----------------addressList.size()=" + addressList.size());
		for (int i = 0; i < addressList.size(); i++) {
			L.i("---------------18");
			L.i("---------------19");
			// Rows without a province name are skipped.
			if (addressList.get(i).getProvinceName() == null) {

			} else {
				L.i("---------------20");

				provinceIdList.add(TypeUtil.parseInt(addressList.get(i)
						.getProvinceId()));
				L.i("---------------addressList.get(i).getProvinceId()="
						+ addressList.get(i).getProvinceId());
				provinceNameList.add(String.valueOf(addressList.get(i)
						.getProvinceName()));
				L.i("---------------addressList.get(i).getProvinceName()="
						+ addressList.get(i).getProvinceName());
			}
		}
		// Later duplicates are removed while scanning back from the end, so the first occurrence
		// stays and index i is never shifted: ids [3, 3, 5] become [3, 5]. Ids and names are
		// deduplicated in separate passes.
		for (int i = 0; i < provinceIdList.size() - 1; i++) {
			for (int j = provinceIdList.size() - 1; j > i; j--) {
				if (provinceIdList.get(j).equals(provinceIdList.get(i))) {
					provinceIdList.remove(j);
				}
			}

		}

		for (int i = 0; i < provinceNameList.size() - 1; i++) {
			for (int j = provinceNameList.size() - 1; j > i; j--) {
				if (provinceNameList.get(j).equals(provinceNameList.get(i))) {
					provinceNameList.remove(j);
				}
			}
		}

		// Inserting the placeholder at index 0 shifts every real entry up one, so wheel position n
		// reads list index n.
		provinceIdList.add(0, 0);
		provinceNameList.add(0, "--省--");
		L.i("---------------21");
		provinceAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, provinceNameList);
		L.i("---------------22");
		provinceAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		L.i("---------------22");
		// Setting the adapter replaces the wheel's rows with these names.
		my_wheelview_province.setAdapter(provinceAdapter);
		L.i("---------------23");
		my_wheelview_province.setOnItemSelectedListener(cListenerProvince);
		L.i("---------------24");
	}

	/**
	 * 获取市区列表，并设置监听
	 */
	protected void City(int Id) {

		// Id is the province picked on the wheel; 0 means the placeholder and yields only the city
		// placeholder.
		cityIdList = new ArrayList<Integer>();
		cityNameList = new ArrayList<String>();
		RegionIdList = new ArrayList<Integer>();

		if (Id != 0) {
			for (int i = 0; i < addressList.size(); i++) {
				// The province's own row has an empty city name and is skipped like a null one.
				if (addressList.get(i).getCityName() == null
						|| addressList.get(i).getCityName().equals("")) {

				} else if (addressList.get(i).getProvinceId() == Id) {
					// A row is kept when its province id equals Id; it adds its city id, its name
					// and its region id at the same index in the three lists.
					cityIdList.add(TypeUtil.parseInt(addressList.get(i)
							.getCityId()));
					cityNameList.add(String.valueOf(addressList.get(i)
							.getCityName()));
					RegionIdList.add(TypeUtil.parseInt(addressList.get(i)
							.getRegionId()));
				}
			}

			// A city repeats once for each of its regions. A repeated city id is removed from all
			// three lists at once, so each city keeps the region of its first row and the wheel
			// positions stay aligned with RegionIdList.
			for (int i = 0; i < cityIdList.size() - 1; i++) {
				for (int j = cityIdList.size() - 1; j > i; j--) {
					if (cityIdList.get(j).equals(cityIdList.get(i))) {
						cityIdList.remove(j);
						cityNameList.remove(j);
						RegionIdList.remove(j);
					}
				}
			}
			L.i("------------cityIdList=" + cityIdList);
			// Names and region ids then each get their own duplicate-removal pass, separate from
			// the ids.
			for (int i = 0; i < cityNameList.size() - 1; i++) {
				for (int j = cityNameList.size() - 1; j > i; j--) {
					if (cityNameList.get(j).equals(cityNameList.get(i))) {
						cityNameList.remove(j);
					}
				}
			}
			L.i("------------cityNameList=" + cityNameList);
			for (int i = 0; i < RegionIdList.size() - 1; i++) {
				for (int j = RegionIdList.size() - 1; j > i; j--) {
					if (RegionIdList.get(j).equals(RegionIdList.get(i))) {
						RegionIdList.remove(j);
					}
				}
			}
			L.i("------------RegionIdList=" + RegionIdList);
			// The placeholder takes index 0 with id 0 and region 0, so position 0 on the city
			// wheel leads to PortList(0).
			cityIdList.add(0, 0);
			cityNameList.add(0, "--市--");
			RegionIdList.add(0, 0);
		} else {
			cityIdList.add(0, 0);
			cityNameList.add(0, "--市--");
			RegionIdList.add(0, 0);
		}
		cityAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, cityNameList);
		// 设置下拉框的样式
		cityAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 放置到滚轮上
		my_wheelview_city.setAdapter(cityAdapter);
		// 设置监听
		my_wheelview_city.setOnItemSelectedListener(cListenerCity);

	}

	/**
	 * 获取港口列表
	 */
	protected void PortList(int RId) {
		// Each call sends a new port request; Port does the filtering later, once the response
		// arrives.
		responseInfo = null;
		try {
			PortManager manager = new PortManager(context);
			// The request carries the RegionId field set by the city listener, while RId is used
			// only to filter the response in Port. PortList(0) therefore still sends the last
			// RegionId but filters on 0.
			manager.RegionId = RegionId;
			manager.RequestType = PortManagerRequestType.AllPorts;
			manager.getResponse(new ResponseHandle() {

				@Override
				public void onSuccess(ResponseInfo response_Info) {
					L.i(tag, "-------------------------GetAllPortNameList onSuccess");
					if (response_Info != null) {
						if (response_Info.success) {
							allPortsEntities = (List<AllPortsEntity>) response_Info.t;
							L.i("--------------RId=" + RId);
							// Port runs only after a successful response, so allPortsEntities is
							// set by the time it reads it.
							Port(RId);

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
					L.i(tag, "-------------------------GetAllPortNameList onFinish");
					// loading is the inherited progress dialog; it is cancelled when the port
					// request finishes.
					loading.cancel();
				}

				@Override
				public void onFailure(ResponseInfo response_Info) {
					L.i(tag, "-------------------------GetAllPortNameList onFailure");
					OnHttpRequestFailure(response_Info);
					T.show(context, response_Info.message);
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * 生成所选区域的港口列表，并设置监听
	 */
	protected void Port(int ReId) {

		// Fresh lists on each call; the port listener and NumberAdapter read these fields, so they
		// see the new data as soon as the fields are assigned.
		portIdList = new ArrayList<Integer>();
		portNameList = new ArrayList<String>();

		for (int i = 0; i < allPortsEntities.size(); i++) {
			if (allPortsEntities.get(i).getName() == null) {

			} else if (allPortsEntities.get(i).getRegionId() == ReId) {
				// Only ports that have a name and whose region id equals ReId are listed, in
				// response order.
				portIdList.add(TypeUtil.parseInt(allPortsEntities.get(i)
						.getPortId()));
				portNameList.add(String.valueOf(allPortsEntities.get(i)
						.getName()));
			}
		}

		// The placeholder at index 0 keeps wheel positions equal to list indexes, and its id 0
		// marks "no port".
		portIdList.add(0, 0);
		portNameList.add(0, "--港口--");
		portAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, portNameList);
		// 设置下拉框的样式
		portAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 放置到滚轮上
		my_wheelview_port.setAdapter(portAdapter);
		// 设置监听
		my_wheelview_port.setOnItemSelectedListener(cListenerPort);

	}

	/**
	 * 货盘产生
	 */
	private void AddPallet() {

		// Checks run in a fixed order and stop at the first failure with a toast: name, tonnage
		// present, tonnage format, start date present, start date not in the past, then ports.
		String PalletName = Name_edit.getText().toString().trim();
		String QuantityTon = QuantityTon_edit.getText().toString().trim();
		String StartDateMin = start_date_et.getText().toString().trim();
		String QuantityPiece = QuantityPiece_edit.getText().toString().trim();
		String Unit = Unit_et.getText().toString().trim();

		if (PalletName == null || PalletName.equals("")) {
			T.show(context, "请输入货品名称");

		} else if (QuantityTon == null || QuantityTon.equals("")) {
			T.show(context, "请输入数量吨");
		} else {
			// Tonnage must be whole digits, or digits, a point and digits: "12" and "12.5" match,
			// while "12.", ".5" and "-3" do not.
			Pattern p1 = Pattern.compile("^\\d+$");
			Pattern p2 = Pattern.compile("^\\d+\\.\\d+$");
			Matcher m1 = p1.matcher(QuantityTon);
			Matcher m2 = p2.matcher(QuantityTon);
			if (m1.matches() || m2.matches()) {
				if (StartDateMin == null || StartDateMin.equals("")) {
					T.show(context, "请输入起运日期");
				} else {

					sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date date = new Date(System.currentTimeMillis());
					try {
						// Formatting today and parsing it back drops the time of day, so a start
						// date of today compares equal and passes; only earlier dates are refused.
						long nowTime = sdf.parse(sdf.format(date)).getTime();
						long startTime = sdf.parse(StartDateMin).getTime();
						if (startTime < nowTime) {
							T.show(context, "启运日期不能早于当前日期");
							return;
						}
					} catch (ParseException e) {
						// An unparsable date is only logged; the method goes on to the port checks
						// and sends the date text as typed.
						e.printStackTrace();
					}

					// Both flags are sent as 1 when checked and 0 otherwise.
					if (IsNeedAgent_cb.isChecked()) {
						IsNeedAgent = 1;
					} else {
						IsNeedAgent = 0;
					}
					if (IsNeedInvoice_cb.isChecked()) {
						IsNeedInvoice = 1;
					} else {
						IsNeedInvoice = 0;
					}

					// Port names, not ids, decide whether a port was chosen and whether origin and
					// destination match.
					if (FromPortName == null || ToPortName == null) {
						T.show(context, "港口不能为空");
					} else if (FromPortName.equals(ToPortName)) {
						T.show(context, "卸货港口不能和装载港口一样");
					} else {
						PalletManager manager = new PalletManager(context);

						manager.RequestType = PalletManagerRequestType.AddPallet;
						manager.PalletName = PalletName;
						manager.QuantityTon = TypeUtil
								.parseDouble(QuantityTon);
						// QuantityPiece has no check of its own and may be empty here; it goes
						// straight to TypeUtil.parseDouble.
						manager.QuantityPiece = TypeUtil
								.parseDouble(QuantityPiece);
						manager.Unit = Unit;
						manager.FromPortId = TypeUtil.parseInt(FromPortId);
						manager.ToPortId = TypeUtil.parseInt(ToPortId);
						manager.FromPortName = FromPortName;
						manager.ToPortName = ToPortName;
						manager.StartDateMin = StartDateMin;
						manager.IsNeedAgent = IsNeedAgent;
						manager.IsNeedInvoice = IsNeedInvoice;
						manager.getResponse(new ResponseHandle() {

							@Override
							public void onStart() {
								// Progress is shown while the save request runs and cancelled in
								// onFinish.
								loading.show();
							}

							@Override
							public void onSuccess(ResponseInfo responseInfo) {
								T.show(context, "保存成功");
								// Opens the pallet list and finishes this form, so going back does
								// not return to the submitted form.
								startActivityForResult(new Intent(context,
										MyPalletActivity.class),
										GOTO_MY_PALLET_ACTIVITY);
								PalletAddActivity.this.finish();
							}

							@Override
							public void onFailure(ResponseInfo responseInfo) {
								T.show(context, responseInfo.message);
							}

							@Override
							public void onFinish() {
								loading.cancel();
							}
						});
					}
				}
			} else {
				// Reached when the tonnage matches neither pattern.
				T.show(context, "数量/吨只能输数字");
			}
		}

	}

}
