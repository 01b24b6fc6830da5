package com.google.wons.factory;

import com.google.wons.base.RSMBase;
import com.google.wons.base.RSMData;
import com.google.wons.config.RSMConfig;
import com.google.wons.mm.RSMMM;

public class RSMFactory {
	/**
	 * A null channel means RSMConfig.DEFAULT; an unknown channel gives null.
	 */
	public static RSMBase create(String channel, RSMData data) {
		if (channel == null) channel = RSMConfig.DEFAULT;
		
		if ("mm".equals(channel)) {
			return new RSMMM(data);
		}
		return null;
	}
}
