/*
 * Contract for producing a PIN code and for accepting a result handler.
 */
package brilezo;

public interface PincodeSource 
{								
		public abstract String generatePincode(boolean useSimulationMode, String simulationPincode);
		public abstract void setResultHandler(ResultHandler resultHandler);
}
