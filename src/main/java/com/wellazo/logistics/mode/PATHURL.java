/*
 * Holds a single public static final string constant, read statically; the class has no instance
 * state.
 */
package com.wellazo.logistics.mode;

public class PATHURL {

	public static final String URL="http://logistics-api.example";  
	

}
