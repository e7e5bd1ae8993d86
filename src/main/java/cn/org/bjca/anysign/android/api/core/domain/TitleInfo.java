package cn.org.bjca.anysign.android.api.core.domain;

/** The title shown above a signing board. */
public class TitleInfo {
    public String title = "";
}
