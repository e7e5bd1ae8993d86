/*
 * Plain holder for one detected item: an index, a bounding box given by its four edges, and text.
 */
package cn.org.bjca.anysign.android.api.plugin.bean;

public class DetectionResult {

	public int index;

	public int top;
	public int left;
	public int right;
	public int bottom;

	public String text;
}
