/*
 * Holds the backend's fixed endpoint addresses as string constants, each built by joining a base
 * address with a route path. Managers pass these strings to the HTTP layer, as ChatManager does
 * with the chat entries.
 */
package com.cyrara.http;

public class RequestUrl
{
	/***********host***************/
	private static final String HOST = "http://203.0.113.10:9002";
	/**
	 * HOST_API is HOST with /api appended, so HOST + "/api/X" and HOST_API + "/X" give the same
	 * address, and the routes below use either form.
	 */
	private static final String HOST_API = "http://203.0.113.10:9002/api";
	/***********HTTP**************/
	public static final String ACCESS_TOKEN = HOST + "/api/Token/Access_Token";
	/**
	 * Account routes are written against HOST with the /api segment spelled out, so changing
	 * HOST_API alone does not move them.
	 */
	public static final String ACCOUNT_LOGIN = HOST + "/api/Account/Login";// 登录
	public static final String ACCOUNT_REGISTER = HOST + "/api/Account/Register";// 注册
	public static final String ACCOUNT_REGISTER_SEND_SMS_CODE = HOST + "/api/Account/SendSMSCode";// 注册发现短信
	public static final String ACCOUNT_REGISTER_SMS_CODE_VERIFY = HOST + "/api/Account/SMSCodeVerify";// 验证短信
	public static final String ACCOUNT_PASSWORD_SET = HOST + "/api/Account/ChangePassword";// 设置密码
	public static final String FORGOT_CODE = HOST + "/api/Account/ForgotSMSCode";//发现忘记密码
	public static final String FORGOT_VERIFY = HOST +"/api/Account/ForgotSMSCodeVerify";//验证忘记密码
	public static final String FORGOT_PASSWORD = HOST +"/api/Account/ForgotPassword";//忘记密码，设置新密码
	//用户管理
	public static final String USER_INFO = HOST_API + "/User/UserInfo";
	/**
	 * SHOW_AVATAR points at the UserCenter route rather than an avatar path; MODIFY_AVATAR below
	 * is the avatar update route.
	 */
	public static final String SHOW_AVATAR = HOST_API + "/User/UserCenter";
	public static final String UPDATE_INFO = HOST_API + "/User/UserUpdate";
	public static final String MODIFY_AVATAR = HOST_API + "/User/UserUpdateAvatar";
	public static final String SYSTEM_MESSAGE = HOST_API + "/User/MySystemMessage";
	
	//货盘
	public final static String ALL_PORTS = HOST_API + "/Ship/AllPorts";
	public final static String SHIP_TYPE = HOST_API + "/Ship/ShipType";
	public final static String GET_SHIP_APPROVE = HOST_API + "/Ship/GetShipApprove";
	/**
	 * GET_ALLADDRES sits in the ship group but targets the Pallet controller.
	 */
	public final static String GET_ALLADDRES	= HOST_API + "/Pallet/AllAddress";
	//询价首页
	public static final String SHIPSCHEDULE = HOST_API + "/Inquiry/ShipSchedule";
	public static final String INQUIRY_UPDATE = HOST_API + "/Inquiry/InquiryUpdate";
	public static final String INQUIRY_DETAIL = HOST_API + "/Inquiry/InquiryDetail";
	
	public static final String INQUIRY_DETAIL_LOG = HOST_API + "/Inquiry/InquiryDetailLog";//询价管理
	
	public static final String MY_PALLET = HOST_API + "/Pallet/MyPallet";//我的货盘
	public static final String PALLET_INFO  = HOST_API + "/Pallet/PalletInfo";
	public static final String PALLET_ADD   = HOST_API + "/Pallet/PalletAdd";
	public static final String PALLET_DELETE   = HOST_API + "/Pallet/PalletDelete";
	/**
	 * PALLET_HOME and SHIP_HOME both hit a Home route, on the Pallet and Ship controllers
	 * respectively.
	 */
	public static final String PALLET_HOME	= HOST_API +"/Pallet/Home";//获取运价调整列表
	
	public static final String MY_SHIP = HOST_API + "/Ship/MyShip";//我的船期
	/**
	 * MY_SHIP and MY_SHIPSCHEDULE differ only in the route suffix, while SHIPSCHEDULE above
	 * targets the Inquiry controller instead of Ship.
	 */
	public final static String MY_SHIPSCHEDULE = HOST_API + "/Ship/MyShipSchedule";//船期首页
	public static final String SHIPSCHEDULE_INFO = HOST_API + "/Ship/ShipScheduleInfo";
	public static final String SHIPSCHEDULE_ADD = HOST_API + "/Ship/ShipScheduleAdd";
	public final static String SHIPSCHEDULE_DELETE = HOST_API + "/Ship/ShipScheduleDelete";
	public static final String SHIP_INFO   = HOST_API + "/Ship/ShipInfo";
	public static final String SHIP_ADD   = HOST_API + "/Ship/ShipAdd";
	public final static String SHIP_DELETE = HOST_API + "/Ship/ShipDelete";
	public static final String SHIP_HOME	= HOST_API +"/Ship/Home";//获取船期调整列表
	
	//聊天
	public final static String CHAT_FRIEND_WITH_GROUP = HOST_API + "/Chat/FriendWithGroup";
	/**
	 * ChatManager fetches both chat constants with GET and picks one by its request type.
	 */
	public final static String CHAT_RECENT_LIST 	= HOST_API + "/Chat/RecentChat";
	
	//发布询价货盘列表
	public static final String INQUIRY_PALLET = HOST_API + "/Inquiry/MyInquiryPallet";
	
	/**
	 * Each detail route pairs with the list route above it, so MyInquiryPallet goes with
	 * MyInquiryPalletDetail.
	 */
	public static final String INQUIRY_PALLETDETAIL = HOST_API + "/Inquiry/MyInquiryPalletDetail";
	
	//发布询价船期列表
	public static final String INQUIRY_SHIPSCHEDULE = HOST_API + "/Inquiry/MyInquiryShip";
	
	public static final String INQUIRY_SHIPSCHEDULEDETAIL = HOST_API + "/Inquiry/MyInquiryShipDetail";
	
	/**
	 * RELEASE_PALLET and SHIPSCHEDULE_RELEASE both publish inquiries, one from a pallet and one
	 * from a ship schedule.
	 */
	public static final String RELEASE_PALLET = HOST_API + "/Inquiry/AddByPallet";
	
	public static final String SHIPSCHEDULE_RELEASE = HOST_API + "/Inquiry/AddByShip";
	
	//联系人列表
	public static final String ALREADY_CONTRACT_LIST = HOST_API + "/Contract/AlreadyContract";
	//我的联系人列表
	public static final String CONTRACT_LIST = HOST_API + "/Contract/MyContract";
	//新朋友列表
	public static final String ADD_NEW_CONTRACT = HOST_API + "/Contract/AddNewContract";
	//联系人添加请求
	public static final String ADD_MY_CONTRACT = HOST_API + "/Contract/AddMyContract";
	//获取联系人信息
	public static final String CONTRACT_INFO = HOST_API + "/Contract/MyContractInfo";
	//从货盘添加联系人
	public static final String PALLET_ADD_CONTRACT = HOST_API + "/Contract/PalletAddContract";
}
