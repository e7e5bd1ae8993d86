/*
 * Wraps raw signature bytes and a code as a SignatureBase for SignatureManager.addSignature,
 * keeping the given name apart for use as the access token.
 */
package cn.org.bjca.anysign.android.api.core;

import android.util.Base64;

import cn.org.bjca.anysign.android.api.core.core.bean.signature.Attribute;
import cn.org.bjca.anysign.android.api.core.domain.CodeRanges;

public class SignatureSource extends SignatureBase {
    private String name2;

    @Deprecated
    public SignatureSource(int code, byte[] data, String name, String text) {
        // Fields are set only for a non-empty name, non-empty data and a code in category ten, and
        // code 10 also needs text; otherwise signatureData is not assigned here. The text is kept
        // only for codes 10 and 13, and name receives the Base64 of data.
        if(code == 10) {
            if(text == null || "".equals(text)) return;
        }

        if(name != null && name.length() != 0) {
            this.name2 = name;

            if(data != null && data.length != 0 && CodeRanges.isCategoryTen(code)) {
                this.index = code;

                Attribute attr = new Attribute();

                if (10 == code || 13 == code) {
                    attr.value = text;
                }

                attr.code = code;

                signatureData = attr;
                this.name = Base64.encodeToString(data, Base64.NO_WRAP);
            }
        }
    }

    protected String getName() {
        return name2;
    }
}
