/*
 * Supplies a table's cells from a list of column descriptors, a list of row descriptors and a map
 * of data items keyed by row id and column id. Row -1 and column -1 stand for the header row and
 * the header column, and (-1,-1) is the corner cell. getCellCellData turns each position into a
 * CellData whose line_type records which of these four kinds it is. getItemViewType and
 * getLayoutResource then pick one of three layouts from the position alone. setCellStyle colors,
 * sizes and dates the inflated text from that CellData, using the current switchboard identity to
 * mark the user's own entries.
 */
package com.android.allin.table;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.allin.AppContext;
import com.android.allin.R;
import com.android.allin.utils.StringUtils;

import java.util.List;
import java.util.Map;

public class ExcelTableNewAdapter extends NewBaseTableViewAdapter {

    /**
     * Column descriptors: the list index is the column position, the size gives getColumnCount,
     * and each id forms the second half of a data key.
     */
    private List<ExcelStructure> listColumn = null;
    /**
     * Row descriptors: the list index is the row position, the size gives getRowCount, and each id
     * forms the first half of a data key.
     */
    private List<ExcelStructure> listRow = null;
    /**
     * Data items keyed "rowId_columnId"; a key with no entry gives an empty cell.
     */
    private Map<String, JSONObject> mapData = null;
    private Resources resources;
    /**
     * Pixel sizes read once in the constructor from dimension resources; firstColumnWidth is used
     * only for the header column.
     */
    private int width, height, firstColumnWidth;
    private Context context;
    /**
     * Set only by the constructor that takes it; it stays null otherwise.
     */
    private MoreScrollBottomListener moreScrollBottomListener;
    private ClickableSpan clickableSpan;


    public ExcelTableNewAdapter(final Context context,
                                final List<ExcelStructure> listColumn,
                                final List<ExcelStructure> listRow,
                                final Map<String, JSONObject> mapData,
                                final NewBaseTableViewAdapter.OnTableCellClickListener mOnTableCellClickListener,
                                final OnTableCellLongClickListener mOnTableCellLongClickListener,
                                Integer textColor) {
        // Full constructor that the others delegate to, passing null for a missing long-click
        // listener or textColor; a null textColor leaves each layout's own text color.
        super(context, mOnTableCellClickListener,
                mOnTableCellLongClickListener, textColor);

        this.listColumn = listColumn;
        this.listRow = listRow;
        this.mapData = mapData;
        this.resources = context.getResources();
        this.context = context;
        this.width = resources.getDimensionPixelSize(R.dimen.table_width);
        this.height = resources.getDimensionPixelSize(R.dimen.table_height);
        this.firstColumnWidth = resources.getDimensionPixelSize(R.dimen.firstColumnWidth);
    }

    public ExcelTableNewAdapter(final Context context,
                                final List<ExcelStructure> listColumn,
                                final List<ExcelStructure> listRow,
                                final Map<String, JSONObject> mapData,
                                final NewBaseTableViewAdapter.OnTableCellClickListener mOnTableCellClickListener,
                                final MoreScrollBottomListener moreScrollBottomListener) {
        this(context, listColumn, listRow, mapData, mOnTableCellClickListener, null, null);
        // Assigned after delegation because the this(...) call must come first.
        this.moreScrollBottomListener = moreScrollBottomListener;
    }

    public ExcelTableNewAdapter(final Context context,
                                final List<ExcelStructure> listColumn,
                                final List<ExcelStructure> listRow,
                                final Map<String, JSONObject> mapData,
                                final NewBaseTableViewAdapter.OnTableCellClickListener mOnTableCellClickListener) {
        this(context, listColumn, listRow, mapData, mOnTableCellClickListener, null, null);
    }

    public ExcelTableNewAdapter(final Context context,
                                final List<ExcelStructure> listColumn,
                                final List<ExcelStructure> listRow,
                                final Map<String, JSONObject> mapData,
                                final NewBaseTableViewAdapter.OnTableCellClickListener mOnTableCellClickListener,
                                final OnTableCellLongClickListener mOnTableCellLongClickListener) {
        this(context, listColumn, listRow, mapData, mOnTableCellClickListener, mOnTableCellLongClickListener, null);
    }

    @Override
    public int getRowCount() {
        return listRow.size();
    }

    @Override
    public int getColumnCount() {
        return listColumn.size();
    }

    @Override
    public int getWidth(final int column) {
        // Any negative column, in practice the header column -1, gets firstColumnWidth; every data
        // column shares one width.
        return column < 0 ? firstColumnWidth : width;
    }

    @Override
    public int getHeight(int row) {
        // Every row, the header row included, has the same height.
        return height;
    }

    @Override
    public CellData getCellCellData(int row, int column) {
        CellData cellData = new CellData();

        // 左上角按钮
        if (row == -1 && column == -1) {
            cellData.setLine_type(1);
            // For example 10 rows and 4 columns show "10 X 4".
            cellData.setValue(listRow.size() + " X " + listColumn.size());
            return cellData;
        }
        // 列头
        else if (row == -1 && column >= 0) {
            cellData.setLine_type(3);
            ExcelStructure excelStructure = listColumn.get(column);
            String value = excelStructure.getName();
            // The unit is appended in parentheses only when not blank: name "Sales" with unit "kg"
            // gives "Sales(kg)".
            if (StringUtils.isNotBlank(excelStructure.getUnit())) {
                value += ("(" + excelStructure.getUnit() + ")");
            }
            cellData.setValue(value);
            return cellData;
        }
        // 行头
        else if (column == -1 && row >= 0) {
            // The row header does not return here; it falls through to the final return carrying
            // its value and the row_to_module flag that setCellStyle uses for its marker.
            cellData.setLine_type(2);
            cellData.setValue(listRow.get(row).getValue());
            cellData.setRow_to_module(listRow.get(row).getRow_to_module());
        }
        // 数据区域内
        else {
            cellData.setLine_type(0);
            // Bounds check: a position past either list yields line_type 0 with no value and no
            // data fields.
            if (column < listColumn.size() && row < listRow.size()) {
                ExcelStructure excelStructureRow = listRow.get(row);
                ExcelStructure excelStructureColumn = listColumn.get(column);

                // For example row id 12 and column id 7 give the key "12_7".
                String key = excelStructureRow.getId() + "_" + excelStructureColumn.getId();
                JSONObject dataItem = this.mapData.get(key);
                if (dataItem != null) {
                    cellData.setItem_date(dataItem.getString("item_date"));
                    cellData.setId(dataItem.getString("item_id"));
                    cellData.setValue(dataItem.getString("item_value"));
                    // A blank item_value falls back to item_note, so note-only entries still show
                    // text.
                    if (StringUtils.isBlank(cellData.getValue())) {
                        cellData.setValue(dataItem.getString("item_note"));
                    }
                    cellData.setUser_id(dataItem.getString("user_id"));
                    cellData.setData_source(dataItem.getString("data_source"));
                    cellData.setUp_down(dataItem.getInteger("up_down"));
                    cellData.setFrequency(dataItem.getInteger("frequency"));
                    cellData.setToday(dataItem.getBoolean("today"));
                } else {
                    // With no entry only the value is set, so frequency, data source, user and
                    // today stay null and setCellStyle takes its fallback branches.
                    cellData.setValue("");
                }

                return cellData;
            }
        }

        return cellData;
    }

    @Override
    public int getLayoutResource(int row, int column) {
        final int layoutResource;
        // Type 0 is the header row, 1 the data cells, 2 the header column including the corner,
        // since getItemViewType tests the column first; any other type throws.
        switch (getItemViewType(row, column)) {
            case 0:
                layoutResource = R.layout.tv_table_cell_header;
                break;
            case 1:
                layoutResource = R.layout.tv_newtable_cell;
                break;
            case 2:
                layoutResource = R.layout.tv_table_cell_row_name;
                break;
            default:
                throw new RuntimeException("wtf?");
        }

        return layoutResource;
    }

    @Override
    public void setCellStyle(final RelativeLayout frameLayout, final View convertView, CellData data, final int row, final int column) {
        // Without data or a view nothing is styled.
        if (data == null) {
            return;
        }
        if (convertView == null) {
            return;
        }

        String value = data.getValue();
        // A null value is treated as empty, so the length checks below see 0.
        if (value == null) {
            value = "";
        }

        if (convertView instanceof TextView) {
            TextView textView = (TextView) convertView;
            if (data.getLine_type() == 0) {
                // Without a container a data cell gets only its text; color, background, date and
                // size are skipped.
                if (frameLayout == null) {
                    textView.setText(value);
                    return;
                } else {
                    TextView dateTV = (TextView) frameLayout.findViewById(R.id.text2);
                    frameLayout.setTag(data);
                    // 按频率设置文字颜色
                    if (data.getFrequency() != null) {
                        if (1 == data.getFrequency().intValue()) {
                            textView.setTextColor(Color.parseColor("#90B5FF"));
                        } else if (2 == data.getFrequency().intValue()) {
                            textView.setTextColor(Color.parseColor("#FFD3AD"));
                        } else {
                            textView.setTextColor(Color.parseColor("#999999"));
                        }
                    } else {
                        textView.setTextColor(Color.parseColor("#999999"));
                    }
                    textView.setText(value);
                    // The selector background is used only for items whose data_source is "0" and
                    // whose user_id equals this identity; all other data cells get one fixed
                    // background color.
                    String userId = AppContext.getInstance().getSwitchboardIdentityId();
                    if (data.getData_source() == null || !data.getData_source().equals("0")) {
                        frameLayout.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
                    } else {
                        if (data.getUser_id() == null || !data.getUser_id().equals(userId)) {
                            frameLayout.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
                        } else {
                            //设置cell背景颜色
                            frameLayout.setBackgroundResource(R.drawable.module_excel_selector);
                        }
                    }
                    //显示日期
                    dateTV.setVisibility(View.VISIBLE);
                    dateTV.setText(data.getItem_date());

                    // Sizing depends on whether the item is today's own entry, decided by the same
                    // checks as the background plus today being true.
                    int valueLenth = value.length();
                    // This branch also replaces the frequency color set above with one fixed
                    // color.
                    if (data.getToday() != null && data.getToday()
                            && data.getData_source() != null
                            && data.getData_source().equals("0")
                            && data.getUser_id() != null
                            && data.getUser_id().equals(userId)) {
                        textView.setTextColor(Color.parseColor("#333333"));
                        // When StringUtils.isChinese accepts the value the limits are lower: up to
                        // 2 chars gives 26, 3 to 5 gives 16, 6 or more 11; otherwise up to 5 gives
                        // 26, 6 to 8 gives 16, 9 or more 11.
                        if (StringUtils.isChinese(value)) {
                            if (3 > valueLenth) {
                                textView.setTextSize(26.0F);
                            } else if (6 > valueLenth) {
                                textView.setTextSize(16.0F);
                            } else {
                                textView.setTextSize(11.0F);
                            }
                        } else {
                            if (6 > valueLenth) {
                                textView.setTextSize(26.0F);
                            } else if (9 > valueLenth) {
                                textView.setTextSize(16.0F);
                            } else {
                                textView.setTextSize(11.0F);
                            }
                        }
                    } else {
                        // All other data cells: up to 5 characters give 16, longer values 11.
                        if (6 > valueLenth) {
                            textView.setTextSize(16.0F);
                        } else {
                            textView.setTextSize(11.0F);
                        }
                    }
                }

            } else {
                // Header cells only get their text; size and color come from their layout or the
                // base textColor.
                textView.setText(value);
            }

            frameLayout.setTag(data);
        }

        // Row headers show small_solid_circle only when row_to_module is true; null or false hides
        // it, which also resets a reused view.
        if (data.getLine_type() == 2) {
            TextView textview = (TextView) frameLayout.findViewById(R.id.small_solid_circle);
            if (textview != null) {
                if (data.getRow_to_module() != null
                        && data.getRow_to_module()) {
                    textview.setVisibility(View.VISIBLE);
                } else {
                    textview.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void moreScrollBottom() {
        // Does nothing when built without a scroll listener.
        if (moreScrollBottomListener != null) {
            moreScrollBottomListener.moreScrollBottom();
        }
    }

    @Override
    public String getCellString(int row, int column) {
        // Always empty; cell text comes from getCellCellData instead.
        return "";
    }

    @Override
    public int getItemViewType(int row, int column) {
        // The column is checked first, so the corner (-1,-1) is type 2 and shares the row-name
        // layout.
        if (column == -1) {
            return 2;
        }
        if (row == -1) {
            return 0;
        }

        return 1;
    }

    @Override
    public int getViewTypeCount() {
        // Three types, 0 to 2, matching the values getItemViewType returns.
        return 3;
    }

}
