// Stand-in for the flow-list library's CustomAdapter (com.custom.vg.list): the base adapter of a list view
// group whose children are laid out in rows. The app's subclass gives the count, items, ids and views; as
// a BaseAdapter it can feed any AdapterView.
package com.custom.vg.list;

import android.widget.BaseAdapter;

public abstract class CustomAdapter extends BaseAdapter {
}
