/*
 * Holds the names, units and values of three chart columns plus an area for a completion-rate
 * chart. Every value is kept as a String, so any numeric parsing is left to the caller. Unlike the
 * other beans here, it does not implement Serializable.
 */
package com.android.allin.bean;

//项目完成率图形展示的数据
public class CompleteRatesBean {
    /**
     * Columns go in first, second, third order, each with a name, a unit and a value, all separate
     * strings.
     */
    private String firstColumnName;
    private String firstColumnUnit;
    private String secondColumnName;
    private String secondColumnUnit;
    private String threeColumnName;
    private String threeColumnUnit;
    /**
     * Values are strings and may be null or non-numeric; nothing here checks them.
     */
    private String firstColumnValue;
    private String secondColumnValue;
    private String threeColumnValue;

    /**
     * The area the three column values belong to.
     */
    private String area;//区域

    public String getFirstColumnUnit() {
        return firstColumnUnit;
    }

    public void setFirstColumnUnit(String firstColumnUnit) {
        this.firstColumnUnit = firstColumnUnit;
    }

    public String getSecondColumnUnit() {
        return secondColumnUnit;
    }

    public void setSecondColumnUnit(String secondColumnUnit) {
        this.secondColumnUnit = secondColumnUnit;
    }

    public String getThreeColumnUnit() {
        return threeColumnUnit;
    }

    public void setThreeColumnUnit(String threeColumnUnit) {
        this.threeColumnUnit = threeColumnUnit;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getFirstColumnName() {
        return firstColumnName;
    }

    public void setFirstColumnName(String firstColumnName) {
        this.firstColumnName = firstColumnName;
    }

    public String getSecondColumnName() {
        return secondColumnName;
    }

    public void setSecondColumnName(String secondColumnName) {
        this.secondColumnName = secondColumnName;
    }

    public String getThreeColumnName() {
        return threeColumnName;
    }

    public void setThreeColumnName(String threeColumnName) {
        this.threeColumnName = threeColumnName;
    }

    /**
     * Returns the raw string as it was set, without parsing.
     */
    public String getFirstColumnValue() {
        return firstColumnValue;
    }

    public void setFirstColumnValue(String firstColumnValue) {
        this.firstColumnValue = firstColumnValue;
    }

    public String getSecondColumnValue() {
        return secondColumnValue;
    }

    public void setSecondColumnValue(String secondColumnValue) {
        this.secondColumnValue = secondColumnValue;
    }

    public String getThreeColumnValue() {
        return threeColumnValue;
    }

    public void setThreeColumnValue(String threeColumnValue) {
        this.threeColumnValue = threeColumnValue;
    }

    /**
     * Lists every field by name, and unset fields print as "null"; it is meant for logging, not
     * for parsing back.
     */
    @Override
    public String toString() {
        return "CompleteRatesBean [firstColumnName=" + firstColumnName + ", firstColumnUnit=" + firstColumnUnit + ", secondColumnName=" + secondColumnName + ", secondColumnUnit=" + secondColumnUnit + ", threeColumnName=" + threeColumnName + ", threeColumnUnit=" + threeColumnUnit + ", firstColumnValue=" + firstColumnValue + ", secondColumnValue=" + secondColumnValue + ", threeColumnValue=" + threeColumnValue + ", area=" + area + "]";
    }


}
