package cn.org.bjca.anysign.android.api.core.core.bean.evidence;

import com.google.gson.annotations.Expose;

import cn.org.bjca.anysign.android.api.core.core.bean.hash.HashItems;
import cn.org.bjca.anysign.android.api.core.domain.DataType;

/** Evidence of one signature: who signed, how it is hashed, and its data items. */
public class EvidenceData {
    /** Format of an item added without one. */
    public static final int DEFAULT_FORMAT = 0;

    @Expose
    public String remark;
    @Expose
    public String version;
    @Expose
    public String hashAlgorithm;
    @Expose
    public String cardType;
    @Expose
    public String idNumber;
    @Expose
    public HashItems items = new HashItems();

    /** Adds (or replaces) the item of {@code page}. */
    public void addEntry(int page, String data, DataType type, String text, int format) {
        items.put(page, data, type, text, format);
    }
}
