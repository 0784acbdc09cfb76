/*
 * When a broadcast arrives, registers a repeating wake-up alarm that starts DeleteExtraImgService
 * right away and then every five minutes (1000 * 60 * 5 = 300000 ms).
 */
package com.raltario.myphotoautochanger;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class ResetAlarmReceiver extends BroadcastReceiver
{
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		
		Calendar c = Calendar.getInstance();
		int mId = (int) System.currentTimeMillis();
		
		
		Intent i = new Intent(context,DeleteExtraImgService.class);
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// FLAG_UPDATE_CURRENT lets an existing matching pending intent take this intent's extras
		// instead of keeping the old ones.
		PendingIntent pi = PendingIntent.getService(context, mId, i, PendingIntent.FLAG_UPDATE_CURRENT);
	
		am.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() , (1000 * 60 *5), pi);
		
		
	}

}
