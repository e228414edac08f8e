/*
 * Table adapter for the main Excel-style grid, in which listRow and listColumn supply the header
 * cells and mapData the cell records keyed by row id and column id. getCellCellData maps each
 * position to a CellData, and getItemViewType with getLayoutResource picks the header, data or
 * row-name layout. setCellStyle renders dated values as HTML, optionally with drawables from
 * imageGetter, a date line through HtmlImageTagHandler and an ownership background. Unlike
 * DataCenterExcelTableAdapter, column headers show the name without a unit, and font size does not
 * depend on length.
 */
package com.android.allin.table;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.allin.AppContext;
import com.android.allin.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

/**
 * Excel表主Adapter
 *
 */
public class ExcelTableAdapter extends BaseTableViewAdapter {

    private List<ExcelStructure> listColumn = null;
    private List<ExcelStructure> listRow = null;
    /**
     * Keys are "rowId_columnId"; values are JSON records read for item_date, item_id, item_value,
     * user_id and data_source.
     */
    private Map<String, JSONObject> mapData = null;
    private Resources resources;
    private int width;

    private int height;
    private int firstColumnWidth;
    private Context context;

    public ExcelTableAdapter(Context context, List<ExcelStructure> listColumn, List<ExcelStructure> listRow, Map<String, JSONObject> mapData, OnTableCellClickListener onTableCellClickListener) {
        this(context, listColumn, listRow, mapData, onTableCellClickListener, null);
    }

    public ExcelTableAdapter(Context context, List<ExcelStructure> listColumn, List<ExcelStructure> listRow, Map<String, JSONObject> mapData, OnTableCellClickListener onTableCellClickListener, Integer textColor) {
        super(context, onTableCellClickListener, textColor);
        this.listColumn = listColumn;
        this.listRow = listRow;
        this.mapData = mapData;
        resources = context.getResources();
        this.context = context;

        width = resources.getDimensionPixelSize(R.dimen.table_width);
        height = resources.getDimensionPixelSize(R.dimen.table_height);
        firstColumnWidth = resources.getDimensionPixelSize(R.dimen.firstColumnWidth);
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
        // The header column (-1) uses firstColumnWidth; every other column shares one width.
        if (column < 0) {
            return firstColumnWidth;
        }
        return width;
    }

    @Override
    public int getHeight(int row) {
        return height;
    }

    @Override
    public CellData getCellCellData(final int row, final int column) {
        CellData cellData = new CellData();
        // Corner cell shows the row count by the column count, e.g. 3 rows and 5 columns give "3 X
        // 5".
        if (row == -1 && column == -1) {
            cellData.setValue(listRow.size() + " X " + listColumn.size());
            return cellData;
        } else if (row == -1 && column >= 0) {
            cellData.setValue(listColumn.get(column).getName());
            return cellData;
        } else if (column == -1 && row >= 0) {
            cellData.setValue(listRow.get(row).getValue());

        } else if (column < listColumn.size() && row < listRow.size()) {
            ExcelStructure rowStructure = listRow.get(row);
            ExcelStructure columnStructure = listColumn.get(column);
            // The record key is the row id, an underscore and the column id; e.g. ids "a" and "b"
            // give "a_b".
            String id = rowStructure.getId() + "_" + columnStructure.getId();

            JSONObject obj = mapData.get(id);
            if (obj != null) {
                cellData.setDate(obj.getLong("item_date"));
                cellData.setId(obj.getString("item_id"));
                cellData.setValue(obj.getString("item_value"));
                cellData.setUser_id(obj.getString("user_id"));
                cellData.setData_source(obj.getString("data_source"));
            } else {
                // No record: blank value with a null date, so setCellStyle shows plain text and
                // sets no background.
                cellData.setValue("");
            }
            return cellData;
        }
        // Out-of-range positions get a CellData with every field null.
        return cellData;
    }



    /**
     * Resolves each img source as an integer drawable resource id at its intrinsic size; a
     * non-numeric source throws NumberFormatException.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        public Drawable getDrawable(String source) {
            int id = Integer.parseInt(source);

            Drawable d = resources.getDrawable(id);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

            return d;
        }
    };

    private ClickableSpan clickableSpan;

    @Override
    public String getCellString(final int row, final int column) {
        return "";
    }

    @Override
    public int getItemViewType(final int row, final int column) {

        // Column is checked first, so the corner (-1, -1) gets type 2, the row-name layout.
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
        return 3;
    }

    @Override
    public void moreScrollBottom() {
    }


    @Override
    public int getLayoutResource(final int row, final int column) {

        final int layoutResource;
        switch (this.getItemViewType(row, column)) {
            case 0:
                layoutResource = R.layout.tv_table_cell_header;
                break;
            case 1:
                layoutResource = R.layout.tv_table_cell;
                break;
            case 2:
                layoutResource = R.layout.tv_table_cell_row_name;
                break;
            default:
                // Unreachable while getItemViewType returns only 0, 1 or 2.
                throw new RuntimeException("wtf?");
        }
        return layoutResource;
    }

    @Override
    public void setCellStyle(final RelativeLayout layout, final View rootView, final CellData content, final int row, final int column) {

        if (null == content) {
            return;
        }
        if (rootView == null) return;

        String value = content.getValue();
        // Null becomes empty so the HTML strings and the length check below never see null.
        value = value == null ? "" : value;

        boolean rootIsTextView = rootView instanceof TextView;
        if (rootIsTextView) {//判断父类为textview
            // Only dated cells get HTML and a background; undated cells, headers included, get
            // plain text.
            if (content.getDate() != null) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String contentDate = dateFormat.format(content.getDate());
                // The day comparison uses yyyy-MM-dd strings in the default time zone.
                String nowDate = dateFormat.format(System.currentTimeMillis());

                // The raw value is kept as the tag, which DetailTagHandler's ClickableImage reads
                // when an image is clicked.
                rootView.setTag(value);
                // Escaping keeps characters such as < or & in the value from being parsed as
                // markup.
                String htmlValue = Html.escapeHtml(value);
                if (nowDate.equals(contentDate)) {//是当天的
                    if (contentDate.contains("6")) {
                        String strContent = "<strong><font color=#333333>" + htmlValue + "</font></strong>";
                        ((TextView) rootView).setText(Html.fromHtml(strContent));

                    } else {
                        String strContent = "<img src=\"2131492896\"/>" +
                                "<img src=\"2131492896\"/>" +
                                "<strong><font color=#333333>" + htmlValue + "</font></strong>";
                        TextView tv = ((TextView) rootView);
                        // LinkMovementMethod is required for clicks on ClickableSpans inside the
                        // text to reach their onClick.
                        tv.setMovementMethod(LinkMovementMethod.getInstance());
                        tv.setText(Html.fromHtml(strContent, 0, imageGetter, new DetailTagHandler(context)));
                    }
                } else {
                    // 附加时间
                    if (contentDate.contains("6")) {
                        String strContent = "<strong><font color=#333333>" + htmlValue + "</font></strong><br>" +
                                "<myfont color='#999999' size='24px'>" + contentDate + "</myfont>";
                        TextView tv = ((TextView) rootView);
                        // myfont is not a tag Html understands, so its handling is passed to
                        // HtmlImageTagHandler.
                        Html.TagHandler customTagHandler = new HtmlImageTagHandler("myfont", context);
                        Spanned fromHtml = Html.fromHtml(strContent, null, customTagHandler);
                        tv.setText(fromHtml);
                    } else {
                        String strContent = "<img src=\"2131492897\"/>" +
                                "<img src=\"2131492897\"/>" +
                                "<strong><font color=#333333>" + htmlValue + "</font></strong><br>" +
                                "<myfont color='#999999' size='24px'>" + contentDate + "</myfont>";
                        TextView tv = ((TextView) rootView);
                        tv.setMovementMethod(LinkMovementMethod.getInstance());
                        Html.TagHandler customTagHandler = new HtmlImageTagHandler("myfont", context);
                        tv.setText(Html.fromHtml(strContent, 0, imageGetter, customTagHandler));
                    }
                }
                // layout is used here without a null check, so dated cells require a container;
                // data_source "0" entered by the user whose id AppContext returns gets the
                // highlight color, and every other case gets the shared default.
                if (content.getData_source() != null && content.getData_source().equals("0")) {

                    String user_id = AppContext.getInstance().getUser_id();
                    if (content.getUser_id() != null && content.getUser_id().equals(user_id)) {
                        layout.setBackgroundColor(Color.parseColor("#4FE3C1"));//本人录入
                    } else {
                        layout.setBackgroundColor(Color.parseColor("#CCFFFFFF"));//用户录入
                    }

                } else {
                    layout.setBackgroundColor(Color.parseColor("#CCFFFFFF"));//用户录入
                }


            } else {
                ((TextView) rootView).setText(value);
            }

        }

        // Header cells longer than 10 characters drop to 9 sp, e.g. a 12-character row name.
        if ((column == -1 || row == -1)) {//是第[0,0]列或[0,0]行，就要判断当前字符串是否多于指定位数
            if (value == null) {
                return;
            }
            if (value.length() > 10 && rootIsTextView) {
                ((TextView) rootView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            }
        }
    }


}
