package com.gmail.radar52onmc.radarcommandsapi.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class Sorting {

	//Adds entries to a list that start with the current command word and are longer than it. 
	/**
	 * This will attempt to match parameters to the provided string to return a list containing the possibilities.
	 */
	public static List<String> searchTabCompletionList(String wordToComplete, List<String> convertListToCompletions){
		if(convertListToCompletions == null) return null;
		List<String> addList = new ArrayList<String>();
		//Escapes non-word characters so they are matched literally in the pattern below.
		wordToComplete = wordToComplete.replaceAll("\\W", "\\\\$0");
		if(wordToComplete == "" | wordToComplete == " "){
			addList = new ArrayList<String>(convertListToCompletions);
		}else{
			//Matches the two so that even if one or the other is in a different case, they are still matched.
			for(String str : convertListToCompletions){
				// The ".+" needs at least one more character, so "sh" matches "Shop" but not "sh"
				// or "SH".
				if(Pattern.matches(wordToComplete.toLowerCase() + ".+", str.toLowerCase())){
					addList.add(str);
				}
			}
		}
		if(addList.size() > 0) Collections.sort(addList);
		// Returns null, never an empty list, when nothing matched or the list was null.
		return addList.isEmpty() ? null : addList;
	}
	
	/**
	 * This forms a string array from a part of a string array for args parameters. 
	 * If beginning was 0 and end was 0, then it would only add the 1st item of string index 0.
	 */
	public static String[] trimStringArray(int beginning, int end, String[] takenArray){
		// Both ends are inclusive: 1 to 3 copies three items, and an end past the array throws.
		String[] giveArray = new String[end-(beginning-1)];
		for(int i = beginning; i <= end; i++){
			giveArray[i-beginning] = takenArray[i];
		}
		return giveArray;
	}
	
	public static String[] stringToStringArray(String string){
		String addChars = "";
		ArrayList<String> stringArrayList = new ArrayList<String>();
		for(int i = 0; i < string.length(); i++){
			if(string.charAt(i) != ' '){
				addChars += string.charAt(i);
			}else{
				if(addChars != "") stringArrayList.add(addChars);
				addChars = "";
			}
		}
		// The last word has no space after it, so it is added here.
		if(addChars != "") stringArrayList.add(addChars);
		
		return stringArrayList.toArray(new String[stringArrayList.size()]);
	}
	
}
