/*
 * Generic RecyclerView adapter base that keeps its GuessFriend items in an internal list;
 * subclasses supply view creation and binding. Each add, addAll, clear and remove call changes the
 * list and then calls notifyDataSetChanged, which redraws the whole list.
 */
package com.android.allin.chatsingle.guessfriend;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public abstract class CarModeListAdapter<VH extends RecyclerView.ViewHolder>  extends RecyclerView.Adapter<VH> {

    private ArrayList<GuessFriend> items = new ArrayList<GuessFriend>();

    public CarModeListAdapter() {
        super();
        // Stable ids are turned on here, so RecyclerView relies on getItemId returning the same id
        // for the same item across refreshes.
        setHasStableIds(true);
    }

    public void add(GuessFriend object) {
        items.add(object);
        notifyDataSetChanged();
    }

    public void add(int index, GuessFriend object) {
        // ArrayList.add throws IndexOutOfBoundsException when index is below 0 or greater than the
        // current size.
        items.add(index, object);
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends GuessFriend> collection) {
        // A null collection is ignored, and in that case no change notification is sent.
        if (collection != null) {
            items.addAll(collection);
            notifyDataSetChanged();
        }
    }


    public void addAll(GuessFriend... items) {
        addAll(Arrays.asList(items));
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }


    public void remove(String object) {
        items.remove(object);
        notifyDataSetChanged();
    }


    public GuessFriend getItem(int position) {
        return items.get(position);
    }


    @Override
    public long getItemId(int position) {
        // GuessFriend does not override hashCode, so the id comes from the object's identity:
        // re-adding the same instance keeps its id, while a new instance with equal fields gets a
        // different one.
        return getItem(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
