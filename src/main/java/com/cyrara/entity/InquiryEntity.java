/*
 * Holds one inquiry record as a flat, mutable bean with fields named for users, ships, pallets,
 * ports, quantities, prices and audit data. It computes nothing: each getter returns its field as
 * stored and each setter overwrites it, so values stay exactly as the caller or a mapper put them.
 * Some fields are public and some private, and for the public ones a direct write and a setter
 * call change the same storage. Times are kept as strings and are never parsed or compared here.
 */
package com.cyrara.entity;

public class InquiryEntity {
	/**
	 * CertificationStatusName, TaxMoney and IsNeedInvoice are public while their neighbours are
	 * private, so code may skip the setter for these three and still change exactly what the
	 * setter would.
	 */
	public String CertificationStatusName;
	public double TaxMoney;
	private int UserId;
	private String UserName;
	/**
	 * Kept as an int, not a boolean, so any int is accepted; a fresh object reads 0, which cannot
	 * be told apart from an explicit setIsNeedInvoice(0).
	 */
	public int IsNeedInvoice;
	private int ToPortId;
	private String ToPortName;
	private double QuantityTon;
	/**
	 * ScheduledStartDateTime, ScheduledEndDateTime and the other time fields are plain strings
	 * with no format check; unset ones are null, and nothing here keeps the start before the end.
	 */
	private String ScheduledStartDateTime;
	/**
	 * No range is enforced on State; the setter stores any int, and 0 is both the default and a
	 * storable value.
	 */
	private int State;
	private int CreatedByUserId;
	private String CreatedByUserName;
	private String CreatedDateTime;
	private int LastUpdatedByUserId;
	private String LastUpdatedByUserName;
	private String LastUpdatedDateTime;
	/**
	 * Setting IsDelete only changes this field; nothing else in the object reacts to it.
	 */
	private int IsDelete;

	/**
	 * InquiryID, Id and Inquiry are three independent ints, so setId(5) still leaves
	 * getInquiryID() and getInquiry() at 0; a caller must fill the one its reader later asks for.
	 */
	private int InquiryID;
	public int Id;
	public int Inquiry;
	public String Message;
	public String MessageType;
	/**
	 * Unlike its neighbours this field starts in lowercase, so a tool reading public fields sees
	 * the name "type" here but "Message" for the field above, while a tool reading getters sees
	 * "type" and "message".
	 */
	public String type;
	/**
	 * Price, Money, NoTaxMoney, TaxMoney and Freight are separate doubles with no link between
	 * them; for example, setting Money to 100 and NoTaxMoney to 90 leaves TaxMoney at whatever it
	 * was, 0 on a fresh object.
	 */
	public double Price;

	private int ShipUserId;
	private int ShipScheduleId;
	private String ShipName;
	private String EmptyDateTime;
	private int FromPortId;
	private String FromPortName;
	private String ScheduledEndDateTime;
	private double PreTonnage;
	private int EmptyPortId;
	private String EmptyPortName;

	private String InquiryType;

	/**
	 * LoadTon is a String, while QuantityTon and PreTonnage are doubles; nothing converts or
	 * checks one against the others.
	 */
	private String LoadTon;
	
	/**
	 * As a binary double this cannot hold most decimal fractions exactly, so 0.1 + 0.2 stored here
	 * reads back as 0.30000000000000004.
	 */
	public double Money;//运费
	
	public double NoTaxMoney;// 未含税价
	
	private int ShipId;
	
	private int ShipTypeId;
	
	private String ShipTypeName;
	
	private String ShipMMSI;
	
	private String ShipLogo;
	
	private int OriginatorId;
	
	private int PalletId;
	
	private String PalletName;
	
	private double QuantityPiece;
	
	private String PalletUserName;
	
	private int PalletUserId;
	
	private String ShipUserName;
	
	/**
	 * The amount and its unit live in two fields, Freight and FreightUnit; getFreight returns the
	 * bare number, so the unit has to be read separately to make sense of it.
	 */
	private double Freight;

	private String FreightUnit;
	
	private String UserAvatar;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getMessageType() {
		return MessageType;
	}

	public void setMessageType(String messageType) {
		MessageType = messageType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public double getPrice() {
		return Price;
	}

	public void setPrice(double price) {
		Price = price;
	}

	public int getInquiry() {
		return Inquiry;
	}

	public void setInquiry(int inquiry) {
		Inquiry = inquiry;
	}

	public double getTaxMoney() {
		return TaxMoney;
	}

	public void setTaxMoney(double taxMoney) {
		TaxMoney = taxMoney;
	}

	public double getNoTaxMoney() {
		return NoTaxMoney;
	}

	public void setNoTaxMoney(double noTaxMoney) {
		NoTaxMoney = noTaxMoney;
	}

	public double getMoney() {
		return Money;
	}

	public void setMoney(double money) {
		Money = money;
	}

	public String getCertificationStatusName() {
		return CertificationStatusName;
	}

	public void setCertificationStatusName(String certificationStatusName) {
		CertificationStatusName = certificationStatusName;
	}

	public int getIsNeedInvoice() {
		return IsNeedInvoice;
	}

	public void setIsNeedInvoice(int isNeedInvoice) {
		IsNeedInvoice = isNeedInvoice;
	}

	/**
	 * JavaBeans introspection derives the property name "inquiryID" from this getter and
	 * "shipMMSI" from getShipMMSI, because only the first letter is lowered when the second is
	 * lowercase; these names differ from the capitalised field names.
	 */
	public int getInquiryID() {
		return InquiryID;
	}

	public void setInquiryID(int inquiryID) {
		InquiryID = inquiryID;
	}

	public int getOriginatorId() {
		return OriginatorId;
	}

	public void setOriginatorId(int originatorId) {
		OriginatorId = originatorId;
	}

	public String getInquiryType() {
		return InquiryType;
	}

	public void setInquiryType(String inquiryType) {
		InquiryType = inquiryType;
	}

	public int getPalletUserId() {
		return PalletUserId;
	}

	public void setPalletUserId(int palletUserId) {
		PalletUserId = palletUserId;
	}

	public String getPalletUserName() {
		return PalletUserName;
	}

	public void setPalletUserName(String palletUserName) {
		PalletUserName = palletUserName;
	}

	public int getPalletId() {
		return PalletId;
	}

	public void setPalletId(int palletId) {
		PalletId = palletId;
	}

	public String getPalletName() {
		return PalletName;
	}

	public void setPalletName(String palletName) {
		PalletName = palletName;
	}

	public double getFreight() {
		return Freight;
	}

	public void setFreight(double freight) {
		Freight = freight;
	}

	public String getFreightUnit() {
		return FreightUnit;
	}

	public void setFreightUnit(String freightUnit) {
		FreightUnit = freightUnit;
	}

	public double getQuantityTon() {
		return QuantityTon;
	}

	public void setQuantityTon(double quantityTon) {
		QuantityTon = quantityTon;
	}

	public double getQuantityPiece() {
		return QuantityPiece;
	}

	public void setQuantityPiece(double quantityPiece) {
		QuantityPiece = quantityPiece;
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

	public int getShipScheduleId() {
		return ShipScheduleId;
	}

	public void setShipScheduleId(int shipScheduleId) {
		ShipScheduleId = shipScheduleId;
	}

	public String getShipUserName() {
		return ShipUserName;
	}

	public void setShipUserName(String shipUserName) {
		ShipUserName = shipUserName;
	}

	public int getShipUserId() {
		return ShipUserId;
	}

	public void setShipUserId(int shipUserId) {
		ShipUserId = shipUserId;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

	public String getLoadTon() {
		return LoadTon;
	}

	public void setLoadTon(String loadTon) {
		LoadTon = loadTon;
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

	public int getEmptyPortId() {
		return EmptyPortId;
	}

	public void setEmptyPortId(int emptyPortId) {
		EmptyPortId = emptyPortId;
	}

	public String getEmptyPortName() {
		return EmptyPortName;
	}

	public void setEmptyPortName(String emptyPortName) {
		EmptyPortName = emptyPortName;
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

	public double getPreTonnage() {
		return PreTonnage;
	}

	public void setPreTonnage(double preTonnage) {
		PreTonnage = preTonnage;
	}

	public String getEmptyDateTime() {
		return EmptyDateTime;
	}

	public void setEmptyDateTime(String emptyDateTime) {
		EmptyDateTime = emptyDateTime;
	}

	public int getShipTypeId() {
		return ShipTypeId;
	}

	public void setShipTypeId(int shipTypeId) {
		ShipTypeId = shipTypeId;
	}

	public String getShipMMSI() {
		return ShipMMSI;
	}

	public void setShipMMSI(String shipMMSI) {
		ShipMMSI = shipMMSI;
	}

	public String getShipLogo() {
		return ShipLogo;
	}

	public void setShipLogo(String shipLogo) {
		ShipLogo = shipLogo;
	}

	public String getShipTypeName() {
		return ShipTypeName;
	}

	public void setShipTypeName(String shipTypeName) {
		ShipTypeName = shipTypeName;
	}

	public String getUserAvatar() {
		return UserAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		UserAvatar = userAvatar;
	}
	
}
