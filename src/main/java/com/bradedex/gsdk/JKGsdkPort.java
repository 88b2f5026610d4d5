/*
 * Declares an empty public class in the gsdk package with no members.
 */
package com.bradedex.gsdk;

public class JKGsdkPort
{
	
}
