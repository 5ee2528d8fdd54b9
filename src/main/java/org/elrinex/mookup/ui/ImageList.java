/*
 * Builds one shared table that maps short string keys such as "box3_2" or "icon47_3" to Android
 * drawable resource ids, and hands it out. The first call to getInstance creates the map and has
 * putImage fill it. Every later call returns that same map object, so all callers share one set of
 * entries and any change one of them makes is seen by the rest. The map is an access-ordered
 * LinkedHashMap, so lookups change the order in which it iterates. Each key is the drawable's
 * resource name with the leading "bottom_img_" removed, so a key and its resource name can be
 * derived from each other.
 */
package org.elrinex.mookup.ui;

import java.io.Serializable;
import java.util.LinkedHashMap;

import org.elrinex.mookup.R;

/**
 * Has only static members. Java serialization does not write static fields, so a serialized
 * ImageList object carries no map data; the shared table is reached only through getInstance.
 */
public class ImageList implements Serializable{
	/**
	 * Fixed stream version for ImageList instances. Changing it makes streams written under the
	 * old value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 4136174111510188698L;
	/**
	 * Null until the first getInstance call. Nothing in this class sets it back to null or clears
	 * it, so once filled it stays filled for as long as the class stays loaded.
	 */
	private static LinkedHashMap<String,Integer> instance; 
	
	/**
	 * Returns the live map itself, not a copy, so a put or remove by any caller changes the table
	 * for every caller. For example, get("btn5_2") returns R.drawable.bottom_img_btn5_2. A key not
	 * in the table, such as "btn13_2", returns null, and unboxing that null into an int throws
	 * NullPointerException, so callers must check unknown keys first. Lookups are plain String
	 * matches and are case-sensitive, so "Icon5_1" does not match "icon5_1".
	 */
	public static LinkedHashMap<String,Integer> getInstance(){
		// This null check is what limits putImage to a single run; every call after the first
		// finds the field set and skips the fill.
		if(instance==null){
			// The arguments are initial capacity 200, load factor 0.75 and accessOrder true. With
			// accessOrder true, each get or put on an existing key moves that entry to the end of
			// the iteration order. Iteration therefore starts with the least recently used entries
			// instead of following putImage's order. A get on this map while iterating it is a
			// structural change, and the iterator then throws ConcurrentModificationException. The
			// fill adds 379 entries, far more than 200 × 0.75 = 150, so the table grows during the
			// fill and 200 is only a starting size.
			instance = new LinkedHashMap<String, Integer>(200,0.75f,true);
			// The assignment must come before this call because putImage writes through the static
			// field. If the two lines were swapped, the first put would throw NullPointerException
			// on the still-null field.
			putImage();
		}
		// Both paths end here: on the first call with the newly filled map, and on later calls
		// with that same map unchanged by this class.
		return instance;
	}
	
	/**
	 * Fills the map with 379 distinct keys: 66 box keys, 73 btn keys and 240 icon keys. Each value
	 * is the R.drawable constant named "bottom_img_" followed by the key, so "icon47_3" maps to
	 * R.drawable.bottom_img_icon47_3. These constants are generated from the project's drawable
	 * resources, so a line naming a resource that does not exist fails to compile. Putting an
	 * existing key again would replace its value and, because the map is access-ordered, move it
	 * to the end. Until the first lookup, iteration follows the order of the lines below. Only
	 * getInstance calls this method.
	 */
	private static void putImage(){
		// Box numbers 1 to 4 each have four variants, _1 through _4, giving the 16 entries from
		// here down to box4_4.
		instance.put("box1_1", R.drawable.bottom_img_box1_1);
		instance.put("box1_2", R.drawable.bottom_img_box1_2);
		instance.put("box1_3", R.drawable.bottom_img_box1_3);
		instance.put("box1_4", R.drawable.bottom_img_box1_4);
		instance.put("box2_1", R.drawable.bottom_img_box2_1);
		instance.put("box2_2", R.drawable.bottom_img_box2_2);
		instance.put("box2_3", R.drawable.bottom_img_box2_3);
		instance.put("box2_4", R.drawable.bottom_img_box2_4);
		instance.put("box3_1", R.drawable.bottom_img_box3_1);
		instance.put("box3_2", R.drawable.bottom_img_box3_2);
		instance.put("box3_3", R.drawable.bottom_img_box3_3);
		instance.put("box3_4", R.drawable.bottom_img_box3_4);
		instance.put("box4_1", R.drawable.bottom_img_box4_1);
		instance.put("box4_2", R.drawable.bottom_img_box4_2);
		instance.put("box4_3", R.drawable.bottom_img_box4_3);
		instance.put("box4_4", R.drawable.bottom_img_box4_4);
		// From box5 on, each box number has only a _1 variant, up to box54. That makes 50 entries,
		// so a key such as "box5_2" is absent and get returns null.
		instance.put("box5_1", R.drawable.bottom_img_box5_1);
		instance.put("box6_1", R.drawable.bottom_img_box6_1);
		instance.put("box7_1", R.drawable.bottom_img_box7_1);
		instance.put("box8_1", R.drawable.bottom_img_box8_1);
		instance.put("box9_1", R.drawable.bottom_img_box9_1);
		instance.put("box10_1", R.drawable.bottom_img_box10_1);
		instance.put("box11_1", R.drawable.bottom_img_box11_1);
		instance.put("box12_1", R.drawable.bottom_img_box12_1);
		instance.put("box13_1", R.drawable.bottom_img_box13_1);
		instance.put("box14_1", R.drawable.bottom_img_box14_1);
		instance.put("box15_1", R.drawable.bottom_img_box15_1);
		instance.put("box16_1", R.drawable.bottom_img_box16_1);
		instance.put("box17_1", R.drawable.bottom_img_box17_1);
		instance.put("box18_1", R.drawable.bottom_img_box18_1);
		instance.put("box19_1", R.drawable.bottom_img_box19_1);
		instance.put("box20_1", R.drawable.bottom_img_box20_1);
		instance.put("box21_1", R.drawable.bottom_img_box21_1);
		instance.put("box22_1", R.drawable.bottom_img_box22_1);
		instance.put("box23_1", R.drawable.bottom_img_box23_1);
		instance.put("box24_1", R.drawable.bottom_img_box24_1);
		instance.put("box25_1", R.drawable.bottom_img_box25_1);
		instance.put("box26_1", R.drawable.bottom_img_box26_1);
		instance.put("box27_1", R.drawable.bottom_img_box27_1);
		instance.put("box28_1", R.drawable.bottom_img_box28_1);
		instance.put("box29_1", R.drawable.bottom_img_box29_1);
		instance.put("box30_1", R.drawable.bottom_img_box30_1);
		instance.put("box31_1", R.drawable.bottom_img_box31_1);
		instance.put("box32_1", R.drawable.bottom_img_box32_1);
		instance.put("box33_1", R.drawable.bottom_img_box33_1);
		instance.put("box34_1", R.drawable.bottom_img_box34_1);
		instance.put("box35_1", R.drawable.bottom_img_box35_1);
		instance.put("box36_1", R.drawable.bottom_img_box36_1);
		instance.put("box37_1", R.drawable.bottom_img_box37_1);
		instance.put("box38_1", R.drawable.bottom_img_box38_1);
		instance.put("box39_1", R.drawable.bottom_img_box39_1);
		instance.put("box40_1", R.drawable.bottom_img_box40_1);
		instance.put("box41_1", R.drawable.bottom_img_box41_1);
		instance.put("box42_1", R.drawable.bottom_img_box42_1);
		instance.put("box43_1", R.drawable.bottom_img_box43_1);
		instance.put("box44_1", R.drawable.bottom_img_box44_1);
		instance.put("box45_1", R.drawable.bottom_img_box45_1);
		instance.put("box46_1", R.drawable.bottom_img_box46_1);
		instance.put("box47_1", R.drawable.bottom_img_box47_1);
		instance.put("box48_1", R.drawable.bottom_img_box48_1);
		instance.put("box49_1", R.drawable.bottom_img_box49_1);
		instance.put("box50_1", R.drawable.bottom_img_box50_1);
		instance.put("box51_1", R.drawable.bottom_img_box51_1);
		instance.put("box52_1", R.drawable.bottom_img_box52_1);
		instance.put("box53_1", R.drawable.bottom_img_box53_1);
		instance.put("box54_1", R.drawable.bottom_img_box54_1);
		// Buttons 1 to 37 each have a _1 variant. Only buttons 1 to 12 also get the _2, _3 and _4
		// variants further down, so a key such as "btn20_2" finds nothing.
		instance.put("btn1_1", R.drawable.bottom_img_btn1_1);
		instance.put("btn2_1", R.drawable.bottom_img_btn2_1);
		instance.put("btn3_1", R.drawable.bottom_img_btn3_1);
		instance.put("btn4_1", R.drawable.bottom_img_btn4_1);
		instance.put("btn5_1", R.drawable.bottom_img_btn5_1);
		instance.put("btn6_1", R.drawable.bottom_img_btn6_1);
		instance.put("btn7_1", R.drawable.bottom_img_btn7_1);
		instance.put("btn8_1", R.drawable.bottom_img_btn8_1);
		instance.put("btn9_1", R.drawable.bottom_img_btn9_1);
		instance.put("btn10_1", R.drawable.bottom_img_btn10_1);
		instance.put("btn11_1", R.drawable.bottom_img_btn11_1);
		instance.put("btn12_1", R.drawable.bottom_img_btn12_1);
		instance.put("btn13_1", R.drawable.bottom_img_btn13_1);
		instance.put("btn14_1", R.drawable.bottom_img_btn14_1);
		instance.put("btn15_1", R.drawable.bottom_img_btn15_1);
		instance.put("btn16_1", R.drawable.bottom_img_btn16_1);
		instance.put("btn17_1", R.drawable.bottom_img_btn17_1);
		instance.put("btn18_1", R.drawable.bottom_img_btn18_1);
		instance.put("btn19_1", R.drawable.bottom_img_btn19_1);
		instance.put("btn20_1", R.drawable.bottom_img_btn20_1);
		instance.put("btn21_1", R.drawable.bottom_img_btn21_1);
		instance.put("btn22_1", R.drawable.bottom_img_btn22_1);
		instance.put("btn23_1", R.drawable.bottom_img_btn23_1);
		instance.put("btn24_1", R.drawable.bottom_img_btn24_1);
		instance.put("btn25_1", R.drawable.bottom_img_btn25_1);
		instance.put("btn26_1", R.drawable.bottom_img_btn26_1);
		instance.put("btn27_1", R.drawable.bottom_img_btn27_1);
		instance.put("btn28_1", R.drawable.bottom_img_btn28_1);
		instance.put("btn29_1", R.drawable.bottom_img_btn29_1);
		instance.put("btn30_1", R.drawable.bottom_img_btn30_1);
		instance.put("btn31_1", R.drawable.bottom_img_btn31_1);
		instance.put("btn32_1", R.drawable.bottom_img_btn32_1);
		instance.put("btn33_1", R.drawable.bottom_img_btn33_1);
		instance.put("btn34_1", R.drawable.bottom_img_btn34_1);
		instance.put("btn35_1", R.drawable.bottom_img_btn35_1);
		instance.put("btn36_1", R.drawable.bottom_img_btn36_1);
		instance.put("btn37_1", R.drawable.bottom_img_btn37_1);
	
		// _2 variants for buttons 1 to 12 only, 12 entries; buttons 13 to 37 have no second
		// variant.
		instance.put("btn1_2", R.drawable.bottom_img_btn1_2);
		instance.put("btn2_2", R.drawable.bottom_img_btn2_2);
		instance.put("btn3_2", R.drawable.bottom_img_btn3_2);
		instance.put("btn4_2", R.drawable.bottom_img_btn4_2);
		instance.put("btn5_2", R.drawable.bottom_img_btn5_2);
		instance.put("btn6_2", R.drawable.bottom_img_btn6_2);
		instance.put("btn7_2", R.drawable.bottom_img_btn7_2);
		instance.put("btn8_2", R.drawable.bottom_img_btn8_2);
		instance.put("btn9_2", R.drawable.bottom_img_btn9_2);
		instance.put("btn10_2", R.drawable.bottom_img_btn10_2);
		instance.put("btn11_2", R.drawable.bottom_img_btn11_2);
		instance.put("btn12_2", R.drawable.bottom_img_btn12_2);
	
		// _3 variants for the same range of buttons, 1 to 12, again 12 entries.
		instance.put("btn1_3", R.drawable.bottom_img_btn1_3);
		instance.put("btn2_3", R.drawable.bottom_img_btn2_3);
		instance.put("btn3_3", R.drawable.bottom_img_btn3_3);
		instance.put("btn4_3", R.drawable.bottom_img_btn4_3);
		instance.put("btn5_3", R.drawable.bottom_img_btn5_3);
		instance.put("btn6_3", R.drawable.bottom_img_btn6_3);
		instance.put("btn7_3", R.drawable.bottom_img_btn7_3);
		instance.put("btn8_3", R.drawable.bottom_img_btn8_3);
		instance.put("btn9_3", R.drawable.bottom_img_btn9_3);
		instance.put("btn10_3", R.drawable.bottom_img_btn10_3);
		instance.put("btn11_3", R.drawable.bottom_img_btn11_3);
		instance.put("btn12_3", R.drawable.bottom_img_btn12_3);
	
		// _4 variants for buttons 1 to 12. This closes the 73 btn keys: 37 + 12 + 12 + 12.
		instance.put("btn1_4", R.drawable.bottom_img_btn1_4);
		instance.put("btn2_4", R.drawable.bottom_img_btn2_4);
		instance.put("btn3_4", R.drawable.bottom_img_btn3_4);
		instance.put("btn4_4", R.drawable.bottom_img_btn4_4);
		instance.put("btn5_4", R.drawable.bottom_img_btn5_4);
		instance.put("btn6_4", R.drawable.bottom_img_btn6_4);
		instance.put("btn7_4", R.drawable.bottom_img_btn7_4);
		instance.put("btn8_4", R.drawable.bottom_img_btn8_4);
		instance.put("btn9_4", R.drawable.bottom_img_btn9_4);
		instance.put("btn10_4", R.drawable.bottom_img_btn10_4);
		instance.put("btn11_4", R.drawable.bottom_img_btn11_4);
		instance.put("btn12_4", R.drawable.bottom_img_btn12_4);
	
		// Icon keys come only with _1 and _3 suffixes; no icon key in this table ends in _2 or _4.
		// Each block lists a run of numbers with their _1 variants first, then the same run with
		// _3. Here the run is icons 1 to 9.
		instance.put("icon1_1", R.drawable.bottom_img_icon1_1);
		instance.put("icon2_1", R.drawable.bottom_img_icon2_1);
		instance.put("icon3_1", R.drawable.bottom_img_icon3_1);
		instance.put("icon4_1", R.drawable.bottom_img_icon4_1);
		instance.put("icon5_1", R.drawable.bottom_img_icon5_1);
		instance.put("icon6_1", R.drawable.bottom_img_icon6_1);
		instance.put("icon7_1", R.drawable.bottom_img_icon7_1);
		instance.put("icon8_1", R.drawable.bottom_img_icon8_1);
		instance.put("icon9_1", R.drawable.bottom_img_icon9_1);
		// _3 variants for icons 1 to 9, matching the nine _1 lines just above, so this first block
		// holds 18 entries.
		instance.put("icon1_3", R.drawable.bottom_img_icon1_3);
		instance.put("icon2_3", R.drawable.bottom_img_icon2_3);
		instance.put("icon3_3", R.drawable.bottom_img_icon3_3);
		instance.put("icon4_3", R.drawable.bottom_img_icon4_3);
		instance.put("icon5_3", R.drawable.bottom_img_icon5_3);
		instance.put("icon6_3", R.drawable.bottom_img_icon6_3);
		instance.put("icon7_3", R.drawable.bottom_img_icon7_3);
		instance.put("icon8_3", R.drawable.bottom_img_icon8_3);
		instance.put("icon9_3", R.drawable.bottom_img_icon9_3);
	
		// This block covers 11 numbers, 10 to 20, so it holds 22 entries. Together with the 18
		// above, that gives 40 entries for icons 1 to 20.
		instance.put("icon10_1", R.drawable.bottom_img_icon10_1);
		instance.put("icon11_1", R.drawable.bottom_img_icon11_1);
		instance.put("icon12_1", R.drawable.bottom_img_icon12_1);
		instance.put("icon13_1", R.drawable.bottom_img_icon13_1);
		instance.put("icon14_1", R.drawable.bottom_img_icon14_1);
		instance.put("icon15_1", R.drawable.bottom_img_icon15_1);
		instance.put("icon16_1", R.drawable.bottom_img_icon16_1);
		instance.put("icon17_1", R.drawable.bottom_img_icon17_1);
		instance.put("icon18_1", R.drawable.bottom_img_icon18_1);
		instance.put("icon19_1", R.drawable.bottom_img_icon19_1);
		instance.put("icon20_1", R.drawable.bottom_img_icon20_1);
		// _3 variants for the same run, 10 to 20.
		instance.put("icon10_3", R.drawable.bottom_img_icon10_3);
		instance.put("icon11_3", R.drawable.bottom_img_icon11_3);
		instance.put("icon12_3", R.drawable.bottom_img_icon12_3);
		instance.put("icon13_3", R.drawable.bottom_img_icon13_3);
		instance.put("icon14_3", R.drawable.bottom_img_icon14_3);
		instance.put("icon15_3", R.drawable.bottom_img_icon15_3);
		instance.put("icon16_3", R.drawable.bottom_img_icon16_3);
		instance.put("icon17_3", R.drawable.bottom_img_icon17_3);
		instance.put("icon18_3", R.drawable.bottom_img_icon18_3);
		instance.put("icon19_3", R.drawable.bottom_img_icon19_3);
		instance.put("icon20_3", R.drawable.bottom_img_icon20_3);
	
		// From here on, each block covers ten icon numbers: 21 to 30, then 31 to 40, and so on up
		// to 120. That gives 20 entries per block and 200 across these ten blocks.
		instance.put("icon21_1", R.drawable.bottom_img_icon21_1);
		instance.put("icon22_1", R.drawable.bottom_img_icon22_1);
		instance.put("icon23_1", R.drawable.bottom_img_icon23_1);
		instance.put("icon24_1", R.drawable.bottom_img_icon24_1);
		instance.put("icon25_1", R.drawable.bottom_img_icon25_1);
		instance.put("icon26_1", R.drawable.bottom_img_icon26_1);
		instance.put("icon27_1", R.drawable.bottom_img_icon27_1);
		instance.put("icon28_1", R.drawable.bottom_img_icon28_1);
		instance.put("icon29_1", R.drawable.bottom_img_icon29_1);
		instance.put("icon30_1", R.drawable.bottom_img_icon30_1);
		// _3 run for icons 21 to 30, paired one-to-one with the _1 lines above.
		instance.put("icon21_3", R.drawable.bottom_img_icon21_3);
		instance.put("icon22_3", R.drawable.bottom_img_icon22_3);
		instance.put("icon23_3", R.drawable.bottom_img_icon23_3);
		instance.put("icon24_3", R.drawable.bottom_img_icon24_3);
		instance.put("icon25_3", R.drawable.bottom_img_icon25_3);
		instance.put("icon26_3", R.drawable.bottom_img_icon26_3);
		instance.put("icon27_3", R.drawable.bottom_img_icon27_3);
		instance.put("icon28_3", R.drawable.bottom_img_icon28_3);
		instance.put("icon29_3", R.drawable.bottom_img_icon29_3);
		instance.put("icon30_3", R.drawable.bottom_img_icon30_3);
	
		// Icons 31 to 40, _1 run first.
		instance.put("icon31_1", R.drawable.bottom_img_icon31_1);
		instance.put("icon32_1", R.drawable.bottom_img_icon32_1);
		instance.put("icon33_1", R.drawable.bottom_img_icon33_1);
		instance.put("icon34_1", R.drawable.bottom_img_icon34_1);
		instance.put("icon35_1", R.drawable.bottom_img_icon35_1);
		instance.put("icon36_1", R.drawable.bottom_img_icon36_1);
		instance.put("icon37_1", R.drawable.bottom_img_icon37_1);
		instance.put("icon38_1", R.drawable.bottom_img_icon38_1);
		instance.put("icon39_1", R.drawable.bottom_img_icon39_1);
		instance.put("icon40_1", R.drawable.bottom_img_icon40_1);
		instance.put("icon31_3", R.drawable.bottom_img_icon31_3);
		instance.put("icon32_3", R.drawable.bottom_img_icon32_3);
		instance.put("icon33_3", R.drawable.bottom_img_icon33_3);
		instance.put("icon34_3", R.drawable.bottom_img_icon34_3);
		instance.put("icon35_3", R.drawable.bottom_img_icon35_3);
		instance.put("icon36_3", R.drawable.bottom_img_icon36_3);
		instance.put("icon37_3", R.drawable.bottom_img_icon37_3);
		instance.put("icon38_3", R.drawable.bottom_img_icon38_3);
		instance.put("icon39_3", R.drawable.bottom_img_icon39_3);
		instance.put("icon40_3", R.drawable.bottom_img_icon40_3);
	
		// Icons 41 to 50; a block added in this pattern needs both its _1 and _3 drawables to
		// exist, or the build fails.
		instance.put("icon41_1", R.drawable.bottom_img_icon41_1);
		instance.put("icon42_1", R.drawable.bottom_img_icon42_1);
		instance.put("icon43_1", R.drawable.bottom_img_icon43_1);
		instance.put("icon44_1", R.drawable.bottom_img_icon44_1);
		instance.put("icon45_1", R.drawable.bottom_img_icon45_1);
		instance.put("icon46_1", R.drawable.bottom_img_icon46_1);
		instance.put("icon47_1", R.drawable.bottom_img_icon47_1);
		instance.put("icon48_1", R.drawable.bottom_img_icon48_1);
		instance.put("icon49_1", R.drawable.bottom_img_icon49_1);
		instance.put("icon50_1", R.drawable.bottom_img_icon50_1);
		instance.put("icon41_3", R.drawable.bottom_img_icon41_3);
		instance.put("icon42_3", R.drawable.bottom_img_icon42_3);
		instance.put("icon43_3", R.drawable.bottom_img_icon43_3);
		instance.put("icon44_3", R.drawable.bottom_img_icon44_3);
		instance.put("icon45_3", R.drawable.bottom_img_icon45_3);
		instance.put("icon46_3", R.drawable.bottom_img_icon46_3);
		instance.put("icon47_3", R.drawable.bottom_img_icon47_3);
		instance.put("icon48_3", R.drawable.bottom_img_icon48_3);
		instance.put("icon49_3", R.drawable.bottom_img_icon49_3);
		instance.put("icon50_3", R.drawable.bottom_img_icon50_3);
	
		// Icons 51 to 60, same two-run layout.
		instance.put("icon51_1", R.drawable.bottom_img_icon51_1);
		instance.put("icon52_1", R.drawable.bottom_img_icon52_1);
		instance.put("icon53_1", R.drawable.bottom_img_icon53_1);
		instance.put("icon54_1", R.drawable.bottom_img_icon54_1);
		instance.put("icon55_1", R.drawable.bottom_img_icon55_1);
		instance.put("icon56_1", R.drawable.bottom_img_icon56_1);
		instance.put("icon57_1", R.drawable.bottom_img_icon57_1);
		instance.put("icon58_1", R.drawable.bottom_img_icon58_1);
		instance.put("icon59_1", R.drawable.bottom_img_icon59_1);
		instance.put("icon60_1", R.drawable.bottom_img_icon60_1);
		instance.put("icon51_3", R.drawable.bottom_img_icon51_3);
		instance.put("icon52_3", R.drawable.bottom_img_icon52_3);
		instance.put("icon53_3", R.drawable.bottom_img_icon53_3);
		instance.put("icon54_3", R.drawable.bottom_img_icon54_3);
		instance.put("icon55_3", R.drawable.bottom_img_icon55_3);
		instance.put("icon56_3", R.drawable.bottom_img_icon56_3);
		instance.put("icon57_3", R.drawable.bottom_img_icon57_3);
		instance.put("icon58_3", R.drawable.bottom_img_icon58_3);
		instance.put("icon59_3", R.drawable.bottom_img_icon59_3);
		instance.put("icon60_3", R.drawable.bottom_img_icon60_3);
	
		// Icons 61 to 70.
		instance.put("icon61_1", R.drawable.bottom_img_icon61_1);
		instance.put("icon62_1", R.drawable.bottom_img_icon62_1);
		instance.put("icon63_1", R.drawable.bottom_img_icon63_1);
		instance.put("icon64_1", R.drawable.bottom_img_icon64_1);
		instance.put("icon65_1", R.drawable.bottom_img_icon65_1);
		instance.put("icon66_1", R.drawable.bottom_img_icon66_1);
		instance.put("icon67_1", R.drawable.bottom_img_icon67_1);
		instance.put("icon68_1", R.drawable.bottom_img_icon68_1);
		instance.put("icon69_1", R.drawable.bottom_img_icon69_1);
		instance.put("icon70_1", R.drawable.bottom_img_icon70_1);
		instance.put("icon61_3", R.drawable.bottom_img_icon61_3);
		instance.put("icon62_3", R.drawable.bottom_img_icon62_3);
		instance.put("icon63_3", R.drawable.bottom_img_icon63_3);
		instance.put("icon64_3", R.drawable.bottom_img_icon64_3);
		instance.put("icon65_3", R.drawable.bottom_img_icon65_3);
		instance.put("icon66_3", R.drawable.bottom_img_icon66_3);
		instance.put("icon67_3", R.drawable.bottom_img_icon67_3);
		instance.put("icon68_3", R.drawable.bottom_img_icon68_3);
		instance.put("icon69_3", R.drawable.bottom_img_icon69_3);
		instance.put("icon70_3", R.drawable.bottom_img_icon70_3);
	
		// Icons 71 to 80.
		instance.put("icon71_1", R.drawable.bottom_img_icon71_1);
		instance.put("icon72_1", R.drawable.bottom_img_icon72_1);
		instance.put("icon73_1", R.drawable.bottom_img_icon73_1);
		instance.put("icon74_1", R.drawable.bottom_img_icon74_1);
		instance.put("icon75_1", R.drawable.bottom_img_icon75_1);
		instance.put("icon76_1", R.drawable.bottom_img_icon76_1);
		instance.put("icon77_1", R.drawable.bottom_img_icon77_1);
		instance.put("icon78_1", R.drawable.bottom_img_icon78_1);
		instance.put("icon79_1", R.drawable.bottom_img_icon79_1);
		instance.put("icon80_1", R.drawable.bottom_img_icon80_1);
		instance.put("icon71_3", R.drawable.bottom_img_icon71_3);
		instance.put("icon72_3", R.drawable.bottom_img_icon72_3);
		instance.put("icon73_3", R.drawable.bottom_img_icon73_3);
		instance.put("icon74_3", R.drawable.bottom_img_icon74_3);
		instance.put("icon75_3", R.drawable.bottom_img_icon75_3);
		instance.put("icon76_3", R.drawable.bottom_img_icon76_3);
		instance.put("icon77_3", R.drawable.bottom_img_icon77_3);
		instance.put("icon78_3", R.drawable.bottom_img_icon78_3);
		instance.put("icon79_3", R.drawable.bottom_img_icon79_3);
		instance.put("icon80_3", R.drawable.bottom_img_icon80_3);
	
		// Icons 81 to 90.
		instance.put("icon81_1", R.drawable.bottom_img_icon81_1);
		instance.put("icon82_1", R.drawable.bottom_img_icon82_1);
		instance.put("icon83_1", R.drawable.bottom_img_icon83_1);
		instance.put("icon84_1", R.drawable.bottom_img_icon84_1);
		instance.put("icon85_1", R.drawable.bottom_img_icon85_1);
		instance.put("icon86_1", R.drawable.bottom_img_icon86_1);
		instance.put("icon87_1", R.drawable.bottom_img_icon87_1);
		instance.put("icon88_1", R.drawable.bottom_img_icon88_1);
		instance.put("icon89_1", R.drawable.bottom_img_icon89_1);
		instance.put("icon90_1", R.drawable.bottom_img_icon90_1);
		instance.put("icon81_3", R.drawable.bottom_img_icon81_3);
		instance.put("icon82_3", R.drawable.bottom_img_icon82_3);
		instance.put("icon83_3", R.drawable.bottom_img_icon83_3);
		instance.put("icon84_3", R.drawable.bottom_img_icon84_3);
		instance.put("icon85_3", R.drawable.bottom_img_icon85_3);
		instance.put("icon86_3", R.drawable.bottom_img_icon86_3);
		instance.put("icon87_3", R.drawable.bottom_img_icon87_3);
		instance.put("icon88_3", R.drawable.bottom_img_icon88_3);
		instance.put("icon89_3", R.drawable.bottom_img_icon89_3);
		instance.put("icon90_3", R.drawable.bottom_img_icon90_3);
	
		// Icons 91 to 100. Here the key's number reaches three digits at icon100, which needs no
		// special handling because keys are matched as whole strings.
		instance.put("icon91_1", R.drawable.bottom_img_icon91_1);
		instance.put("icon92_1", R.drawable.bottom_img_icon92_1);
		instance.put("icon93_1", R.drawable.bottom_img_icon93_1);
		instance.put("icon94_1", R.drawable.bottom_img_icon94_1);
		instance.put("icon95_1", R.drawable.bottom_img_icon95_1);
		instance.put("icon96_1", R.drawable.bottom_img_icon96_1);
		instance.put("icon97_1", R.drawable.bottom_img_icon97_1);
		instance.put("icon98_1", R.drawable.bottom_img_icon98_1);
		instance.put("icon99_1", R.drawable.bottom_img_icon99_1);
		instance.put("icon100_1", R.drawable.bottom_img_icon100_1);
		instance.put("icon91_3", R.drawable.bottom_img_icon91_3);
		instance.put("icon92_3", R.drawable.bottom_img_icon92_3);
		instance.put("icon93_3", R.drawable.bottom_img_icon93_3);
		instance.put("icon94_3", R.drawable.bottom_img_icon94_3);
		instance.put("icon95_3", R.drawable.bottom_img_icon95_3);
		instance.put("icon96_3", R.drawable.bottom_img_icon96_3);
		instance.put("icon97_3", R.drawable.bottom_img_icon97_3);
		instance.put("icon98_3", R.drawable.bottom_img_icon98_3);
		instance.put("icon99_3", R.drawable.bottom_img_icon99_3);
		instance.put("icon100_3", R.drawable.bottom_img_icon100_3);
	
		// Icons 101 to 110.
		instance.put("icon101_1", R.drawable.bottom_img_icon101_1);
		instance.put("icon102_1", R.drawable.bottom_img_icon102_1);
		instance.put("icon103_1", R.drawable.bottom_img_icon103_1);
		instance.put("icon104_1", R.drawable.bottom_img_icon104_1);
		instance.put("icon105_1", R.drawable.bottom_img_icon105_1);
		instance.put("icon106_1", R.drawable.bottom_img_icon106_1);
		instance.put("icon107_1", R.drawable.bottom_img_icon107_1);
		instance.put("icon108_1", R.drawable.bottom_img_icon108_1);
		instance.put("icon109_1", R.drawable.bottom_img_icon109_1);
		instance.put("icon110_1", R.drawable.bottom_img_icon110_1);
		instance.put("icon101_3", R.drawable.bottom_img_icon101_3);
		instance.put("icon102_3", R.drawable.bottom_img_icon102_3);
		instance.put("icon103_3", R.drawable.bottom_img_icon103_3);
		instance.put("icon104_3", R.drawable.bottom_img_icon104_3);
		instance.put("icon105_3", R.drawable.bottom_img_icon105_3);
		instance.put("icon106_3", R.drawable.bottom_img_icon106_3);
		instance.put("icon107_3", R.drawable.bottom_img_icon107_3);
		instance.put("icon108_3", R.drawable.bottom_img_icon108_3);
		instance.put("icon109_3", R.drawable.bottom_img_icon109_3);
		instance.put("icon110_3", R.drawable.bottom_img_icon110_3);

		// Last block, icons 111 to 120. The highest icon number in the table is 120, so
		// "icon121_1" returns null.
		instance.put("icon111_1", R.drawable.bottom_img_icon111_1);
		instance.put("icon112_1", R.drawable.bottom_img_icon112_1);
		instance.put("icon113_1", R.drawable.bottom_img_icon113_1);
		instance.put("icon114_1", R.drawable.bottom_img_icon114_1);
		instance.put("icon115_1", R.drawable.bottom_img_icon115_1);
		instance.put("icon116_1", R.drawable.bottom_img_icon116_1);
		instance.put("icon117_1", R.drawable.bottom_img_icon117_1);
		instance.put("icon118_1", R.drawable.bottom_img_icon118_1);
		instance.put("icon119_1", R.drawable.bottom_img_icon119_1);
		instance.put("icon120_1", R.drawable.bottom_img_icon120_1);
		instance.put("icon111_3", R.drawable.bottom_img_icon111_3);
		instance.put("icon112_3", R.drawable.bottom_img_icon112_3);
		instance.put("icon113_3", R.drawable.bottom_img_icon113_3);
		instance.put("icon114_3", R.drawable.bottom_img_icon114_3);
		instance.put("icon115_3", R.drawable.bottom_img_icon115_3);
		instance.put("icon116_3", R.drawable.bottom_img_icon116_3);
		instance.put("icon117_3", R.drawable.bottom_img_icon117_3);
		instance.put("icon118_3", R.drawable.bottom_img_icon118_3);
		instance.put("icon119_3", R.drawable.bottom_img_icon119_3);
		// Final put. After it, the map holds 240 icon keys (18 + 22 + 200) and 379 entries in all,
		// in the order of these lines until the first lookup reorders them.
		instance.put("icon120_3", R.drawable.bottom_img_icon120_3);

	}
}
