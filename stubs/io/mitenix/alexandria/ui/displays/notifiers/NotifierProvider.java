// Stand-in for the Alexandria framework's NotifierProvider (not served by any registry):
// makes each display's notifier: the one registered for its class (UI.register(..).forDisplay(..)),
// else the notifier type its class declares, else a plain Notifier.
package io.mitenix.alexandria.ui.displays.notifiers;

import io.mitenix.alexandria.logger.Logger;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NotifierProvider {
	private static final Map<Class<?>, Class<? extends Notifier>> registry = new ConcurrentHashMap<>();

	public Registration register(Class<? extends Notifier> notifier) {
		return display -> registry.put(display, notifier);
	}

	public static Notifier create(Class<?> display) {
		try {
			return notifierClass(display).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			Logger.error(e);
			return new Notifier();
		}
	}

	private static Class<? extends Notifier> notifierClass(Class<?> display) {
		for (Class<?> c = display; c != null && c != Object.class; c = c.getSuperclass()) {
			if (registry.containsKey(c)) return registry.get(c);
			if (!(c.getGenericSuperclass() instanceof ParameterizedType type)) continue;
			for (Type argument : type.getActualTypeArguments())
				if (argument instanceof Class<?> k && Notifier.class.isAssignableFrom(k)) return k.asSubclass(Notifier.class);
		}
		return Notifier.class;
	}

	public interface Registration {
		void forDisplay(Class<?> display);
	}
}
