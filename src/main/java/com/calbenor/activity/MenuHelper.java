/*
 * Static helpers that broadcast app-wide changes over the default EventBus: a user update as a
 * plain event, and a content switch as a sticky event.
 */
package com.calbenor.activity;

import android.support.v4.app.Fragment;

import com.calbenor.model.User;

import de.greenrobot.event.EventBus;

public class MenuHelper
{
    public static void updateUser( User user )
    {
        EventBus.getDefault().post( new User.UserUpdatedEvent( user ) );
    }

    public static final void switchContent( Fragment fragment )
    {
        new MenuActivity.SwitchContentEvent( fragment ).postSticky();
    }
}
