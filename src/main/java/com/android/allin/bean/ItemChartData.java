/*
 * Carries the chart data for one item: an untyped list of points, several arg* strings with
 * matching date strings, two Double sums, a no-forecast flag and an opening day. getContinueDate
 * and isShowConDate derive their results from openingDay and the device clock through
 * DateUtils.datesBetween. Every other member simply stores a value. Instances are Serializable
 * with a fixed serialVersionUID.
 */
package com.android.allin.bean;

import com.android.allin.utils.DateUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 图表用
 * 
 */
public class ItemChartData implements Serializable{

	/**
	 * Java serialization compares this value, so changing it makes data serialized earlier fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 4377678807100342977L;

	/**
	 * Elements are untyped Objects, so readers must cast each one to the type the producer stored.
	 */
	private List<Object> list;
	
	private String phoneid;
	
	private String name;
	
	private String argCurrent;
	
	private String argFuture;
	
	private String argLastMonth;
	
	private String argNaturalMonth;
	
	private String argNaturalMonthDate;
	
	private String argLastMonthDate;
	
	private String argCurrentDate;
	
	private String argFutureDate;
	
	private Boolean noForecast;
	
	/*功课剩余天数*/
	private Integer continueDate;
	
	/*开课日*/
	private Date openingDay;
	
	private Double sumLastMonth;
	
	private Double sumCurrent;
	

	public String getArgNaturalMonthDate() {
		return argNaturalMonthDate;
	}

	public void setArgNaturalMonthDate(String argNaturalMonthDate) {
		this.argNaturalMonthDate = argNaturalMonthDate;
	}

	public String getArgLastMonthDate() {
		return argLastMonthDate;
	}

	public void setArgLastMonthDate(String argLastMonthDate) {
		this.argLastMonthDate = argLastMonthDate;
	}

	public String getArgCurrentDate() {
		return argCurrentDate;
	}

	public void setArgCurrentDate(String argCurrentDate) {
		this.argCurrentDate = argCurrentDate;
	}

	public String getArgFutureDate() {
		return argFutureDate;
	}

	public void setArgFutureDate(String argFutureDate) {
		this.argFutureDate = argFutureDate;
	}
	
	public void setContinueDate(Integer continueDate) {
		this.continueDate = continueDate;
	}

	public Date getOpeningDay() {
		return openingDay;
	}

	public void setOpeningDay(Date openingDay) {
		this.openingDay = openingDay;
	}
	
	/**
	 * Returns false when openingDay is null. Otherwise it returns true while the list
	 * DateUtils.datesBetween gives for openingDay to now has at most 30 entries; for example 12
	 * entries give true and 31 give false. It uses the same threshold as getContinueDate.
	 */
	public boolean isShowConDate() {
		if(openingDay == null){
			return false;
		}
		Date curDate = new Date(System.currentTimeMillis());
		List<Date> datas = DateUtils.datesBetween(openingDay, curDate);
		if(datas.size() <= 30){
			return true;
		}
		return false;
	}
	
	/**
	 * The value passed to setContinueDate is not read here; the result is recomputed on every call
	 * as 30 minus the size of datesBetween(openingDay, now). For example 12 entries give 18, 30
	 * give 0, 31 or more give 0, and a null openingDay gives 0.
	 */
	public Integer getContinueDate() {
		if(openingDay == null){
			return 0;
		}
		Date curDate = new Date(System.currentTimeMillis());
		List<Date> datas = DateUtils.datesBetween(openingDay, curDate);
		if(datas.size() <= 30){
			return 30 - datas.size();
		}
		return 0;
	}
	
	/**
	 * Maps a null field to false, so callers can unbox the result without a null check.
	 */
	public Boolean getNoForecast() {
		if(noForecast == null){
			return false;
		}
		return noForecast;
	}

	public void setNoForecast(Boolean noForecast) {
		this.noForecast = noForecast;
	}

	public List<Object> getList() {
		return list;
	}

	public void setList(List<Object> list) {
		this.list = list;
	}

	public String getPhoneid() {
		return phoneid;
	}

	public void setPhoneid(String phoneid) {
		this.phoneid = phoneid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getArgCurrent() {
		return argCurrent;
	}

	public void setArgCurrent(String argCurrent) {
		this.argCurrent = argCurrent;
	}

	public String getArgFuture() {
		return argFuture;
	}

	public void setArgFuture(String argFuture) {
		this.argFuture = argFuture;
	}

	public String getArgLastMonth() {
		return argLastMonth;
	}

	public void setArgLastMonth(String argLastMonth) {
		this.argLastMonth = argLastMonth;
	}

	public String getArgNaturalMonth() {
		return argNaturalMonth;
	}

	public void setArgNaturalMonth(String argNaturalMonth) {
		this.argNaturalMonth = argNaturalMonth;
	}

	public Double getSumLastMonth() {
		return sumLastMonth;
	}

	public void setSumLastMonth(Double sumLastMonth) {
		this.sumLastMonth = sumLastMonth;
	}

	public Double getSumCurrent() {
		return sumCurrent;
	}

	public void setSumCurrent(Double sumCurrent) {
		this.sumCurrent = sumCurrent;
	}

	/**
	 * Prints raw fields, so continueDate here is the stored value, which can differ from what
	 * getContinueDate computes, and noForecast may print as null.
	 */
	@Override
	public String toString() {
		return "ItemData [list=" + list + ", phoneid=" + phoneid + ", name="
				+ name + ", argCurrent=" + argCurrent + ", argFuture="
				+ argFuture + ", argLastMonth=" + argLastMonth
				+ ", argNaturalMonth=" + argNaturalMonth
				+ ", argNaturalMonthDate=" + argNaturalMonthDate
				+ ", argLastMonthDate=" + argLastMonthDate
				+ ", argCurrentDate=" + argCurrentDate + ", argFutureDate="
				+ argFutureDate + ", noForecast=" + noForecast
				+ ", continueDate=" + continueDate + ", openingDay="
				+ openingDay + ", sumLastMonth=" + sumLastMonth
				+ ", sumCurrent=" + sumCurrent + "]";
	}
	
}
