/*
 * Holds one port record: its ids, its names with short and full spellings and first letter,
 * region, description, state, display order, creator and updater details, and a delete marker. The
 * fields are public, and each getter/setter pair only reads or assigns its field, so direct field
 * access and the accessors can be used in place of each other. Nothing is checked or converted;
 * unset ints read 0 and unset strings read null.
 */
package com.cyrara.entity;

public class AllPortsEntity {
	/// <summary>
	/// 港口 id
	/// </summary>
	public int PortId;

	/// <summary>
	/// 名称
	/// </summary>
	public String Name;

	/// <summary>
	/// 名称缩写
	/// </summary>
	public String ShortSpell;

	/// <summary>
	/// 首字母
	/// </summary>
	public String FirstLetter;

	/// <summary>
	/// 拼音
	/// </summary>
	public String Spell;

	/// <summary>
	/// 大区域
	/// </summary>
	public int RegionId;

	/// <summary>
	/// 描述信息
	/// </summary>
	public String Description;

	/// <summary>
	/// 状态
	/// </summary>
	public int State;

	/// <summary>
	/// 显示顺序
	/// </summary>
	public int DisplayOrder;

	/// <summary>
	/// 创建人Id
	/// </summary>
	public int CreatedByUserId;

	/// <summary>
	/// 创建人姓名
	/// </summary>
	public String CreatedByUserName;

	/// <summary>
	/// 创建时间
	/// </summary>
	public String CreatedDateTime;

	/// <summary>
	/// 修改人Id
	/// </summary>
	public int LastUpdatedByUserId;

	/// <summary>
	/// 修改人姓名
	/// </summary>
	public String LastUpdatedByUserName;

	/// <summary>
	/// 修改时间
	/// </summary>
	public String LastUpdatedDateTime;

	/// <summary>
	/// 是否删除
	/// </summary>
	public int IsDelete;

	public int getPortId() {
		return PortId;
	}

	public void setPortId(int portId) {
		PortId = portId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getShortSpell() {
		return ShortSpell;
	}

	public void setShortSpell(String shortSpell) {
		ShortSpell = shortSpell;
	}

	public String getFirstLetter() {
		return FirstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		FirstLetter = firstLetter;
	}

	public String getSpell() {
		return Spell;
	}

	public void setSpell(String spell) {
		Spell = spell;
	}

	public int getRegionId() {
		return RegionId;
	}

	/**
	 * The region is kept as a bare int id; no region lookup or check happens here.
	 */
	public void setRegionId(int regionId) {
		RegionId = regionId;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public int getState() {
		return State;
	}

	/**
	 * Any int is accepted; this class does not define what the State values mean.
	 */
	public void setState(int state) {
		State = state;
	}

	public int getDisplayOrder() {
		return DisplayOrder;
	}

	/**
	 * Stored as given; this class does no sorting by it.
	 */
	public void setDisplayOrder(int displayOrder) {
		DisplayOrder = displayOrder;
	}

	public int getCreatedByUserId() {
		return CreatedByUserId;
	}

	/**
	 * Creator and updater ids are ints, and their names are separate strings; nothing keeps the
	 * two in step.
	 */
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

	/**
	 * Date-times are plain strings and are never parsed or format-checked here.
	 */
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
	 * IsDelete is an int rather than a boolean, so callers compare numbers; any value is stored.
	 */
	public void setIsDelete(int isDelete) {
		IsDelete = isDelete;
	}
	
	
}
