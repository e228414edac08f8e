/*
 * Plain data holder with getters and setters and no checks; any field the source leaves unset
 * stays null.
 */
package com.android.allin.table;

/**
 * Excel表的一行或一列（服务器 listRow / listCol 的一项）；单元格在 datamap 里以 "行id_列id" 为键。
 */
public class ExcelStructure {

    private String id;
    /** 列名 */
    private String name;
    /** 行名 */
    private String value;
    private String unit;
    /** "1" marks the subtotal row. */
    private String category;
    /** Whether the row opens the row-maintainer screen. */
    private Boolean row_to_module;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Kept as a string, so compare it with "1" as text, not as a number.
     */
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Returns a Boolean that may be null, so check it before unboxing it in a condition.
     */
    public Boolean getRow_to_module() {
        return row_to_module;
    }

    public void setRow_to_module(Boolean row_to_module) {
        this.row_to_module = row_to_module;
    }
}
