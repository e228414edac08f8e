/*
 * Keeps recycled views in one last-in-first-out stack per view type; the type indexes the array,
 * so it must lie from 0 to viewTypeCount - 1.
 */
package com.android.allin.table;

import android.view.View;

import java.util.EmptyStackException;
import java.util.Stack;

public class Recycler {

    private Stack<View>[] views;

    public Recycler(int viewTypeCount) {

        views = new Stack[viewTypeCount];

        for (int i = 0; i < viewTypeCount; i++) {
            views[i] = new Stack<>();
        }

    }

    public void addRecycledView(View view, int viewType) {
        this.views[viewType].push(view);
    }

    public View getRecycledView(int viewType) {
        try {
            // An empty stack returns null instead of throwing.
            return views[viewType].pop();
        } catch (EmptyStackException e) {
            return null;
        }
    }

}
