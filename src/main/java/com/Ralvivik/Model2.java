/*
 * Serves as one general-purpose row type for many kinds of lookup data and for messages. Depending
 * on which setters a caller uses, an instance holds a message, a position, salary or trade entry,
 * a city and district, or a security id and name. Globals keeps many separate lists of this type,
 * such as positions, salaries, trades, provinces, cities, districts and security questions. Each
 * list uses only the fields that fit its kind, and the rest stay null.
 */
package com.Ralvivik;

public class Model2 {
	public Model2() {
	}
	/**
	 * The message fields are private and reached only through their accessors near the end of the
	 * class.
	 */
	private String msgId;
	private String msgTitle;
	private String msgTime;
	private String msgContent;
	/**
	 * The read flag is a string, not a boolean, so callers compare its text.
	 */
	private String messageIsRead;
	
	
	 
	/**
	 * These six fields are public as well as having getters and setters, so they can be changed
	 * directly without going through a setter.
	 */
	public String positionid;
	public String salaryid;
	public String tradeid;
	public String positionname;
	/**
	 * The field is spelled salraytitle, and its accessors use the same spelling.
	 */
	public String salraytitle;
	public String tradetitle;
	
	 /**
	  * The location and security fields are private; cityId and cityName pair an id with a display
	  * name.
	  */
	 private String cityName;
	 private String cityId;
	 private String districtName;
	 private String districtId;
	 private String securityId;
	 private String securityName;
	 
	 
	
	 
	 public String getSecurityId() {
	        return securityId;
	    }
	    public void setSecurityId(String securityId) {
	        this.securityId = securityId;
	    }
	    public String getSecurityName() {
	        return securityName;
	    }
	    public void setSecurityName(String securityName) {
	        this.securityName = securityName;
	    }

	public String getDistrictName() {
	        return districtName;
	    }
	    public void setDistrictName(String districtName) {
	        this.districtName = districtName;
	    }
	public String getCityName() {
        return cityName;
    }
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
    public String getCityId() {
        return cityId;
    }
    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
    public String getDistrictId() {
	        return districtId;
	    }
	    public void setDistrictId(String districtId) {
	        this.districtId = districtId;
	    }
	
	
	 
	 
	public String getPositionid() {
		return positionid;
	}
	public void setPositionid(String positionid) {
		this.positionid = positionid;
	}
	
	
	public String getSalraytitle() {
		return salraytitle;
	}
	public void setSalraytitle(String salraytitle) {
		this.salraytitle = salraytitle;
	}
	public String getTradetitle() {
		return tradetitle;
	}
	public void setTradetitle(String tradetitle) {
		this.tradetitle = tradetitle;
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
	
	
	
	public String getPositionname() {
		return positionname;
	}
	public void setPositionname(String positionname) {
		this.positionname = positionname;
	}
	
	
	
	
	public String getMsgId() {
		return msgId;
	}
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	
	
	public String getMsgTitle() {
		return msgTitle;
	}
	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}
	public String getMsgTime() {
		return msgTime;
	}
	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}
	public String getMsgContent() {
		return msgContent;
	}
	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}
	/**
	 * Returns whatever string was set, or null if it was never set; no default applies.
	 */
	public String getMessageIsRead() {
		return messageIsRead;
	}
	public void setMessageIsRead(String messageIsRead) {
		this.messageIsRead = messageIsRead;
	}
	

}
