/*
 * Describes where a signature goes, in one of three modes fixed by getInstance: keyword placement,
 * an explicit rectangle, or a server-side template id. getInstance records the mode and its code
 * in RuleType; each setter refuses to run unless the instance was created for its mode, then
 * validates its argument. The Expose-annotated fields carry the serialized form, and
 * setXYZIfExists can later resize a rectangle from a bitmap's pixel size.
 */
package cn.org.bjca.anysign.android.R3.api;

import com.google.gson.annotations.Expose;

import cn.org.bjca.anysign.android.api.config.AppConfig;

import java.io.Serializable;

public class SignRule implements Serializable {

	private static final long serialVersionUID = -977463391317413602L;

	/**
	 * Maps TYPE_KEY_WORD to "0", TYPE_XYZ to "1" and TYPE_USE_SERVER_SIDE_CONFIG to "2"; a null
	 * ruleType throws NullPointerException at the switch.
	 */
	public static SignRule getInstance(SignRuleType ruleType) {
		SignRule bean = new SignRule();
		bean.mSignRuleType = ruleType;
		
		switch (ruleType) {
		case TYPE_KEY_WORD:
			bean.RuleType	= "0";
			break;
		case TYPE_XYZ:
			bean.RuleType = "1";
			break;
		case TYPE_USE_SERVER_SIDE_CONFIG:
			bean.RuleType = "2";
			break;

		default:
			break;
		}

		return bean;
	}
	
	
	protected SignRuleType mSignRuleType;
	
	
	@Expose
	protected String RuleType;
	
	@Expose
	protected XYZRule XYZRule;
	
	@Expose
	protected KWRule KWRule;
	
	@Expose
	protected String Tid;
	
	/**
	 * Private, so code outside the class obtains instances through getInstance, which sets the
	 * mode and RuleType together.
	 */
	private SignRule() {}

	/**
	 * Coordinates must be non-negative with Top >= Bottom and Right >= Left; for example Left 10,
	 * Top 200, Right 110, Bottom 150 passes, while Top 100 with Bottom 150 throws
	 * IllegalArgumentException.
	 */
	public void setXYZRule(XYZRule XYZRule) throws IllegalStateException,
			IllegalArgumentException {
		if(SignRuleType.TYPE_XYZ != mSignRuleType) {
			throw new IllegalStateException("SignRuleType mis-match, " +
					"only TYPE_XYZ is permitted. See if getInstance(SignRuleType) is correctly called.");
		}
		if (null == XYZRule) {
			throw new IllegalArgumentException(
					"parameter XYZRule could not be null.");
		}
		if(XYZRule.Bottom < 0
				|| XYZRule.Left < 0
				|| XYZRule.Top < 0
				|| XYZRule.Right < 0
				|| XYZRule.Top < XYZRule.Bottom
				|| XYZRule.Right < XYZRule.Left) {
			throw new IllegalArgumentException("XYZRule's Bottom, Right, Left, Top should be positive" +
					" and Top >= Bottom, Right >= Left");
		}
		this.XYZRule = XYZRule;
	}

	/**
	 * Only a non-null rule with a non-empty KW is accepted; offsets, page and index are not
	 * checked here.
	 */
	public void setKWRule(KWRule kWRule) throws IllegalStateException,
			IllegalArgumentException {
		if(SignRuleType.TYPE_KEY_WORD != mSignRuleType) {
			throw new IllegalStateException("SignRuleType mis-match, " +
					"only TYPE_KEY_WORD is permitted. See if getInstance(SignRuleType) is correctly called.");
		}
		if (null == kWRule || null == kWRule.KW
				|| kWRule.KW.length() == 0) {
			throw new IllegalArgumentException(
					"parameter KWRule could not be null and KWRule's KW field could not be null or empty, " +
							"see KWRule's construsor." );
		}
		this.KWRule = kWRule;
	}
	
	/**
	 * The stored value is what both getServerConfigRule and getTid return.
	 */
	public void setServerConfigRule(String Tid) throws IllegalStateException,
			IllegalArgumentException {
		if(SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG != mSignRuleType) {
			throw new IllegalStateException("SignRuleType mis-match, " +
					"only TYPE_USE_SERVER_SIDE_CONFIG is permitted. See if getInstance(SignRuleType) is correctly called.");
		}
		if(null == Tid || Tid.length() == 0) {
			throw new IllegalArgumentException("parameter rule could not be null or empty.");
		}
		this.Tid = Tid;
	}

	public String getServerConfigRule() {
		return this.Tid;
	}
	
	public XYZRule getXYZRule() {
		return this.XYZRule;
	}

	public KWRule getKWRule() {
		return this.KWRule;
	}

	public SignRuleType getSignRuleType() {
		return mSignRuleType;
	}

	/**
	 * Does nothing unless the mode is TYPE_XYZ with a rectangle set. The bitmap's pixel size is
	 * converted to the rule's unit through the config and applied with set(int, int); a Unit other
	 * than "dp" or "pt" leaves the rectangle unchanged.
	 */
	protected void setXYZIfExists(AppConfig config, int widthPixelFromBitmap, int heightPixelFromBitmap) {
		XYZRule xyzRule = XYZRule;
		if(SignRuleType.TYPE_XYZ == mSignRuleType && xyzRule != null) {
			if("dp".equals(xyzRule.Unit)) {
				xyzRule.set(config.pixelsToDp(widthPixelFromBitmap) ,config.pixelsToDp(heightPixelFromBitmap));
			} else if("pt".equals(xyzRule.Unit)) {
				xyzRule.set(config.pixelsToPt(widthPixelFromBitmap), config.pixelsToPt(heightPixelFromBitmap));
			}
			
		}
	}

	public SignRuleType getmSignRuleType() {
		return mSignRuleType;
	}

	public String getTid() {
		return Tid;
	}

	public static enum SignRuleType implements Serializable {
		TYPE_KEY_WORD,
		TYPE_XYZ,
		TYPE_USE_SERVER_SIDE_CONFIG
	}

	public static class XYZRule implements Serializable {
		
		private static final long serialVersionUID = -6903920405450598857L;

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
		public String Unit = "dp";

		/**
		 * Leaves Unit at its default "dp".
		 */
		@Deprecated
		public XYZRule(float left, float top, float right, float bottom, int pageNo) {
			super();
			Left = left;
			Top = top;
			Right = right;
			Bottom = bottom;
			Pageno = pageNo;
		}
		
		public XYZRule(float left, float top, float right, float bottom, int pageNo, String index) {
			super();
			Left = left;
			Top = top;
			Right = right;
			Bottom = bottom;
			Pageno = pageNo;
			// Only "dp" or "pt" replace the default, so any other index, including null, keeps
			// Unit as "dp".
			if("dp".equals(index) || "pt".equals(index)) {
				Unit = index;
			}
		}
		
		public final void set(float left, float top, float right, float bottom, int pageNo) {
			Left = left;
			Top = top;
			Right = right;
			Bottom = bottom;
			Pageno = pageNo;
		}

		/**
		 * Keeps Left and Top and moves the opposite corner: with Left 10 and Top 200, a 100 by 50
		 * size gives Right 110 and Bottom 150.
		 */
		protected final void set(int intrinsicWidth, int intrinsicHeight) {
			this.Right = Left + intrinsicWidth;
			this.Bottom = Top - intrinsicHeight;
		}
	}

	public static class KWRule implements Serializable {
		
		private static final long serialVersionUID = -1031136544507814433L;

		public enum SigAlignMethod {

			/**
			 * 与关键字区域重合
			 */
			overlap,

			/**
			 * 位于关键字区域下方
			 */
			below_keyword,

			/**
			 * 位于关键字区域右方
			 */
			to_right_of_keyword,

			/**
			 * 位于关键字区域右下角
			 */
			at_right_bottom_corner_of_keyword
		}

		@Expose
		public String KW;

		@Expose
		public int KWPos;

		@Expose
		public int KWOffset = 0;

		@Expose
		public int Pageno = 1;
		
		/*
		 * 关键字出现的序号，1表示第一个出现的关键字，2表示第二个
		 */
		@Expose
		public int KWIndex = 1;

		/*
		 * 印章X偏移
		 */
		@Expose
		public int XOffset = 0;

		/*
		 * 印章Y偏移
		 */
		@Expose
		public int YOffset = 0;

		/**
		 * pageNo is stored as given; a kwIndex of 0 becomes 1, and a negative kwIndex such as -2
		 * keeps the default 1. KWPos and KWOffset stay 0.
		 */
		public KWRule(String kw, int xOffset, int yOffset, int pageNo, int kwIndex) {
			super();
			KW = kw;
			XOffset = xOffset;
			YOffset = yOffset;

			Pageno = pageNo;
			if(kwIndex == 0) {
				KWIndex = 1;
			} else if(kwIndex > 0) {
				KWIndex = kwIndex;
			}
		}

		/**
		 * Maps the alignment to KWPos 1 to 4 in declaration order, ignores a negative offset, and
		 * pins page and index to 1; a null alignMethod throws NullPointerException at the switch.
		 */
		@Deprecated
		public KWRule(String kw, SigAlignMethod alignMethod, int offset) {
			super();
			KW = kw;
			switch (alignMethod) {
			case overlap:
				KWPos = 1;
				break;
			case below_keyword:
				KWPos = 2;
				break;
			case to_right_of_keyword:
				KWPos = 3;
				break;
			case at_right_bottom_corner_of_keyword:
				KWPos = 4;
				break;

			default:
				break;
			}
			
			if(offset >= 0) {
				KWOffset = offset;
			}
			Pageno = 1;
			KWIndex = 1;
		}
		
		/**
		 * 
		 * @param kw
		 *            关键字
		 * @param alignMethod
		 *            签章与关键字的位置
		 * @param offset
		 *            偏移量，小于0时不生效
		 * @param pageNo
		 *            签在第pageNo页
		 */
		@Deprecated
		public KWRule(String kw, SigAlignMethod alignMethod, int offset,
				int pageNo) {
			super();
			KW = kw;
			switch (alignMethod) {
			case overlap:
				KWPos = 1;
				break;
			case below_keyword:
				KWPos = 2;
				break;
			case to_right_of_keyword:
				KWPos = 3;
				break;
			case at_right_bottom_corner_of_keyword:
				KWPos = 4;
				break;

			default:
				break;
			}
			
			if(offset >= 0) {
				KWOffset = offset;
			}
			// Unlike the three-argument form, the page number comes from the caller.
			Pageno = pageNo;
			KWIndex = 1;
		}

		/**
		 * 
		 * @param kw
		 *            关键字
		 * @param alignMethod
		 *            签章与关键字的位置
		 * @param offset
		 *            偏移量，小于0时不生效
		 * @param pageNo
		 *            签在第pageNo页
		 * @param kwIndex
		 *       关键字出现的序号，为0时按1处理，小于0时不生效
		 */
		public KWRule(String kw, SigAlignMethod alignMethod, int offset,
				int pageNo, int kwIndex) {
			// The delegated constructor sets KWPos, KWOffset, page 1 and index 1 first; page and
			// index are then overridden, with kwIndex following the same 0-becomes-1 rule.
			this(kw, alignMethod, offset);
			Pageno = pageNo;
			if(kwIndex == 0) {
				KWIndex = 1;
			} else if(kwIndex > 0) {
				KWIndex = kwIndex;
			}
		}
	}
}
