package crash;

import Z4.g_2;

import app.coroutine.Q_2;
import app.coroutine.z0_2;

public abstract class ExceptionHandlerBase extends z0_2 implements Q_2
	{
	private ExceptionHandlerBase()
		{
		}

	/**
	 * The marker is ignored; it only selects this constructor.
	 */
	public ExceptionHandlerBase(g_2 marker)
		{
		this();
		}
	}
