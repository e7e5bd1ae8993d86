package cn.org.bjca.anysign.core;

/** Text helpers of the handwriting recognition. */
public final class CharUtil {

    private CharUtil() {
    }

    /**
     * The Chinese (CJK unified ideograph) characters of {@code text}, in order; "" when it has
     * none. Only such characters are sent to the recognition server.
     */
    public static String extractChinese(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
                sb.appendCodePoint(cp);
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }
}
