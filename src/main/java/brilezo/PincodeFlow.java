/*
 * Returns a PIN code: a fixed simulation value when simulation mode is on, otherwise the value
 * from the inherited getPincode. The placeholder argument is not used.
 */
package brilezo;

import com.telnerix.android.engine.error.EngineLog;

public class PincodeFlow extends PinCodeBase 
{			
		private static final String tag = PincodeFlow.class.getSimpleName();
		
		public PincodeFlow(Integer pincodeFlag, String pincodeServiceName) {
			super(pincodeFlag, pincodeServiceName);
		}

		@Override
		public final String generatePincode(boolean useSimulationMode, String pincodePlaceholder) 
		{
			String _pincode = "";
			if (useSimulationMode){
				_pincode = "9999";
				EngineLog.debug(tag, "FlowPincode::Simulation mode pinCode generator");
			}else{
				_pincode = getPincode();
				EngineLog.debug(tag, "FlowPincode::Live mode pinCode parsing");
			}
			return _pincode;
		}
	}
