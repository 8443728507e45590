package fr.rendatro.devext.probesframework;

import java.lang.reflect.Type;

/**
 * An information of a {@link Probe}: the public method that returns it, its arguments and its last
 * polled value.
 */
public class Information
{
	private Type		type		= null;

	private String		methodName	= null;

	private Object[]	args		= null;

	private Object		value		= null;

	public Information(Type type, String methodName, Object[] args)
	{
		this.type = type;
		this.methodName = methodName;
		this.args = args;
	}

	public Object[] getArgs()
	{
		return args;
	}

	public String getMethodName()
	{
		return methodName;
	}

	public Object getValue()
	{
		return value;
	}

	public void setValue(Object value)
	{
		this.value = value;
	}

	/**
	 * Names the information in events: its method name
	 */
	@Override
	public String toString()
	{
		return methodName;
	}
}
