/*
 * Holds one pallet listing as a mutable bean: ports, quantities, freight, date windows, payment
 * and agent options, the owner, state and timestamps. Every field is public, so code can read or
 * write a field directly or through its getter or setter with the same effect, and no accessor
 * validates or transforms anything. Dates are strings, numbers are plain doubles or ints, and
 * nothing links related fields to one another.
 */
package com.cyrara.entity;

public class PalletEntity {
	/**
	 * Public fields let a caller bypass the setters entirely, so any later rule added to a setter
	 * would not cover direct assignments such as entity.State = 2.
	 */
	public int PalletId;
	/**
	 * Quantity with Unit, QuantityTon and QuantityPiece are stored independently; setting Quantity
	 * to 10 with Unit "ton" does not change QuantityTon, which stays 0 on a fresh object.
	 */
	public double Quantity;
	public int ToPortId;
	public int UserId;
	public String ToPortName;
	public String Unit;
	public String UserName;
	public String LastUpdatedDateTime;
	public int IsNeedInvoice;
	public double QuantityTon;
	public String Type;
	public int DisplayOrder;
	public double QuantityPiece;
	public int FromPortId;
	/**
	 * StartDateMin, StartDateMax, EndDateMin and EndDateMax are four unparsed strings; nothing
	 * here checks that a Min comes before its Max or that any of them is set, so each may be null.
	 */
	public String StartDateMin;
	public String PalletName;
	public String EndDateMin;
	public String FromPortName;
	public int State;
	public String EndDateMax;
	public String PackagingType;
	public String CreatedDateTime;
	/**
	 * Freight is a double without a unit; FreightUnit holds the unit text separately, and a reader
	 * needs both.
	 */
	public double Freight;
	public String Matters;
	public String StartDateMax;
	public String FreightUnit;
	public String TransportRequirement;
	public String PaymentType;
	/**
	 * IsNeedAgent and IsNeedInvoice are ints, not booleans, so values other than 0 and 1 are
	 * stored as given.
	 */
	public int IsNeedAgent;
	public String UserAvatar;
	public int getPalletId() {
		return PalletId;
	}
	public void setPalletId(int palletId) {
		PalletId = palletId;
	}
	public int getUserId() {
		return UserId;
	}
	public void setUserId(int userId) {
		UserId = userId;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getPackagingType() {
		return PackagingType;
	}
	public void setPackagingType(String packagingType) {
		PackagingType = packagingType;
	}
	public double getQuantity() {
		return Quantity;
	}
	public void setQuantity(double quantity) {
		Quantity = quantity;
	}
	public String getUnit() {
		return Unit;
	}
	public void setUnit(String unit) {
		Unit = unit;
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
	public int getFromPortId() {
		return FromPortId;
	}
	public void setFromPortId(int fromPortId) {
		FromPortId = fromPortId;
	}
	public String getFromPortName() {
		return FromPortName;
	}
	public void setFromPortName(String fromPortName) {
		FromPortName = fromPortName;
	}
	public int getToPortId() {
		return ToPortId;
	}
	public void setToPortId(int toPortId) {
		ToPortId = toPortId;
	}
	public String getToPortName() {
		return ToPortName;
	}
	public void setToPortName(String toPortName) {
		ToPortName = toPortName;
	}
	public String getStartDateMin() {
		return StartDateMin;
	}
	public void setStartDateMin(String startDateMin) {
		StartDateMin = startDateMin;
	}
	public String getStartDateMax() {
		return StartDateMax;
	}
	public void setStartDateMax(String startDateMax) {
		StartDateMax = startDateMax;
	}
	public String getEndDateMin() {
		return EndDateMin;
	}
	public void setEndDateMin(String endDateMin) {
		EndDateMin = endDateMin;
	}
	public String getEndDateMax() {
		return EndDateMax;
	}
	public void setEndDateMax(String endDateMax) {
		EndDateMax = endDateMax;
	}
	public String getTransportRequirement() {
		return TransportRequirement;
	}
	public void setTransportRequirement(String transportRequirement) {
		TransportRequirement = transportRequirement;
	}
	public String getMatters() {
		return Matters;
	}
	public void setMatters(String matters) {
		Matters = matters;
	}
	public String getPaymentType() {
		return PaymentType;
	}
	public void setPaymentType(String paymentType) {
		PaymentType = paymentType;
	}
	public int getIsNeedAgent() {
		return IsNeedAgent;
	}
	public void setIsNeedAgent(int isNeedAgent) {
		IsNeedAgent = isNeedAgent;
	}
	public int getIsNeedInvoice() {
		return IsNeedInvoice;
	}
	public void setIsNeedInvoice(int isNeedInvoice) {
		IsNeedInvoice = isNeedInvoice;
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
	public String getCreatedDateTime() {
		return CreatedDateTime;
	}
	public void setCreatedDateTime(String createdDateTime) {
		CreatedDateTime = createdDateTime;
	}
	public String getLastUpdatedDateTime() {
		return LastUpdatedDateTime;
	}
	public void setLastUpdatedDateTime(String lastUpdatedDateTime) {
		LastUpdatedDateTime = lastUpdatedDateTime;
	}
	public String getPalletName() {
		return PalletName;
	}
	public void setPalletName(String palletName) {
		PalletName = palletName;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	
	public String getUserAvatar() {
		return UserAvatar;
	}
	public void setUserAvatar(String userAvatar) {
		UserAvatar = userAvatar;
	}
	
	
}
