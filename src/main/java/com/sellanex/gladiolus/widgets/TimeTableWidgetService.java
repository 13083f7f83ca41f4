/*
 * Hands each widget list request a factory built from the application context and that request's
 * intent.
 */
package com.sellanex.gladiolus.widgets;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class TimeTableWidgetService extends RemoteViewsService{
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new TimeTableRemoteViewsFactory(this.getApplicationContext(),intent);
    }
}
