/*
 * Holds a signer's name, ID number and card type code, with those three fields marked @Expose for
 * Gson. Both constructors check the name and ID and return early if either is null or empty. In
 * that case name and idNumber stay null and the code keeps its initial "1". The three-argument
 * constructor turns a SignerCardType into a code from "1" to "7" in declaration order. sealId and
 * sealData are plain public fields with no @Expose annotation.
 */
package cn.org.bjca.anysign.android.api.core;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Signer {

	@Expose
	protected String name;
	@Expose
	protected String idNumber;
	//证件类型编号，默认1（身份证）
    @Expose
    protected String cardTypeCode = "1";

    public Signer(String name, String idNumber) {

        // An early return still leaves a usable object, with null name and ID and code "1".
        if (null == name || 0 == name.length()) {
            return;
        }

        if (null == idNumber || 0 == idNumber.length()) {
            return;
        }
        this.name = name;
        this.idNumber = idNumber;
        this.cardTypeCode = "1";
    }

    public Signer(String name, String idNumber, SignerCardType cardType) {

        if (null == name || 0 == name.length()) {
            return;
        }

        if (null == idNumber || 0 == idNumber.length()) {
            return;
        }

        this.name = name;
        this.idNumber = idNumber;
        String strType = "";

        // The code follows declaration order. For example, TYPE_PASSPORT_CARD gives "3" and
        // TYPE_PERMANENTRESIDENCE_CARD gives "7".
        switch (cardType) {
            case TYPE_IDENTITY_CARD:
                strType = "1";
                break;
            case TYPE_OFFICER_CARD:
                strType = "2";
                break;
            case TYPE_PASSPORT_CARD:
                strType = "3";
                break;
            case TYPE_RESIDENT_CARD:
                strType = "4";
                break;
            case TYPE_RETURNHOME_CARD:
                strType = "5";
                break;
            case TYPE_BIRTH_CARD:
                strType = "6";
                break;
            case TYPE_PERMANENTRESIDENCE_CARD:
                strType = "7";
                break;
            default:
                cardTypeCode = "1";
                return;
        }
        this.cardTypeCode = strType;
    }

    public enum SignerCardType implements Serializable {
        TYPE_IDENTITY_CARD, // 身份证
        TYPE_OFFICER_CARD, // 军官证
        TYPE_PASSPORT_CARD, // 护照
        TYPE_RESIDENT_CARD, // 居住证默认居住证，港澳居住证，台湾居住证都为居住证
        TYPE_RETURNHOME_CARD, // 回乡证
        TYPE_BIRTH_CARD, // 出生证
        TYPE_PERMANENTRESIDENCE_CARD// 外国人永久居留身份证
    }

    /** The seal bound to this signer, sent with the signature request. */
    public String sealId;
    public String sealData;
}
