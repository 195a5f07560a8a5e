/*
 * On Android API levels below 28, passes coroutine exceptions to the platform's uncaught-exception
 * pre-handler, if Thread exposes one as a public static method. findPreHandler does the reflective
 * lookup on first use and keeps the Method or null in _preHandler, which handleException reads on
 * each call.
 */
package crash;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import android.os.Build;

import kotlinx.coroutines.CoroutineExceptionHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class PreHandlerExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler
	{
	// Holds this object until the lookup has run, then the found method or null
	private volatile Object _preHandler = this;

	public PreHandlerExceptionHandler()
		{
		super(CoroutineExceptionHandler.Key);
		}

	private final Method findPreHandler()
		{
		Object obj = this._preHandler;
		// Any value other than the sentinel means the lookup has already run, and a stored null is
		// returned as null, so a failed lookup is not retried.
		if (obj != this)
			return (Method) obj;
		Method method = null;
		while (true)
			{
			try
				{
				Method declaredMethod = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
				if (Modifier.isPublic(declaredMethod.getModifiers()) && Modifier.isStatic(declaredMethod.getModifiers()))
					method = declaredMethod;
				}
			catch (Throwable unused)
				{
				}
			// Null is stored too when the method is missing, is not public and static, or lookup
			// throws, which ends the sentinel state.
			this._preHandler = method;
			return method;
			}
		}

	@Override
	public void handleException(CoroutineContext context, Throwable exception) throws IllegalAccessException, InvocationTargetException
		{
		Object handler = null;
		// From API 28 on, the method returns without forwarding anything.
		if (Build.VERSION.SDK_INT >= 28)
			return;
		Method findPreHandler = findPreHandler();
		// invoke(null) suits a static method; a result that is not an UncaughtExceptionHandler,
		// null included, leaves handler null so nothing is called.
		Object invoke = findPreHandler != null ? findPreHandler.invoke(null) : null;
		if (invoke instanceof Thread.UncaughtExceptionHandler)
			handler = invoke;
		Thread.UncaughtExceptionHandler uncaughtExceptionHandler = (Thread.UncaughtExceptionHandler) handler;
		if (uncaughtExceptionHandler != null)
			uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), exception);
		}
	}
