/*
 * Holds a width and height, marked for Gson serialisation, together with a unit of dp or pt, and
 * converts pixel sizes into that unit through AppConfig.
 */
package cn.org.bjca.anysign.android.api.core;

import com.google.gson.annotations.Expose;

import cn.org.bjca.anysign.android.api.config.AppConfig;

public class UnitSize {

	/** 尺寸单位：dp 或 pt */
	@Expose
	public String unit;
	/** 宽度 */
	@Expose
	public int width;
	/** 高度 */
	@Expose
	public int height;

	public UnitSize(int width, int height) {
		this.unit = "dp";
		this.width = width;
		this.height = height;
	}

	/**
	 * A unit other than dp or pt leaves width and height unchanged; with dp, each pixel size is
	 * converted by pixelsToDp.
	 */
	protected void applyUnitSize(AppConfig config, int pixelWidth, int pixelHeight) {
		if ("dp".equals(this.unit)) {
			this.width = config.pixelsToDp(pixelWidth);
			this.height = config.pixelsToDp(pixelHeight);
		} else if ("pt".equals(this.unit)) {
			this.width = config.pixelsToPt(pixelWidth);
			this.height = config.pixelsToPt(pixelHeight);
		}
	}

	/**
	 * Stores the values as given, without conversion and without using config, and only when the
	 * unit is dp or pt.
	 */
	public void setSize(AppConfig config,int width, int height) {
		if ("dp".equals(this.unit) || "pt".equals(this.unit)) {
			this.width = width;
			this.height = height;
		}
	}

}
