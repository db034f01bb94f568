/*
 * Bundles the text values of one search or saved-search entry: a location id and name, a saved id
 * and text, salary, trade and position ids, and keywords. Each value is a plain private string
 * with a getter and a setter. Globals keeps a shared list of these objects.
 */
package com.Ralvivik;

public class Model {
	/**
	 * An empty constructor; every field stays null until its setter runs.
	 */
	public Model() {
	}
	/**
	 * Ids are kept as strings, so nothing here checks that they are numeric.
	 */
	private String locationid;
	private String locationname;
	private String savedId;
	private String savedString;
	private String salaryid;
	private String tradeid;
	private String positionid;
	private String keywords;
	
	

	public String getLocationid() {
		return locationid;
	}
	public void setLocationid(String locationid) {
		this.locationid = locationid;
	}
	

	public String getLocationname() {
		return locationname;
	}
	public void setLocationname(String locationname) {
		this.locationname = locationname;
	}

	public String getSavedId() {
		return savedId;
	}
	public void setSavedId(String savedId) {
		this.savedId = savedId;
	}
	public String getSavedString() {
		return savedString;
	}
	public void setSavedString(String savedString) {
		this.savedString = savedString;
	}
	
	public String getSalaryid() {
		return salaryid;
	}
	public void setSalaryid(String salaryid) {
		this.salaryid = salaryid;
	}
	
	

	public String getTradeid() {
		return tradeid;
	}
	public void setTradeid(String tradeid) {
		this.tradeid = tradeid;
	}
	
	
	public String getPositionid() {
		return positionid;
	}
	public void setPositionid(String positionid) {
		this.positionid = positionid;
	}
	public String getKeywords() {
		return keywords;
	}
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	
	
	 
}
