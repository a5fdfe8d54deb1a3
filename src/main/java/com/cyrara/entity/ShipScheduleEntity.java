/*
 * Holds one ship schedule as a mutable bean: its owner and agent, the ship (id and name), three
 * ports each kept as an id plus a name, a pallet id and description, scheduled and other start and
 * end times, a memo, a PreTonnage figure, and state and audit values. Every field has a getter and
 * setter that only store or return the value. There is no required call order and no validation.
 */
package com.cyrara.entity;

/**
 * No constructor is declared. A new object has every id at 0, PreTonnage at 0.0 and every String
 * null until its setters run.
 */
public class ShipScheduleEntity {

	private int ShipScheduleId;
	private int UserId;
    private String UserName;
    private int AgentId;
    private String AgentName;
    /**
     * ShipId and ShipName are separate values: setting one leaves the other untouched. They
     * describe the same ship only when the caller sets both.
     */
    private int ShipId;
    private String ShipName;
    private int EmptyPortId;        // 地位港口Id
    private String EmptyPortName; 
    /**
     * The empty, from and to ports each split into an id and a name that are set independently, so
     * an id and its name agree only if both are written together.
     */
    private int FromPortId;
    private String FromPortName;
    private int ToPortId;
    private String ToPortName;
    private int PalletId;
    private String PalletDescription;   
    /**
     * All four date-time fields are Strings that are never parsed. Their format, and whether an
     * end comes after its start, are not checked here.
     */
    private String ScheduledStartDateTime;
    private String ScheduledEndDateTime;
    private String StartDateTime;
    private String EndDateTime;
    private String Memo;
    /**
     * State and IsDelete are plain ints; this class does not limit them to any set of codes.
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
    private double PreTonnage;	// 装载量
    /**
     * EmptyDateTime sits next to the EmptyPort fields by name only; no code here ties it to them.
     */
    private String EmptyDateTime;
    
	public int getShipScheduleId() {
		return ShipScheduleId;
	}
	public void setShipScheduleId(int shipScheduleId) {
		ShipScheduleId = shipScheduleId;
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
	public int getShipId() {
		return ShipId;
	}
	public void setShipId(int shipId) {
		ShipId = shipId;
	}
	public String getShipName() {
		return ShipName;
	}
	public void setShipName(String shipName) {
		ShipName = shipName;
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
	public double getPreTonnage() {
		return PreTonnage;
	}
	public void setPreTonnage(double preTonnage) {
		// Stores the value as given: a negative or zero figure is accepted.
		PreTonnage = preTonnage;
	}
	public String getEmptyDateTime() {
		return EmptyDateTime;
	}
	public void setEmptyDateTime(String emptyDateTime) {
		EmptyDateTime = emptyDateTime;
	}
}
