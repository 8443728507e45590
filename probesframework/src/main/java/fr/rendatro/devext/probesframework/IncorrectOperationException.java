/*
 * Thrown by Filter.addOperation for operators other than EQUALS or NOT_EQUALS.
 */
package fr.rendatro.devext.probesframework;

public class IncorrectOperationException extends Exception
{
	private static final long	serialVersionUID	= 1L;

	public IncorrectOperationException()
	{
		super();
	}
}
