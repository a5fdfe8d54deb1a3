/*
 * Carries one ship schedule together with the details of a ship in a single flat bean, so a caller
 * can read route, pallet, timing and ship dimensions from one object. Its fields are all those of
 * ShipScheduleEntity followed by ShipEntity's ship-description fields from ShipTypeId to
 * ShipCertificate. Each field has a getter and setter that store or return the value unchanged.
 * Nothing ties ShipId to the ship fields: they hold whatever was set, and no call order is
 * required.
 */
package com.cyrara.entity;

/**
 * No constructor is declared, so a new object starts with ints at 0, doubles at 0.0 and Strings
 * null. A LoadTon of 0.0 may therefore mean the value was never set.
 */
public class ShipInfoEntity {
	/**
	 * ShipScheduleId and ShipId sit in the same object, but the ship fields below describe ShipId
	 * only if whoever fills them keeps it so; no code here checks that.
	 */
	private int ShipScheduleId;
    private int ShipId;
    /**
     * UserId, AgentId and their names appear once, although ShipEntity and ShipScheduleEntity each
     * carry their own, so this class can hold only one of the two sets.
     */
    private int UserId;
    private String UserName;
    private int AgentId;
    private String AgentName;
    private int EmptyPortId;        // 地位港口Id
    private String EmptyPortName; 
    /**
     * Each port is split into an id and a name held in separate fields; changing FromPortId does
     * not change FromPortName, so the pair must be set together, as for PalletId and
     * PalletDescription.
     */
    private int FromPortId;
    private String FromPortName;
    private int ToPortId;
    private String ToPortName;
    private int PalletId;
    private String PalletDescription;   
    /**
     * The scheduled start and end and the plain StartDateTime and EndDateTime are four independent
     * Strings. None is parsed, so neither their format nor their order is checked here.
     */
    private String ScheduledStartDateTime;
    private String ScheduledEndDateTime;
    private String StartDateTime;
    private String EndDateTime;
    private String Memo;
    /**
     * Only one State, DisplayOrder, IsDelete and one set of Created/LastUpdated fields exist,
     * while ShipScheduleEntity and ShipEntity each have their own. This object therefore cannot
     * hold both a schedule's and a ship's values for them.
     */
    private int State;
    private int DisplayOrder;
    private int CreatedByUserId;
    private String CreatedByUserName;
    private String CreatedDateTime;
    private int LastUpdatedByUserId;
    private String LastUpdatedByUserName;
    private String LastUpdatedDateTime;
    private int IsDelete;
    /**
     * PreTonnage is independent of LoadTon further down; no rule here keeps one at or below the
     * other.
     */
    private double PreTonnage;	// 装载量
    private String EmptyDateTime;
    /**
     * ShipName takes the place of ShipEntity's Name, so the ship's name is read through
     * getShipName here rather than getName.
     */
    private String ShipName;
    private int ShipTypeId;
    private int TonScopeId;
    private String ShipMMSI;
    private double LoadTon;  // 载重吨
    private int LoadPiece;   // 载重件数
    private String PortOfRegistry; // 注册港口
    /**
     * ShipLong stays a String, as in ShipEntity, while the other dimensions are doubles.
     */
    private String ShipLong; // 船长
    private double ShipWidth; // 船宽
    private double ShipDeep; // 吃水
    private double ShipCapacity; // 容积
    private double LoadDraft; // 满载吃水
    private double EmptyDraft; // 空载吃水
    private int HatchNum; // 舱口数
    private String MakeDate; // 出厂日期
    private String ShipLogo;
    private double Star;
    private String ShipCertificate; // 各类证书

	/**
	 * Accessors are listed in a different order from the fields, with the schedule id, ports,
	 * times and PreTonnage last; the order has no effect on behaviour.
	 */
	public int getShipId() {
		return ShipId;
	}
	public void setShipId(int shipId) {
		ShipId = shipId;
	}
	public int getUserId() {
		return UserId;
	}
	public void setUserId(int userId) {
		UserId = userId;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public int getAgentId() {
		return AgentId;
	}
	public void setAgentId(int agentId) {
		AgentId = agentId;
	}
	public String getAgentName() {
		return AgentName;
	}
	public void setAgentName(String agentName) {
		AgentName = agentName;
	}
	public String getShipName() {
		return ShipName;
	}
	public void setShipName(String shipName) {
		ShipName = shipName;
	}
	public int getShipTypeId() {
		return ShipTypeId;
	}
	public void setShipTypeId(int shipTypeId) {
		ShipTypeId = shipTypeId;
	}
	public int getTonScopeId() {
		return TonScopeId;
	}
	public void setTonScopeId(int tonScopeId) {
		TonScopeId = tonScopeId;
	}
	public String getShipMMSI() {
		return ShipMMSI;
	}
	public void setShipMMSI(String shipMMSI) {
		ShipMMSI = shipMMSI;
	}
	public double getLoadTon() {
		return LoadTon;
	}
	public void setLoadTon(double loadTon) {
		LoadTon = loadTon;
	}
	public int getLoadPiece() {
		return LoadPiece;
	}
	public void setLoadPiece(int loadPiece) {
		LoadPiece = loadPiece;
	}
	public String getPortOfRegistry() {
		return PortOfRegistry;
	}
	public void setPortOfRegistry(String portOfRegistry) {
		PortOfRegistry = portOfRegistry;
	}
	public String getShipLong() {
		return ShipLong;
	}
	public void setShipLong(String shipLong) {
		ShipLong = shipLong;
	}
	public double getShipWidth() {
		return ShipWidth;
	}
	public void setShipWidth(double shipWidth) {
		ShipWidth = shipWidth;
	}
	public double getShipDeep() {
		return ShipDeep;
	}
	public void setShipDeep(double shipDeep) {
		ShipDeep = shipDeep;
	}
	public double getShipCapacity() {
		return ShipCapacity;
	}
	public void setShipCapacity(double shipCapacity) {
		ShipCapacity = shipCapacity;
	}
	public double getLoadDraft() {
		return LoadDraft;
	}
	public void setLoadDraft(double loadDraft) {
		LoadDraft = loadDraft;
	}
	public double getEmptyDraft() {
		return EmptyDraft;
	}
	public void setEmptyDraft(double emptyDraft) {
		EmptyDraft = emptyDraft;
	}
	public int getHatchNum() {
		return HatchNum;
	}
	public void setHatchNum(int hatchNum) {
		HatchNum = hatchNum;
	}
	public String getMakeDate() {
		return MakeDate;
	}
	public void setMakeDate(String makeDate) {
		MakeDate = makeDate;
	}
	public String getShipLogo() {
		return ShipLogo;
	}
	public void setShipLogo(String shipLogo) {
		ShipLogo = shipLogo;
	}
	public double getStar() {
		return Star;
	}
	public void setStar(double star) {
		Star = star;
	}
	public String getShipCertificate() {
		return ShipCertificate;
	}
	public void setShipCertificate(String shipCertificate) {
		ShipCertificate = shipCertificate;
	}
	public int getState() {
		return State;
	}
	public void setState(int state) {
		State = state;
	}
	public int getDisplayOrder() {
		return DisplayOrder;
	}
	public void setDisplayOrder(int displayOrder) {
		DisplayOrder = displayOrder;
	}
	public int getCreatedByUserId() {
		return CreatedByUserId;
	}
	public void setCreatedByUserId(int createdByUserId) {
		CreatedByUserId = createdByUserId;
	}
	public String getCreatedByUserName() {
		return CreatedByUserName;
	}
	public void setCreatedByUserName(String createdByUserName) {
		CreatedByUserName = createdByUserName;
	}
	public String getCreatedDateTime() {
		return CreatedDateTime;
	}
	public void setCreatedDateTime(String createdDateTime) {
		CreatedDateTime = createdDateTime;
	}
	public int getLastUpdatedByUserId() {
		return LastUpdatedByUserId;
	}
	public void setLastUpdatedByUserId(int lastUpdatedByUserId) {
		LastUpdatedByUserId = lastUpdatedByUserId;
	}
	public String getLastUpdatedByUserName() {
		return LastUpdatedByUserName;
	}
	public void setLastUpdatedByUserName(String lastUpdatedByUserName) {
		LastUpdatedByUserName = lastUpdatedByUserName;
	}
	public String getLastUpdatedDateTime() {
		return LastUpdatedDateTime;
	}
	public void setLastUpdatedDateTime(String lastUpdatedDateTime) {
		LastUpdatedDateTime = lastUpdatedDateTime;
	}
	public int getIsDelete() {
		return IsDelete;
	}
	public void setIsDelete(int isDelete) {
		IsDelete = isDelete;
	}
	public int getShipScheduleId() {
		return ShipScheduleId;
	}
	public void setShipScheduleId(int shipScheduleId) {
		ShipScheduleId = shipScheduleId;
	}
	public int getEmptyPortId() {
		return EmptyPortId;
	}
	public void setEmptyPortId(int emptyPortId) {
		EmptyPortId = emptyPortId;
	}
	public int getFromPortId() {
		return FromPortId;
	}
	public void setFromPortId(int fromPortId) {
		FromPortId = fromPortId;
	}
	public int getToPortId() {
		return ToPortId;
	}
	public void setToPortId(int toPortId) {
		ToPortId = toPortId;
	}
	public String getEmptyPortName() {
		return EmptyPortName;
	}
	public void setEmptyPortName(String emptyPortName) {
		EmptyPortName = emptyPortName;
	}
	public String getFromPortName() {
		return FromPortName;
	}
	public void setFromPortName(String fromPortName) {
		FromPortName = fromPortName;
	}
	public String getToPortName() {
		return ToPortName;
	}
	public void setToPortName(String toPortName) {
		ToPortName = toPortName;
	}
	public int getPalletId() {
		return PalletId;
	}
	public void setPalletId(int palletId) {
		PalletId = palletId;
	}
	public String getPalletDescription() {
		return PalletDescription;
	}
	public void setPalletDescription(String palletDescription) {
		PalletDescription = palletDescription;
	}
	public String getScheduledStartDateTime() {
		return ScheduledStartDateTime;
	}
	public void setScheduledStartDateTime(String scheduledStartDateTime) {
		ScheduledStartDateTime = scheduledStartDateTime;
	}
	public String getScheduledEndDateTime() {
		return ScheduledEndDateTime;
	}
	public void setScheduledEndDateTime(String scheduledEndDateTime) {
		ScheduledEndDateTime = scheduledEndDateTime;
	}
	public String getStartDateTime() {
		return StartDateTime;
	}
	public void setStartDateTime(String startDateTime) {
		StartDateTime = startDateTime;
	}
	public String getEndDateTime() {
		return EndDateTime;
	}
	public void setEndDateTime(String endDateTime) {
		EndDateTime = endDateTime;
	}
	public String getMemo() {
		return Memo;
	}
	public void setMemo(String memo) {
		Memo = memo;
	}
	public double getPreTonnage() {
		return PreTonnage;
	}
	public void setPreTonnage(double preTonnage) {
		// Stores any double as given, including a negative value, with no check against LoadTon.
		PreTonnage = preTonnage;
	}
	public String getEmptyDateTime() {
		return EmptyDateTime;
	}
	public void setEmptyDateTime(String emptyDateTime) {
		EmptyDateTime = emptyDateTime;
	}

}
