/*
 * Reports a type TypeUtil does not accept; the two-type form names two objects TypeUtil.compare
 * cannot compare.
 */
package fr.rendatro.devext.probesframework;

import java.lang.reflect.Type;

public class IncorrectTypeException extends Exception
{
	private static final long	serialVersionUID	= 1L;

	public IncorrectTypeException(Type type)
	{
		super("Wrong type [" + type + "]");
	}

	public IncorrectTypeException(Type type1, Type type2)
	{
		super("Expected type [" + type1 + "] but was [" + type2 + "].");
	}
}
