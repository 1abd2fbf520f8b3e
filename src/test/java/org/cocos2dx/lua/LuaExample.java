/*
 * Runs the app as its Lua scripts would and prints what each call does. It scans the property one
 * call at a time with CALL and splits each argument list with ARGUMENT. It then finds the
 * AppHelper static with that name and argument count, converts the strings to its parameter types
 * and invokes it. After each call it idles the main looper and prints any new dialog and every
 * started activity.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The example that starts the app, doing the Lua scripts' part: it launches AppActivity, then calls
 * the AppHelper static methods named in the system property "lua", one after another, converting
 * their arguments as LuaJavaBridge does. Surefire runs it only when named:
 * mvn test -Dtest=LuaExample -Dlua='sdkInit();login();getConnectionState()'
 */
@RunWith(RobolectricTestRunner.class)
public class LuaExample {
	/**
	 * Matches name(args) with an optional semicolon after it; inside the parentheses a quoted
	 * string may hold semicolons, but bare text may not. For login("a, b", 3); group 1 is login
	 * and group 2 is "a, b", 3.
	 */
	private static final Pattern CALL = Pattern.compile("\\s*(\\w+)\\s*\\(((?:\"[^\"]*\"|[^\";])*)\\)\\s*;?");
	/**
	 * Matches one argument ending at a comma or at the end: group 1 is the inside of a quoted
	 * string, and group 2 is bare text with the spaces around it trimmed. So "a, b", 3 gives a, b
	 * and then 3.
	 */
	private static final Pattern ARGUMENT = Pattern.compile("\\s*(?:\"([^\"]*)\"|([^,\\s][^,]*?))\\s*(?:,|$)");

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		Dialog shown = null;
		Matcher call = CALL.matcher(System.getProperty("lua", ""));
		while (call.find()) {
			List<String> arguments = new ArrayList<String>();
			Matcher argument = ARGUMENT.matcher(call.group(2));
			while (argument.find() && argument.end() > argument.start()) {
				arguments.add(argument.group(1) != null ? argument.group(1) : argument.group(2));
			}
			Method method = find(call.group(1), arguments.size());
			Object[] values = new Object[arguments.size()];
			for (int i = 0; i < values.length; i++) {
				values[i] = convert(arguments.get(i), method.getParameterTypes()[i]);
			}
			Object result;
			try {
				result = method.invoke(null, values);
			} catch (InvocationTargetException e) {
				// A method that throws is reported rather than fatal, so the run goes on to the
				// next call. A failure in find or convert still ends the run.
				result = "threw " + e.getCause();
			}
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("lua> " + call.group(1) + arguments + " returned " + result);
			Dialog latest = ShadowDialog.getLatestDialog();
			// Prints each dialog once, and only while it is showing.
			if (latest != null && latest != shown && latest.isShowing()) {
				shown = latest;
				System.out.println("lua> dialog shown: " + latest.getClass().getSimpleName()
						+ (latest instanceof AlertDialog ? " \"" + shadowOf((AlertDialog) latest).getMessage() + "\"" : ""));
			}
			// Takes every intent this call started, so each is printed exactly once.
			for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
				System.out.println("lua> activity started: " + started);
			}
		}
	}

	/**
	 * Returns the first public static AppHelper method with this name and argument count, since
	 * getMethods lists public methods only.
	 */
	private static Method find(String name, int parameters) {
		for (Method method : AppHelper.class.getMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == parameters
					&& Modifier.isStatic(method.getModifiers())) {
				return method;
			}
		}
		throw new IllegalArgumentException("AppHelper has no static " + name + " with " + parameters + " arguments");
	}

	/**
	 * Parses by parameter type, so "60" for an int gives 60. Boolean.parseBoolean makes anything
	 * but "true", in any case, false. Other types, String included, get the text unchanged.
	 */
	private static Object convert(String value, Class<?> type) {
		if (type == int.class) {
			return Integer.parseInt(value);
		} else if (type == float.class) {
			return Float.parseFloat(value);
		} else if (type == boolean.class) {
			return Boolean.parseBoolean(value);
		} else if (type == File.class) {
			return new File(value);
		}
		return value;
	}
}
