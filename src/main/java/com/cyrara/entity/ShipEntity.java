/*
 * Holds the stored description of one ship as a mutable bean: its owner and agent (ids with
 * names), type and tonnage-range ids, dimensions and load figures, certificate text, display and
 * state values, and who created or last changed it and when. Each field is private and reached
 * only through a getter and setter pair that stores or returns the value unchanged. As a result no
 * call order is needed, and nothing is validated or derived.
 */
package com.cyrara.entity;

/**
 * No constructor is declared, so Java supplies a no-argument one. A fresh object has 0 in every
 * int, 0.0 in every double and null in every String, so a ShipId of 0 cannot be told apart from
 * one that was never set.
 */
public class ShipEntity {

	/**
	 * Field names start with a capital letter, but the accessors follow the bean pattern, so the
	 * property name derived from getShipId is shipId, not ShipId; the same holds for every other
	 * pair.
	 */
	private int ShipId;
    private int UserId;
    /**
     * UserName and AgentName sit beside UserId and AgentId as separate fields: setting an id
     * leaves the matching name as it was, so callers must keep each pair in step themselves.
     */
    private String UserName;
    private int AgentId;
    private String AgentName;
    private String Name;
    private int ShipTypeId;
    private int TonScopeId;
    private String ShipMMSI;
    private double LoadTon;  // 载重吨
    private int LoadPiece;   // 载重件数
    private String PortOfRegistry; // 注册港口
    /**
     * ShipLong is a String while width, depth, capacity and drafts are doubles, so the length is
     * kept as given text and must be parsed before any numeric comparison.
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
     * State, CertificationStatus and IsDelete are plain ints; nothing in this class limits them to
     * particular codes.
     */
    private int State;
    private int DisplayOrder;
    private int CreatedByUserId;
    private String CreatedByUserName;
    /**
     * CreatedDateTime, LastUpdatedDateTime and MakeDate are Strings; no format is parsed or
     * checked here.
     */
    private String CreatedDateTime;
    private int LastUpdatedByUserId;
    private String LastUpdatedByUserName;
    private String LastUpdatedDateTime;
    private int IsDelete;
    private String ShipRegistryCertificate;
    private int CertificationStatus;
	/**
	 * ShipTypeName mirrors the name field of ShipTypeEntity, but no link to ShipTypeId is kept
	 * here, so both must be set for them to agree.
	 */
	private String ShipTypeName;
	
    
    public String getShipTypeName() {
		return ShipTypeName;
	}
	public void setShipTypeName(String shipTypeName) {
		ShipTypeName = shipTypeName;
	}
	public int getShipId() {
		return ShipId;
	}
	/**
	 * Each setter assigns its argument directly: a zero or negative id, or a null String, is
	 * stored as given.
	 */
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
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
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
	/**
	 * Only changes the field value; this call removes nothing.
	 */
	public void setIsDelete(int isDelete) {
		IsDelete = isDelete;
	}
	public String getShipRegistryCertificate() {
		return ShipRegistryCertificate;
	}
	public void setShipRegistryCertificate(String shipRegistryCertificate) {
		ShipRegistryCertificate = shipRegistryCertificate;
	}
	public int getCertificationStatus() {
		return CertificationStatus;
	}
	public void setCertificationStatus(int certificationStatus) {
		CertificationStatus = certificationStatus;
	}

}
