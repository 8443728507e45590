package fr.rendatro.devext.probesframework;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Polls the probe on its own thread. Each cycle refreshes existence. While the probe exists, it
 * also refreshes activity and every registered information, and notifies listeners of changes.
 */
public abstract class AbstractProbe implements Runnable, Probe
{
	/**
	 * Each listener maps to its optional filter. Registering the same listener again replaces its
	 * filter.
	 */
	private final Map<ProbeListener, Filter>			probeListeners	= new HashMap<ProbeListener, Filter>();

	private boolean               	 			existence	= false;

	private boolean              	 			activity	= false;

	private Map<Integer, Information> 			informationMap	= new HashMap<Integer, Information>();

	/**
	 * Pause between polling cycles, in milliseconds.
	 */
	private int                				delay		= 1000;

	private volatile boolean					stop		= false;

	public AbstractProbe(int delay)
	{
		this.delay = delay;
		// This runs inside the superclass constructor, before subclass field initializers, so
		// implementations cannot rely on subclass fields yet.
		addInformation();
	}

	/**
	 * Add all the Information of the Probe
	 */
	protected abstract void addInformation();

	@Override
	public abstract boolean exists();

	@Override
	public abstract boolean isActive();

	@Override
	public boolean isValidConstraint(int informationCode, Operator operator, Object value) throws IncorrectTypeException
	{
		boolean valid = true;

		// The value must be a boolean, number, character, string or list. A null value throws
		// NullPointerException here.
		if (!TypeUtil.isTypeEnabled(value.getClass()))
		{
			throw new IncorrectTypeException(value.getClass());
		}

		Object result = getInformation(informationCode);
		switch (operator)
		{
			case EQUALS:
			{
				valid = TypeUtil.compare(result, value) == 1;	
			}
			break;

			case NOT_EQUALS:
			{
				valid = TypeUtil.compare(result, value) == -1;
			}
			break;

			default:
			{
				// Only EQUALS and NOT_EQUALS are evaluated; any other operator throws.
				throw new RuntimeException("Operator not implemented");
			}
		}

		return valid;
	}

	/**
	 * This method adds an information to the probe. For an information to be added, a public method named methodName must be implemented. If args is null, that method
	 * must exist without parameter. If args is not null, that method must accept parameters of the classes of args.
	 * 
	 * @param informationCode
	 *            Integer representing the information
	 * @param methodName
	 *            Name of the method returning the information
	 * @param args
	 *            Parameter of the method; null means no parameter.
	 */
	public void addInformation(int informationCode, String methodName, Object... args) throws NoSuchMethodException, IncorrectTypeException
	{
		Class[] argTypes = null;
		if (args != null)
		{
			argTypes = new Class[args.length];
			for (int i = 0; i < args.length; i++)
			{
				// The lookup uses the runtime classes of args, so the method must declare exactly
				// those classes, e.g. Integer rather than int for an argument 5.
				argTypes[i] = args[i].getClass();
			}
		}

		// getMethod finds public methods only, inherited ones included, and throws
		// NoSuchMethodException otherwise.
		Method method = getClass().getMethod(methodName, argTypes);
		Type returnType = method.getGenericReturnType();

		if (!TypeUtil.isTypeEnabled(returnType))
		{
			throw new IncorrectTypeException(returnType);
		}

		// Registering a code again replaces its earlier entry.
		informationMap.put(informationCode, new Information(returnType, methodName, args));
	}

	@Override
	public Object getInformation(int informationCode)
	{
		// Returns null when the code is unregistered or when the lookup or the call throws.
		Object o = null;

		try
		{
			Information information = informationMap.get(informationCode);
			Class[] argTypes = null;
			Object[] args = information.getArgs();
			String methodName = information.getMethodName();
			
			if (args != null)
			{
				argTypes = new Class[args.length];
				for (int i = 0; i < args.length; i++)
				{
					argTypes[i] = args[i].getClass();
				}
			}

			// The method is resolved again on every call, from the same argument classes as at
			// registration.
			Method method = getClass().getMethod(methodName, argTypes);
			o = method.invoke(this, args);
		}
		catch (Exception e)
		{
		}

		return o;
	}
	
	@Override
	public void stop()
	{
		stop = true;
	}

	@Override
	public final void run()
	{
		while (!stop)
		{
			try
			{
				setExistence(exists());

				// Activity and information refresh only while the probe exists; otherwise they
				// keep their last values.
				if (existence)
				{
					setActivity(isActive());

					for (int informationCode : informationMap.keySet())
					{
						setInformation(informationCode, getInformation(informationCode));
					}
				}

				Thread.sleep(delay);
			}
			catch (InterruptedException e)
			{
				// An interrupt only ends the current sleep; the loop keeps running until stop() is
				// called.
				e.printStackTrace();
			}
		}
	}

	private void setExistence(boolean value)
	{
		boolean oldValue = existence;
		existence = value;

		// Listeners hear only of real changes, so a first result of false sends nothing.
		fireExistenceChanged(oldValue, value);
	}

	private void setActivity(boolean value)
	{
		boolean oldValue = activity;
		activity = value;

		fireActivityChanged(oldValue, value);
	}

	private void setInformation(int informationCode, Object value)
	{
		Information information = informationMap.get(informationCode);
		Object oldValue = information.getValue();
		information.setValue(value);

		fireInformationChanged(informationCode, oldValue, value);
	}

	/**
	 * Adds a {@link ProbeListener} to the {@link AbstractProbe}
	 * 
	 * @param listener
	 *            The new {@link ProbeListener}
	 * @param filter
	 *            The {@link Filter} of the listener; may be null
	 */
	public synchronized void addProbeListener(ProbeListener listener, Filter filter)
	{
		probeListeners.put(listener, filter);
	}

	/**
	 * Removes a {@link ProbeListener}
	 * 
	 * @param listener
	 *            The {@link ProbeListener} to remove
	 */
	public synchronized void removeProbeListener(ProbeListener listener)
	{
		probeListeners.remove(listener);
	}

	private synchronized void fireExistenceChanged(boolean oldValue, boolean newValue)
	{
		ExistenceEvent evt = null;

		if (oldValue != newValue)
		{
			for (ProbeListener listener : probeListeners.keySet())
			{
				if (evt == null)
				{
					evt = new ExistenceEvent(newValue);
				}

				listener.existenceChanged(evt);
			}
		}
	}

	private synchronized void fireActivityChanged(boolean oldValue, boolean newValue)
	{
		ActivityEvent evt = null;

		if (oldValue != newValue)
		{
			for (ProbeListener listener : probeListeners.keySet())
			{
				if (evt == null)
				{
					evt = new ActivityEvent(newValue);
				}
				listener.activityChanged(evt);
			}
		}
	}

	private synchronized void fireInformationChanged(int informationCode, Object oldValue, Object newValue)
	{
		InformationEvent evt = null;

		// A null old value always fires, so the first refresh of each information is reported even
		// when the new value is null.
		if (oldValue == null || !oldValue.equals(newValue))
		{
			for (Map.Entry<ProbeListener, Filter> listener : probeListeners.entrySet())
			{
				Filter filter = listener.getValue();

				boolean isRejected = false;

				// The filter returns true to reject, so a listener without a filter receives every
				// change.
				if (filter != null)
				{
					isRejected = filter.apply(informationCode, newValue);
				}

				if (!isRejected)
				{
					if (evt == null)
					{
						// One event is built lazily and shared by all accepted listeners.
						evt = new InformationEvent(informationMap.get(informationCode).toString(), oldValue, newValue);
					}

					listener.getKey().informationChanged(evt);
				}
			}
		}
	}
}
