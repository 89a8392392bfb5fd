/*
 * Read-only view of a successful payment's display text, flags, count and amounts.
 * PaymentResult.createIntent copies the flags, the count and the amounts into Intent extras.
 */
package brilezo;

public interface SuccessDisplay 
{
	public abstract String getTitle();

	public abstract String getSms();

	public abstract String getHelp();

	public abstract String getDescription();

	public abstract String getCharge();

	public abstract boolean isMMT(); 
	
	public abstract boolean isMMO(); 
	
	public abstract boolean isOneClick();

	public abstract boolean isPartial();

	public abstract int getNbMMT();

	public abstract float getBilledAmount();

	public abstract float getPriceAmount();

	public abstract float getOutPayPref();

	public abstract float getOutPayUSD();

}
