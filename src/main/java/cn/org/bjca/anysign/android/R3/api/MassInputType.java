package cn.org.bjca.anysign.android.R3.api;

/** Input board of a mass comment request, as the API takes it. */
public enum MassInputType {
    Scrollable,
    Normal,
    WhiteBoard
}
