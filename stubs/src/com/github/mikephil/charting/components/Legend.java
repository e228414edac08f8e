// Stand-in for MPAndroidChart's v2 API (com.github.mikephil.charting), which no registry serves: a plain
// renderer written from the app's own calls, holding only the members that the app uses.
package com.github.mikephil.charting.components;

/** The legend's settings; every chart of the app hides it, and the stand-in does not draw one. */
public class Legend extends ComponentBase {

	public enum LegendForm {
		LINE
	}

	public enum LegendPosition {
		BELOW_CHART_LEFT
	}

	private LegendForm mForm = LegendForm.LINE;
	private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;

	public void setForm(LegendForm form) {
		// Stored only; nothing reads it.
		mForm = form;
	}

	public void setPosition(LegendPosition position) {
		mPosition = position;
	}
}
