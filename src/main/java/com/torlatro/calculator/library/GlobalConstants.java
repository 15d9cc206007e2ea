/*
 * Holds the calculator's app-wide static state: working precision, high-precision constants, the
 * answer, angle and number modes, the active interpreter, and the user and system constant lists.
 * setup(Context) must run before the rest, because it creates the database, the preferences editor
 * and the localized preference keys, restores saved values and picks the interpreter; most other
 * methods read settings, editor, context or dbms. Preference changes come in through
 * onSharedPreferenceChanged and the change* methods, which update the mode fields, refilter the
 * constant lists and refresh the views. Saving a constant runs a chain of dialogs that pass the
 * pending value and name through static fields.
 */
package com.torlatro.calculator.library;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.widget.EditText;

import com.torlatro.calculator.Main;
import com.torlatro.calculator.R;
import com.torlatro.calculator.interpreter.CInterpreter;
import com.torlatro.calculator.interpreter.Interpreter;
import com.torlatro.calculator.interpreter.MInterpreter;
import com.torlatro.calculator.interpreter.RInterpreter;
import com.torlatro.calculator.interpreter.TInterpreter;
import com.torlatro.calculator.library.constants.Constant;
import com.torlatro.calculator.library.errors.MathError;
import com.torlatro.calculator.library.keyboard.Parser;
import com.torlatro.calculator.library.matrix.Matrix;
import com.torlatro.calculator.library.storage.DBMS;
import com.torlatro.calculator.library.storage.FileManagement;
import com.torlatro.calculator.search.SearchItem;
import com.torlatro.calculator.search.SearchXmlParser;
import com.torlatro.calculator.themes.BackgroundTheme;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.LinkedList;

public class GlobalConstants {
	
	/**
	 * Created in setup only when null, and closed and nulled by endSave, so setup must run again
	 * before isInList, deleteItem or loadSearchables use it.
	 */
	public static DBMS dbms;
	
	//math context to use through the program
	public static MathContext mc = new MathContext(10);
	
	//Constants
	public static BigDecimal PI = new BigDecimal("3.14159265358979323846264338327950288419716939937510582097494459230781640628620899862803482534211706798214");
	/**
	 * Defaults used until setup finds stored values under "PI" and "E"; reCalculate replaces them
	 * when a higher working precision needs more digits.
	 */
	public static BigDecimal E = new BigDecimal("2.71828182845904523536028747135266249775724709369995957496696762772407663035354759457138217852516642742746");
	
	//Lnsqrt2pi Constant
	public static BigDecimal lnsqrt2pi = new BigDecimal ("0.9189385332046727417803297364056176398613974736377834128171515404827656959272603976947432986359541976220075");
	
	//flag to say whether we start with black or grey keys
	public static boolean keys_black = true;
	/**
	 * Read in setup and onSharedPreferenceChanged from string preferences parsed with
	 * Boolean.parseBoolean, so any stored text other than "true" gives false.
	 */
	public static boolean equation_black = false;
	/**
	 * The three mode fields hold defaults until setup reads the preferences; numberType also
	 * decides which constants parseLists keeps.
	 */
	public static AnswerType answerType = AnswerType.DEFAULT;
	public static AngleType angleType = AngleType.RADIANS;
	public static NumberType numberType = NumberType.REAL;
	
	//shared preferences
	public static SharedPreferences settings = null;
	/**
	 * Null until setup; reCalculate, changePage's runnable, setCurrentBackground and the
	 * changePrecision methods write through it and need setup to have run.
	 */
	private static SharedPreferences.Editor editor = null;
	
	/**
	 * Preference key names; setup replaces these defaults with string resources, and
	 * onSharedPreferenceChanged compares incoming keys against the replaced values.
	 */
	private static String angle = "angle";
	private static String answer = "answer";
	private static String precision = "precision";
	private static String number = "number";
	
	//context
	public static Context context = null;
	
	//interpreter
	public static Interpreter interpreter = null;
	/**
	 * One instance per number type, created once; interpreter is pointed at one of them by setup
	 * and changeNumberType instead of building new ones.
	 */
	private static final Interpreter rInterpreter = new RInterpreter();
	private static final Interpreter cInterpreter = new CInterpreter();
	private static final Interpreter tInterpreter = new TInterpreter();
	private static final Interpreter mInterpreter = new MInterpreter();
	
	//active page number for keyboard
	public static int pageNum = 2;
	
	/**
	 * pageNum is restored from the "pagenumber" preference and saved back through changePage.
	 */
	public static int pageCount = 3;
	
	//type of variable
	public static final int isSystem = 1;
	/**
	 * Return codes of isInList; 0 means the name is free.
	 */
	public static final int isUser = 2;
	
	//lists of constants
	private static LinkedList<Constant> user_constants_list = new LinkedList<Constant>();
	/**
	 * Filtered views of the _full lists holding only constants of the current numberType; the
	 * index arguments of the getList, getItem and deleteItem methods refer to these.
	 */
	private static LinkedList<Constant> system_constants_list = new LinkedList<Constant>();
	/**
	 * Complete lists: user constants restored from dbms, system constants built in setup.
	 */
	private static LinkedList<Constant> user_constants_list_full = new LinkedList<Constant>();
	private static LinkedList<Constant> system_constants_list_full = new LinkedList<Constant>();
	
	//constants for display type
	private static final BigDecimal MAX = new BigDecimal("1E+6");
	/**
	 * Bounds for the default display: magnitudes above 1E+6 or below 1E-3 skip toPlainString in
	 * stringValue.
	 */
	private static final BigDecimal MIN = new BigDecimal("1E-3");
	
	//orientation of phone
	public static int orientation = 0;
	private static final int ORIENTATION_PORTRAIT = 0;
	/**
	 * changeOrienationPortrait and changeOrienationLandScape set orientation to one of these two
	 * values.
	 */
	private static final int ORIENTATION_LANDSCAPE = 1;
	
	//used to save constants
	private static String saveConstantValue = "";
	/**
	 * State shared across the save dialogs: the value being saved, the name field of the naming
	 * dialog and the last name entered.
	 */
	private static EditText input = null;
	private static String name ="";
	
	//builders for saving constants
	private static AlertDialog.Builder giveName;
	private static AlertDialog.Builder userUsed;
	private static AlertDialog.Builder systemUsed;
	/**
	 * Rebuilt by setupAlerts on every saveConstant call so each dialog is built from the current
	 * context.
	 */
	private static AlertDialog.Builder noName;
	
	//error messages
	public static String MATH_ERROR_MESSAGE = "Math ERROR";
	public static String SYNTAX_ERROR_MESSAGE = "Syntax ERROR";
	public static String MATRIX_ERROR_MESSAGE = "Matrix ERROR";
	/**
	 * Replaced with localized text from resources in setup.
	 */
	public static String BRACKET_ERROR_MESSAGE = "Bracket ERROR";
	
	//shared preference constants
	private static  final String pagenum = "pagenumber";
	/**
	 * Preference keys for the keyboard page and background index.
	 */
	private static  final String background = "backgroundInt";
	
	//posted save of page number
	private static final Handler handler = new Handler();
	private static final Runnable runnable = new Runnable(){
		// Reads pageNum when it runs rather than when posted, so several quick changePage calls
		// all save the latest page.
		public void run(){
			editor.putString(pagenum, String.valueOf(pageNum));
			editor.commit();
		}
	};

	/**
	 * Checks the filtered list, so it is true when user constants exist only for other number
	 * types.
	 */
	public static boolean noStoredConstants(){
		return user_constants_list.size()==0;
	}
	
	/**
	 * Returns isSystem when name matches a system constant's HTML with spaces removed on both
	 * sides, else isUser when the database has the name, else 0; the system check comes first, so
	 * a reserved name reports isSystem even if stored.
	 */
	public static int isInList(String name){
		int i = 0;
		
		for(Constant c : system_constants_list_full){
			String s = c.getHTML();
			
			//if name is a reserved constant return isSystem
			if(s.replace(" ", "").equals(name.replace(" ", ""))) return isSystem;
		}
			
		//check if we find it in the list
		if(dbms.exists(name)) i = isUser;
		
		return i;
	}
	
	/**
	 * Rebuilds the filtered lists from the full lists by numberType; it must run after any change
	 * to the full lists or to numberType, or list indices shown to the user would point at the
	 * wrong constants.
	 */
	public static void parseLists(){
		user_constants_list.clear();
		for(Constant c : user_constants_list_full){
			if(c.isOfType(numberType))
				user_constants_list.add(c);	
		}
		
		system_constants_list.clear();
		for(Constant c : system_constants_list_full){
			if(c.isOfType(numberType))
				system_constants_list.add(c);
		}
	}
	
	/**
	 * Works four digits beyond the requested precision; e.g. a request of 10 gives 14. When that
	 * exceeds PI's current digit count, PI, E, the logarithm constants, ln(2π)/2 and atan(0.5) are
	 * recomputed and stored as plain strings so setup can reload them. When it does not, but stays
	 * under 105, the stored copies are removed so setup falls back to the built-in defaults, while
	 * the in-memory values keep their digits.
	 */
	private static void reCalculate(MathContext mx){
		MathContext mc = new MathContext(mx.getPrecision()+4);
		// pageNum is reloaded here from preferences, with its current value as fallback.
		pageNum = Integer.parseInt(settings.getString(pagenum, String.valueOf(pageNum)));
		
		//if saved constants are out of date recalculate saved constants
		if(mc.getPrecision()>GlobalConstants.PI.precision()){
			//recalculate constants to new precision
			calPI(mc);
			calE(mc);
			Logarithm.reCalculate(mc);
			try {
				// PI.add(PI) is 2π, so this gives ln(2π)/2, the value lnsqrt2pi holds.
				GlobalConstants.lnsqrt2pi = Logarithm.ln(PI.add(PI, mc), mc).divide(new BigDecimal(2));
				Trigonometric.atan_0_5 = Trigonometric.atan(new BigDecimal("0.5"), mc); 
			} catch (MathError e) {}
			editor.putString("PI", GlobalConstants.PI.toPlainString());
			editor.putString("E", GlobalConstants.E.toPlainString());
			editor.putString("lnsqrt2pi", GlobalConstants.lnsqrt2pi.toPlainString());
			editor.putString("ln_10", Logarithm.ln_10.toPlainString());
			editor.putString("ln_2", Logarithm.ln_2.toPlainString());
			editor.putString("ln_1_2", Logarithm.ln_1_2.toPlainString());
			editor.putString("atan_0_5", Trigonometric.atan_0_5.toPlainString());
			editor.commit();
		}
		else if(mc.getPrecision()<105){
			editor.remove("PI");
			editor.remove("E");
			editor.remove("lnsqrt2pi");
			editor.remove("ln_10");
			editor.remove("ln_2");
			editor.remove("ln_1_2");
			editor.remove("atan_0_5");
			editor.commit();
		}
	}
	
	/**
	 * Machin's formula π = 16·atan(1/5) − 4·atan(1/239), evaluated with two guard digits and
	 * rounded to the caller's precision.
	 */
	private static void calPI(MathContext mx){
		MathContext mc = new MathContext(mx.getPrecision()+2); 
		PI = arctan(new BigDecimal("0.2"), mc).multiply(new BigDecimal(16), mc).subtract(arctan(BigDecimal.ONE.divide(new BigDecimal(239), mc), mc).multiply(new BigDecimal(4), mc), mc).round(mx);
	}
	
	/**
	 * Sums the Taylor series x − x³/3 + x⁵/5 − … with alternating signs; the loop ends once adding
	 * a term no longer changes total at mc's precision. tmp starts at ONE so the first pass runs,
	 * and it converges quickly for the small x values used by calPI.
	 */
	private static BigDecimal arctan(BigDecimal x, MathContext mc){
		boolean subtract = true;
		BigDecimal x_squared =  x.multiply(x, mc);
		BigDecimal denominator = new BigDecimal(3);
		BigDecimal numerator = x_squared.multiply(x, mc);
		BigDecimal two = new BigDecimal(2);
		BigDecimal tmp = BigDecimal.ONE;
		BigDecimal total = new BigDecimal(x.toString());
		while(tmp.compareTo(total)!=0){
			tmp = total;
			if(subtract)
				total = total.subtract(numerator.divide(denominator, mc), mc);
			else
				total = total.add(numerator.divide(denominator, mc), mc);
			numerator = numerator.multiply(x_squared, mc);
			denominator = denominator.add(two);
			if(subtract)
				subtract = false;
			else
				subtract = true;
		}
		return total;
	}
	
	private static void calE(MathContext mx){
		
		MathContext mc = new MathContext(mx.getPrecision()+2);
		
		// Sums 1/n! starting from 2 (the terms 1/0! and 1/1!), adding 1/2!, 1/3!, … until the
		// rounded total stops changing; tmp starts at TEN so the loop runs at least once. fact is
		// multiplied without a MathContext, so it stays an exact factorial.
		BigDecimal tmp = BigDecimal.TEN;
		BigDecimal total = new BigDecimal(2);
		BigDecimal fact = new BigDecimal(2);
		BigDecimal term = new BigDecimal(3);
		
		while(tmp.compareTo(total)!=0){
			tmp = total;
			
			//add the value
			total = total.add(BigDecimal.ONE.divide(fact, mc), mc);
			
			//factorial next fact
			fact = fact.multiply(term);
			
			//increase the term which is being factoralised
			term = term.add(BigDecimal.ONE);
		}	
		
		GlobalConstants.E = total.round(mx);
	}

	/**
	 * Formats a result by answerType after trailing zeros are stripped; zero returns "0" in
	 * DEFAULT and ENGINEERS so no exponent form reaches the display.
	 */
	public static String stringValue(BigDecimal x) {
		String toReturn;
		
		BigDecimal decimal = x.stripTrailingZeros();
		
		switch(answerType){
		case DEFAULT:
			
			if(decimal.signum()==0){
				toReturn = "0";
			}
			else if(decimal.abs().compareTo(MAX)>0 || decimal.abs().compareTo(MIN)<0){
				toReturn = decimal.toString();
			}
			else{
				toReturn = decimal.toPlainString();
			}
			break;
			
		case SCIENTIFIC:
			toReturn = toScientificNotation(decimal);
			break;
			
		case ENGINEERS:
			
			if(decimal.signum()==0){
				toReturn = "0";
			}
			else{
				// For example 12000 gives "12E+3", the exponent kept to a multiple of three.
				toReturn = decimal.toEngineeringString();
			}
			
			break;
			
		default:
			
			if(decimal.signum()==0){
				toReturn = "0";
			}
			else if(decimal.abs().compareTo(MAX)>0 || decimal.abs().compareTo(MIN)<0){
				toReturn = decimal.toString();
			}
			else{
				toReturn = decimal.toPlainString();
			}
			
			break;
		}
		
		return toReturn; 
		
	}
	
	/**
	 * Negative values recurse on the magnitude with a leading minus. When BigDecimal's own string
	 * already has an exponent it is returned as is, for example "1.2E+3".
	 */
	private static String toScientificNotation(BigDecimal x){
		
		String toReturn;
		
		if(x.signum()==0)
			toReturn = "0E0";
		else if(x.signum()<0)
			toReturn = "-"+toScientificNotation(x.negate());
		else{
		
			String s = x.stripTrailingZeros().toString();
			
			int i = x.compareTo(BigDecimal.ONE); // i is positive if the number is above 1 and negative if below.
			
			if(i==0)
				toReturn = "1E0";
			else if(s.contains("E"))
				toReturn = s;
			else{
				
				// For values above 1 the exponent is the count of digits before the point minus
				// one; "." is appended so a whole number still has one. Trace 123.45: p = 3 − 1 =
				// 2, digits "12345" become "1.2345", result "1.2345E2"; 5 gives "5E0".
				if(i>0){
					String s1 = s+".";
					int p = s1.indexOf(".")-1;
					s1 = s.replace(".", "");
					if(s1.length()>1){
						s1 = s1.subSequence(0, 1)+"."+s1.substring(1);
					}
					toReturn = s1+"E"+String.valueOf(p);
				}
				else{
					// For values below 1 the regex drops the "0." and the leading zeros after it,
					// and the length change gives the exponent. Trace 0.00456: length 7 becomes
					// "456" of length 3, p = 3 − 7 + 1 = -3, result "4.56E-3".
					int p = s.length();
					s = s.replaceAll("0\\.0*", "");
					p = s.length()-p+1;
					if(s.length()>1){
						s = s.subSequence(0, 1)+"."+s.substring(1);
					}
					toReturn = s+"E"+String.valueOf(p);
				}
				
			}
		}
		
		return toReturn;
	}

	public static void changeOrienationPortrait(){
		orientation = ORIENTATION_PORTRAIT;
	}
	
	public static void changeOrienationLandScape(){
		orientation = ORIENTATION_LANDSCAPE;
	}
	
	/**
	 * Entries are in filtered-list order, so position i matches getItemFromConstantUser(i) and
	 * deleteItem(i).
	 */
	public static Spanned[] getListOfConstantsUser(){
	    Spanned[] array = new Spanned[GlobalConstants.user_constants_list.size()];
		
		for(int i = 0; i<array.length; i++){
			array[i] = user_constants_list.get(i).getListDisplay();
		}
		
		return array;
	}
	
	public static Item getItemFromConstantUser(int index){
		return Item.createConstant(user_constants_list.get(index));
	}
	
	public static Spanned[] getListOfConstantsSystem(){
		Spanned[] array = new Spanned[system_constants_list.size()];
		
		for(int i = 0; i<array.length; i++){
			array[i] = system_constants_list.get(i).getListDisplay();
		}
		
		return array;
	}
	
	public static Item getItemFromConstantSystem(int index){
		return Item.createConstant(system_constants_list.get(index));
	}
	
	/**
	 * Maps an index in the filtered list back to the full list by counting entries of the current
	 * numberType. Example: full list [A real, B complex, C real] under REAL with index 1 counts A
	 * as 0, skips B and reaches 1 at C, which is deleted from the database and the list before the
	 * views are refreshed.
	 */
	public static void deleteItem(int index){
		int item = -1;
		
		for(int i = 0; i<user_constants_list_full.size(); i++){
			if(user_constants_list_full.get(i).isOfType(numberType)){
				item++;
			}
			
			if(item==index){
				user_constants_list_full.get(i).deleteFromDB();
				user_constants_list_full.remove(i);
				break;
			}
		}
		updateView();
		parseLists();
		Main.instance.refresh();
	}
	
	/**
	 * Stores the value first, because every dialog callback that reopens the naming step reads
	 * saveConstantValue.
	 */
	public static void saveConstant(String value){
		saveConstantValue = value;
		setupAlerts();
		giveName.show();
		
	}
	
	/**
	 * Builds four dialogs: OK in the naming dialog shows noName for an empty name, systemUsed for
	 * a reserved name, userUsed for a stored name, and otherwise saves. noName and systemUsed send
	 * the user back to naming, and userUsed overwrites on Yes or asks again on No.
	 */
	private static void setupAlerts(){
		giveName = new AlertDialog.Builder(context);
		noName = new AlertDialog.Builder(context);
		systemUsed = new AlertDialog.Builder(context);
		userUsed = new AlertDialog.Builder(context);
		
		/*
		 * 
		 * handles interaction for name the value being saved
		 * 
		 */
		giveName.setTitle(R.string.give_name_title);
		input  = new EditText(context);
		input.setHint(R.string.give_name_hint);
		
		giveName.setView(input);
		
		giveName.setPositiveButton(R.string.button_ok,
				new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				final String value = input.getText().toString();
				
				if(value.length()==0)
					noName.show();
				else{
					// Kept in a field because the userUsed Yes button needs the name after this
					// dialog closes.
					name = value;
					int i = isInList(value); 
					
					if(i == GlobalConstants.isSystem){
						systemUsed.show();
					}
					else if(i == GlobalConstants.isUser){
						userUsed.show();
					}
					else{
						save(value, saveConstantValue);
					}
				}
			}
		});

		giveName.setNegativeButton(R.string.button_cancel, null);
		
		/*
		 * 
		 * handles interaction for trying to save with a reserved name
		 * 
		 */
		systemUsed.setTitle(R.string.constant_reserved_title);
		systemUsed.setMessage(R.string.constant_reserved_message);

		systemUsed.setPositiveButton(R.string.button_ok,
				new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				saveConstant(saveConstantValue);
			}
		});
		
		/*
		 * 
		 * handles interaction for trying to save without giving a name
		 * 
		 */
		noName.setTitle(R.string.no_name_title);
		noName.setMessage(R.string.no_name_message);

		noName.setPositiveButton(R.string.button_ok,
				new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				saveConstant(saveConstantValue);
			}
		});
		
		
		/*
		 * 
		 * handles interaction for trying to save with a used name
		 * 
		 */
		userUsed.setTitle(R.string.name_used_title);
		userUsed.setMessage(R.string.name_used_message);

		userUsed.setPositiveButton(R.string.button_yes,
				new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				override(name, saveConstantValue);
			}
		});

		userUsed.setNegativeButton(R.string.button_no,
				new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				saveConstant(saveConstantValue);
			}
		});
	}
	
	/**
	 * Matches with getRealHTML and exact equality, unlike the space-stripped check in isInList,
	 * and updates only the first match; nothing changes when no constant matches.
	 */
	private static void override(String name, String value){
		int i = 0;
		while(i<user_constants_list_full.size()){
			if(user_constants_list_full.get(i).getRealHTML().equals(name)){
				user_constants_list_full.get(i).updateUserVariable(name, value);
				updateView();
				parseLists();
				Main.instance.refresh();
				break;
			}
			i++;
		}
		
	}
	
	public static void override(String name, Matrix value){
		int i = 0;
		while(i<user_constants_list_full.size()){
			if(user_constants_list_full.get(i).getRealHTML().equals(name)){
				user_constants_list_full.get(i).updateUserVariable(name, value);
				updateView();
				parseLists();
				Main.instance.refresh();
				break;
			}
			i++;
		}
		
	}
	
	/**
	 * Each save and override ends with updateView, parseLists and Main.instance.refresh, so the
	 * filtered lists and the screen pick up the change.
	 */
	private static void save(String name, String value){
		user_constants_list_full.add(Constant.saveUserVariable(name, value));
		updateView();
		parseLists();
		Main.instance.refresh();
	}
	
	public static void save(Constant constant){
		user_constants_list_full.add(constant);
		updateView();
		parseLists();
		Main.instance.refresh();
	}
	
	/**
	 * The order matters: the key names must be read before the preferences use them, dbms must
	 * exist before constants are restored and loadSearchables runs, and parseLists comes last
	 * because it needs numberType.
	 */
	public static void setup(Context context){
		GlobalConstants.context = context;
		
		FileManagement.setup(context);
		
		MATH_ERROR_MESSAGE = context.getString(R.string.math_error);
		MATRIX_ERROR_MESSAGE = context.getString(R.string.matrix_error);
		SYNTAX_ERROR_MESSAGE = context.getString(R.string.syntax_error);
		BRACKET_ERROR_MESSAGE = context.getString(R.string.bracket_error);
		
		angle = context.getString(R.string.preferences_angle);
		answer = context.getString(R.string.preferences_answer);
		precision = context.getString(R.string.preferences_precision);
		number = context.getString(R.string.preferences_number);
		
		if(dbms == null)
			dbms = new DBMS(context);
		
		// User constants are restored into the full list before the system list is rebuilt;
		// clearing keeps repeated setup calls from adding the system entries twice.
		dbms.restoreConstants(user_constants_list_full);
		
		system_constants_list_full.clear();
		system_constants_list_full.add(Constant.saveSystemVariable(Constant.CONSTANT_I));
		system_constants_list_full.add(Constant.saveSystemVariable(Constant.CONSTANT_J));
		system_constants_list_full.add(Constant.saveSystemVariable(Constant.CONSTANT_K));
		system_constants_list_full.add(Constant.saveSystemVariable(Constant.CONSTANT_PI));
		system_constants_list_full.add(Constant.saveSystemVariable(Constant.CONSTANT_E));
		system_constants_list_full.add(Constant.saveSystemVariable(Constant.CONSTANT_ANS));
		system_constants_list_full.add(Constant.saveSystemVariable(Constant.CONSTANT_RND));
		
		//speed of light <i>c</i>
		system_constants_list_full.add(Constant.saveSystemVariable("c", "299792458", "ms<small><sup>-1</sup></small>"));
		//acceleration due to gravity <i>g</i>
		system_constants_list_full.add(Constant.saveSystemVariable("g", "9.80665", "ms<small><sup>-2</sup></small>"));
		//gravitational constant <i>G</i>
		system_constants_list_full.add(Constant.saveSystemVariable("G", "6.67384E-11", "m<small><sup>3</sup></small>kg<small><sup>-1</sup></small>s<small><sup>-2</sup></small>"));
		//planck constant <i>h</i>
		system_constants_list_full.add(Constant.saveSystemVariable("h", "6.62606957E-34", "Js"));
		//reduced planck constant <i>ħ</i>
		system_constants_list_full.add(Constant.saveSystemVariable("\u0127", "1.054571726E-34", "Js"));
		//charge of electron <i>q</i><small><sup>e-</sup></small>
		system_constants_list_full.add(Constant.saveSystemVariable("q<small><sup>e-</sup></small>", "-1.60217646E-19", "C"));
		//mass of electron <i>m</i><small><sup>e-</sup></small>
		system_constants_list_full.add(Constant.saveSystemVariable("m<small><sup>e-</sup></small>", "9.10938291E-31", "kg"));
		//mass of neutron <i>m</i><small><sup>n</sup></small>
		system_constants_list_full.add(Constant.saveSystemVariable("m<small><sup>n</sup></small>", "1.674927351E-27", "kg"));
		//mass of proton <i>m</i><small><sup>p+</sup></small>
		system_constants_list_full.add(Constant.saveSystemVariable("m<small><sup>p+</sup></small>", "1.672621777E-27", "kg"));
		//atomic mass unit, <i>m<sub>atm</sub></i>
		system_constants_list_full.add(Constant.saveSystemVariable("atm", "1.660538921E-27", "kg"));
		//planck length, <i>l<sub>P</sub></i> 
		system_constants_list_full.add(Constant.saveSystemVariable("l<small><sub>P</sub></small>", "1.616199E-35", "m"));
		//planck mass, <i>m<sub>P</sub></i>
		system_constants_list_full.add(Constant.saveSystemVariable("m<small><sub>P</sub></small>", "2.17651E-8", "kg"));
		//planck time, <i>t<sub>P</sub></i>
		system_constants_list_full.add(Constant.saveSystemVariable("t<small><sub>P</sub></small>", "5.39106E-44", "s"));
		//planck charge, <i>q<sub>P</sub></i>
		system_constants_list_full.add(Constant.saveSystemVariable("q<small><sub>P</sub></small>", "1.875545956E-18", "C"));
		//planck temperature, <i>T<sub>P</sub></i>
		system_constants_list_full.add(Constant.saveSystemVariable("T<small><sub>P</sub></small>", "1.416833E32", "K"));
		
		Parser.setup(context);
		
		settings = PreferenceManager.getDefaultSharedPreferences(context);
		
		editor = settings.edit();
		
		// Preference values are stored as strings and parsed with Integer.parseInt, so a
		// non-numeric stored value throws here and in the switches below.
		mc = new MathContext(Integer.parseInt(settings.getString(precision, String.valueOf(GlobalConstants.mc.getPrecision()))));
		
		BackgroundTheme.setCurrentIndex(settings.getInt(background, BackgroundTheme.getCurrentIndex()));
		
		loadSearchables();
		
		pageNum = Integer.parseInt(settings.getString(pagenum, String.valueOf(pageNum)));
		
		//get theme colour
		keys_black = Boolean.parseBoolean(settings.getString(context.getString(R.string.preferences_key_colour), "true"));
		equation_black = Boolean.parseBoolean(settings.getString(context.getString(R.string.preferences_equation), "false"));
		
		//load constants
		PI = new BigDecimal(settings.getString("PI", PI.toPlainString()));
		E = new BigDecimal(settings.getString("E", E.toPlainString()));
		lnsqrt2pi = new BigDecimal(settings.getString("lnsqrt2pi", lnsqrt2pi.toPlainString()));
		Logarithm.ln_10 = new BigDecimal(settings.getString("ln_10", Logarithm.ln_10.toPlainString()));
		Logarithm.ln_2  = new BigDecimal(settings.getString("ln_2", Logarithm.ln_2.toPlainString()));
		Logarithm.ln_1_2 =  new BigDecimal(settings.getString("ln_1_2", Logarithm.ln_1_2.toPlainString()));
		Trigonometric.atan_0_5 = new BigDecimal(settings.getString("atan_0_5", Trigonometric.atan_0_5.toPlainString()));
		
		switch(Integer.parseInt(settings.getString(answer, "0"))){
		case 0:
			answerType = AnswerType.DEFAULT;
			break;
		case 1:
			answerType = AnswerType.ENGINEERS;
			break;
		case 2:
			answerType = AnswerType.SCIENTIFIC;
			break;
		default:
			answerType = AnswerType.DEFAULT;
			break;
		}
		
		switch(Integer.parseInt(settings.getString(angle, "2"))){
		case 0:
			angleType = AngleType.DEGREES;
			break;
		case 1:
			angleType = AngleType.GRADIANS;
			break;
		case 2:
			angleType = AngleType.RADIANS;
			break;
		default:
			angleType = AngleType.RADIANS;
			break;
		}
		
		switch(Integer.parseInt( settings.getString(number, "0") )){
		case 0:
			numberType = NumberType.REAL;
			interpreter = rInterpreter;
			break;
		case 1:
			numberType = NumberType.COMPLEX;
			interpreter = cInterpreter;
			break;
		case 2:
			numberType = NumberType.MATRIX;
			interpreter = mInterpreter;
			break;
		case 3:
			numberType = NumberType.BI_COMPLEX;
			interpreter = tInterpreter;
			break;
		default:
			numberType = NumberType.REAL;
			interpreter = rInterpreter;
			break;
		}
		
		parseLists();
	}
	
	/**
	 * TopBar.self may be null when no top bar exists; the redraw is skipped then.
	 */
	public static void updateView(){
		if(TopBar.self!=null)
			TopBar.self.invalidate();
	}
	
	/**
	 * Only stores the index; the BackgroundTheme current index is read from this key during setup.
	 */
	public static void setCurrentBackground(int pos){
		editor.putInt(background, pos);
		editor.commit();
	}
	
	public static void loadSearchables(){
		try{
			// Re-imports search.xml into the database when the stored version is lower than the
			// app's versionCode; the default -1 makes the first run import. The version is stored
			// last, so an exception part-way leaves it unset and the import repeats on the next
			// start.
			if(settings.getInt("searchVersion", -1)<context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode){
				LinkedList<SearchItem> items = new LinkedList<SearchItem>();
				SearchXmlParser.parse(context.getAssets().open("search.xml"), items);
				dbms.clearSearch();
				for(SearchItem si : items){
					si.saveInDB();
				}
				editor.putInt("searchVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
				editor.commit();
			}
		}catch(Exception e){}
	}
	
	/**
	 * pageNum changes at once; the preference is written when the handler runs the posted
	 * runnable.
	 */
	public static void changePage(int page){
		pageNum = page;
		handler.post(runnable);
	}
	
	public static void endSave(){
		dbms.close();
		dbms = null;
	}
	
	/**
	 * Removes each user constant from the database and both lists, but unlike deleteItem it does
	 * not refresh the views.
	 */
	public static void clearUserVariables(){
		for(int i = 0; i<user_constants_list_full.size(); i++)
			user_constants_list_full.get(i).deleteFromDB();
		user_constants_list_full.clear();
		user_constants_list.clear();
	}
	
	/**
	 * After clearing all stored preferences the defaults are applied through the change methods.
	 * changePrecision("10") sends precision 14 to reCalculate, which also removes the stored
	 * high-precision constants.
	 */
	public static void clearAllPreferences(){
		editor.clear();
		editor.commit();
		changeAnswerType(context.getString(R.string.preferences_answerType_default));
		changeAngleType(context.getString(R.string.preferences_angleType_default));
		changeNumberType(context.getString(R.string.preferences_numberType_default));
		changePrecision("10");
		keys_black = true;
		equation_black = false;
		updateView();
		Main.instance.refresh();
	}
	
	/**
	 * Maps a changed preference key to the matching change method; the key names are those set in
	 * setup, and the fallbacks are the resource defaults.
	 */
	public static void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key){
		// Android 11 and later report a clear() with a null key.
		if(key == null) return;
		if(key.equals(answer))
			changeAnswerType(sharedPreferences.getString(key, context.getString(R.string.preferences_answerType_default)));
		else if(key.equals(angle))
			changeAngleType(sharedPreferences.getString(key, context.getString(R.string.preferences_angleType_default)));
		else if(key.equals(number))
			changeNumberType(sharedPreferences.getString(key, context.getString(R.string.preferences_numberType_default)));
		else if(key.equals(precision))
			changePrecision(sharedPreferences.getString(key, "10"));
		else if(key.equals(context.getString(R.string.preferences_key_colour))){
			keys_black = Boolean.parseBoolean(sharedPreferences.getString(key, "true"));
			updateView();
		}
		else if(key.equals(context.getString(R.string.preferences_equation))){
			equation_black = Boolean.parseBoolean(sharedPreferences.getString(key, "false"));
		}
	}
	
	private static void changeAnswerType(String value){
		switch(Integer.parseInt(value)){
		case 0:
			answerType = AnswerType.DEFAULT;
			break;
		case 1:
			answerType = AnswerType.ENGINEERS;
			break;
		case 2:
			answerType = AnswerType.SCIENTIFIC;
			break;
		default:
			answerType = AnswerType.DEFAULT;
			break;
		}
		
		updateView();
	}
	
	private static void changeAngleType(String value){
		switch(Integer.parseInt(value)){
		case 0:
			angleType = AngleType.DEGREES;
			break;
		case 1:
			angleType = AngleType.GRADIANS;
			break;
		case 2:
			angleType = AngleType.RADIANS;
			break;
		default:
			angleType = AngleType.RADIANS;
			break;
		}
		
		updateView();
	}
	
	/**
	 * Changing the number type swaps the interpreter and refilters the constant lists, since
	 * constants are shown per number type.
	 */
	private static void changeNumberType(String value){
		switch(Integer.parseInt(value)){
		case 0:
			numberType = NumberType.REAL;
			interpreter = rInterpreter;
			break;
		case 1:
			numberType = NumberType.COMPLEX;
			interpreter = cInterpreter;
			break;
		case 2:
			numberType = NumberType.MATRIX;
			interpreter = mInterpreter;
			break;
		case 3:
			numberType = NumberType.BI_COMPLEX;
			interpreter = tInterpreter;
			break;
		default:
			numberType = NumberType.REAL;
			interpreter = rInterpreter;
			break;
		}
		
		updateView();
		parseLists();
		Main.instance.refresh();
	}
	
	/**
	 * Does not write to preferences, since it handles a value already stored, from
	 * onSharedPreferenceChanged, or a reset from clearAllPreferences.
	 */
	private static void changePrecision(String value){
		mc = new MathContext(Integer.parseInt(value));
		reCalculate(mc);
	}
	
	public static void changePrecision(int prec) {
		
		// Values of 3 or less are ignored with nothing stored; accepted values are saved as
		// strings to match the preference format read in setup.
		if(prec>3){
			
			mc = new MathContext(prec);
			
			editor.putString(precision, String.valueOf(prec));
			editor.commit();
			reCalculate(mc);
		
		}
		
	}
	
}
