/*
 * Abstract main-thread coroutine dispatcher with Delay support; subclasses can only be built
 * through the marker-taking constructor.
 */
package crash;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.coroutines.Delay;
import kotlinx.coroutines.MainCoroutineDispatcher;

public abstract class HandlerDispatcher extends MainCoroutineDispatcher implements Delay
	{
	private HandlerDispatcher()
		{
		}

	/**
	 * The marker is ignored; it only selects this constructor.
	 */
	public HandlerDispatcher(DefaultConstructorMarker marker)
		{
		this();
		}
	}
