package fr.rendatro.devext.probesframework;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Supported information types are booleans, numbers, characters, strings and lists.
 */
public class TypeUtil
{	
	public static boolean isTypeEnabled(Type type)
	{
		return isBoolean(type) || isString(type) || isNumeric(type) || isList(type);
	}
	
	/**
	 * Compares both objects
	 * @param obj1 First object
	 * @param obj2 Second object
	 * @return 1 if both objects equal, -1 if not equal
	 * @throws IncorrectTypeException If the types of both objects are not comparable
	 */
	public static int compare(Object obj1, Object obj2) throws IncorrectTypeException
	{
		int result;
		
		Type type1 = obj1.getClass();
		Type type2 = obj2.getClass();
		
		// This uses equals, so boxed numbers of different classes never match: Integer 1 against
		// Long 1 gives -1.
		if (isComparable(type1, type2))
		{
			result = obj1.equals(obj2) ? 1 : -1;
		}
		else if (isList(type1) && isList(type2))
		{
			// Lists match when their sizes agree and every item of the first is contained in the
			// second, whatever the order.
			if(((List) obj1).size() == ((List) obj2).size())
			{
				for(Object item : ((List) obj1))
				{
					if(!((List) obj2).contains(item))
					{
						return -1;
					}
				}
				
				return 1;
			}
			
			result = -1;
		}
		else
		{
			// Mixed categories, such as a String against an Integer, throw rather than returning
			// -1.
			throw new IncorrectTypeException(type1, type2);
		}
		
		return result;
	}

	
	
	private static boolean isComparable(Type type1, Type type2)
	{
		return (isNumeric(type1) && isNumeric(type2)) || (isBoolean(type1) && isBoolean(type2)) || (isString(type1) && isString(type2));
	}
	
	private static boolean isNumeric(Type type)
	{
		return type.equals(Byte.class) || type.equals(byte.class) ||
			   type.equals(Short.class) || type.equals(short.class) ||
			   type.equals(Integer.class) || type.equals(int.class) ||
			   type.equals(Long.class) || type.equals(long.class) ||
			   type.equals(Float.class) || type.equals(float.class) ||
			   type.equals(Double.class) || type.equals(double.class);
	}
	
	private static boolean isBoolean(Type type)
	{
		return type.equals(Boolean.class) || type.equals(boolean.class);
	}
	
	private static boolean isString(Type type)
	{
		// Character and String form one category, though Character 'a' against String "a" still
		// gives -1.
		return type.equals(Character.class) || type.equals(char.class) || type.equals(String.class);
	}
	
	private static boolean isList(Type type)
	{
		// A generic return type is matched by its printed name, "java.util.List<java.lang.String>";
		// a class, such as ArrayList, when it implements List.
		return type.toString().startsWith("java.util.List") || (type instanceof Class && List.class.isAssignableFrom((Class<?>) type));
	}
}
