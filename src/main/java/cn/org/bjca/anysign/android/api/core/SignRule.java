/*
 * Describes where a signature is placed. getInstance fixes one of three kinds: a keyword rule
 * (KWRule), a coordinate box (XYZRule) or a server-side template id (Tid). Each setter accepts its
 * value only when the rule's type matches and the value passes its checks; otherwise the call is
 * silently ignored and the old value stays. Fields marked @Expose are the ones Gson serialises,
 * and RuleType carries the kind as "0", "1" or "2". applyRuleUnits can later resize the coordinate
 * box from a pixel size.
 */
package cn.org.bjca.anysign.android.api.core;

import android.util.Log;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import cn.org.bjca.anysign.android.api.config.AppConfig;

public class SignRule implements Serializable {

	private static final long SERIAL_ID = -977463391317413602L;
	// 设置的签名类型
	protected SignRuleType mSignRuleType;

	/**
	 * Acts only on TYPE_XYZ rules that have an XYZRule. The pixel width and height are converted
	 * through unitConverter into the rule's Unit and passed to setSize. A Unit other than "dp" or
	 * "pt" returns without changing anything.
	 */
	protected void applyRuleUnits(AppConfig unitConverter, int width, int height) {
		XYZRule xyzRule = XYZRule;
		if (SignRuleType.TYPE_XYZ == this.mSignRuleType && null != xyzRule) {
			int iWidth = 0;
			int iHeight = 0;
			if ("dp".equals(xyzRule.Unit)) {
				iWidth = unitConverter.pixelsToDp(width);
				iHeight = unitConverter.pixelsToDp(height);
			} else if ("pt".equals(xyzRule.Unit)) {
				iWidth = unitConverter.pixelsToPt(width);
				iHeight = unitConverter.pixelsToPt(height);
			} else return;
			xyzRule.setSize(iWidth, iHeight);
		}
	}

	// 签名类型
	public static enum SignRuleType implements Serializable {
		// 关键字 ,坐标 ,服务器配置
		TYPE_KEY_WORD, TYPE_XYZ, TYPE_USE_SERVER_SIDE_CONFIG
	}

	// 服务器端下发的规则id
	@Expose
	protected String Tid;
	// 关键字规则
	@Expose
	protected KWRule KWRule;
	// xyz规则
	@Expose
	protected XYZRule XYZRule;
	@Expose
	protected String RuleType;

	public KWRule getKWRule() {
		return KWRule;
	}

	public String getTid() {
		return Tid;
	}

	public XYZRule getXYZRule() {
		return XYZRule;
	}

	public SignRuleType getmSignRuleType() {
		return mSignRuleType;
	}

	/**
	 * Sets both the runtime type and its serialised code. For example, TYPE_XYZ gives RuleType
	 * "1".
	 */
	public static SignRule getInstance(SignRuleType type) {
		SignRule mSign = new SignRule();
		mSign.mSignRuleType = type;
		String strType = "";
		switch (type) {
			case TYPE_KEY_WORD:// 关键字
				strType = "0";
				break;
			case TYPE_XYZ:
				strType = "1";
				break;
			case TYPE_USE_SERVER_SIDE_CONFIG:
				strType = "2";
				break;
			default:
				return mSign;
		}
		mSign.RuleType = strType;
		return mSign;
	}

	/**
	 * 设置关键字签名
	 */
	public void setKWRule(KWRule rule) {

		// A rule that is null or has a null or empty KW leaves the previous KWRule in place.
		if (SignRuleType.TYPE_KEY_WORD != mSignRuleType) {
			return;
		}
		if (null == rule || null == rule.KW || 0 == rule.KW.length()) {
			return;
        }

        KWRule = rule;

	}

	/**
	 * 服务器端配置
	 */
	public void setServerConfigRule(String Tid) {


		// A null or empty id leaves the previous Tid in place.
		if (SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG != mSignRuleType) {
			return;
		}

		if (null == Tid || 0 == Tid.length()) {
			return;
        }

		this.Tid = Tid;

	}

	/**
	 * 设置XYZ签名
	 */
	public void setXYZRule(XYZRule rule) {

		if (SignRuleType.TYPE_XYZ != mSignRuleType) {
			return;
		}

		if (null == rule) {
			return;
        }

        // Y grows upward here, so Top must be at least Bottom. For example, Left 10, Right 110,
        // Top 200, Bottom 150 is accepted. Top 150 with Bottom 200 is logged and rejected.
        if (rule.Bottom < 0 || rule.Left < 0 || rule.Top < 0 || rule.Right < 0) {
            Log.e("SignRule", "the rule parameter can not be negative. ");
            return;
        }

		if (rule.Top < rule.Bottom || rule.Right < rule.Left) {
			Log.e("SignRule", "rule.Top < rule.Bottom or rule.Right < rule.Left");
			return;
        }

		this.XYZRule = rule;

	}

	// 按关键字盖章规则
    public static class KWRule implements Serializable {

		private static final long SERIAL_ID = -1031136544507814433L;
		@Expose
		public String KW;
		@Expose
		public int Pageno = 1;
		@Expose
		public int KWOffset = 0;
		@Expose
		public int KWPos;
		@Expose
		public int YOffset = 0;
		@Expose
		public int XOffset = 0;

		// 在该KW的第几次出现处盖章(默认一次)
		@Expose
		public int KWIndex = 0;

		@Deprecated
		public static enum SigAlignMethod {
			/**
			 * 叠加，不移动位置直接盖章
			 */
			overlap,
			/**
			 * 在关键字下方
			 */
			below_keyword,
			/**
			 * 在关键字右边
			 */
			to_right_of_keyword,
			/**
			 * 在关键字右下
			 */
			at_right_bottom_corner_of_keyword
		}

		/**
		 * @param KW      关键字
		 * @param Xoffset x轴偏移值
		 * @param Yoffset y轴偏移值
		 * @param Pageno  页面编号
		 * @param KWIndex 关键字索引
		 */
		public KWRule(String KW, int Xoffset, int Yoffset, int Pageno, int KWIndex) {
			// KWIndex of 0 or less becomes 1, so -3 is stored as 1. KWOffset and KWPos keep their
			// defaults of 0.
			this.KW = KW;
			this.XOffset = Xoffset;
			this.YOffset = Yoffset;
			this.Pageno = Pageno;
			this.KWIndex = KWIndex;
			if (this.KWIndex <= 0) this.KWIndex = 1;
		}

		/**
		 * @param KW      关键字
		 * @param method  位置
		 * @param Offset  偏移值
		 * @param Pageno  页面编号
		 * @param KWIndex 关键字索引
		 * @deprecated 用重载方法
		 */
		@Deprecated
		public KWRule(String KW, SigAlignMethod method, int Offset, int Pageno, int KWIndex) {
			// Sets KWPos 1 to 4 following the order of SigAlignMethod, for example below_keyword
			// gives 2. XOffset and YOffset stay 0.
			this.KW = KW;
			this.KWOffset = Offset;
			this.Pageno = Pageno;
			this.KWIndex = KWIndex;

			switch (method) {
				case overlap:// 叠加
					this.KWPos = 1;
					break;
				case below_keyword:// 在关键字下方
					this.KWPos = 2;
					break;
				case to_right_of_keyword:// 在关键字右边
					this.KWPos = 3;
					break;
				case at_right_bottom_corner_of_keyword:// 在关键字右下
					this.KWPos = 4;
					break;

				default:
					break;
			}

			if (this.KWIndex <= 0) this.KWIndex = 1;
		}

	}

	// 自定义位置盖章规则
    public static class XYZRule implements Serializable {

		private static final long SERIAL_ID = -6903920405450598857L;
		/**
		 * Box edges, with no unit stated here. Pageno defaults to 1.
		 */
		@Expose
		public float Left = 0;
		@Expose
		public float Top = 0;
		@Expose
		public float Right = 0;
		@Expose
		public float Bottom = 0;
		@Expose
		public int Pageno = 1;
		@Expose
		@Deprecated
		public String Unit = "dp";

		/**
		 * @param left   左坐标
		 * @param ltop   顶坐标
		 * @param right  右坐标
		 * @param bottom 底坐标
		 * @param Pageno 页码
		 * @param unit   单位，可为dp或pt
		 */
		public XYZRule(float left, float ltop, float right, float bottom, int Pageno, String unit) {
			this.Left = left;
			this.Top = ltop;
			this.Right = right;
			this.Bottom = bottom;
			this.Pageno = Pageno;
			// Any unit other than exactly "dp" or "pt" keeps the default "dp"; for example, "px"
			// is stored as "dp".
			if ("dp".equals(unit) || "pt".equals(unit)) this.Unit = unit;
		}

		/**
		 * Grows right and down from the top-left corner. Left 10, Top 200 and a size of 100 by 50
		 * give Right 110 and Bottom 150.
		 */
		protected final void setSize(int iWidth, int iHeight) {
			Right = Left + iWidth;
			Bottom = Top - iHeight;
		}
	}

	;

}
