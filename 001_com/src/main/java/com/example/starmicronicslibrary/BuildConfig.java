package com.example.starmicronicslibrary;

public final class BuildConfig {
	public static final boolean DEBUG = Boolean.parseBoolean( "true");
}
