package com.landatro.mobilemrb.ui.main.medication.filter;

/** View of the FilterMedFragment drawer: the fragment reports nothing back, its results go out as events. */
public interface FilterMedView {
}
