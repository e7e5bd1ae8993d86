package cn.org.bjca.anysign.android.R3.api;

import cn.org.bjca.anysign.android.api.core.Signer;

public class DefaultSigner extends Signer {

	/**
	 * @param name		姓名
	 * @param idCode	证件号
	 */
	public DefaultSigner(String name, String idCode) {
		// Takes only name and ID code; the card type is whatever Signer's two-argument constructor
		// sets.
		super(name, idCode);
	}

}
