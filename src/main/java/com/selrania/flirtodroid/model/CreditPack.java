/*
 * Reads a purchasable credit pack from JSON and derives two extra values. The payment provider
 * comes from the server's provider class name, and a currency symbol comes from the description
 * text.
 */
package com.selrania.flirtodroid.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class CreditPack extends JsonPaths
{
	/**
	 * Stays Unknown when the provider class name matches none of the four known names.
	 */
	private PaymentProvider provider = PaymentProvider.Unknown;
	private String description;
	private int points;
	private long id;
	private String args;
	private int amount;
	private String currency;
	
	public final String getDescription()
	{
		return description;
	}
	
	public final int getPoints()
	{
		return points;
	}
	
	public final long getId()
	{
		return id;
	}
	
	public final String getArgs()
	{
		return args;
	}
	
	public final int getAmount()
	{
		return amount;
	}
	
	public final PaymentProvider getProvider()
	{
		return provider;
	}
	
	public final String getCurrency()
	{
		return currency;
	}
	
	public CreditPack(JSONObject data) throws JSONException
	{		
		description = getStringByPath(data, "getDescription");
		points = getIntByPath(data, "getPoints");
		id = getLongByPath(data, "getID");
		args = getStringByPath(data, "getArgs");
		amount = getIntByPath(data, "getAmount");
		String providerClass = getStringByPath(data, "getPaymentProviderClass");
		
		// Check which payment provider is active
		if(providerClass.equalsIgnoreCase("com.selrania.billing.psp.Offerpal2"))
		{
			// The Offerpal2 class name maps to Tapjoy; all four comparisons ignore case.
			provider = PaymentProvider.Tapjoy;
		}
		else if(providerClass.equalsIgnoreCase("com.selrania.billing.psp.Zong"))
		{
			provider = PaymentProvider.Zong;
		}
		else if(providerClass.equalsIgnoreCase("com.selrania.billing.psp.GoogleMarketPlace"))
		{
			provider = PaymentProvider.GoogleMarketPlace;
		}
		else if(providerClass.equalsIgnoreCase("com.selrania.billing.psp.SponsorPay"))
		{
			provider = PaymentProvider.SponsorPay;
		}
		
		// Checks for the pound, then dollar, then euro sign, and the first one present becomes
		// currency. A description holding both £ and € gives £, and one holding none leaves
		// currency null.
		if(description.indexOf('\u00A3') != -1)
		{
			currency = String.valueOf('\u00A3');
		}
		else if(description.indexOf('\u0024') != -1)
		{
			currency = String.valueOf('\u0024');
		}
		else if(description.indexOf('\u20AC') != -1)
		{
			currency = String.valueOf('\u20AC');
		}
	}
}
