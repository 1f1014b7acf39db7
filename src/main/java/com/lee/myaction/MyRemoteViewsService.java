/*
 * Widget list service that hands each request a new MyRemoteViewsFactory built on the application
 * context.
 */
package com.lee.myaction;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class MyRemoteViewsService extends RemoteViewsService {

    public MyRemoteViewsService() {
    
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
         return new MyRemoteViewsFactory(getApplicationContext());
    }

}
