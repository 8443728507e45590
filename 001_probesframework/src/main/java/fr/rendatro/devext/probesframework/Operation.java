package fr.rendatro.devext.probesframework;

public class Operation
{
	private Operator	operator	= null;

	private Object		value		= null;

	public Operation(Operator operator, Object value)
	{
		this.operator = operator;
		this.value = value;
	}

	/**
	 * Returns true to reject: EQUALS rejects values differing from the stored one, NOT_EQUALS
	 * rejects equal ones. A null value throws NullPointerException.
	 */
	public boolean apply(Object value)
	{
		boolean result = false;
		switch (operator)
		{
			case EQUALS:
			{
				result = !value.equals(this.value);
			}
			break;

			case NOT_EQUALS:
			{
				result = value.equals(this.value);
			}
			break;

			default:
			{
				throw new RuntimeException("Operator not implemented");
			}
		}

		return result;
	}
}
