// Stand-in for the game engine's org.velritor.lime.HaxeObject, which no registry serves: a handle on a
// game-side object. Each call goes, by its function name and arguments, to the public method of that
// name and arity on the Java object that plays the game side.
package org.velritor.lime;

import java.lang.reflect.Method;

public class HaxeObject {
	private final Object game;

	public HaxeObject(Object game) {
		this.game = game;
	}

	public Object call0(String function) {
		return call(function);
	}

	public Object call1(String function, Object arg0) {
		return call(function, arg0);
	}

	public Object call2(String function, Object arg0, Object arg1) {
		return call(function, arg0, arg1);
	}

	private Object call(String function, Object... args) {
		for (Method method : game.getClass().getMethods()) {
			if (method.getName().equals(function) && method.getParameterTypes().length == args.length) {
				try {
					return method.invoke(game, args);
				} catch (Exception e) {
					throw new RuntimeException(function, e);
				}
			}
		}
		throw new IllegalArgumentException("no function " + function + " on the game side");
	}
}
