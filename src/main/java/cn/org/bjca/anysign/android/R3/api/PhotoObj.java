/*
 * Extends CaptureRequest without adding members, declaring only a nested Effect enum of nine
 * values.
 */
package cn.org.bjca.anysign.android.R3.api;

import cn.org.bjca.anysign.android.api.plugin.CaptureRequest;

public class PhotoObj extends CaptureRequest {
	public static enum Effect {
		none, 
		
		mono, 
		
		aqua, 
		
		blackboard, 
		
		negative, 
		
		posterize, 
		
		sepia, 
		
		solarize, 
		
		whiteboard}
}
