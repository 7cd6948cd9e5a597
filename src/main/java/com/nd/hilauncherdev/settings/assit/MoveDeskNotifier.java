/*
 * Opens the move-desk preview screen, either directly or through a status-bar notification whose
 * tap launches the same activity with the first-move flag set to false. Both paths build an
 * explicit intent to MoveDeskItemPreActivity carrying EXTRA_IS_FIRST_MOVE_DESK. The notification
 * path passes that intent to postNotification, which wraps it in a PendingIntent and posts it
 * under the title resource id.
 */
package com.nd.hilauncherdev.settings.assit;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.settings.assit.movedesk.MoveDeskItemPreActivity;
import com.supermobi.launcher.R;

public class MoveDeskNotifier {
	/**
	 * Starts the activity at once; it must be called with a context that can start activities.
	 */
	public static void launchMoveDesk(Context context, boolean isFirstMoveDesk) {
		Intent intent = new Intent(context, MoveDeskItemPreActivity.class);
		intent.putExtra(MoveDeskItemPreActivity.EXTRA_IS_FIRST_MOVE_DESK, isFirstMoveDesk);
		context.startActivity(intent);
	}
	
	public static void showMoveDeskNotification(Context context) {
		Intent intent = new Intent(context, MoveDeskItemPreActivity.class);
		// False here means the activity opened from the notification runs in normal mode and
		// highlights the configured default screen.
		intent.putExtra(MoveDeskItemPreActivity.EXTRA_IS_FIRST_MOVE_DESK, false);
		postNotification(context, R.drawable.logo_mini,
				R.string.settings_advanced_move_home, R.string.settings_advanced_move_home_notify,
				intent, false);
	}

	private static void postNotification(final Context context, int iconId, int titleId, int textId,
			Intent intent, boolean keepNotification) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Request code 0 with FLAG_UPDATE_CURRENT makes a later post reuse the same PendingIntent
		// and replace its extras.
		PendingIntent notify = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		Notification.Builder builder = new Notification.Builder(context);
		builder.setContentTitle(context.getResources().getString(titleId));
	    // The text resource is a format string whose single placeholder receives the application
	    // name.
	    builder.setContentText(String.format(context.getString(textId), context.getString(R.string.application_name)));
	    builder.setSmallIcon(iconId);
	    builder.setContentIntent(notify);
	    builder.setTicker(context.getResources().getString(titleId));
	    Notification notification = builder.getNotification();
	    
	    // The only caller passes false, so its notification keeps default flags and can be swiped
	    // away; true replaces all flags with lights plus ongoing.
	    if(keepNotification){
	    	notification.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_ONGOING_EVENT;
	    }
	    // The title resource id doubles as the notification id, so posting again with the same
	    // title replaces the earlier notification.
	    nm.notify(titleId, notification);
	}
}
