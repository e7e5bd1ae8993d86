package com.landatro.mobilemrb.ui.main.emr.filter;

/** View of the FilterFragment drawer: the fragment reports nothing back, its results go out as events. */
public interface FilterView {
}
