package cn.org.bjca.anysign.android.api.core.domain;

/** The title shown above a signing board: the text the signer is to write. */
public class TitleInfo {
    public String title = "";

    public TitleInfo() {
    }

    public TitleInfo(String title) {
        this.title = title == null ? "" : title;
    }
}
