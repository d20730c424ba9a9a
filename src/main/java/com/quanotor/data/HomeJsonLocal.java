/*
 * Pairs an int id with the home data kept as one string.
 */
package com.quanotor.data;

public class HomeJsonLocal {
	public int id;

	public String mHomeJson;
}
