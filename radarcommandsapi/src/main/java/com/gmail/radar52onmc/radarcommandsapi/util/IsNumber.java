package com.gmail.radar52onmc.radarcommandsapi.util;

import java.util.regex.Pattern;

public class IsNumber {
	
	/**Accepts only non-empty strings made up of digits with nothing else. */
	
	public static boolean isNumber(String string) {
		// Signs, decimal points and spaces fail, so "-1" and "1.5" give false.
		return Pattern.matches("[0-9]+", string);
	}
	
}
