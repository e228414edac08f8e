/*
 * Mutable bean holding what one table cell shows and where its value came from; getCellCellData
 * builds a fresh instance for each getView call, and setCellStyle reads its value, date,
 * data_source and user_id.
 */
package com.android.allin.table;

/**
 * Excel表的数据Bean
 *
 */
public class CellData {

    private String id;
    /**
     * Epoch milliseconds, formatted as yyyy-MM-dd by the adapters to decide whether the value was
     * recorded today; null for header cells and for cells without a record.
     */
    private Long date;

    private String item_date;
    private String value;
    private String user_id;
    /**
     * The adapters compare this with "0"; only that value, together with a user_id equal to the
     * current user's id, gives the cell the highlight background.
     */
    private String data_source;

    private Integer up_down;
    private Integer frequency;

    /**
     * Primitive, so it reads 0 when never set, while the wrapper fields stay null.
     */
    private int line_type;
    private Boolean today;

    private Boolean row_to_module;

    public Boolean getRow_to_module() {
        return row_to_module;
    }

    public void setRow_to_module(Boolean row_to_module) {
        this.row_to_module = row_to_module;
    }

    public Boolean getToday() {
        return today;
    }

    public void setToday(Boolean today) {
        this.today = today;
    }

    public int getLine_type() {
        return line_type;
    }

    public void setLine_type(int line_type) {
        this.line_type = line_type;
    }

    public String getItem_date() {
        return item_date;
    }

    public void setItem_date(String item_date) {
        this.item_date = item_date;
    }

    public Integer getUp_down() {
        return up_down;
    }

    public void setUp_down(Integer up_down) {
        this.up_down = up_down;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getDate() {
        return date;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getData_source() {
        return data_source;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setData_source(String data_source) {
        this.data_source = data_source;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }


    /**
     * Leaves out line_type, today and row_to_module.
     */
    @Override
    public String toString() {
        return "CellData{" +
                "id='" + id + '\'' +
                ", date=" + date +
                ", item_date='" + item_date + '\'' +
                ", value='" + value + '\'' +
                ", user_id='" + user_id + '\'' +
                ", data_source='" + data_source + '\'' +
                ", up_down=" + up_down +
                ", frequency=" + frequency +
                '}';
    }
}
