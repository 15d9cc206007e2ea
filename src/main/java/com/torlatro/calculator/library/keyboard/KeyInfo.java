/*
 * Describes one calculator key read from an XML element and turns it into a clickable ImageView. A
 * key is either an operation, identified by its operation name, or an input key carrying html and
 * value strings. A click either runs the named operation against CustomEditText or adds an Item
 * built from those two strings. The image comes from one of two asset folders chosen by
 * GlobalConstants.keys_black, and blank keys get a different background.
 */
package com.torlatro.calculator.library.keyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.torlatro.calculator.R;
import com.torlatro.calculator.library.CustomEditText;
import com.torlatro.calculator.library.GlobalConstants;
import com.torlatro.calculator.library.Item;
import com.torlatro.calculator.library.constants.Constant;

import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Element;

public class KeyInfo {
    private int ID;
    private String imageFile;
    private String html;
    private String value;
    private boolean isOperation;
    private String operation;
    
    /**
     * Fields start at defaults, so whichever branch below is skipped leaves empty strings. A
     * missing or non-numeric id makes parseInt throw NumberFormatException. Boolean.valueOf is
     * true only for the text "true" in any letter case, so a missing isOperation attribute means
     * an input key.
     */
    public KeyInfo(Element e) {
    	ID = 0;
        imageFile = "";
        html = "";
        value = "";
        isOperation = false;
        operation = "";
    	
		ID = Integer.parseInt(e.getAttribute("id"));
		imageFile = e.getAttribute("src");
		isOperation = Boolean.valueOf(e.getAttribute("isOperation"));
		// Operation keys keep html and value empty. Input keys keep operation empty, so every
		// operation.equals check in this class is false for them.
		if (isOperation) {
			operation = e.getAttribute("operation");
		} else {
			html = e.getAttribute("html");
			value = e.getAttribute("value");
			
			html = unescapeJava(html);
			value = unescapeJava(value);
		}
    }
    
    protected boolean isID(int id) {
    	return ID == id;
    }
    
    /**
     * Builds a fresh view on every call; convertView is not reused.
     */
    public ImageView getImageView(Context context, View convertView, int width, int height) throws IOException {
        ImageView imageView = new ImageView(context);
        
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setLayoutParams(new AbsListView.LayoutParams(width, height));
        
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isOperation) {
                    performOperator();
                } else {
                    CustomEditText.add(new Item(html, value));
                }
            }
        });
        
        // Only the backspace key gets a long-press action, and that action empties the whole
        // input.
        if (operation.equals("backspace")) {
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    CustomEditText.clearAll();
                    return false;
                }
            });
        }
        
		if (GlobalConstants.keys_black) {
			// An IOException from opening a missing asset propagates to the caller. The stream is
			// closed only after the drawable has been decoded from it.
			InputStream in = context.getAssets().open("keyboard/keys_black/" + imageFile);
			imageView.setImageDrawable(
				Drawable.createFromStream(
					in,
					null
				)
			);
			in.close();
			
			if (operation.equals("blank")) {
    			imageView.setBackgroundResource(R.drawable.key_normal);
    		} else {
    			imageView.setBackgroundResource(R.drawable.key_background);
    		}
		} else {
			InputStream in = context.getAssets().open("keyboard/keys_white/" + imageFile);
			imageView.setImageDrawable(
				Drawable.createFromStream(
					in,
					null
				)
			);
			in.close();
			
			if (operation.equals("blank")) {
    			imageView.setBackgroundResource(R.drawable.key_normal_white);
    		} else {
    			imageView.setBackgroundResource(R.drawable.key_background_white);
    		}
		}
        
        return imageView;
    }
    
    /**
     * clearAll runs in any state. Every other operation acts only while CustomEditText.notAnswer()
     * is true, and unrecognised names do nothing.
     */
    private void performOperator() {
        if (operation.equals("clearAll")) {
            CustomEditText.clearAll();
        } else if (CustomEditText.notAnswer()) {
            if (operation.equals("backspace")) {
                CustomEditText.backspace();
            } else if (operation.equals("equal")) {
            	CustomEditText.runInterpreter();            
            } else if (operation.equals("e^")) {
                // Inserts the constant e and then a caret, so the next input becomes its exponent.
                CustomEditText.add(Item.createConstant(Constant.saveSystemVariable(Constant.CONSTANT_E)));  
                CustomEditText.add(new Item("^", "^"));
       		} else if (operation.equals("2^")) {
            	CustomEditText.add(new Item("2", "2"));
            	CustomEditText.add(new Item("^", "^"));
            } else if (operation.equals("^2")) {
            	CustomEditText.add(new Item("^", "^"));
            	CustomEditText.add(new Item("2", "2"));
            } else if (operation.equals("^3")) {
            	CustomEditText.add(new Item("^", "^"));
            	CustomEditText.add(new Item("3", "3"));
            } else if (operation.equals("^-1")) {
            	CustomEditText.add(new Item("^", "^"));
                CustomEditText.add(new Item("-", "-"));
            	CustomEditText.add(new Item("1", "1"));            
            } else if (operation.equals("ans")) {
            	CustomEditText.add(Item.createConstant(Constant.saveSystemVariable(Constant.CONSTANT_ANS)));
            } else if (operation.equals("random")) {
            	CustomEditText.add(Item.createConstant(Constant.saveSystemVariable(Constant.CONSTANT_RND)));
            }
        }
    }
    
    /**
     * Replaces only four literal backslash-u escapes, producing the multiplication, division,
     * square-root and cube-root signs; any other escape stays as text. Square brackets then become
     * angle brackets, so "x[sup]2[/sup]" turns into "x<sup>2</sup>".
     */
    private static String unescapeJava(String in) {
    	if (in.contains("\\u")) {
    		in = in.replace("\\u00D7", "\u00D7");
    		in = in.replace("\\u00F7", "\u00F7");
    		in = in.replace("\\u221A", "\u221A");
    		in = in.replace("\\u221B", "\u221B");
    	}
    	
		if (in.contains("[")) {
			in = in.replace("[", "<");
			in = in.replace("]", ">");
		}
		
		return in;
	}
}
