/*
 * Checks, when constructed, which required permissions and activities the app's manifest lacks.
 * Each missing list is logged as a boxed text table and also recorded, and both lists are then
 * stored in the permission and activity registries. All of this work runs once, in the
 * constructor.
 */
package cn.org.bjca.anysign.android.api.plugin;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import cn.org.bjca.anysign.android.api.config.ActivityRegistry;
import cn.org.bjca.anysign.android.api.config.AppConfig;
import cn.org.bjca.anysign.android.api.config.PermissionRegistry;
import cn.org.bjca.anysign.android.api.log.AnySignLogger;

/**
 * 本类负责对manifest文件中的permission标签进行核查
 * */
public final class ManifestChecker {

	private Context context;
	
	private AppConfig config;

	private boolean initialized;

	private boolean permissionsWarned = false;
	private boolean activitiesWarned = false;
	
	public ManifestChecker( Context baseContext ){
		
		context = baseContext;
		config = AppConfig.getInstance(context);
		// Loaded before the missing lists below are read from it.
		config.load();
		
		ArrayList<String> permissionList = config.getMissingPermissions();
		
		String permissions = "";
		
		// A null or empty list logs nothing.
		if ( permissionList==null || permissionList.size() == 0 ){
			
		}else{
			
			AnySignLogger.info( "--------------------------------------------------------" );
			// Each row is left-justified and padded to 55 characters before the closing bar, so
			// the borders line up; for example "| CAMERA" (8 characters) gets 47 spaces. Longer
			// text is not cut, so its bar shifts to the right.
			String alarm1 = String.format( "%-55s|\n", "| AnySign requires permissions:" );
			String alarm2 = String.format( "%-55s|\n", "| (lack of any one of those may cause function loss)" );
			AnySignLogger.info( alarm1 );
			AnySignLogger.info( alarm2 );
			AnySignLogger.info( "--------------------------------------------------------" );
			
			Iterator<String> iterator = permissionList.iterator();
			
			while( iterator.hasNext() ){
				
				String var = iterator.next();
				
				String line = "| "+var;
				permissions += String.format( "%-55s|\n", line );
			}
			AnySignLogger.info( permissions );
			AnySignLogger.info( "--------------------------------------------------------" );
			
			AnySignLogger.record( permissions, true );
		}
		
		// Passed on even when null or empty, so the registry always holds the result of this
		// check.
		PermissionRegistry.setMissingPermissions( permissionList );
		
		ArrayList<String> activityList = config.getMissingActivities();
		
		String activities = "";
		
		// Same boxed layout as the permission table above.
		if ( activityList==null || activityList.size() == 0 ){
			
		}else{
			
			AnySignLogger.info( "--------------------------------------------------------" );
			String alarm1 = String.format( "%-55s|\n", "| AnySign requires activities in manifest:" );
			String alarm2 = String.format( "%-55s|\n", "| (lack of any one of those may cause function loss)" );
			AnySignLogger.info( alarm1 );
			AnySignLogger.info( alarm2 );
			AnySignLogger.info( "--------------------------------------------------------" );
			
			Iterator<String> iterator = activityList.iterator();
			
			while( iterator.hasNext() ){
				
				String var = iterator.next();
				String activity = String.format( "%-55s|\n", "| "+var );
				activities += activity;
			}
			
			AnySignLogger.info( activities );
			AnySignLogger.info( "--------------------------------------------------------" );
			
			AnySignLogger.record( activities, true );
		}
		
		ActivityRegistry.setMissingActivities( activityList );
		
		// Set only after both lists have been registered.
		initialized = true;
	}
}
