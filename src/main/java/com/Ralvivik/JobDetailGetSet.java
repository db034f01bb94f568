/*
 * Holds the fields of one job listing as strings, plus an int icon, with no checks on what is
 * stored. Some fields are public and can be read directly or through their getters. The rest are
 * private and reached only through getter and setter pairs. The five-argument constructor fills
 * the four text fields and the company name in one call. A list of the same type can hang off an
 * instance, so one entry can carry nested entries.
 */
package com.Ralvivik;

import java.util.ArrayList;

public class JobDetailGetSet {
    /**
     * These four text fields are public, so code may bypass the getters below; both paths read and
     * write the same field.
     */
    public String txtLocation;
    public String txtPublishingDate;
    public String txtJobDetail;
    public String txtSalaryRange;
    /**
     * The icon has no getter or setter and starts at 0 until someone assigns it directly.
     */
    public int icon;
	private String companyname;
    /**
     * Nested entries of this same type; it stays null until setJarrStation is called.
     */
    private ArrayList<JobDetailGetSet> JarrStation;
    private String stationId;
    private String stationName;
    /**
     * Kept as text; nothing here parses it into a number.
     */
    private String noofdays;
    private String locationId;
    private String cityId;
    private String jobId;
    private String labelSort;
    private String InvitationId;
    private String metroStationId;
    private String subLocationId;
    private String jobName;
    private String compnyId;
    private String cityName;
    private String ImageUrl;
    
   
    
    public String getCityId() {
        return cityId;
    }
    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
    
    public String getCityName() {
        return cityName;
    }
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
    
    
    public String getStationId() {
        return stationId;
    }
    public void setStationId(String stationId) {
        this.stationId = stationId;
    }
    
    public String getStationName() {
        return stationName;
    }
    public void setStationName(String stationName) {
        this.stationName = stationName;
    }
    
    /**
     * Leaves every reference field null and icon at 0, so callers fill it through setters.
     */
    public JobDetailGetSet() {
    }
	/**
	 * The parameter names do not match the fields they fill. For example, new
	 * JobDetailGetSet("Acme", "10k", "Town", "Mon", "Text") sets txtSalaryRange to "10k",
	 * txtLocation to "Town", txtPublishingDate to "Mon" and txtJobDetail to "Text", so the
	 * argument order matters.
	 */
	public JobDetailGetSet(String companyname,
			String topOfHeaderLabelText, String topOfMidLabelText,
			String leftMidLabelText, String counterText) {

		super();
		this.companyname = companyname;
		this.txtSalaryRange = topOfHeaderLabelText;
		this.txtLocation = topOfMidLabelText;
		this.txtPublishingDate = leftMidLabelText;
		this.txtJobDetail = counterText;
	}

	
	public String getTxtPublishingDate() {
		return txtPublishingDate;
	}

	public void setTxtPublishingDate(String txtPublishingDate) {
		this.txtPublishingDate = txtPublishingDate;
	}

	public String getTxtJobDetail() {
		return txtJobDetail;
	}

	public void setTxtJobDetail(String txtJobDetail) {
		this.txtJobDetail = txtJobDetail;
	}
	public String getTxtLocation() {
		return txtLocation;
	}
	public void setTxtLocation(String txtLocation) {
		this.txtLocation = txtLocation;
	}
	public String getTxtSalaryRange() {
		return txtSalaryRange;
	}
	public void setTxtSalaryRange(String txtSalaryRange) {
		this.txtSalaryRange = txtSalaryRange;
	}
	public String getCompanyname() {
		return companyname;
	}
	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}
    public String getSubLocationId() {
        return subLocationId;
    }
    public void setSubLocationId(String subLocationId) {
        this.subLocationId = subLocationId;
    }
    
    public String getJobId() {
        return jobId;
    }
    public void setJobId(String jobId) {
        this.jobId = jobId;
    }
    
    
    public String getLocationId() {
        return locationId;
    }
    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }
   
    
    
    public String getMetroStationId() {
        return metroStationId;
    }
    public void setMetroStationId(String metroStationId) {
        this.metroStationId = metroStationId;
    }
    
    
    public String getNoofdays() {
        return noofdays;
    }
    public void setNoofdays(String noofdays) {
        this.noofdays = noofdays;
    }
    
    
    /**
     * Returns the stored list reference itself, so a caller that adds to it changes this
     * instance's list.
     */
    public ArrayList<JobDetailGetSet> getJarrStation() {
        return JarrStation;
    }
    /**
     * Stores the caller's list reference as given; later changes to that list show through the
     * getter.
     */
    public void setJarrStation(ArrayList<JobDetailGetSet> jarrStation) {
        JarrStation = jarrStation;
    }
    
    
    public String getLabelSort() {
        return labelSort;
    }
    public void setLabelSort(String labelSort) {
        this.labelSort = labelSort;
    }
    
    
    public String getInvitationId() {
        return InvitationId;
    }
    /**
     * The field is capitalised, so no "this." is needed to tell it from the lower-case parameter.
     */
    public void setInvitationId(String invitationId) {
        InvitationId = invitationId;
    }
    public String getJobName() {
        return jobName;
    }
    public void setJobName(String jobName) {
        this.jobName = jobName;
    }
    public String getCompnyId() {
        return compnyId;
    }
    public void setCompnyId(String compnyId) {
        this.compnyId = compnyId;
    }
    public String getImageUrl() {
        return ImageUrl;
    }
    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }
    
    
}
