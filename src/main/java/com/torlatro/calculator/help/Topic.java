/*
 * Builds one help page from a topic element read with an XmlPullParser, keeping every language
 * variant of its title and content. makeDecisions must run before getView: it picks the variant
 * matching the device locale, falling back to the language alone and then to an unmarked variant.
 * getView sets that title on the activity and stacks the chosen content's blocks vertically:
 * styled text, lists whose rows open another Help page, and asset images. The whole page is
 * wrapped in a ScrollView unless noScroll is set. Element text passes through readText, which
 * turns escape markers into HTML before rendering.
 */
package com.torlatro.calculator.help;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.torlatro.calculator.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Topic {

	protected String id;
	private Title title;
	private Content content;
	/**
	 * All parsed variants in document order; makeDecisions copies one of each into title and
	 * content.
	 */
	private LinkedList<Title> titles = new LinkedList<Title>();
	private LinkedList<Content> contents = new LinkedList<Content>();
	private static final String DEFAULT_LANGUAGE_CODE = "default";
	private boolean noScroll;

	public Topic(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		// The parser must sit on the topic start tag; the constructor consumes the element and
		// leaves the parser on its end tag.
		parser.require(XmlPullParser.START_TAG, null, "topic");
		id = parser.getAttributeValue(null, "id");
        
        String noScrollS = parser.getAttributeValue(null, "noScroll");
        // Only a value equal to "true", ignoring case, turns scrolling off; a missing value or any
        // other value keeps it on.
        if (noScrollS == null || !noScrollS.equalsIgnoreCase("true"))
        	noScroll = false;
        else
        	noScroll = true;
        
        // Each child element is consumed whole by a nested constructor or by skip, so the first
        // END_TAG seen here is the topic's own; text events between children are ignored.
        while (parser.next() != XmlPullParser.END_TAG)
        {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("title"))
            	titles.add(new Title(parser));
            else if (name.equals("content"))
            	contents.add(new Content(parser));
            else
                HelpXmlParser.skip(parser);
        }
        
        parser.require(XmlPullParser.END_TAG, null, "topic");
	}

	public View getView(Context context)
	{
		ViewGroup v = new LinearLayout(context);
        v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ((LinearLayout) v).setOrientation(LinearLayout.VERTICAL);
        
        // Needs makeDecisions to have found a title and content, and the context must be a
        // SherlockActivity because of the cast.
        title.setActionBar( (SherlockActivity) context );
        
        v.addView(content.getView(context));
        
        if (!noScroll)
        {
	        ScrollView v2 = new ScrollView(context);
			v2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			v2.addView(v,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			
			// fillViewport stretches content shorter than the screen to the ScrollView's full
			// height.
			v2.setFillViewport(true);
			
			v=v2;
        }
        
        return v;
	}
	
	private static CharSequence readText(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		String r="";
        // For an element with text, this takes the text and nextTag moves to the end tag; for an
        // empty element next already lands on the end tag and the result is empty.
        if (parser.next()==XmlPullParser.TEXT)
        {
	        r=parser.getText();
	        parser.nextTag();
        }
        
        r=r.replace("\\n", "<br>");
        r=r.replace("\\t", "\t");
        // The XML holds literal backslash sequences, e.g. "a\nb" becomes "a<br>b" and
        // "\[b\]x\[/b\]" becomes "<b>x</b>", which Html.fromHtml renders as a break and as bold.
        r=r.replace("\\[", "<");
        r=r.replace("\\]", ">");
        
        return Html.fromHtml(r);
	}
	
	static void goToPage(Context context, String pagename)
	{
		Intent i = new Intent();
		// The Help activity opened here shows the topic whose id equals pagename.
		i.setClass(context, Help.class);
		i.putExtra(Help.PAGE_NAME_INTENT_REFERENCE,pagename);
		context.startActivity(i);
	}
	
	public void makeDecisions()
	{
		title = makeDecisionOnTitle(titles);
		content = makeDecisionOnContent(contents);
	}
	
	private static Title makeDecisionOnTitle(LinkedList<Title> list)
	{
		Locale loc = Locale.getDefault();
		String lang = loc.getLanguage();
		String country = loc.getCountry();
		// Built in the style of Android resource qualifiers, e.g. a French Canadian locale gives
		// "fr-rCA"; the lookup then tries "fr", then an empty or "default" lang, and returns the
		// first match in list order, or null.
		String langCountry = lang + "-r" + country;
		for(Title i: list)
			if(i.lang.equals(langCountry))
				return i;
		
		for(Title i: list)
			if(i.lang.equals(lang))
				return i;
		
		for(Title i: list)
			if(i.lang.length()==0 || i.lang.equals(DEFAULT_LANGUAGE_CODE))
				return i;

		return null;
	}
	
	private static Content makeDecisionOnContent(LinkedList<Content> list)
	{
		Locale loc = Locale.getDefault();
		String lang = loc.getLanguage();
		String country = loc.getCountry();
		String langCountry = lang + "-r" + country;
		for(Content i: list)
			if(i.lang.equals(langCountry))
				return i;
		
		for(Content i: list)
			if(i.lang.equals(lang))
				return i;
		
		for(Content i: list)
			if(i.lang.length()==0 || i.lang.equals(DEFAULT_LANGUAGE_CODE))
				return i;
		
		return null;
	}
	
	private static class Title {
		CharSequence text;
		String lang;
		
		Title(XmlPullParser parser) throws XmlPullParserException, IOException {
	        parser.require(XmlPullParser.START_TAG, null, "title");
			lang = parser.getAttributeValue(null, "lang");
			// A missing lang counts as empty, so the page falls back to it.
			if (lang == null)
				lang = "";
			// Title text may contain the same escape markers as other text and is shown as the
			// activity title.
			text = readText(parser);
	        parser.require(XmlPullParser.END_TAG, null, "title");
		}
		
        public void setActionBar(SherlockActivity activity)
        {
        	activity.setTitle(text);
        }
		
	}
	
	static class Item {
		CharSequence text;
		String link;
		
		/**
		 * Shared by every item and overwritten by each getView, so a click navigates from the
		 * context passed in the latest getView call.
		 */
		static Context context = null;
		
		public Item(XmlPullParser parser) throws XmlPullParserException, IOException {
	        parser.require(XmlPullParser.START_TAG, null, "item");
	        // The link is a topic id that goes to goToPage as the page name on click.
	        link = parser.getAttributeValue(null, "link");
	        text = readText(parser);
	        parser.require(XmlPullParser.END_TAG, null, "item");
		}
		
		public View getView(Context context) {
			Item.context = context;
			
            LayoutInflater inflater = (LayoutInflater)(context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            // Inflated without a parent, so the platform's simple list row supplies the look of
            // each item.
            View v = inflater.inflate(android.R.layout.simple_list_item_1, null);
            TextView tv = (TextView) v.findViewById(android.R.id.text1);
            
            tv.setText(text);
            tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Topic.goToPage(Item.context,Item.this.link);
				}
			});
            return v;
		}
	}
	
	private static class ItemListAdapter extends BaseAdapter
	{
		LinkedList<Item> list;
		Context context;
		CharSequence title;
		int size;

	    /**
	     * With a title the count includes a header row: three items give a count of 4, position 0
	     * is the header and position 2 shows list item 1.
	     */
	    public ItemListAdapter(Context context, LinkedList<Item> list, CharSequence title)
	    {
			this.list = list;
			this.context = context;
			this.title = title;
			if (title == null)
				size = list.size();
			else
				size = list.size()+1;
	    }

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public Object getItem(int position) {
			// Rows are built straight from the list in getView, so getItem and getItemId carry no
			// data.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// convertView is not used; every call builds a fresh row.
			if (title == null)
				return list.get(position).getView(context);
			if (position == 0)
			{
				TextView v = new TextView(context);
				v.setText(title);
				v.setClickable(false);
				v.setTextAppearance(context, R.style.TextAppearance_Large_List);
				return v;
			}
			else
				return list.get(position-1).getView(context);
		}
	}
	
	private static class Content {
		LinkedList<ContentItem> list = new LinkedList<ContentItem>();
		String lang;
		
		Content(XmlPullParser parser)  throws XmlPullParserException, IOException {
	        parser.require(XmlPullParser.START_TAG, null, "content");
			
			lang = parser.getAttributeValue(null, "lang");
			// A missing lang counts as empty, so the page falls back to it.
			if (lang == null)
				lang = "";
            
            // Blocks are kept in document order and getView stacks them in that same order;
            // unknown child tags are skipped.
            while (parser.next() != XmlPullParser.END_TAG)
            {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                
                String name = parser.getName();
                // Starts by looking for the text tag
                if (name.equals("text"))
                    list.add(new ContentItemText(parser));
                else if (name.equals("list"))
                    list.add(new ContentItemList(parser));
                else if (name.equals("image"))
                	list.add(new ContentItemImage(parser));
                else
                    HelpXmlParser.skip(parser);
            }
            
	        parser.require(XmlPullParser.END_TAG, null, "content");
		}
		
		View getView(Context context)
		{
			ViewGroup v = new LinearLayout(context);
	        v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	        ((LinearLayout) v).setOrientation(LinearLayout.VERTICAL);
	        
	        // setScrollContainer only flags this layout as one that may shrink when an input
	        // method opens; it adds no scrolling.
	        v.setScrollContainer(true);
	        
			for(ContentItem ci:list)
				v.addView(ci.getView(context));
			
			return v;
		}
	}
	
	private interface ContentItem
	{
		View getView(Context context);
	}
	
	private static class ContentItemImage implements ContentItem
	{
		String src;
		
		public ContentItemImage(XmlPullParser parser) throws XmlPullParserException, IOException {
			parser.require(XmlPullParser.START_TAG, null, "image");
			// The element's text is taken as a path inside the app's assets.
			src = readText(parser).toString();
			parser.require(XmlPullParser.END_TAG, null, "image");
		}
		
		@Override
		public View getView(Context context) {
			ImageView view = new ImageView(context);
			
			// A missing or unreadable asset leaves an empty ImageView in the page.
			try{
				InputStream in = context.getAssets().open(src);
				view.setImageDrawable(Drawable.createFromStream(in, ""));
				in.close();
			}catch(IOException e) { }
			return view;
		}
	}
	
	private static class ContentItemList implements ContentItem
	{
		CharSequence title;
		LinkedList<Item> list = new LinkedList<Item>();
		
		public ContentItemList(XmlPullParser parser) throws XmlPullParserException, IOException {
			parser.require(XmlPullParser.START_TAG, null, "list");
			// Without a title attribute this is null and the list gets no header row.
			title = parser.getAttributeValue(null, "title");
            while (parser.next() != XmlPullParser.END_TAG)
            {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                
                if (parser.getName().equals("item"))
                    list.add(new Item(parser));
                else
                    HelpXmlParser.skip(parser);
            }
            
	        parser.require(XmlPullParser.END_TAG, null, "list");
		}
		
		@Override
		public View getView(Context context) {
			ListView view = new ListView(context);
			view.setAdapter(new Topic.ItemListAdapter(context, list, title));
			return view;
		}
	}
	
	private static class ContentItemText implements ContentItem
	{
		CharSequence text;
		TextSize size;
		TextAlign align;
		
		public ContentItemText(XmlPullParser parser) throws XmlPullParserException, IOException {
			parser.require(XmlPullParser.START_TAG, null, "text");
			
			String sizeName = parser.getAttributeValue(null, "size");
			// A missing or unrecognised size falls back to SMALL.
			if (sizeName == null || sizeName.equals("small"))
				size = TextSize.SMALL;
			else if(sizeName.equals("medium"))
				size = TextSize.MEDIUM;
			else if(sizeName.equals("large"))
				size = TextSize.LARGE;
			else //the default
				size = TextSize.SMALL;
			
			String alignName = parser.getAttributeValue(null, "align");
			// A missing or unrecognised alignment falls back to LEFT.
			if(alignName == null) //the default
				align = TextAlign.LEFT;
			else if(alignName.equals("right"))
				align = TextAlign.RIGHT;
			else if(alignName.equals("center"))
				align = TextAlign.CENTER;
			else if(alignName.equals("justify"))
				align = TextAlign.JUSTIFY;
			else //the default
				align = TextAlign.LEFT;
			
			text = readText(parser);
			
			parser.require(XmlPullParser.END_TAG, null, "text");
		}
		
		@SuppressWarnings("deprecation")
		@Override
		public View getView(Context context)
		{
            TextView v = new TextView(context);
            v.setText(text);
            
            switch(size)
            {
            case LARGE:
            	v.setTextAppearance(context, android.R.style.TextAppearance_Large);
            	break;
            case MEDIUM:
            	v.setTextAppearance(context, android.R.style.TextAppearance_Medium);
            	break;
            case SMALL:
            	v.setTextAppearance(context, android.R.style.TextAppearance_Small);
            	break;
            }
            
            // LEFT and JUSTIFY both take the default branch, leaving the TextView's own gravity.
            switch(align)
            {
            case RIGHT:
            	v.setGravity(Gravity.RIGHT);
            	break;
            case CENTER:
            	v.setGravity(Gravity.CENTER);
            	break;
            default:
            	break;
            }
            
            //allows for links in the text
            v.setMovementMethod(LinkMovementMethod.getInstance());
            return v;
		}
	}
	
}
