/*
 * Extends LitePal's application class; after its onCreate it calls initUM, whose body is empty.
 */
package com.pelvivel.app;

import org.litepal.LitePalApplication;

public class MyApplication extends LitePalApplication {
	
	@Override
    public void onCreate() {
        super.onCreate();
        initUM();
    }
    
    private void initUM() {
    }
}
