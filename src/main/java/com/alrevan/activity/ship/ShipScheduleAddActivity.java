/*
 * Lets the user add a ship schedule by picking one of their approved ships, a port from a
 * province–city–port wheel dialog, a date and a preloaded tonnage, then sending it to the server.
 * On create, two requests start independently: one for approved ships, which fills the ship
 * spinner, and one for the full address table, which is stored for the dialog. Opening the dialog
 * builds the province wheel from the stored table. Choosing a province rebuilds the city wheel
 * locally, and choosing a city requests the ports of the region kept for that city. The listeners
 * store the choices in the ShipId/ShipName and PortId/PortName fields, which AddShipSchedule reads
 * on submit, and each wheel list starts with a placeholder whose id is 0 that the listeners treat
 * as no choice.
 */
package com.alrevan.activity.ship;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alrevan.R;
import com.alrevan.activity.ShipBaseActivity;
import com.cyrara.entity.AllPortsEntity;
import com.cyrara.entity.ProvinceEntity;
import com.cyrara.entity.ShipEntity;
import com.cyrara.handler.ResponseHandle;
import com.cyrara.http.ResponseInfo;
import com.cyrara.manager.PortManager;
import com.cyrara.manager.ProvinceManager;
import com.cyrara.manager.ShipManager;
import com.cyrara.manager.ShipScheduleManager;
import com.cyrara.utils.L;
import com.cyrara.utils.T;
import com.cyrara.utils.TypeUtil;
import com.cyrara.widget.DateTimeEditText;
import com.wheel.tools.TosAdapterView;
import com.wheel.tools.TosGallery;
import com.wheel.tools.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加船期
 */
public class ShipScheduleAddActivity extends ShipBaseActivity{
	
	/**
	 * Request code used when opening MyShipScheduleActivity after a successful add.
	 */
	private int GOTO_MYSHIPSCHEDULE_ACTIVITY = 11;
	/**
	 * Ship spinner; its position i matches index i of shipIdList and shipNameList.
	 */
	private Spinner shipschedule_ship_spinner;
    /**
     * Plain TextView that shows the chosen port name and opens the wheel dialog when tapped; the
     * confirm button checks its text to decide whether a port was picked.
     */
    private TextView shipschedule_port_spinner;
    private DateTimeEditText shipschedule_scheduledDateTime_edit;
	private EditText shipschedule_pretonage_edit;
	private EditText shipschedule_AgentName_edit;
    private Button btn_addshipschedule_submit;
	
	private ArrayAdapter<String> shipNameAdapter;
    private ArrayAdapter<String> provinceAdapter;
    private ArrayAdapter<String> cityAdapter;
	private ArrayAdapter<String> portAdapter;


	/**
	 * Full address table from the AllAddress request, null until that request succeeds; each entry
	 * carries province, city and region fields that Province and City read.
	 */
	private List<ProvinceEntity> provinceEntities;
	/**
	 * Ships returned by the GetShipApprove request, read only by Ship().
	 */
	private List<ShipEntity> shipEntities;
    /**
     * Ports returned for the most recently requested region; Port() filters them by region again.
     */
    private List<AllPortsEntity> allPortsEntities;
    private List<ProvinceEntity> addressList;

	
	/**
	 * Parallel lists: index i of shipNameList and shipIdList describe the same ship and match
	 * spinner position i.
	 */
	private List<String> shipNameList;
	private List<Integer> shipIdList;
    /**
     * Parallel lists backing the province wheel; index 0 is the placeholder with id 0.
     */
    private List<String> provinceNameList;
    private List<Integer> provinceIdList;
    /**
     * City wheel lists: cityIdList, cityNameList and RegionIdList are index-aligned after the
     * joint duplicate pass in City, RegionIdList holding the one region kept for each city; index
     * 0 is the placeholder.
     */
    private List<String> cityNameList;
    private List<Integer> cityIdList;
    private List<Integer> RegionIdList;
    /**
     * Port wheel lists, index-aligned, with the placeholder id 0 at index 0.
     */
    private List<String> portNameList;
    private List<Integer> portIdList;
    private List<Object> cityList;

	
	/**
	 * Current choices, written by the spinner and wheel listeners and read by AddShipSchedule;
	 * they keep the default 0 or null until a listener sets them.
	 */
	private String ShipName;
    private int ShipId;
    private String PortName;
    private int ProvinceId;
    private String ProvinceName;
    private int CityId;
    private String CityName;
    private int RegionId;
    private int PortId;
	
    /**
     * Built anew inside portWheel each time the dialog opens.
     */
    private TosAdapterView.OnItemSelectedListener cListenerProvince;
    private TosAdapterView.OnItemSelectedListener cListenerCity;
    private TosAdapterView.OnItemSelectedListener cListenerPort;
    /**
     * Found in the dialog layout and reassigned on each opening, so they always refer to the
     * latest dialog.
     */
    private WheelView my_wheelview_province;
    private WheelView my_wheelview_city;
    private WheelView my_wheelview_port;
    private Button btn_wheelview_confirm;
    private Button btn_wheelview_cancel;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.context = this;
        this.title = "添加船期";

        setContentView(R.layout.activity_shipschedule_add);

        InitView();
        InitData();
    }
	
	@Override
    protected void InitView() {
        super.InitView();
		
        shipschedule_ship_spinner = (Spinner) this.findViewById(R.id.shipschedule_ship_spinner);
        shipschedule_port_spinner= (TextView) this.findViewById(R.id.shipschedule_port_spinner);
        shipschedule_scheduledDateTime_edit = (DateTimeEditText) this.findViewById(R.id.shipschedule_scheduledDateTime_edit);
        shipschedule_AgentName_edit = (EditText) this.findViewById(R.id.shipschedule_AgentName_edit);
        shipschedule_pretonage_edit = (EditText) this.findViewById(R.id.shipschedule_pretonage_edit);
        btn_addshipschedule_submit = (Button) this.findViewById(R.id.btn_addshipschedule_submit);
		
        // The port is chosen only through the wheel dialog opened here.
        shipschedule_port_spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                portWheel();
            }
        });

        btn_addshipschedule_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddShipSchedule();
            }
        });
    }
	
	@Override
    protected void InitData() {
        super.InitData();
		
        // Starts with an empty date so that the empty-date check in AddShipSchedule fires until a
        // date is picked.
        shipschedule_scheduledDateTime_edit.setText("");
		ShipList();
        GetDataList();
    }
	
	
	
	protected void ShipList(){
		this.responseInfo = null;

        try {
            ShipManager shipManager = new ShipManager(this.context);
            shipManager.RequestType = ShipManager.ShipManagerRequestType.GetShipApprove;
            // On success the response payload is cast to the ship list and handed to Ship() to
            // fill the spinner; a failure shows the server message.
            shipManager.getResponse(new ResponseHandle() {
                @Override
                public void onSuccess(ResponseInfo response_Info) {
                    L.i(tag, "-------------------------GetAllShipNameList onSuccess");
                    if (response_Info != null) {
                        if (response_Info.success) {
                        	shipEntities = (List<ShipEntity>)response_Info.t;
                            Ship();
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
                    L.i(tag, "-------------------------GetAllShipNameList onFinish");
                    loading.cancel();
                }

                @Override
                public void onFailure(ResponseInfo response_Info) {
                    L.i(tag, "-------------------------GetAllShipNameList onFailure");
                    OnHttpRequestFailure(response_Info);
                    T.show(context, response_Info.message);
                }
            });
        } catch (Exception e) {

        }
	}
	
	
	/**
	 * Rebuilds the ship spinner from shipEntities. Ships without a name are skipped in both lists,
	 * so spinner positions still map to shipIdList. For example, entities A (id 4), an unnamed
	 * ship (id 5) and B (id 9) give names [A, B] and ids [4, 9], and selecting position 1 sets
	 * ShipId to 9.
	 */
	protected void Ship(){
		
		shipIdList = new ArrayList<Integer>();
        shipNameList = new ArrayList<String>();
		
		for(int i = 0; i < shipEntities.size(); i++){
			if(shipEntities.get(i).getName() != null){
				shipIdList.add(TypeUtil.parseInt(shipEntities.get(i).getShipId()));
                shipNameList.add(String.valueOf(shipEntities.get(i).getName()));
			}		
        }
		shipNameAdapter = new ArrayAdapter<String>(ShipScheduleAddActivity.this, android.R.layout.simple_spinner_item, shipNameList);
        shipNameAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        shipschedule_ship_spinner.setAdapter(shipNameAdapter);
        // A selection copies the name and id at the same position. Nothing is reset on no
        // selection, so the last choice stays.
        shipschedule_ship_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()  {   
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)  
            {    
            	ShipName = shipNameAdapter.getItem(arg2);
            	ShipId = shipIdList.get(arg2);
            }    
            public void onNothingSelected(AdapterView<?> arg0)  
            {  

            }  
        }); 
	}
	
	
	/**
	 * Copies the form text and the stored ship and port choices into a ShipScheduleManager, then
	 * sends it only when both a date and a tonnage were entered. The ship and port values are
	 * whatever the listeners last stored.
	 */
	protected void AddShipSchedule(){
        String ScheduledDateTime = shipschedule_scheduledDateTime_edit.getText().toString().trim();
		String PreTonnage = shipschedule_pretonage_edit.getText().toString().trim();
		String AgentName = shipschedule_AgentName_edit.getText().toString().trim();
		
		ShipScheduleManager shipscheduleManager = new ShipScheduleManager(this.context);
		shipscheduleManager.ShipId = ShipId;
		shipscheduleManager.ShipName = ShipName;
		shipscheduleManager.EmptyPortId = PortId;
		shipscheduleManager.EmptyPortName = PortName;
		shipscheduleManager.EmptyDateTime = ScheduledDateTime;
		// Parsed before the empty check below; the request goes out only when this text is
		// non-empty.
		shipscheduleManager.PreTonnage = TypeUtil.parseDouble(PreTonnage);
		shipscheduleManager.AgentName = AgentName;
		
		// The date is checked first, so when both fields are empty only the date prompt appears.
		if(ScheduledDateTime.equals("")){
			T.show(this.context, "请选择预计揽货日期");
		}else if(PreTonnage.equals("")){
			T.show(this.context, "请输入预装吨数");
		}
		else{
			shipscheduleManager.RequestType = ShipScheduleManager.ShipScheduleManagerRequestType.AddShipSchedule;
			shipscheduleManager.getResponse(new ResponseHandle() {

                @Override
                public void onStart() {
                    loading.show();
                }

                @Override
                public void onSuccess(ResponseInfo response_Info) {
                    L.i(tag, "-------------------------ShipAdd onSuccess");
                    if (response_Info != null) {
                        if (response_Info.success) {
                        	
                        	T.show(context, "添加成功");
                        	// After a successful add, the schedule list opens and this screen
                        	// finishes, which removes the form from the back stack.
                        	startActivityForResult(new Intent(context, MyShipScheduleActivity.class), GOTO_MYSHIPSCHEDULE_ACTIVITY);
                            goFinish();

                        } else {
                            T.show(context, response_Info.message);
                        }
                    }
                }

                @Override
                public void onFailure(ResponseInfo response_Info) {
                    T.show(context, response_Info.message);
                }
                @Override
                public void onFinish() {
                    loading.cancel();
                }
            });
		}
	}
	
	//港口
    protected void portWheel() {
    	// Opens the province–city–port wheel dialog. Each call inflates a new view, refreshes
    	// addressList through DataList so addresses that arrived after the screen opened are used,
    	// fills the province wheel, and then builds the three selection listeners. If the address
    	// request has not succeeded yet, addressList is empty and the province wheel gets no
    	// adapter.
    	L.i("--------------portWheel begin");
    	AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
    	View alertDialogView = View.inflate(context,
                R.layout.dialog_wheel, null);
    	final AlertDialog tempDialog = alertDialog.create();
        tempDialog.setView(alertDialogView, 0, 0, 0, 0);
        tempDialog.show();


        // Must run before ProvinceList, which reads addressList.
        DataList();


        my_wheelview_province = (WheelView) alertDialogView.findViewById(R.id.my_wheelview_province);
        my_wheelview_city = (WheelView) alertDialogView.findViewById(R.id.my_wheelview_city);
        my_wheelview_port = (WheelView) alertDialogView.findViewById(R.id.my_wheelview_port);
        btn_wheelview_confirm = (Button) alertDialogView.findViewById(R.id.btn_wheelview_confirm);
        btn_wheelview_cancel = (Button) alertDialogView.findViewById(R.id.btn_wheelview_cancel);
        // Confirm closes the dialog only once the port label holds a name, and the port listener
        // writes a name only for a real port; the placeholder clears the label.
        btn_wheelview_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	L.i("-----------shipschedule_port_spinner.getText()="+shipschedule_port_spinner.getText());
            	if(shipschedule_port_spinner.getText()==null||"".equals(shipschedule_port_spinner.getText())){
            		T.show(context, "请选择港口");
        		}else{
                    tempDialog.cancel();
                    // Clearing leaves empty lists for the next opening, where the NumberAdapter on
                    // the city and port wheels then counts zero ports.
                    if (provinceNameList != null && provinceIdList != null) {
                    	provinceNameList.clear();
                        provinceIdList.clear();
                    }
                    if (cityIdList != null && cityNameList != null && RegionIdList != null) {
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

        btn_wheelview_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes without touching the port label, PortId or PortName, so a port the
                // wheel already landed on stays chosen.
                tempDialog.cancel();
                if (provinceNameList != null && provinceIdList != null) {
                	provinceNameList.clear();
                    provinceIdList.clear();
                }
                if (cityIdList != null && cityNameList != null && RegionIdList != null) {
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
        
        L.i("--------------ProvinceList() begin");
        // Province() attaches cListenerProvince as it stands at this point; on the first opening
        // that field is still null, and the listener built below is attached further down.
        ProvinceList();
        L.i("aaaaaaaaa");

        // Position 0 is the placeholder with id 0, which yields a city wheel holding only its
        // placeholder. When port lists remain from an earlier city choice, PortList(0) resets the
        // port wheel to its placeholder without a request before the city wheel is rebuilt, so
        // picking the province with id 3 shows only cities from rows whose province id is 3.
        cListenerProvince = new TosAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
            	L.i("---------------------------11111111-provinceIdList.size()="+provinceIdList.size());
            	L.i("----------------------------111111111 provinceNameList.size()="+provinceNameList.size());
                // Empty lists, as left by confirm or cancel, are skipped so that get(position) is
                // never called on them.
                if (provinceIdList.size() == 0 && provinceNameList.size() == 0) {

                } else {

                	ProvinceId = provinceIdList.get(position);
                	L.i("-----------ProvinceId="+ProvinceId);
                    if(cityIdList != null&&cityNameList != null&&portIdList == null&&portNameList == null){
                    	cityIdList.clear();
                        cityNameList.clear();
                    }else if(cityIdList != null&&cityNameList != null&&portIdList != null&&portNameList != null){
                    	PortList(0);
                    }
                    CityList(ProvinceId);
                    L.i("---------------provinceName="+provinceNameList.get(position));
                    L.i("---------------provinceId="+provinceIdList.get(position));
                }
            }

            @Override
            public void onNothingSelected(TosAdapterView<?> parent) {

            }
        };


        // Reads the region kept for the selected city. The placeholder's region 0 resets the port
        // wheel locally; any other value requests that region's ports.
        cListenerCity = new TosAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
                RegionId = RegionIdList.get(position);
                PortList(RegionId);
            }

            @Override
            public void onNothingSelected(TosAdapterView<?> parent) {

            }
        };
        

        // Placeholder id 0 clears the label so that confirm refuses; a real port writes the label,
        // PortId and PortName together.
        cListenerPort = new TosAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
            	if(portIdList.get(position) == 0){
            		shipschedule_port_spinner.setText("");
        		}else{
        			shipschedule_port_spinner.setText(portNameList.get(position));
            		PortId = portIdList.get(position);
                	PortName = portNameList.get(position);
        		}
            	
            	L.i("---------------portName="+portNameList.get(position));
                L.i("---------------portId="+portIdList.get(position));
            }

            @Override
            public void onNothingSelected(TosAdapterView<?> parent) {

            }
        };
        
        //添加change事件  
        my_wheelview_province.setOnItemSelectedListener(cListenerProvince);
        //不循环滚动
        my_wheelview_province.setScrollCycle(false);
        
        //添加change事件  
        my_wheelview_city.setOnItemSelectedListener(cListenerCity);
        //不循环滚动
        my_wheelview_city.setAdapter(new NumberAdapter());
        // The city wheel starts with a NumberAdapter, which shows port names, until City()
        // replaces it with cityAdapter on the first province choice.
        my_wheelview_city.setScrollCycle(false);
        
        //添加change事件  
        my_wheelview_port.setOnItemSelectedListener(cListenerPort);
        //不循环滚动
        my_wheelview_port.setAdapter(new NumberAdapter());
        my_wheelview_port.setScrollCycle(false);
    }
  

    /**
     * Requests the full province/city/region table once per screen. Success stores it in
     * provinceEntities and mirrors it into addressList through DataList; a dialog that is already
     * open keeps its wheels, and only the next opening uses the new data.
     */
    protected void GetDataList() {
        this.responseInfo = null;

        try {
        	L.i("---------------1");
        	ProvinceManager provinceManager = new ProvinceManager(this.context);
        	L.i("---------------2");
            provinceManager.RequestType = ProvinceManager.ProvinceManagerRequestType.AllAddress;//获取省市区
            L.i("---------------3");
            provinceManager.getResponse(new ResponseHandle() {
                @Override
                public void onSuccess(ResponseInfo response_Info) {
                	L.i("---------------4");
                    L.i("-----------------------ProvinceList onSuccess");
                    if (response_Info != null) {
                    	L.i("---------------5");
                        if (response_Info.success) {
                        	L.i("---------------6");
                        	provinceEntities = (List<ProvinceEntity>)response_Info.t;
                        	DataList();
                        	L.i("----------GetDataList provinceEntities.size()="+(provinceEntities == null ? 0 : provinceEntities.size()));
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
    
    /**
     * Until the addresses have arrived addressList is the freshly created empty list; after that
     * it refers to the same list object as provinceEntities.
     */
    protected void DataList(){
    	L.i("-----------------DataList provinceEntities.size()="+(provinceEntities == null ? 0 : provinceEntities.size()));
    	// A new empty list is assigned on every call, so addressList is non-null from the first
    	// call on, which ProvinceList relies on.
    	addressList = new ArrayList<ProvinceEntity>();
    	if(provinceEntities != null){
    		addressList = provinceEntities;
    	}
    	L.i("----------------addressList.size()="+addressList.size());
    	L.i("----------------addressList="+addressList);
    }

    /**
     * Builds the province wheel only when address rows are present.
     */
    protected void ProvinceList(){
    	L.i("---------ProvinceList() addressList.size()="+addressList.size());
    	if(addressList.size() != 0){
    		L.i("-----------------Province() begin");
    		Province();
    	}
    }
    
    /**
     * Collects province ids and names from every address row whose province name is set, then
     * removes repeats. Each province appears in one row per region, so without this step the wheel
     * would list it many times.
     */
    protected void Province(){
    	L.i("---------------15");
        provinceIdList = new ArrayList<Integer>();
        L.i("---------------16");
        provinceNameList = new ArrayList<String>();

        L.i("---------------17");
        for(int i = 0; i < addressList.size(); i++){
        	L.i("---------------18");
        	L.i("---------------19");
        	if(addressList.get(i).getProvinceName() != null){
        		L.i("---------------20");
        		provinceIdList.add(TypeUtil.parseInt(addressList.get(i).getProvinceId()));
        		L.i("---------------addressList.get(i).getProvinceId()="+addressList.get(i).getProvinceId());
                provinceNameList.add(String.valueOf(addressList.get(i).getProvinceName()));
                L.i("---------------addressList.get(i).getProvinceName()="+addressList.get(i).getProvinceName());
        	}
        }
        
      //删除重复的省份
        L.i("-----------------11111111");
    	// Each pass keeps the first occurrence; j walks down from the end, so a removal never
    	// shifts an index that is still to be compared. For example, ids [3,5,3,7,5] become
    	// [3,5,7]. Ids and names are deduplicated separately, so their positions stay aligned only
    	// if each province id always comes with the same name.
    	for (int i = 0; i < provinceIdList.size() - 1; i++) {
			for (int j = provinceIdList.size() - 1 ; j > i; j--) {
				if (provinceIdList.get(j).equals(provinceIdList.get(i))) {
					//相同的直接删除
					provinceIdList.remove(j);
				}
			}
		}
        
        L.i("-----------------22222222");
    	for (int i = 0; i < provinceNameList.size() - 1; i++) {
			for (int j = provinceNameList.size() - 1 ; j > i; j--) {
				if (provinceNameList.get(j).equals(provinceNameList.get(i))) {
					//相同的直接删除
					provinceNameList.remove(j);
				}
			}
		}
    	
    	//首项插入占位项
        provinceIdList.add(0, 0);
        // The placeholder goes in after deduplication, at index 0 of both lists, shifting every
        // province up by one; [3,5,7] becomes [0,3,5,7], and wheel position 2 then selects id 5.
        provinceNameList.add(0, "--省--");
        
        L.i("---------------ProvinceList provinceIdList.size()="+provinceIdList.size());
        provinceAdapter = new ArrayAdapter<String>(ShipScheduleAddActivity.this, android.R.layout.simple_spinner_item, provinceNameList);
        L.i("---------------22");
        provinceAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        L.i("---------------22");
        my_wheelview_province.setAdapter(provinceAdapter);
        L.i("---------------23");
        my_wheelview_province.setOnItemSelectedListener(cListenerProvince);
        L.i("---------------24");
    }
    
    protected void CityList(int PId) {
    	City(PId);
    }
    
    /**
     * Rebuilds the city wheel for province Id from addressList. Id 0, the placeholder, yields only
     * the city placeholder.
     */
    protected void City(int Id){
        cityIdList = new ArrayList<Integer>();
        cityNameList = new ArrayList<String>();
        RegionIdList = new ArrayList<Integer>();
        
        if(Id != 0){
        	for(int i = 0; i < addressList.size(); i++){
        		// One address row exists per region, so a city repeats once for each of its
        		// regions. The duplicate passes below collapse those repeats. The province's own
        		// row has an empty city name and is skipped.
        		if(addressList.get(i).getCityName() != null && !addressList.get(i).getCityName().equals("") && addressList.get(i).getProvinceId() == Id){
        			cityIdList.add(TypeUtil.parseInt(addressList.get(i).getCityId()));
                    cityNameList.add(String.valueOf(addressList.get(i).getCityName()));
                    RegionIdList.add(TypeUtil.parseInt(addressList.get(i).getRegionId()));
        		}
            }
            
          //删除重复的市
            // A repeat is removed from all three lists at once, so each city keeps the region of
            // its first row and the city wheel's positions stay aligned with RegionIdList.
            for (int i = 0; i < cityIdList.size() - 1; i++) {
    			// Example: rows for city 10 with regions 101 and 102, plus city 11 with region
    			// 111, give ids [10,10,11] and regions [101,102,111]; at i=0, j=1 matches, leaving
    			// [10,11] and [101,111].
    			for (int j = cityIdList.size() - 1 ; j > i; j--) {
    				if (cityIdList.get(j).equals(cityIdList.get(i))) {
    					//相同的直接删除
    					cityIdList.remove(j);
    					cityNameList.remove(j);
    					RegionIdList.remove(j);
    				}
    			}
    		}
            
            L.i("------------cityIdList="+cityIdList);
            
          //删除重复的市
            for (int i = 0; i < cityNameList.size() - 1; i++) {
    			// After the joint pass the ids are unique, so this pass removes an entry only when
    			// two different city ids share a name, and then it shortens cityNameList alone.
    			for (int j = cityNameList.size() - 1 ; j > i; j--) {
    				if (cityNameList.get(j).equals(cityNameList.get(i))) {
    					//相同的直接删除
    					cityNameList.remove(j);
    				}
    			}
    		}
            
            L.i("------------cityNameList="+cityNameList);
            
          //删除重复的区
            for (int i = 0; i < RegionIdList.size() - 1; i++) {
    			// This pass likewise removes an entry only when two kept cities share a region id,
    			// and then it shortens RegionIdList alone.
    			for (int j = RegionIdList.size() - 1 ; j > i; j--) {
    				if (RegionIdList.get(j).equals(RegionIdList.get(i))) {
    					//相同的直接删除
    					RegionIdList.remove(j);
    				}
    			}
    		}
            
            L.i("------------RegionIdList="+RegionIdList);
            
            //首项插入占位项
            cityIdList.add(0, 0);
            // The placeholder takes region 0, so selecting it calls PortList(0) and resets the
            // port wheel without a request. In the example above, the lists become [0,10,11] and
            // [0,101,111].
            cityNameList.add(0, "--市--");
            RegionIdList.add(0, 0);
        }else{
        	//只保留占位项
            cityIdList.add(0, 0);
            cityNameList.add(0, "--市--");
            RegionIdList.add(0, 0);
        }
        
        cityAdapter = new ArrayAdapter<String>(ShipScheduleAddActivity.this, android.R.layout.simple_spinner_item, cityNameList);
        cityAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        my_wheelview_city.setAdapter(cityAdapter);
        my_wheelview_city.setOnItemSelectedListener(cListenerCity);
    }
    
    /**
     * Region 0 fills the port wheel with the placeholder alone and sends no request. Any other id
     * requests all ports for that region, and the wheel is built when the answer arrives; RId is
     * final because the callback reads it.
     */
    protected void PortList(final int RId) {
        this.responseInfo = null;
        
        if(RId == 0){
            Port(RId);
        }else{
        	try {
                PortManager portManager = new PortManager(this.context);
                portManager.RegionId = RId;
                L.i("------------PortList RId="+RId);
                portManager.RequestType = PortManager.PortManagerRequestType.AllPorts;
                portManager.getResponse(new ResponseHandle() {
                    @Override
                    public void onSuccess(ResponseInfo response_Info) {
                        L.i(tag, "-------------------------GetAllPortNameList onSuccess");
                        if (response_Info != null) {
                            if (response_Info.success) {
                            	// Replaces the previous region's ports with this answer before
                            	// Port() filters them.
                            	allPortsEntities = (List<AllPortsEntity>)response_Info.t;
                            	L.i("--------------RId="+RId);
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
    }
    
    /**
     * Builds the port lists for region ReId from allPortsEntities, keeping named ports of that
     * region only. For ReId 0 only the placeholder is added, so allPortsEntities is not read at
     * all.
     */
    protected void Port(final int ReId){
    	portIdList = new ArrayList<Integer>();
        portNameList = new ArrayList<String>();
        
        if(ReId != 0){
	    	for(int i = 0; i < allPortsEntities.size(); i++){
	    		if(allPortsEntities.get(i).getName() != null && allPortsEntities.get(i).getRegionId() == ReId){
	    			portIdList.add(TypeUtil.parseInt(allPortsEntities.get(i).getPortId()));
	    			portNameList.add(String.valueOf(allPortsEntities.get(i).getName()));
	    		}
	    	}
        }
        
      //首项插入占位项
        portIdList.add(0, 0);
        // Placeholder id 0 at index 0; the port listener clears the label when the wheel lands on
        // it.
        portNameList.add(0, "--港口--");
	    
	    portAdapter = new ArrayAdapter<String>(ShipScheduleAddActivity.this, android.R.layout.simple_spinner_item, portNameList);
        portAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        my_wheelview_port.setAdapter(portAdapter);
        my_wheelview_port.setOnItemSelectedListener(cListenerPort);
    }
    
    
    /**
     * Initial adapter for the city and port wheels when the dialog opens. It reads portNameList
     * whichever wheel holds it, showing each entry as centered black 25 dip text in a row mHeight
     * pixels tall, and its count is 0 while portNameList is null or cleared.
     */
    public class NumberAdapter extends BaseAdapter {
        /**
         * Row height in dp, converted to pixels in the constructor.
         */
        int mHeight = 50;

        /**
         * The product is cast to int, so a density of 1.5 gives 75 px, 2.75 gives 137 px and 3.0
         * gives 150 px.
         */
        public NumberAdapter() {
            // The product is cast to int, so a density of 1.5 gives 75 px, 2.75 gives 137 px and
            // 3.0 gives 150 px.
            mHeight =(int) (mHeight*getResources().getDisplayMetrics().density);
        }

        @Override
        public int getCount() {
            return portNameList != null? portNameList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView txtView = null;

            // A TextView is created and styled only when no view is recycled; a recycled view
            // keeps its style and only gets new text.
            if (convertView == null) {
                convertView = new TextView(ShipScheduleAddActivity.this);
                convertView.setLayoutParams(new TosGallery.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
                txtView = (TextView) convertView;
                txtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
                txtView.setTextColor(Color.BLACK);
                txtView.setGravity(Gravity.CENTER);
            }
            String text = String.valueOf(portNameList.get(position));
            if (txtView == null)
                txtView = (TextView) convertView;
            txtView.setText(text);
            return convertView;
        }

    }
	
	
    /**
     * Closes this screen; it is called after the schedule list has been started.
     */
    public void goFinish() {
        this.finish();
    }
}
