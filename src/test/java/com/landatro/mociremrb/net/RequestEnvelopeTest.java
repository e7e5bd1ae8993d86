/*
 * Checks the JSON envelopes RequestParams2 builds against an RSA check done here by verifies:
 * every field except sign that has a non-empty value, sorted by name, joined as key=value pairs
 * with '&', and verified with SHA256withRSA. setUp stores a ticket and token in PreferenceStore
 * and selects the default key set with H5Bridge.initKeys(""). Both the builders and verifies read
 * that key set, so a later initKeys call changes the key for both, and an envelope built before
 * the switch no longer verifies. The tests cover the session fields, bizContent as the Gson JSON
 * of the parameters, AES-encrypted bizContent, and the envelope from buildUnsignedJson, which has
 * no ticket or bizContent.
 */
package com.landatro.mociremrb.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.landatro.mociremrb.BusinessApplication;
import com.landatro.mociremrb.common.H5Bridge;
import com.zhuxing.baseframe.utils.EncryptUtils;
import com.zhuxing.baseframe.utils.PreferenceStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** The signed request envelope every call to the server sends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApplication.class)
public class RequestEnvelopeTest {

    @Before
    public void setUp() {
        // The builders take the session from PreferenceStore under these keys; the first test
        // expects exactly these values in the ticket and token fields.
        PreferenceStore.getInstance().put("ticket", "T-123");
        PreferenceStore.getInstance().put("token", "app-token");
        // An empty argument selects the default key set. setUp runs before each test, so every
        // test starts on that key even after one has switched it.
        H5Bridge.initKeys("");
    }

    /** The server's check: the public half of the current key over the sorted, non-empty fields. */
    private static boolean verifies(JSONObject envelope) throws Exception {
        // Only the private key is available from H5Bridge, so the public key is rebuilt from its
        // modulus and public exponent; the cast to RSAPrivateCrtKey is what exposes the public
        // exponent.
        RSAPrivateCrtKey privateKey = (RSAPrivateCrtKey) KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(H5Bridge.getRsaPrivateKey())));
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
                new RSAPublicKeySpec(privateKey.getModulus(), privateKey.getPublicExponent()));
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = envelope.keys(); it.hasNext(); ) {
            String key = it.next();
            // sign is left out because it holds the signature itself. Empty values are dropped, so
            // an envelope with an empty field signs the same as one without that field.
            if (!key.equals("sign") && !envelope.getString(key).isEmpty()) {
                keys.add(key);
            }
        }
        // Sorting makes the signed text independent of JSONObject key order: keys plat, app, token
        // always give app=...&plat=...&token=....
        Collections.sort(keys);
        StringBuilder content = new StringBuilder();
        for (String key : keys) {
            // The '&' goes only between pairs, never before the first one.
            content.append(content.length() == 0 ? "" : "&").append(key).append('=').append(envelope.getString(key));
        }
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(publicKey);
        signature.update(content.toString().getBytes(StandardCharsets.UTF_8));
        // The sign field is the Base64 text of the raw signature bytes.
        return signature.verify(Base64.getDecoder().decode(envelope.getString("sign")));
    }

    @Test
    public void signedEnvelopeCarriesSessionAndVerifies() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", "u1");
        params.put("pageNum", 2);
        // pageNum is an Integer, so bizContent is compared with Gson's own serialization of the
        // same map, where it appears as 2 and not "2".
        JSONObject envelope = RequestParams2.buildSignedJson(params);

        assertEquals("02110005_1", envelope.getString("app"));
        assertEquals("AD", envelope.getString("plat"));
        assertEquals("app-token", envelope.getString("token"));
        assertEquals("T-123", envelope.getString("ticket"));
        assertEquals(new Gson().toJson(params), envelope.getString("bizContent"));
        assertTrue(verifies(envelope));

        // The copy goes through toString, so the original envelope stays unchanged for the
        // key-switch check below.
        JSONObject tampered = new JSONObject(envelope.toString()).put("bizContent", "{\"userId\":\"u2\"}");
        assertFalse("a changed field breaks the signature", verifies(tampered));

        // After the switch the old envelope fails while a freshly built one passes, which shows
        // the builders read the current key at build time.
        H5Bridge.initKeys("2");
        assertFalse("the page configuration's key switch selects another key", verifies(envelope));
        assertTrue(verifies(RequestParams2.buildSignedJson(params)));
    }

    @Test
    public void encryptedAndUnsignedEnvelopes() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("pid", "p9");
        JSONObject encrypted = RequestParams2.buildEncryptedJson(params);
        // bizContent decrypts with H5Bridge's AES key back to the Gson JSON of the parameters; the
        // signature covers the encrypted text, because verifies signs field strings as they stand.
        assertEquals(new Gson().toJson(params), EncryptUtils.aesDecrypt(H5Bridge.getAesKey(), encrypted.getString("bizContent")));
        assertTrue(verifies(encrypted));

        // A null parameter map is accepted and gives an envelope without bizContent.
        JSONObject unsigned = RequestParams2.buildUnsignedJson(null);
        assertFalse("no session in an unsigned envelope", unsigned.has("ticket"));
        assertFalse(unsigned.has("bizContent"));
        assertTrue(verifies(unsigned));
    }
}
