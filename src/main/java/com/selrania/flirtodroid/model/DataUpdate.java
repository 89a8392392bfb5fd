/*
 * Pairs a DataType tag with an optional payload object; the one-argument constructor leaves the
 * payload null.
 */
package com.selrania.flirtodroid.model;

public final class DataUpdate
{
	private DataType type;
	private Object payload;
	
	public final DataType getType()
	{
		return type;
	}
	
	public final Object getPayload()
	{
		return payload;
	}
	
	public DataUpdate(DataType type)
	{
		this.type = type;
	}
	
	public DataUpdate(DataType type, Object payload)
	{
		this(type);
		this.payload = payload;
	}
}
