/*
 * Wraps one list of Department objects behind a getter and setter; it is null until set.
 */
package com.android.allin.bean;

import java.util.List;

public class InGroupNodeBean {
	private List<Department> noteList;

	public List<Department> getNoteList() {
		return noteList;
	}

	public void setNoteList(List<Department> noteList) {
		this.noteList = noteList;
	}

}
