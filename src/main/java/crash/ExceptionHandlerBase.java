package crash;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.coroutines.Delay;
import kotlinx.coroutines.MainCoroutineDispatcher;

public abstract class ExceptionHandlerBase extends MainCoroutineDispatcher implements Delay
	{
	private ExceptionHandlerBase()
		{
		}

	/**
	 * The marker is ignored; it only selects this constructor.
	 */
	public ExceptionHandlerBase(DefaultConstructorMarker marker)
		{
		this();
		}
	}
