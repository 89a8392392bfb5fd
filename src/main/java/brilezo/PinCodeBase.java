package brilezo;

/**
 * Base of the pincode sources: keeps the pincode the service issued (carried as the flag), the
 * service's name and the handler that gets the result.
 */
public abstract class PinCodeBase implements PincodeSource
{
		private final Integer pincodeFlag;
		private final String pincodeServiceName;
		private ResultHandler resultHandler;

		public PinCodeBase(Integer pincodeFlag, String pincodeServiceName) {
			this.pincodeFlag = pincodeFlag;
			this.pincodeServiceName = pincodeServiceName;
		}

		@Override
		public final void setResultHandler(ResultHandler resultHandler) {
			this.resultHandler = resultHandler;
		}

		/**
		 * The issued pincode, or "" when the service gave none.
		 */
		protected final String getPincode() {
			return pincodeFlag == null ? "" : pincodeFlag.toString();
		}
}
