/*
 * Gives the preference screens the same setup as MySherlockActivity, reusing its COMMON_THEME and
 * COMMON_ICON, so changing those constants restyles both kinds of screen.
 */
package com.torlatro.calculator.themes;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.actionbarsherlock.view.MenuItem;

public abstract class MySherlockPreferenceActivity extends com.actionbarsherlock.app.SherlockPreferenceActivity{
    
      @Override
      public void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate so the window is built with this theme.
        this.setTheme(MySherlockActivity.COMMON_THEME);
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // getTitle is called while the subclass is still inside super.onCreate, so it can't depend
        // on state set later there.
        getSupportActionBar().setTitle(getTitle(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(MySherlockActivity.COMMON_ICON);
      }
        
    public abstract CharSequence getTitle(Context context);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {            
        switch (item.getItemId()) {
        // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up closes this screen; other items fall through to the superclass.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
