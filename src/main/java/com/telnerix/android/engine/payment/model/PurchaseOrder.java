package com.telnerix.android.engine.payment.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
  * <p><b>PurchaseOrder</b> is a class used for Purchase Order Model.  </p>
 */
public final class PurchaseOrder implements Serializable{
	
	/**
	 * Live map returned by getParams, so callers can add entries there as well as through
	 * addParam; never null.
	 */
	HashMap<String, String> params = new HashMap<String, String>();
	/**
	 * getItems hands out this same list, and it is the only way to add items to the order.
	 */
	ArrayList<PurchaseItem> items  = new ArrayList<PurchaseItem>();
	String orderId;
	String description; 
	
	float price;
	
	
	/**
	 * This method is used to get an order ID.
	 *@return Order id
	 */
	public final String getOrderId(){
		return orderId;
	}
	/**
	     * This method is used to set price in advance payment and purchase form. Also developer is responsible to use correct format and decimal points.
	     * @param price Price to set
	     */
	public final void setPrice(float price){
		this.price = price;
	}
	
	/**
	     * This method is used to set order id in advance payment and purchase form. 
	     * @param orderId order id to set
	     */
	public final void setOrderId(String orderId){
		this.orderId = orderId;
	}
	/**
	     * This method is used to add the additional key-value pair to send to the server to cater merchant specific needs.
	     * @param key Key
	     * @param value Value
	     */
	public final void addParam(String key, String value){
		
		params.put(key, value);
		
	}
	/**
	 * Convenient method to get description of the purchase order. 
	 *@return Description
	 */
	public final String getDescription(){
		return description;
		
	}
	/**
	 * Convenient method to set description of the purchase order. 
	 * @param description Description for the purchase order
	 */
	public final void setDescription(String description){
		
		this.description = description;
	}
	
	/**
	 * This method returns the additional parameters for advance payment and purchase form.
	 *@return HashMap of parameters
	 */
	public final HashMap<String, String> getParams(){
		// Returns the live map, not a copy: changes made through it change this order.
		return params;
	
	}
	/**
	 * This method returns the items of the purchase order.
	 * @return List of purchase items
	 */
	public final ArrayList<PurchaseItem> getItems(){
		// Returns the live list; items added to it become part of this order.
		return items;
	}
}
