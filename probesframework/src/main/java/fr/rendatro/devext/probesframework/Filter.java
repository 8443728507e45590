/*
 * Decides per information code whether a change is withheld from one listener; AbstractProbe
 * treats true from apply as a rejection.
 */
package fr.rendatro.devext.probesframework;

import java.util.HashMap;
import java.util.Map;

public class Filter
{
	private Map<Integer, Operation>	operations	= new HashMap<Integer, Operation>();
	
	public Filter()
	{
	}
	
	public void addOperation(int informationCode, Operator operator, Object value) throws IncorrectOperationException
	{
		if(operator != Operator.EQUALS && operator != Operator.NOT_EQUALS)
		{
			throw new IncorrectOperationException();
		}
		// A second operation for the same code replaces the first.
		operations.put(informationCode, new Operation(operator, value));
	}
	
	public boolean apply(int informationCode, Object value)
	{
		boolean apply = false; 
		
		// Codes without an operation return false, so their changes always pass.
		if(operations.containsKey(informationCode))
		{
			Operation operation = operations.get(informationCode);
			apply = operation.apply(value);
		}
		
		return apply;
	}
}
