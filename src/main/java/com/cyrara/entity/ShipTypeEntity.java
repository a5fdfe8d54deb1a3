/*
 * Holds one ship type as an id, a name and a description. It is built either empty and filled by
 * setters, or all at once through the three-argument constructor.
 */
package com.cyrara.entity;

public class ShipTypeEntity {

	private int ShipTypeId;
	private String ShipTypeName;
	private String Description;
	
	public ShipTypeEntity(){}
	
	/**
	 * Sets all three fields in one call; nothing is checked.
	 */
	public ShipTypeEntity(int shipTypeId, String shipTypeName, String desc){
		this.ShipTypeId = shipTypeId;
		this.ShipTypeName = shipTypeName;
		this.Description = desc;
	}
	
	public int getShipTypeId() {
		return ShipTypeId;
	}
	public void setShipTypeId(int shipTypeId) {
		ShipTypeId = shipTypeId;
	}
	public String getShipTypeName() {
		return ShipTypeName;
	}
	public void setShipTypeName(String shipTypeName) {
		ShipTypeName = shipTypeName;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
}
