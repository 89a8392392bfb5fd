package com.telnerix.android.engine.payment.model;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 
 *<p>This <b>PurchaseItem</b> is a model for purchase form.
 */
public final class PurchaseItem implements Serializable{
	/**
	 * Stays true until addParam is first called; no method turns it back on.
	 */
	boolean defaultParams = true;
	float price;
	float tax;
	float discount;
	float total;
	String name;
	boolean recurring;
	String url;
	String baseUrl;
	/**
	 * Null until the first addParam, so getParams returns null for an item with no custom
	 * parameters.
	 */
	HashMap<String, String> params = null;
	boolean enabled;
	@SuppressWarnings("unused")
	String purchaseKey; 
	
	public final float getPrice(){
		return price;
	}
	/**This method is used to set price in advance payment and purchase form. Also developer is responsible to use correct format and decimal points.
     * @param price Price to Set
     */
	public final void setPrice(float price){
		this.price =price;
	}
	/**This method is used to set the name of the purchase.
     * @param name Name To Set
     */
	public final void setName(String name){
		this.name= name;
	}
	/**This method is used to add the additional key-value pair to send to the server to cater merchant specific needs.
	 * Adding the first parameter turns off the default parameters.
     * @param key Key  
     * @param  value Value
     */
	public final void addParam(String key, String value){
		// The first added parameter creates the map and switches off the default parameters, so
		// one custom parameter replaces all the defaults.
		if(params == null){
			defaultParams = false;
			params = new HashMap<String, String>();
		
		}
			params.put(key,value);
		
		
		
	}
	
	/**Sets whether this item is enabled.
     * @param enabled whether the item is enabled or not
     */
	
	public final void setEnabled(boolean enabled)
	
	{
		this.enabled = enabled;
	}
	
	/**
	 * This method is used to get the name of the purchase
	 *@return Name of the Purchase
	 */
	public final String getName(){
		return name;
	}
	
	/**This method is used to set the tax 
     * @param tax Tax to Set
     */
	public final void setTax(float tax){
		this.tax=tax;
	}
	/**
	 * Sets the url and splits it into the base url and the decoded purchase key.
	 * @param url Url containing a purchaseKey query parameter
	 */
	public final void setUrl(String url){
		
		// Stored before parsing, so it stays set even if the split below throws.
		this.url= url;
		
		String key = "?purchaseKey=";
		
		int index = this.url.indexOf(key);
		
			
		try {
			// Everything after the marker is decoded as the key, including any later query
			// parameters.
			this.purchaseKey = URLDecoder.decode(this.url.substring(index+key.length()),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this fallback to the platform default charset is not
			// expected to run.
			this.purchaseKey = URLDecoder.decode(this.url.substring(index+key.length()));
			
		}
		this.baseUrl = url.substring(0, index);

	}
	
	public final void setRecurring(boolean recurring){
		this.recurring=recurring;
		
	}

	
	/**
     * This method is used To Set Discount.
     * @param  discount Discount amount To Set
     */
	public final void setDiscount(float discount){
		this.discount  =discount;
		
	}

	
	public final boolean isRecurring(){
		return recurring;
	}
	
	
	
	public final String getUrl(){
		return url;
	}
	
	public final void setTotal(float total){
		this.total=total;
	}
	
	/**This method is used to check whether default parameters are enabled or not.
     * @return Returns TRUE if default params are being sent, returns FALSE otherwise
     */
	public final boolean isDefaultParams() {
		return defaultParams;
	}
		
	/**
	 * May return null; see addParam.
	 */
	public final HashMap<String, String> getParams(){
		return this.params;
	}
}
