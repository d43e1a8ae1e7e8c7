/*
 * Holds one shared instance whose fixed list enables only "facebook"; isEnabled matches a network
 * name exactly, case included, against that list.
 */
package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import java.util.Arrays;
import java.util.List;

/**
 * The ad networks this build uses.
 */
public final class AdNetworkConfig {
	private static final AdNetworkConfig instance = new AdNetworkConfig();

	private final List<String> enabledNetworks = Arrays.asList("facebook");

	public static AdNetworkConfig getInstance() {
		return instance;
	}

	public boolean isEnabled(final String network) {
		return enabledNetworks.contains(network);
	}
}
