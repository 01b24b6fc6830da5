package com.google.wons.config;

public class RSMConfig {
	// The channel RSMFactory uses when none is named.
	public static String DEFAULT = "mm";
}
