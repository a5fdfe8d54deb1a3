/*
 * Region record for province and city addresses. It holds the region's own id, parent id, name,
 * spellings, sort order and layer, plus the ids and names of the province and city it belongs to.
 * Only the region id, name and the province and city fields have getters; the parent id,
 * spellings, sort and layer can be set but are not read back through this class.
 */
package com.cyrara.entity;

/**
 * 省市地址
 */
public class ProvinceEntity {
	private int regionId;
	private int parentId;
	private String name;
	private String spell;
	private String shortSpell;
	private int sort;
	private int layer;
	private int provinceId;
	private String provinceName;
	private int cityId;
	private String cityName;

	public int getRegionId() {
		return regionId;
	}

	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSpell(String spell) {
		this.spell = spell;
	}

	public void setShortSpell(String shortSpell) {
		this.shortSpell = shortSpell;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public int getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
