package brilezo;

import java.util.ArrayList;

public final class ResultHolder
{
	private ExchangeParams response;
	ResultType result;

	/**
	 * Keeps only the last action of the response; a null or empty action list yields a fresh
	 * default ResultType instead of null.
	 */
	public ResultHolder(ExchangeParams response) {
		this.response = response;
		ArrayList<ResultType> resultTypes = response.getActions();
		this.result = null != resultTypes && resultTypes.size() > 0 ? resultTypes.get(resultTypes.size() - 1) : new ResultType();
	}
	
	public ResultHolder() {
		this.response = null;
		this.result = null;
	}
	
	public final ResultType getResult()
	{
		return result;
	}
	
	/**
	 * Throws if built with the no-argument constructor, since response stays null.
	 */
	public final String getInfo()
	{
		return response.getView();
	}
	
}
