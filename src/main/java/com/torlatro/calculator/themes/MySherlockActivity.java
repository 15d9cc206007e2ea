/*
 * Base for the app's ActionBarSherlock screens: each subclass gets the shared theme, a full-screen
 * window, its own title from getTitle, the shared icon, and an Up button that closes the screen.
 */
package com.torlatro.calculator.themes;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.torlatro.calculator.R;

public abstract class MySherlockActivity extends SherlockActivity{
    protected static final int COMMON_ICON=R.drawable.ic_launcher;
    protected static final int COMMON_THEME=R.style.myAppTheme;
    
      @Override
      public void onCreate(Bundle savedInstanceState) {
      // The theme must be set before super.onCreate so the window is built with it.
      this.setTheme(COMMON_THEME);
      super.onCreate(savedInstanceState);
      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      // getTitle runs during the subclass's call to super.onCreate, so it must not rely on state
      // set later in the subclass's own onCreate.
      getSupportActionBar().setTitle(getTitle(this));
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setIcon(COMMON_ICON);
      }
      
      public abstract CharSequence getTitle(Context context);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {            
        switch (item.getItemId()) {
        // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up finishes this activity, returning to what lies beneath it in the back stack.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
      
}
