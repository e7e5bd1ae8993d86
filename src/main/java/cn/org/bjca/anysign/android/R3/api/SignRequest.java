/*
 * Carries what SignEngine.sign needs for one signature or comment: context id, placement rule,
 * signer, the text range to sign, and stamp, pen and writing-box settings. The public constructor
 * requires a rule and pads a valid text range with spaces.
 */
package cn.org.bjca.anysign.android.R3.api;

import android.graphics.Bitmap;
import android.graphics.Color;

import cn.org.bjca.anysign.android.R3.api.exceptions.BadFormatException;
import cn.org.bjca.anysign.android.api.core.Signer;
import cn.org.bjca.anysign.android.api.core.UnitSize;
import cn.org.bjca.anysign.android.api.core.core.bean.annotation.Annotation;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.Envelope;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class SignRequest implements Cloneable {
	

	@Expose
	public int contextId;

	@Expose
	public SignRule signRule;

	@Expose
	public Signer signer;
	
	
	/**
	 * 要签的文本内容
	 * */
	public String text;
	/**
	 * 要签的文本起始位置，第一个为 0
	 * */
	public int startPos;
	/**
	 * 要签的文本结束位置，包含此位置的字符
	 * */
	public int endPos;
	
	/**
	 * 是否使用公章
	 * */
	@Expose
	public boolean useStamp=false;
	
	/**
	 * sign copies this flag into the record config's failed field.
	 */
	public boolean enabled = true;
	
	public int xOffset = 0;			/*印章X偏移*/
	public int yOffset = 0;			/*印章Y偏移*/

	public boolean locked=false;
	@Deprecated
	public boolean legacyEnabled = true;	/*是否叠加签名*/
	public boolean fullPage = false;		/*是否全屏签名*/
	
	
	@Expose
	protected String imageSource = null;
	@Expose
	protected UnitSize size = new UnitSize(0, 0);
	@Expose
	protected String mimeType = "image/png";
	@Expose
	protected Envelope signature = null;
	protected ArrayList<Annotation> annotations = null;		/* 注释列表*/
	protected Bitmap bitmap = null;
	public boolean hasWatermark = false;
	
	/*手写板相关*/
		public String comment;					/* 签批意见内容 */
	public int penColor = Color.BLACK;	//笔颜色
	public int penWidth = 6;			//笔的粗细
	
 	@Deprecated
	public int legacyWidth = 300;			/*旧版手写板宽度*/
	@Deprecated
	public int legacyMaxHeight = 800;		/*旧版手写板最高高度*/
	@Deprecated
	public int legacyHeight = 600;			/*旧版手写板高度*/
	
	public int width = 300;				//手写板的宽
	public float boxWidth=150; //手写字的宽度,px
	public float boxHeight=120; //手写字的高度,px
	public MassInputType inputType = MassInputType.Scrollable;		/* 海量签批输入框类型 */
	/**
	 * sign divides the comment length by this to count rows, so it must not be zero.
	 */
	public int charsPerLine = 10;			/* 海量签批输入框每行行字数 */
	public int charWidth=50;    //手写板（海量签批）每个字宽度
	public int lineHeight=75;   //一行手写字的高度
	
	
	private boolean initialized = false;

	protected SignRequest() {}

	/**
	 * A null rule throws BadFormatException before text is stored. Example: "abcdef" with startPos
	 * 1 and endPos 3 becomes "a bcd ef" with startPos 2 and endPos 4, still covering "bcd"; the
	 * second insert at endPos + 2 allows for the first space. An invalid range keeps text and
	 * positions as given.
	 */
	public SignRequest(int contextId, SignRule rule,String text,int startPos,int endPos)
			throws BadFormatException {
		this.contextId = contextId;
		if (rule != null) {
			this.signRule = rule;
		} else {
			throw new BadFormatException(
					"parameter signRule could not be null.");
		}
		this.text=text;
		this.startPos=startPos;
		this.endPos=endPos;
		
		enabled = true;
	    if(isRangeValid()){
		// 在要签的文本前后各插入一个空格，起止位置随之后移
		StringBuffer buff=new StringBuffer(this.text);
        buff.insert(startPos, " ");
        buff.insert(startPos+endPos-startPos+2, " ");
        this.text=buff.toString();

        this.startPos++;
        this.endPos++;
        }
	}
	
	
	/**
	 * Valid means non-null text and 0 <= startPos <= endPos < text.length(); for "abc", endPos 2
	 * passes and endPos 3 fails.
	 */
	protected boolean isRangeValid(){
		
		if(this.text!=null&&this.startPos>=0&&this.startPos<=endPos&&endPos<text.length()){
			return true;
		}else{
			return false;
		}
		
	}

	public SignRule getSignRule() {
		return this.signRule;
	}
}
