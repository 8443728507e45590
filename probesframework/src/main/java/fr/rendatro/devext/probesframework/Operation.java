package fr.rendatro.devext.probesframework;

import java.util.Objects;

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
	 * rejects equal ones. A null value is compared too: EQUALS rejects it, NOT_EQUALS lets it through.
	 */
	public boolean apply(Object value)
	{
		boolean result = false;
		switch (operator)
		{
			case EQUALS:
			{
				result = !Objects.equals(value, this.value);
			}
			break;

			case NOT_EQUALS:
			{
				result = Objects.equals(value, this.value);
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
