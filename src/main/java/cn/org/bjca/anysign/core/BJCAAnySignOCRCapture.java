package cn.org.bjca.anysign.core;

/**
 * <p>
 * 自动识别配置类，其属性用来设置自动识别相关属性
 * </p>
 */

public class BJCAAnySignOCRCapture {
	
	/**
	 * <p>
	 * 枚举式属性，自动识别语言
	 * </p>
	 * 
	 * 枚举：<br>
	 * &nbsp;&nbsp;&nbsp;&nbsp;CHS：简体中文<br>
	 * &nbsp;&nbsp;&nbsp;&nbsp;CHT：繁体中文
	 */
	
	public static enum Language {
		/**
		 * 简体中文
		 */
		CHS,
		/**
		 * 繁体中文
		 */
		CHT
	};
	
	/**
	 * <p>
	 * String类型属性，自动识别模式。
	 * </p>
	 * <b>注意：请不再使用该属性。</b>
	 */
	
	@Deprecated
	public String mode = "a";
	
	/**
	 * <p>
	 * String类型属性，自动识别所需要的url
	 * </p>
	 */
	
	public String serverUrl = "";
	
	/**
	 * <p>
	 * 应用ID
	 * </p>
	 */
	public String appId = "";
	
	/**
	 * <p>
	 * 会话ID，用于识别。
	 * </p>
	 */
	public String sessionId = "";
	
	/**
	 * <p>
	 * 图像质量。默认值为80。
	 * </p>
	 * <b>注意：请不再使用该属性。</b>
	 */
	@Deprecated
	public int quality = 80;
	
	/**
	 * <p>
	 * 识别语言。默认为简体中文
	 * </p>
	 * 
	 * @see Language
	 */
	public Language language = Language.CHS;

	
	/**
	 * <p>
	 * 识别轮次。默认值为10。
	 * </p>
	 * <b>注意：请不再使用该属性。</b>
	 */
	
	@Deprecated
	public int maxAttempts = 10;
}
