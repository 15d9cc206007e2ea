/*
 * Feeds one keyboard Page to a grid view. The cell count is the page's key count, and each cell is
 * an ImageView that the key at that position builds at the fixed width and height given at
 * construction. getItem and getItemId return fixed values, since the grid only needs the count and
 * the views.
 */
package com.torlatro.calculator.library.keyboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;

public class ImageAdapter extends BaseAdapter {
    private Context context;
    private Page page;
    private int width;
    private int height;
    
    public ImageAdapter(Context _context, Page _page, int _width, int _height) {
        context = _context;
        page = _page;
        width = _width;
        height = _height;
    }
    
    public int getCount() {
    	return page.keys.size();
    }
    
    public Object getItem(int position) {
        return null;
    }
    
    public long getItemId(int position) {
        return 0;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = null;
        
        try {
            imageView = page.keys.get(position).getImageView(context, convertView, width, height);
        } catch (IOException e) {}
        
        return imageView;
    }
}
