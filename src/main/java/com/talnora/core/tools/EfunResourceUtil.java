/*
 * Each find method passes a fixed resource type to getResourcesIdByName, which calls
 * Resources.getIdentifier in the app's own package. This lets code reach resources by name without
 * the generated R class.
 */
package com.talnora.core.tools;

import android.content.Context;

/**
 * Looks resources up by name in the app's package; an absent name gives 0 ("" for a string).
 */
public class EfunResourceUtil {

	public static int getResourcesIdByName(Context context, String type, String name) {
		// A name lookup is slower than an R constant. Callers must check the result for 0 before
		// using it, because getIdentifier returns 0 when nothing matches.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int findLayoutIdByName(Context context, String name) {
		return getResourcesIdByName(context, "layout", name);
	}

	public static int findViewIdByName(Context context, String name) {
		return getResourcesIdByName(context, "id", name);
	}

	public static int findStringIdByName(Context context, String name) {
		return getResourcesIdByName(context, "string", name);
	}

	public static int findDrawableIdByName(Context context, String name) {
		return getResourcesIdByName(context, "drawable", name);
	}

	public static int findColorIdByName(Context context, String name) {
		return getResourcesIdByName(context, "color", name);
	}

	public static int findAnimIdByName(Context context, String name) {
		return getResourcesIdByName(context, "anim", name);
	}

	public static int findArrayIdByName(Context context, String name) {
		return getResourcesIdByName(context, "array", name);
	}

	public static int findStyleIdByName(Context context, String name) {
		return getResourcesIdByName(context, "style", name);
	}

	public static String findStringByName(Context context, String name) {
		int id = findStringIdByName(context, name);
		// Checking for id 0 avoids a Resources.NotFoundException from getString. For example, a
		// name with no string resource gives "" instead of throwing.
		return id == 0 ? "" : context.getString(id);
	}
}
