/*
 * Chooses and builds the app's window background. A fixed array of tiled bitmap resources sits in
 * themes, and one static index picks the active entry. setCurrentIndex changes that index and
 * passes it to GlobalConstants, while resetDefault puts it back to 0 and repaints Main.instance's
 * window. getDrawable turns a theme into a Drawable from an app resource or an assets file, tiling
 * it when repeat is set.
 */
package com.torlatro.calculator.themes;

import java.io.InputStream;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.torlatro.calculator.Main;
import com.torlatro.calculator.R;
import com.torlatro.calculator.library.GlobalConstants;

/**
 * Contains information about current background to set.  Has many constant
 * themes defined for convenience.
 *
 */
public class BackgroundTheme {
    /**
     * Shared by all callers; it indexes themes, so it must stay between 0 and themes.length-1 (0
     * to 5 here), or getCurrentTheme throws ArrayIndexOutOfBoundsException.
     */
    private static int current=0;
    private static final int DEFAULT_CURRENT=0;
    private boolean isResource=false;
    private boolean isXml=false;
    private int res;
    private String image;
    private boolean repeat=false;
    /**
     * DEFAULT is also themes[0], which is why DEFAULT_CURRENT is 0.
     */
    public static final BackgroundTheme DEFAULT=new BackgroundTheme(R.drawable.green,true);
    public static final BackgroundTheme[] themes={DEFAULT,
                                                  new BackgroundTheme(R.drawable.blue,true),
                                                  new BackgroundTheme(R.drawable.grey_dots,true),
                                                  new BackgroundTheme(R.drawable.violet_dots,true),
                                                  new BackgroundTheme(R.drawable.blue_dots,true),
                                                  new BackgroundTheme(R.drawable.rain,true)
                                                    
    };
    
    private BackgroundTheme(int res,boolean repeat){
        this.isResource=true;
        this.res=res;
        this.repeat=repeat;
    }
    public BackgroundTheme(String fname,boolean repeat){
        this.isResource=false;
        this.image=fname;
        this.repeat=repeat;
    }
    public static BackgroundTheme getCurrentTheme(){
        return themes[BackgroundTheme.current];
    }
    public static int getCurrentIndex(){
        return BackgroundTheme.current;
    }
    /**
     * Stores the index, then passes the same value to GlobalConstants.setCurrentBackground; the
     * caller must keep it within the themes range.
     */
    public static void setCurrentIndex(int current){
        BackgroundTheme.current=current;
        GlobalConstants.setCurrentBackground(current);
    }
    /**
     * Switches this theme to loading from assets; repeat keeps its earlier value.
     */
    public void setImage(String fname){
        this.isResource=false;
        this.image=fname;
    }
    public void setRepeat(boolean repeat){
        this.repeat=repeat;
    }
    public Drawable getDrawable(Context context){
        if(isXml){
            return context.getResources().getDrawable(res);
        }else{
            if(isResource){
                Drawable back=new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), res));
                // REPEAT on both axes tiles the bitmap at its own size across the view instead of
                // stretching it.
                if(repeat){
                    ((BitmapDrawable)back).setTileModeXY(Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
                }
                return back;
            }else{
                InputStream stream;
                Drawable back;
                // Any failure in opening or decoding lands in the catch; DEFAULT is
                // resource-based, so falling back to it never re-enters this asset branch.
                try {
                    // The name is a path inside the app's assets folder, not a file system path.
                    stream = context.getAssets().open(image);
                    back=new BitmapDrawable(BitmapFactory.decodeStream(stream));
                    stream.close();
                    if(repeat){
                        ((BitmapDrawable)back).setTileModeXY(Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
                    }
                } catch (Exception e) {
                    // fall back to the default background if the asset can't be loaded
                    back=DEFAULT.getDrawable(context);
                }
                return back;
            }
        }
    }
    /**
     * Applies the default to Main.instance's window at once, so Main.instance must already exist.
     */
    public static void resetDefault(){
        // Written straight to the field, so unlike setCurrentIndex this does not call
        // GlobalConstants.setCurrentBackground.
        BackgroundTheme.current=BackgroundTheme.DEFAULT_CURRENT;
        Main.instance.getWindow().getDecorView().setBackgroundDrawable(BackgroundTheme.getCurrentTheme().getDrawable(Main.instance));
    }
}
