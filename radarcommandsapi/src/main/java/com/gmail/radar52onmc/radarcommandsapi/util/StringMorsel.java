package com.gmail.radar52onmc.radarcommandsapi.util;

import java.util.ArrayList;

public class StringMorsel {
	
	private int index = 0;
	private String morsel = "";
	private String lastCompletedWord = "";
	private ArrayList<String> asArray = new ArrayList<String>();
	private ArrayList<String> finishedCommandArgs = new ArrayList<String>();
	
	/**
	 * This converts an array of Strings into one String and attempts to find the last broken off word if still being typed.
	 * 
	 *<br><br>For example:
	 *<br>"1 /newcmd notashop for me please"
	 *<br>A new string morsel instance would cut the String into something like "1 /newcmd notashop for me (morsel)p" or "1 /newcmd notashop for me please (morsel)"
	 */
	public StringMorsel(String[] fromArray, String startWord){
		// Starts at 1 because startWord takes slot 0 of asArray.
		int position = 1;
		String wholeString = "";
		String typing = "";
		
		for(int i = 0; i < fromArray.length; i++){
			String word = fromArray[i];
			
			// Each element is prefixed with a space, so an empty last element leaves a trailing
			// space that closes the previous word and leaves no morsel.
			if(word.isEmpty()){
				wholeString += " ";
			}else{
				wholeString += " " + word;
			}
		}
		
		asArray.add(startWord);
		
		for(int i = 0; i < wholeString.length(); i++){
			char character = wholeString.charAt(i);
			
			if(character != ' '){
				typing += character;
			}else{
				// Repeated spaces are skipped here, so only non-empty words are counted.
				if(typing.length() > 0){
					asArray.add(typing);
					finishedCommandArgs.add(typing);
					lastCompletedWord = typing;
					position++;
					typing = "";
				}
			}
			
		}
		morsel = typing;
		if(!typing.isEmpty()){
			asArray.add(typing);
		}
		
		// For ["go","sh"], asArray is [startWord, go, sh], the morsel is "sh" and index is 2.
		index = position;
		
	}
	
	
	/**
	 * Returns the name of what the last word completed was in the last whole string. 
	 * 
	 */
	public String getFinalCompletedWord(){
		return lastCompletedWord;
	}
	
	/**
	 *  Returns the final morsel of the last word, if that word is still being typed. (Example: "go" from " /commandname go")
	 */
	public String getMorsel(){
		return morsel;
	}
	
	/**
	 *  Returns the completed words, not counting the morsel.
	 */
	public ArrayList<String> getFinishedCommandArgs(){
		return finishedCommandArgs;
	}
	
	/**
	 * Returns the start word, followed by the completed words and the morsel, if there is one.
	 */
	public ArrayList<String> asArray(){
		return asArray;
	}
	
	/**
	 *  Returns the place of the word being typed in asArray(), which is one more than the number of completed words.
	 */
	public int getIndex(){
		return index;
	}
	
}
